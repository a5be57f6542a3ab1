/*
 * A first-in, first-out queue of PendingPost nodes linked through their next fields, with every
 * method synchronized on the queue. enqueue appends and wakes waiting threads, poll removes the
 * head or returns null, and take first waits up to one second when empty.
 */
package unnamed;

final class PendingPostQueue {
    private PendingPost head;
    private PendingPost tail;

    final synchronized void enqueue(PendingPost post) {
        if (post == null) {
            throw new NullPointerException("null cannot be enqueued");
        }
        if (tail != null) {
            tail.next = post;
            tail = post;
        } else if (head == null) {
            tail = post;
            head = post;
        } else {
            // head and tail are either both null or both set; a head without a tail is rejected.
            throw new IllegalStateException("Head present, but no tail");
        }
        notifyAll();
    }

    final synchronized PendingPost poll() {
        PendingPost pendingPost = head;
        if (head != null) {
            head = head.next;
            if (head == null) {
                tail = null;
            }
        }
        return pendingPost;
    }

    final synchronized PendingPost take() throws InterruptedException {
        if (head == null) {
            // A single timed wait: take can still return null after a second or after an early
            // wake-up.
            wait(1000L);
        }
        return poll();
    }
}
