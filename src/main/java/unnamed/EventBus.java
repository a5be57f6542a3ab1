/*
 * Dispatches events by reflection to subscriber methods that are found by name. register scans the
 * subscriber's class, caching the result per class, and adds one Subscription per method under
 * that method's event type. unregister marks those subscriptions inactive and removes them. post
 * queues the event on the calling thread's PostingState and drains that queue, so events posted
 * during delivery arrive after the current one. Each method's thread mode decides whether it runs
 * inline, on the main thread through HandlerPoster, or on the builder's executor. Map changes
 * happen under the bus lock, while delivery iterates CopyOnWriteArrayList snapshots outside it.
 */
package unnamed;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers posted events to the public onEvent* methods of registered subscribers. The method
 * name picks the thread: onEvent (posting thread), onEventMainThread, onEventBackgroundThread,
 * onEventAsync. The single parameter type is the event type.
 */
public final class EventBus {
    static final String TAG = "EventBus";

    /** Event class to the list of its classes and interfaces, shared by all buses. */
    private static final Map<Class<?>, List<Class<?>>> eventTypesCache = new HashMap<Class<?>, List<Class<?>>>();

    /**
     * CopyOnWriteArrayList lets post iterate without the lock while register and unregister change
     * the lists.
     */
    private final Map<Class<?>, CopyOnWriteArrayList<Subscription>> subscriptionsByEventType = new HashMap<Class<?>, CopyOnWriteArrayList<Subscription>>();
    /**
     * Reverse index that unregister uses to find which lists to clean. It is keyed through the
     * subscriber's equals and hashCode.
     */
    private final Map<Object, List<Class<?>>> typesBySubscriber = new HashMap<Object, List<Class<?>>>();
    /** Subscriber class to its onEvent* methods, found once per class. */
    private final Map<Class<?>, List<SubscriberMethod>> methodCache = new HashMap<Class<?>, List<SubscriberMethod>>();

    /**
     * Each thread gets its own queue and posting flag, so posts from different threads never share
     * a queue.
     */
    private final ThreadLocal<PostingState> currentPostingState = new ThreadLocal<PostingState>() {
        @Override
        protected PostingState initialValue() {
            return new PostingState();
        }
    };

    /**
     * Read on every post: event inheritance, logging, exception handling and the executor all come
     * from here.
     */
    private final EventBusBuilder builder;
    private final HandlerPoster mainThreadPoster;

    public EventBus(EventBusBuilder builder) {
        this.builder = builder;
        // Bound to the main looper, so posts queued for the main thread run on the UI thread
        // whichever thread posted them.
        this.mainThreadPoster = new HandlerPoster(this, Looper.getMainLooper());
    }

    /**
     * Subscribes every onEvent* method of the subscriber, superclasses included.
     *
     * @throws EventBusException if it has no such method, one is malformed, or it is already
     *                           registered for one of the event types
     */
    public synchronized void register(Object subscriber) {
        // A malformed class throws before anything is subscribed. A duplicate detected in
        // subscribe throws partway, and the methods already subscribed stay in place.
        for (SubscriberMethod subscriberMethod : findSubscriberMethods(subscriber.getClass())) {
            subscribe(subscriber, subscriberMethod);
        }
    }

    private void subscribe(Object subscriber, SubscriberMethod subscriberMethod) {
        Class<?> eventType = subscriberMethod.eventType;
        Subscription newSubscription = new Subscription(subscriber, subscriberMethod);
        CopyOnWriteArrayList<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
        if (subscriptions == null) {
            subscriptions = new CopyOnWriteArrayList<Subscription>();
            subscriptionsByEventType.put(eventType, subscriptions);
        } else if (subscriptions.contains(newSubscription)) {
            throw new EventBusException("Subscriber " + subscriber.getClass() + " already registered to event " + eventType);
        }
        subscriptions.add(newSubscription);

        List<Class<?>> subscribedTypes = typesBySubscriber.get(subscriber);
        if (subscribedTypes == null) {
            subscribedTypes = new ArrayList<Class<?>>();
            typesBySubscriber.put(subscriber, subscribedTypes);
        }
        // Holds one entry per method, so a type handled by two methods appears twice. unregister
        // then visits that list twice and finds nothing the second time.
        subscribedTypes.add(eventType);
    }

