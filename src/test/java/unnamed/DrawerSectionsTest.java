/*
 * Robolectric tests of the home screen's navigation drawer and the sections it opens, each run
 * against a fresh ClubApi that is started before and shut down after every test. The helpers act
 * as a user would: choose opens the drawer, taps a row and lets the slide settle; list waits until
 * a ListFragment has an adapter, which arrives only after its request has answered; section and
 * title read what is shown. The tests cover the drawer's first-start behaviour, back navigation,
 * the calendar's split and order of matches, empty and error texts, the ranking highlight and the
 * club's web pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.redstar.R;

import java.lang.reflect.Proxy;
import java.time.Duration;

import me.jalvalio.redstar.model.Match;
import me.jalvalio.redstar.model.Rank;
import me.jalvalio.redstar.ui.activity.HistoricDetailActivity;
import me.jalvalio.redstar.ui.activity.HomeActivity;
import me.jalvalio.redstar.ui.activity.LiveActivity;
import me.jalvalio.redstar.ui.fragment.NavigationDrawerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DrawerSectionsTest {
    /**
     * Only endpoints set with json or fail answer with anything other than 404.
     */
    private final ClubApi api = new ClubApi();
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        api.start();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /**
     * Each call builds a new HomeActivity sharing the application's preferences with earlier ones
     * in the same test, which lets a test act out relaunching the app.
     */
    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return home = controller.get();
    }

    private DrawerLayout drawer() {
        return (DrawerLayout) home.findViewById(R.id.nav_drawer);
    }

    private ListView rows() {
        return ((NavigationDrawerFragment) home.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer_fragment)).drawerListView;
    }

    private Fragment section() {
        return home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String title() {
        return ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString();
    }

    /** Lets the drawer's slide end, as the frames drawn on a device would (Robolectric draws none). */
    private void settle() {
        // Runs a second of queued main-thread work, lets the drawer advance its scroll as a drawn
        // frame would, then runs whatever that step posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer().computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer if needed and taps a row, as a user does. */
    private Fragment choose(int row) {
        if (!drawer().isDrawerOpen(GravityCompat.START)) {
            drawer().openDrawer(GravityCompat.START);
            settle();
        }
        // Goes through the list's item-click listener, as a real tap does.
        shadowOf(rows()).performItemClick(row);
        settle();
        return section();
    }

    private ListView list(Fragment fragment) throws Exception {
        ListFragment page = (ListFragment) fragment;
        // Polled, because the adapter is set asynchronously after the HTTP round trip through
        // ClubApi.
        ClubApi.waitUntil(() -> page.getListAdapter() != null);
        return page.getListView();
    }

    /**
     * The app opens the drawer by itself on each launch until the user has opened it by hand. Back
     * only closes the drawer and does not finish the activity. After openDrawer, the next launch
     * starts with the drawer closed.
     */
    @Test
    public void drawerOpensByItselfUntilOpenedOnceAndBackClosesIt() {
        start();
        start(); // opened by the app itself: not learned yet
        assertTrue(drawer().isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        settle();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        drawer().openDrawer(GravityCompat.START);
        settle();
        start();
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
    }

    /**
     * Row 2 opens RankingFragment, checks that row, closes the drawer and sets the title. The
     * first back returns home with row 0 checked and the app name as title, without finishing; the
     * second back finishes the activity.
     */
    @Test
    public void drawerChoiceShowsSectionAndBackGoesHomeThenLeaves() {
        start();
        assertTrue(choose(2) instanceof RankingFragment);
        assertEquals(2, rows().getCheckedItemPosition());
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        assertEquals("Classement", title());

        home.onBackPressed();
        // The fragment change caused by back is posted, so the looper must run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(section() instanceof HomeFragment);
        assertEquals(0, rows().getCheckedItemPosition());
        assertEquals(home.getString(R.string.app_name), title());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /**
     * Example: match("u1", "2099-01-01", false) gives {'id':'u1','match_date':'2099-01-01
     * 20:00:00','score':'','is_live_activated':false}, with its quotes swapped by ClubApi.json.
     */
    private static String match(String id, String date, boolean live) {
        return "{'id':'" + id + "','match_date':'" + date + " 20:00:00','score':'','is_live_activated':" + live + "}";
    }

    /**
     * The server sends u2 p2 u1 p1 u3. The 2099 matches are upcoming and come out sorted by date
     * as u1 u2 u3; the 2001 matches are played and keep server order as p2 p1. Tapping p2, whose
     * live flag is off, starts nothing; tapping p1 starts LiveActivity with p1. After recreate the
     * upcoming order is still u1 u2 u3.
     */
    @Test
    public void calendarSplitsUpcomingByDateAndPlayedInServerOrder() throws Exception {
        api.json("/matches", "{'matches':[" + match("u2", "2099-02-01", true) + "," + match("p2", "2001-02-01", false) + ","
                + match("u1", "2099-01-01", false) + "," + match("p1", "2001-01-01", true) + "," + match("u3", "2099-03-01", false) + "]}");
        start();
        Fragment calendar = choose(1);
        // The calendar holds two child list fragments: index 0 is upcoming, index 1 is played.
        ListView upcoming = list(calendar.getChildFragmentManager().getFragments().get(0));
        ListView played = list(calendar.getChildFragmentManager().getFragments().get(1));
        assertEquals("u1 u2 u3", ids(upcoming));
        assertEquals("p2 p1", ids(played));

        shadowOf(played).performItemClick(0);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(played).performItemClick(1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("p1", ((Match) intent.getParcelableExtra("detail:item")).getId());
        controller.recreate();
        home = controller.get();
        assertEquals("u1 u2 u3", ids(list(section().getChildFragmentManager().getFragments().get(0))));
    }

    /**
     * Joins the match ids with spaces, e.g. "u1 u2 u3", so a list can be compared in a single
     * assertion.
     */
    private static String ids(ListView list) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.append(i > 0 ? " " : "").append(((Match) list.getAdapter().getItem(i)).getId());
        }
        return ids.toString();
    }

    /**
     * An empty match list gives the no-match text on the upcoming page; a 500 on a second launch
     * gives the error text on the played page.
     */
    @Test
    public void calendarShowsNoMatchForEmptyListAndErrorForFailedRequest() throws Exception {
        api.json("/matches", "{'matches':[]}");
        start();
        ListView empty = list(choose(1).getChildFragmentManager().getFragments().get(0));
        assertEquals(home.getString(R.string.match_list_no_match), ((TextView) empty.getEmptyView()).getText().toString());

        // Replaces the earlier body; the activity built next sends a new request and gets the 500.
        api.fail("/matches");
        start();
        ListView failed = list(choose(1).getChildFragmentManager().getFragments().get(1));
        assertEquals(home.getString(R.string.match_list_error), ((TextView) failed.getEmptyView()).getText().toString());
    }

    /**
     * Twelve rows: rank 1 is the club with 39 points, and rank i is Team i with 40 - i. Scrolling
     * down and back up makes the list bind rows again, and each visible row is then checked for
     * its team name and its highlight.
     */
    @Test
    public void rankingHighlightsOnlyTheClubRow() throws Exception {
        StringBuilder ranks = new StringBuilder("{'ranks':[");
        for (int i = 1; i <= 12; i++) {
            ranks.append(i > 1 ? "," : "").append("{'rank':" + i + ",'team_name':'" + (i == 1 ? "Red Star" : "Team " + i) + "','points':" + (40 - i) + "}");
        }
        api.json("/ranking", ranks + "]}");
        start();
        ListView table = list(choose(2));
        assertEquals(12, table.getAdapter().getCount());
        for (int scroll : new int[] {400, -400}) {
            table.scrollListBy(scroll);
            for (int i = 0; i < table.getChildCount(); i++) {
                // Child i of the list shows the item at the first visible position plus i.
                Rank rank = (Rank) table.getItemAtPosition(table.getFirstVisiblePosition() + i);
                View row = table.getChildAt(i);
                assertEquals(rank.getTeamName(), ((TextView) row.findViewById(R.id.team_name)).getText().toString());
                // The team name is the failure message; a row must have a background exactly when
                // its rank is 1.
                assertEquals(rank.getTeamName(), rank.getRank() == 1, row.getBackground() != null);
            }
        }
    }

    /**
     * Row 3 is the club section: a pager whose first two pages are WebViews loading bundled asset
     * pages.
     */
    @Test
    public void clubPagesLoadAssetsAndHistoryLinkOpensDetail() {
        start();
        ViewGroup pager = (ViewGroup) choose(3).getView().findViewById(R.id.pager);
        WebView history = (WebView) pager.getChildAt(0);
        assertEquals("file:///android_asset/historique.html", shadowOf(history).getLastLoadedUrl());
        assertEquals("file:///android_asset/historique-palmares.html", shadowOf((WebView) pager.getChildAt(1)).getLastLoadedUrl());

        String url = "http://www.club-site.example/club/stade-bauer";
        // WebResourceRequest is an interface, so a dynamic proxy builds one whose every method
        // returns the Uri.
        WebResourceRequest link = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
        // true means the WebView does not load the link itself; the client starts
        // HistoricDetailActivity with the URL in EXTRA_URL instead.
        assertTrue(shadowOf(history).getWebViewClient().shouldOverrideUrlLoading(history, link));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(url, intent.getStringExtra(HistoricDetailActivity.EXTRA_URL));
        // Launching that intent gives an activity whose single content view is a WebView loading
        // the same URL.
        HistoricDetailActivity detail = Robolectric.buildActivity(HistoricDetailActivity.class, intent).setup().get();
        View page = ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf((WebView) page).getLastLoadedUrl());
    }
}
