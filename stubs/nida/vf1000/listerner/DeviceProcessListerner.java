package nida.vf1000.listerner;

import java.net.Socket;

import nida.vf1000.infor.ProcessInfo;

/**
 * Stand-in for the device SDK's listener (see DeviceHostControl): the callbacks a worker receives.
 */
public interface DeviceProcessListerner {

	void notifyConnectedDevice(Socket deviceSocket, String ipAddress);

	void notifyDisConnectDevice(String ipAddress);

	/** The answer to one call on the device. */
	void notyfyEndofProcess(ProcessInfo processInfo);
}
