/*
 * A node of a singly linked queue that pairs an event with the subscription meant to receive it. A
 * static pool lets nodes be reused instead of allocated for each post. obtain takes the last
 * pooled node or makes a new one, and recycle clears a node and returns it to the pool. The pool
 * is capped at 10000 nodes and locked on the list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class PendingPost {
    private static final List<PendingPost> pool = new ArrayList<PendingPost>();
    Object event;
    Subscription subscription;
    PendingPost next;

    private PendingPost(Object event, Subscription subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PendingPost obtain(Subscription subscription, Object event) {
        PendingPost pendingPost;
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                // Taking from the end avoids shifting the ArrayList's elements.
                pendingPost = pool.remove(size - 1);
                pendingPost.event = event;
                pendingPost.subscription = subscription;
                pendingPost.next = null;
                return pendingPost;
            }
        }
        pendingPost = new PendingPost(event, subscription);
        return pendingPost;
    }

    static void recycle(PendingPost pendingPost) {
        // References are cleared before pooling so a pooled node keeps no event or subscriber
        // reachable.
        pendingPost.event = null;
        pendingPost.subscription = null;
        pendingPost.next = null;
        synchronized (pool) {
            if (pool.size() < 10000) {
                pool.add(pendingPost);
            }
        }
    }
}
