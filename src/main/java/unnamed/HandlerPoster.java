/*
 * Delivers queued posts to subscribers on its looper's thread. It polls PendingPostQueue and calls
 * invokeSubscriber for each post. After 10 ms of work it sends itself a new message and returns,
 * letting the looper run other messages in between. handlerActive records whether such a message
 * is still pending.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class HandlerPoster extends Handler {
	private final EventBus eventBus;
	private final int maxMillisInsideHandler;
	final PendingPostQueue queue;
	boolean handlerActive;

	HandlerPoster(EventBus eventBus, Looper looper) {
		super(looper);
		this.eventBus = eventBus;
		this.maxMillisInsideHandler = 10;
		this.queue = new PendingPostQueue();
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean rescheduled = false;
		try {
			long startTime = SystemClock.uptimeMillis();
			while (true) {
				PendingPost pendingPost = queue.poll();
				if (pendingPost == null) {
					synchronized (this) {
						// The second poll holds this object's lock, so handlerActive is cleared
						// only when the queue is still empty under that lock.
						pendingPost = queue.poll();
						if (pendingPost == null) {
							handlerActive = false;
							return;
						}
					}
				}
				eventBus.invokeSubscriber(pendingPost);
				long timeInMethod = SystemClock.uptimeMillis() - startTime;
				// Example: started at 100 ms, a post finishing at 112 ms gives 12, at least 10, so
				// the rest is rescheduled.
				if (timeInMethod >= maxMillisInsideHandler) {
					if (!sendMessage(obtainMessage())) {
						throw new EventBusException("Could not send handler message");
					}
					rescheduled = true;
					return;
				}
			}
		} finally {
			// If an exception leaves the loop, handlerActive becomes false unless a reschedule
			// message was already sent.
			handlerActive = rescheduled;
		}
	}
}
