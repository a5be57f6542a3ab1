/*
 * Checks push subscription and push notifications. A static MockWebServer answers HTTPS CONNECT
 * requests with a self-signed certificate, and the JVM's https proxy properties and default SSL
 * factory point at it for the whole class, so the subscribe call made at each application start
 * reaches it. expectPost scans that shared server's requests for a matching subscribe or
 * unsubscribe body. The tests cover the calendar menu toggle, RECEIVE broadcasts showing a single
 * notification or a summary, pushes missing fields being dropped, and notifications cleared when
 * opened or dismissed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import com.redstar.R;
import com.squareup.okhttp.internal.HeldCertificate;
import com.squareup.okhttp.internal.SslContextBuilder;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;
import com.squareup.okhttp.mockwebserver.SocketPolicy;

import java.net.URLEncoder;
import java.security.Security;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import me.jalvalio.redstar.model.Match;
import me.jalvalio.redstar.ui.activity.HomeActivity;
import me.jalvalio.redstar.ui.activity.LiveActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The https push endpoint is a MockWebServer reached as the JVM's https (CONNECT) proxy, set up
 * before the application starts, so each start's own subscription reaches it too.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PushTest {
    /**
     * Static, because the proxy settings and default SSL factory are JVM-wide and must be in place
     * before any test's application starts.
     */
    private static final MockWebServer push = new MockWebServer();
    /**
     * The JVM's previous default factory, put back after the class.
     */
    private static SSLSocketFactory jvmFactory;
    private final ClubApi api = new ClubApi();
    private final Context context = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startPushEndpoint() throws Exception {
        // The JDK's TLS, which HttpsURLConnection uses, fails to start while Conscrypt is a provider
        Security.removeProvider("Conscrypt");
        // One self-signed certificate for the host name, both served by the server and trusted by
        // the client context.
        HeldCertificate cert = new HeldCertificate.Builder().ca(1).commonName("www.club-site.example").build();
        SSLContext ssl = new SslContextBuilder().certificateChain(cert).addTrustedCertificate(cert.certificate).build();
        push.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A CONNECT gets the peek response, which turns the tunnel into TLS; every other
                // request gets {"code":"ok"}.
                return request.getMethod().equals("CONNECT") ? peek() : new MockResponse().setBody("{\"code\":\"ok\"}");
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        });
        // The second argument makes the server act as a tunnelling proxy, taking the CONNECT in
        // plain text before switching to TLS.
        push.useHttps(ssl.getSocketFactory(), true);
        push.start();
        // Sends every https connection through the push server as its proxy.
        System.setProperty("https.proxyHost", push.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(push.getPort()));
        System.setProperty("https.protocols", "TLSv1.2"); // MockWebServer 2 predates TLSv1.3
        jvmFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        // Replaces the default factory so HttpsURLConnection trusts the self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @AfterClass
    public static void stopPushEndpoint() throws Exception {
        // Undoes each JVM-wide setting made in startPushEndpoint.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
        System.clearProperty("https.protocols");
        HttpsURLConnection.setDefaultSSLSocketFactory(jvmFactory);
        push.shutdown();
    }

    @Before
    public void setUp() throws Exception {
        api.start();
        NotificationHelper.pendingMessages.clear(); // static: outlives each test's application
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /** Waits for this post, skipping CONNECTs and earlier tests' posts. */
    private static void expectPost(String action, String registrationId) throws Exception {
        // The expected form body, with the registration id URL-encoded as it would be sent.
        String body = "action=" + action + "&registration_id=" + URLEncoder.encode(registrationId, "UTF-8");
        RecordedRequest request;
        // takeRequest returns null after 10 s with no request, ending the loop and failing;
        // requests left over from earlier tests stay queued in the shared server and are skipped
        // here.
        while ((request = push.takeRequest(10, TimeUnit.SECONDS)) != null) {
            // readUtf8 consumes the body, so each request is compared once.
            if (request.getPath().equals("/api/YOUR_API_KEY/push") && request.getBody().readUtf8().equals(body)) {
                return;
            }
        }
        fail("no post " + body);
    }

    private String storedRegistration() throws Exception {
        // Waits until registration has stored a non-empty id.
        ClubApi.waitUntil(() -> !GcmRegistrar.getRegistrationId(context).isEmpty());
        return GcmRegistrar.getRegistrationId(context);
    }

    @Test
    public void startSubscribesAndCalendarMenuUnsubscribesThenSubscribes() throws Exception {
        String id = storedRegistration();
        // Starting the application alone subscribes with the stored id.
        expectPost("subscribe", id);

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.addFragment("Calendrier", new CalendarFragment());
        // Idling lets the added fragment's menu, which carries the push item, be built.
        ShadowLooper.idleMainLooper();
        Menu menu = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
        // Checked reflects the current subscription.
        assertTrue(menu.findItem(R.id.push).isChecked());

        // The first toggle unchecks the item, stores false and posts an unsubscribe with the same
        // id.
        menu.performIdentifierAction(R.id.push, 0);
        assertFalse(menu.findItem(R.id.push).isChecked());
        assertFalse(PreferenceHelper.getBooleanPreference(context, "pref:push:subscription"));
        expectPost("unsubscribe", id);

        menu.performIdentifierAction(R.id.push, 0);
        assertTrue(PreferenceHelper.getBooleanPreference(context, "pref:push:subscription"));
        // The second toggle stores true and subscribes again with the id read back from storage.
        expectPost("subscribe", storedRegistration());
    }

    private void receivePush(String matchId) {
        // A RECEIVE broadcast with a type, a title, a message and JSON data naming the match.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "notification").putExtra("title", "But !").putExtra("message", "Match " + matchId)
                .putExtra("data", "{\"a\":\"live\",\"match_id\":\"" + matchId + "\"}"));
        // Idling runs the receiver and the notification it posts.
        ShadowLooper.idleMainLooper();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The one notification shown. */
    private Notification shown() {
        // Fails unless exactly one notification is shown, which also holds after several pushes.
        assertEquals(1, notifications().size());
        return notifications().get(0);
    }

    private Intent tap() {
        // The intent the notification would start when tapped.
        return shadowOf(shown().contentIntent).getSavedIntent();
    }

    @Test
    public void onePushOpensItsMatchTwoShowSummaryOpeningHome() {
        receivePush("13");
        assertEquals("But !", shown().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(LiveActivity.class.getName(), tap().getComponent().getClassName());
        assertEquals("13", ((Match) tap().getParcelableExtra("detail:item")).getId());
        // The extra:notif flag marks intents started from a notification.
        assertTrue(tap().getBooleanExtra("extra:notif", false));

        // A second push replaces the first with a summary whose text counts 2 messages and which
        // opens HomeActivity instead.
        receivePush("14");
        assertEquals("2 nouveaux messages", shown().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(HomeActivity.class.getName(), tap().getComponent().getClassName());
        assertTrue(tap().getBooleanExtra("extra:notif", false));
    }

    @Test
    public void pushWithoutTypeOrDataIsDropped() {
        // The first broadcast has no type and the second has no data; neither may show anything.
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", "But !")
                .putExtra("data", "{\"a\":\"live\",\"match_id\":\"13\"}"));
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type", "notification").putExtra("title", "But !"));
        ShadowLooper.idleMainLooper();
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void openingFromNotificationClearsThem() {
        receivePush("13");
        // Opening the match from the notification removes it.
        Robolectric.buildActivity(LiveActivity.class, tap()).setup();
        assertTrue(notifications().isEmpty());

        receivePush("13");
        receivePush("14");
        Intent summary = tap();
        // Opening home from the summary clears both pushes.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, summary).setup();
        assertTrue(notifications().isEmpty());

        receivePush("15");
        // After clearing, the count starts over, so a new single push again opens its match.
        assertEquals(LiveActivity.class.getName(), tap().getComponent().getClassName());
        // Delivering the summary intent to the already running home activity clears notifications
        // as well.
        home.newIntent(summary);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void dismissingClearsThem() throws Exception {
        receivePush("13");
        receivePush("14");
        // Sending the delete intent stands for the user dismissing the summary.
        shown().deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertTrue(notifications().isEmpty());

        receivePush("15");
        // After a dismissal the count starts over, so one new push again opens its own match.
        assertEquals(LiveActivity.class.getName(), tap().getComponent().getClassName());
    }
}
