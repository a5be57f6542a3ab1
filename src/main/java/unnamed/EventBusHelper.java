package unnamed;

/**
 * Holds the one process-wide {@link EventBus}, created on first use.
 */
public final class EventBusHelper {
    /**
     * Volatile, so a thread that reads it as non-null also sees the fully built bus.
     */
    private static volatile EventBus instance;

    private EventBusHelper() {
    }

    public static EventBus getInstance() {
        // Double-checked: the lock is taken only until the bus exists.
        EventBus eventBus = instance;
        if (eventBus == null) {
            synchronized (EventBusHelper.class) {
                // Re-read under the lock, since another thread may have set it first.
                eventBus = instance;
                if (eventBus == null) {
                    eventBus = new EventBus(new EventBusBuilder());
                    instance = eventBus;
                }
            }
        }
        return eventBus;
    }
}
