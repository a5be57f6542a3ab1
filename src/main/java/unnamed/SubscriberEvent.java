/*
 * Holds an event bus and an event object, both public and fixed at construction.
 */
package unnamed;

public final class SubscriberEvent {
    public final EventBus eventBus;
    public final Object event;

    public SubscriberEvent(EventBus eventBus, Object event) {
        this.eventBus = eventBus;
        this.event = event;
    }
}
