/*
 * Checks the event bus: posts from a background thread to a main-thread handler wait in the main
 * looper until it is idled, and then run on the looper's thread. A post already queued is dropped
 * once its subscriber unregisters. An event with no handler reaches SubscriberEvent subscribers
 * wrapped with the bus, two subscriptions built alike hash and compare equal, and registering a
 * class with no onEvent-style method throws. Each test gets a new bus from setUp, and
 * postFromBackgroundThread posts on a joined thread so any failure there reaches the test thread.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    private EventBus bus;

    @Before
    public void setUp() {
        // A new bus for each test keeps registrations from one test out of the next.
        bus = new EventBus(new EventBusBuilder());
    }

    @Test
    public void mainThreadSubscriberGetsBackgroundPostOnMainThread() throws Exception {
        MainThreadSubscriber subscriber = new MainThreadSubscriber();
        bus.register(subscriber);
        TestEvent event = new TestEvent();

        postFromBackgroundThread(event);
        // Nothing is delivered yet because the post only queued work on the main looper, which has
        // not been idled, so the handler did not run on the posting thread.
        assertTrue("delivered before the main looper ran", subscriber.events.isEmpty());

        // Running the queued main-looper tasks performs the delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, subscriber.events.size());
        assertSame(event, subscriber.events.get(0));
        // The handler must have run on the main looper's thread, not on the background thread that
        // posted.
        assertSame(Looper.getMainLooper().getThread(), subscriber.threads.get(0));
    }

    @Test
    public void unregisteredSubscriberGetsNothingNotEvenQueuedPosts() throws Exception {
        MainThreadSubscriber subscriber = new MainThreadSubscriber();
        bus.register(subscriber);

        // The order matters: the post is queued before unregister, so delivery has to check
        // registration when it runs, not when the post was made.
        postFromBackgroundThread(new TestEvent());
        bus.unregister(subscriber);
        shadowOf(Looper.getMainLooper()).idle();
        // A direct post after unregistering must not reach the subscriber either.
        bus.post(new TestEvent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(subscriber.events.isEmpty());
    }

    @Test
    public void eventWithoutSubscriberIsWrappedInSubscriberEvent() {
        // The catcher only handles SubscriberEvent, so a posted TestEvent has no handler of its
        // own.
        SubscriberEventCatcher catcher = new SubscriberEventCatcher();
        bus.register(catcher);
        TestEvent event = new TestEvent();

        bus.post(event);

        assertEquals(1, catcher.events.size());
        // The wrapper keeps the original event object and the bus it was posted on.
        assertSame(event, catcher.events.get(0).event);
        assertSame(bus, catcher.events.get(0).eventBus);
    }

    @Test
    public void subscriptionsOfOneMethodHashAlikeBeforeAnyEquals() throws Exception {
        MainThreadSubscriber subscriber = new MainThreadSubscriber();
        // getMethod only finds public methods, so the handler is declared public.
        Method method = MainThreadSubscriber.class.getMethod("onEventMainThread", TestEvent.class);
        Subscription first = new Subscription(subscriber, new SubscriberMethod(method, ThreadMode.MainThread, TestEvent.class));
        Subscription second = new Subscription(subscriber, new SubscriberMethod(method, ThreadMode.MainThread, TestEvent.class));
        // The hash codes are compared before equals is ever called, so two separately built
        // subscriptions must hash alike by themselves.
        assertEquals(first.hashCode(), second.hashCode());
        assertEquals(first, second);
    }

    @Test(expected = EventBusException.class)
    public void registerWithoutOnEventMethodsThrows() {
        // onMatch takes a TestEvent but does not follow the onEvent naming, so the class has no
        // handlers and register throws.
        bus.register(new NoOnEventMethods());
    }

    /** Posts from a fresh thread and rethrows anything the post threw there. */
    private void postFromBackgroundThread(final Object event) throws Exception {
        // Carries a throwable from the posting thread back to the test thread.
        final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    bus.post(event);
                } catch (Throwable t) {
                    failure.set(t);
                }
            }
        });
        thread.start();
        // join waits for the post to finish, so any queued delivery exists before the caller's
        // assertions.
        thread.join();
        if (failure.get() != null) {
            // Rethrowing here makes a failure on the other thread fail the test; otherwise it
            // would end only that thread.
            throw new AssertionError("post failed", failure.get());
        }
    }

    private static final class TestEvent {
    }

    private static final class MainThreadSubscriber {
        /**
         * Filled by the handler in delivery order; threads keeps, for each delivery, the thread it
         * ran on.
         */
        final List<Object> events = new ArrayList<Object>();
        final List<Thread> threads = new ArrayList<Thread>();

        public void onEventMainThread(TestEvent event) {
            events.add(event);
            threads.add(Thread.currentThread());
        }
    }

    private static final class SubscriberEventCatcher {
        final List<SubscriberEvent> events = new ArrayList<SubscriberEvent>();

        public void onEvent(SubscriberEvent event) {
            events.add(event);
        }
    }

    private static final class NoOnEventMethods {
        /**
         * Public and takes the event type, so only its name keeps it from counting as a handler.
         */
        public void onMatch(TestEvent event) {
        }
    }
}
