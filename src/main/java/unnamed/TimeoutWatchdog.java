package unnamed;

/**
 * A daemon thread, so it never keeps the process alive.
 */
final class TimeoutWatchdog extends Thread {
	public TimeoutWatchdog() {
		super("Okio Watchdog");
		setDaemon(true);
	}

	@Override
	public final void run() {
		// Runs forever; interrupts are ignored and waiting resumes.
		while (true) {
			try {
				TimeoutGuard timedOut;
				timedOut = TimeoutGuard.awaitTimeout();
				// A null result means nothing timed out this round.
				if (timedOut != null) {
					timedOut.timedOut();
				}
			} catch (InterruptedException ignored) {
			}

		}
	}

}
