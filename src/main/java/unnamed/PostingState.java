/*
 * Bundles the mutable fields of one posting: queued events, current event and subscription, and
 * main-thread, posting and canceled flags.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class PostingState {
    Subscription subscription;
    boolean mainThread;
    Object event;
    final List<Object> eventQueue = new ArrayList<Object>();
    boolean canceled;
    boolean posting;
}
