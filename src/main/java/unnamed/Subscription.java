/*
 * Pairs a subscriber object with one of its SubscriberMethods. Two subscriptions are equal only
 * for the very same subscriber instance, compared with ==, and equal methods. active starts true
 * and is volatile so a change is seen across threads; priority is fixed at 0.
 */
package unnamed;

final class Subscription {
	@Override
	public final boolean equals(Object subscription) {
		boolean equals = false;
		if(subscription instanceof Subscription) {
            if(subscriber == ((Subscription)subscription).subscriber && subscriberMethod.equals(((Subscription)subscription).subscriberMethod)) {
                equals = true;
            }
        }
		return equals;
	}

	@Override
	public final int hashCode() {
		return subscriber.hashCode() + subscriberMethod.hashCode();
	}

    final Object subscriber;
    final SubscriberMethod subscriberMethod;
    final int priority = 0;
    volatile boolean active;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
        this.active = true;
    }
}