    /**
     * Removes all subscriptions of the subscriber. Posts already queued for it are dropped.
     */
    public synchronized void unregister(Object subscriber) {
        // Removed first, so a second unregister for the same subscriber only logs a warning.
        List<Class<?>> subscribedTypes = typesBySubscriber.remove(subscriber);
        if (subscribedTypes == null) {
            Log.w(TAG, "Subscriber to unregister was not registered before: " + subscriber.getClass());
            return;
        }
        for (Class<?> eventType : subscribedTypes) {
            List<Subscription> subscriptions = subscriptionsByEventType.get(eventType);
            if (subscriptions == null) {
                continue;
            }
            // CopyOnWriteArrayList iterators are snapshots, so removing while looping is safe.
            for (Subscription subscription : subscriptions) {
                if (subscription.subscriber == subscriber) {
                    // Cleared before the removal so that PendingPosts already queued for this
                    // subscriber are dropped in invokeSubscriber.
                    subscription.active = false;
                    subscriptions.remove(subscription);
                }
            }
        }
    }

    /**
     * Posts the event to its subscribers. Events posted from a subscriber on the same thread are
     * queued and delivered after the current one.
     */
    public void post(Object event) {
        PostingState postingState = currentPostingState.get();
        List<Object> eventQueue = postingState.eventQueue;
        // Added before the posting check, so an event posted from a subscriber on this thread is
        // only queued here, and the outer loop delivers it.
        eventQueue.add(event);
        if (postingState.posting) {
            return;
        }
        // Set once per outermost post; nested posts run on the same thread and reuse it.
        postingState.mainThread = Looper.getMainLooper() == Looper.myLooper();
        postingState.posting = true;
        try {
            while (!eventQueue.isEmpty()) {
                // The queue is first in, first out. If a subscriber of A posts B and then C, every
                // subscriber gets A before B, and B before C.
                postSingleEvent(eventQueue.remove(0), postingState);
            }
        } finally {
            // Resetting in finally keeps a throwing subscriber from leaving posting set to true.
            // Events still queued stay in the queue and go out during this thread's next post.
            postingState.posting = false;
            postingState.mainThread = false;
        }
    }

    private void postSingleEvent(Object event, PostingState postingState) {
        Class<?> eventClass = event.getClass();
        boolean subscriptionFound = false;
        if (builder.eventInheritance) {
            // For example, posting an ArrayList reaches subscribers of ArrayList, its superclasses
            // up to Object, and every interface they implement, such as List.
            for (Class<?> eventType : lookupAllEventTypes(eventClass)) {
                subscriptionFound |= postSingleEventForEventType(event, postingState, eventType);
            }
        } else {
            subscriptionFound = postSingleEventForEventType(event, postingState, eventClass);
        }
        if (!subscriptionFound) {
            if (builder.logNoSubscriberMessages) {
                Log.d(TAG, "No subscribers registered for event " + eventClass);
            }
            // The class check stops a SubscriberEvent with no subscriber from posting yet another
            // SubscriberEvent without end.
            if (builder.sendNoSubscriberEvent && eventClass != SubscriberEvent.class) {
                // Since posting is true, this is only queued and is delivered after the current
                // event.
                post(new SubscriberEvent(this, event));
            }
        }
    }

