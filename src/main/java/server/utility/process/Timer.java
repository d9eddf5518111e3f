package server.utility.process;

/**
 * Counts down a number of seconds on its own thread. isTimeout() is true from creation while the
 * time runs, and false once it has run out or after setTimeout(false).
 */
public class Timer extends Thread {
	private final long endTime;
	private volatile boolean timeout = true;

	public Timer(int seconds, String name) {
		super(name);
		setDaemon(true);
		endTime = System.currentTimeMillis() + seconds * 1000L;
	}

	@Override
	public void run() {
		while (timeout && System.currentTimeMillis() < endTime) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				break;
			}
		}
		timeout = false;
	}

	public boolean isTimeout() {
		return timeout;
	}

	public void setTimeout(boolean timeout) {
		this.timeout = timeout;
	}
}
