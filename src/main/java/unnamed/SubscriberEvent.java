package unnamed;

/**
 * Holds an EventBus and an event object, both fixed at construction.
 */
public final class SubscriberEvent {
    public final EventBus subscription;
    public final Object event;

    public SubscriberEvent(EventBus subscription, Object event) {
        this.subscription = subscription;
        this.event = event;
    }
}