    private boolean postSingleEventForEventType(Object event, PostingState postingState, Class<?> eventType) {
        CopyOnWriteArrayList<Subscription> subscriptions;
        // Only the lookup is locked. The loop below uses the list's iteration snapshot, so
        // registrations during delivery do not change who receives this event.
        synchronized (this) {
            subscriptions = subscriptionsByEventType.get(eventType);
        }
        if (subscriptions == null || subscriptions.isEmpty()) {
            return false;
        }
        for (Subscription subscription : subscriptions) {
            postingState.event = event;
            postingState.subscription = subscription;
            try {
                postToSubscription(subscription, event, postingState.mainThread);
            } finally {
                // Cleared in finally, so a failed delivery does not leave a stale event or
                // subscription in the thread's state.
                postingState.event = null;
                postingState.subscription = null;
            }
        }
        return true;
    }

    private void postToSubscription(Subscription subscription, Object event, boolean mainThread) {
        switch (subscription.subscriberMethod.threadMode) {
            case PostThread:
                invokeSubscriber(subscription, event);
                break;
            case MainThread:
                // Already on the main thread, so the method is called directly and in order with
                // the posting code.
                if (mainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    enqueueMainThread(PendingPost.obtain(subscription, event));
                }
                break;
            case BackgroundThread:
                // BackgroundThread leaves only the main thread; on any other thread the method
                // runs inline.
                if (mainThread) {
                    enqueueExecutor(PendingPost.obtain(subscription, event));
                } else {
                    invokeSubscriber(subscription, event);
                }
                break;
            case Async:
                // Async always goes to the executor, even when the post comes from a background
                // thread.
                enqueueExecutor(PendingPost.obtain(subscription, event));
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.subscriberMethod.threadMode);
        }
    }

    private void enqueueMainThread(PendingPost pendingPost) {
        HandlerPoster poster = mainThreadPoster;
        synchronized (poster) {
            poster.queue.enqueue(pendingPost);
            // Only the enqueue that finds handlerActive false sends a message; enqueues made while
            // it is true just add to the queue.
            if (!poster.handlerActive) {
                poster.handlerActive = true;
                // Handler.sendMessage returns false when the looper is exiting, so the post cannot
                // be delivered.
                if (!poster.sendMessage(poster.obtainMessage())) {
                    throw new EventBusException("Could not send handler message");
                }
            }
        }
    }

    private void enqueueExecutor(final PendingPost pendingPost) {
        // Each queued post becomes a separate task, so delivery order between tasks depends on the
        // executor.
        builder.executorService.execute(new Runnable() {
            @Override
            public void run() {
                invokeSubscriber(pendingPost);
            }
        });
    }

    /**
     * Invokes a queued post unless its subscriber was unregistered meanwhile, and recycles it.
     */
    void invokeSubscriber(PendingPost pendingPost) {
        Object event = pendingPost.event;
        Subscription subscription = pendingPost.subscription;
        // The event and subscription are read before recycling, because the pooled object can be
        // handed out again once it is recycled.
        PendingPost.recycle(pendingPost);
        // active is false when the subscriber was unregistered after queueing, and the event is
        // then dropped.
        if (subscription.active) {
            invokeSubscriber(subscription, event);
        }
    }

    void invokeSubscriber(Subscription subscription, Object event) {
        try {
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (InvocationTargetException e) {
            // The cause is the exception thrown by the subscriber method itself.
            Throwable cause = e.getCause();
            // throwSubscriberException takes precedence over logging. When neither flag is set,
            // the exception is dropped silently.
            if (builder.throwSubscriberException) {
                throw new EventBusException("Invoking subscriber failed", cause);
            }
            if (builder.logSubscriberExceptions) {
                Log.e(TAG, "Could not dispatch event: " + event.getClass() + " to subscribing class " + subscription.subscriber.getClass(), cause);
            }
        } catch (IllegalAccessException e) {
            // Methods were checked to be public in findSubscriberMethods, so an access failure
            // here is reported as an internal error.
            throw new IllegalStateException("Unexpected exception", e);
        }
    }

    /**
     * Finds the onEvent* methods of a class and its superclasses up to the first java., javax. or
     * android. class. A method overridden in a subclass is taken once.
     */
    private List<SubscriberMethod> findSubscriberMethods(Class<?> subscriberClass) {
        // Only register calls this method, and register is synchronized, so methodCache is only
        // touched under the bus lock.
        List<SubscriberMethod> subscriberMethods = methodCache.get(subscriberClass);
        if (subscriberMethods != null) {
            return subscriberMethods;
        }
        subscriberMethods = new ArrayList<SubscriberMethod>();
        Set<String> keysFound = new HashSet<String>();
        for (Class<?> clazz = subscriberClass; clazz != null; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            // Scanning stops at the first platform class, so framework methods are never scanned.
            if (name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")) {
                break;
            }
            // For classes in this set, malformed onEvent* methods are skipped instead of rejected.
            boolean skipVerification = builder.skipMethodVerificationForClasses != null
                    && builder.skipMethodVerificationForClasses.contains(clazz);
            for (Method method : clazz.getDeclaredMethods()) {
                ThreadMode threadMode = threadModeOf(method.getName());
                // Bridge and synthetic methods are skipped so that a generic override is not
                // registered a second time under a different parameter type.
                if (threadMode == null || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                Class<?>[] parameterTypes = method.getParameterTypes();
                if (!Modifier.isPublic(method.getModifiers()) || parameterTypes.length != 1) {
                    if (skipVerification) {
                        continue;
                    }
                    throw new EventBusException("Illegal onEvent method, must be public with one parameter: " + method);
                }
                // Name and event type identify an override, whichever class declares it.
                if (keysFound.add(method.getName() + '(' + parameterTypes[0].getName())) {
                    subscriberMethods.add(new SubscriberMethod(method, threadMode, parameterTypes[0]));
                }
            }
        }
        // An empty result throws and is not cached, so every later attempt scans the class again.
        if (subscriberMethods.isEmpty()) {
            throw new EventBusException("Subscriber " + subscriberClass + " has no public methods called onEvent");
        }
        methodCache.put(subscriberClass, subscriberMethods);
        return subscriberMethods;
    }

    /**
     * Only exact names match; "onEventMain", for example, returns null and the method is ignored.
     */
    private static ThreadMode threadModeOf(String methodName) {
        if ("onEvent".equals(methodName)) {
            return ThreadMode.PostThread;
        } else if ("onEventMainThread".equals(methodName)) {
            return ThreadMode.MainThread;
        } else if ("onEventBackgroundThread".equals(methodName)) {
            return ThreadMode.BackgroundThread;
        } else if ("onEventAsync".equals(methodName)) {
            return ThreadMode.Async;
        }
        return null;
    }

    /**
     * Lists the event class, its superclasses and all their interfaces.
     */
    private static List<Class<?>> lookupAllEventTypes(Class<?> eventClass) {
        // This cache is static and shared by every bus, so it has its own lock apart from any bus.
        synchronized (eventTypesCache) {
            List<Class<?>> eventTypes = eventTypesCache.get(eventClass);
            if (eventTypes == null) {
                eventTypes = new ArrayList<Class<?>>();
                // The order is the class, then its interfaces, then its superclass and that
                // class's interfaces, ending with Object.
                for (Class<?> clazz = eventClass; clazz != null; clazz = clazz.getSuperclass()) {
                    eventTypes.add(clazz);
                    addInterfaces(eventTypes, clazz.getInterfaces());
                }
                eventTypesCache.put(eventClass, eventTypes);
            }
            return eventTypes;
        }
    }

    private static void addInterfaces(List<Class<?>> eventTypes, Class<?>[] interfaces) {
        for (Class<?> interfaceClass : interfaces) {
            // The contains check keeps an interface that is reached by two paths from being listed
            // twice, and stops recursing into an interface already added.
            if (!eventTypes.contains(interfaceClass)) {
                eventTypes.add(interfaceClass);
                addInterfaces(eventTypes, interfaceClass.getInterfaces());
            }
        }
    }
}
