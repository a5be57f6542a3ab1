/*
 * Unchecked exception for event-bus failures, with or without a cause.
 */
package unnamed;

public final class EventBusException extends RuntimeException {
    public EventBusException(String message) {
        super(message);
    }

    public EventBusException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
