/*
 * Runs LiveActivity for match 13 against ClubApi and checks what it shows. That covers the match
 * header, the event list with its leading spacer row and rows rebound through one recycled view,
 * and both teams' line-ups with photos loaded from a custom dispatcher. It also covers the error
 * layout when loading fails, reloading after recreation with no refresh after destroy, and the
 * header sliding in step with a tab's scroll. Times are waited for with ClubApi.waitUntil, and the
 * main looper clock is advanced to drive periodic refreshes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.redstar.R;
import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import me.jalvalio.redstar.ui.activity.LiveActivity;

import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    /**
     * Three events, listed from 52 minutes down to 1. The first and third have two paragraphs and
     * the middle one has plain text, so both the title layout and the no-title layout get bound.
     */
    static final String EVENTS = "{'time':'52','category':'1','content':'<p>But pour Saint-Aubin</p><p>Garnier egalise.</p>'},{'time':'45','category':'0','content':'Mi-temps.'},"
            + "{'time':'1','category':'5','content':'<p>Remplacement</p><p>Sortie de Haddad.</p>'}";
    /**
     * Closes a player's position string and adds an image field, so every player built with it
     * gets a photo URL ending in p.png.
     */
    static final String PHOTO = "','image':'http://www.club-site.example/images/p.png'}";

    private final ClubApi api = new ClubApi();

    @Before
    public void setUp() throws Exception {
        api.start();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    /**
     * Builds the match payload around the given events array; match("") gives a match with no
     * events. The <br/> in goals1 is expected to show as a line break.
     */
    static String match(String events) {
        return "{'match':{'id':'13','status':'now','time':'60 min','place':'Stade Bauer','team1_name':'Red Star','team2_name':'FC Saint-Aubin',"
                + "'score':'1 - 1','goals1':'Moreau 18<br/>Leroy 20','goals2':'','coach1':'Philippe Marchal','coach2':'','events':[" + events + "],"
                + "'team1_players':[{'number':'4','first_name':'Thomas','last_name':'Girard','position':'Défenseur" + PHOTO + ","
                + "{'number':'8','first_name':'Yanis','last_name':'Haddad','position':'Milieu" + PHOTO + ","
                + "{'number':'10','first_name':'Bastien','last_name':'Leroy','position':'Milieu" + PHOTO + "],"
                + "'team2_players':[{'number':'7','first_name':'Alexis','last_name':'Caron','position':'Milieu" + PHOTO + "]}}";
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Opens the live screen for match "13" through the same intent factory the app uses.
     */
    private static LiveActivity startLive() {
        return Robolectric.buildActivity(LiveActivity.class,
                LiveIntentFactory.createIntent(RuntimeEnvironment.getApplication(), "13", false)).setup().get();
    }

    @Test
    public void headerAndEventsFromApi() throws Exception {
        api.json("/match/13", match(EVENTS));
        LiveActivity activity = startLive();
        View root = activity.findViewById(R.id.container);
        ListView list = (ListView) root.findViewById(android.R.id.list);
        // The count of 4 is three events plus one leading row whose height equals the header's.
        ClubApi.waitUntil(() -> list.getCount() == 4);

        assertEquals("60 min", text(root, R.id.match_status));
        assertEquals("Stade Bauer", text(root, R.id.match_location));
        assertEquals("FC Saint-Aubin", text(root, R.id.team2_name));
        assertEquals("1 - 1", text(root, R.id.match_score));
        assertEquals("Moreau 18\nLeroy 20", text(root, R.id.goals1));
        // Une seule vue recyclée de ligne en ligne, comme la liste le fait en défilant
        ListAdapter rows = list.getAdapter();
        // Position 2 is the 45-minute event, whose one-paragraph content leaves the title hidden.
        View row = rows.getView(2, null, list);
        assertEquals(View.GONE, row.findViewById(R.id.event_title).getVisibility());
        assertEquals("Mi-temps.", text(row, R.id.event_content));
        // Position 3 is the last event: its title is visible again and timeline_end is hidden, as
        // at the end of the list.
        row = rows.getView(3, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.event_title).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.timeline_end).getVisibility());
        // Position 1 is the first event, with category 1: it gets the theme_primary background,
        // and its first paragraph becomes the title with the rest as content.
        row = rows.getView(1, row, list);
        assertEquals(activity.getResources().getColor(R.color.theme_primary), ((ColorDrawable) row.getBackground()).getColor());
        assertEquals("But pour Saint-Aubin", text(row, R.id.event_title));
        assertEquals("Garnier egalise.", text(row, R.id.event_content).trim());
        // The first event hides timeline_start and shows timeline_end, the opposite of the last
        // row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.timeline_start).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.timeline_end).getVisibility());
        // Rebinding the last event into the same view must show timeline_start again, so each
        // binding has to reset every visibility it changes.
        row = rows.getView(3, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.timeline_start).getVisibility());
    }

    /**
     * Serves a size × size PNG, so photos from different responses can be told apart by their
     * size.
     */
    private static MockResponse png(int size) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return new MockResponse().setBody(new Buffer().write(png.toByteArray()));
    }

    @Test
    public void lineUpsOfBothTeams() throws Exception {
        // PNG paths ending in slow.png get a 7-pixel image after 500 ms, other PNG paths get a
        // 3-pixel image at once, and everything else goes to the ClubApi dispatcher.
        api.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The first player's photo is larger and comes late
                return request.getPath().endsWith("slow.png") ? png(7).setBodyDelay(500, TimeUnit.MILLISECONDS)
                        : request.getPath().endsWith(".png") ? png(3) : api.dispatch(request);
            }
        });
        // replaceFirst renames only the first player's photo, so that photo is the slow one.
        api.json("/match/13", match("").replaceFirst("p\\.png", "slow.png"));
        LiveActivity activity = startLive();
        View root = activity.findViewById(R.id.container);
        ViewPager tabs = (ViewPager) root.findViewById(R.id.pager);
        // Page 1 of the outer pager is the team page.
        View team = ((MatchPagerAdapter) tabs.getAdapter()).getItem(1).getView();
        // The club name appears once the match has loaded.
        ClubApi.waitUntil(() -> text(team, R.id.club).length() > 0);
        // With no events, the empty view shows no_match_events.
        assertEquals(activity.getString(R.string.no_match_events), text(root, android.R.id.empty));
        assertEquals("Red Star", text(team, R.id.club));
        assertEquals("Philippe Marchal", text(team, R.id.coach));

        ViewPager pages = (ViewPager) team.findViewById(R.id.pager);
        RecyclerView players = (RecyclerView) ((TeamDetailPagerAdapter) pages.getAdapter()).getItem(0).getView();
        // Waits until all three players are laid out and both the first player's slow photo and
        // the third player's photo are shown.
        ClubApi.waitUntil(() -> players.getChildCount() == 3 && ((ImageView) players.getChildAt(0).findViewById(R.id.photo)).getDrawable() != null
                && ((ImageView) players.getChildAt(2).findViewById(R.id.photo)).getDrawable() != null);
        assertEquals("Yanis Haddad", text(players.getChildAt(1), R.id.name));
        PlayerAdapter adapter = (PlayerAdapter) players.getAdapter();
        // Headers are built and bound by hand: position 0 is a "Défenseur", and position 2 is a
        // "Milieu" whose header reads "Milieux".
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(players);
        adapter.onBindHeaderViewHolder(header, 0);
        assertEquals("Défenseurs", ((TextView) header.itemView).getText().toString());
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals("Milieux", ((TextView) header.itemView).getText().toString());
        // A row rebound before its photo arrived shows the photo of its new player only
        PlayerViewHolder row = (PlayerViewHolder) adapter.onCreateViewHolder(players, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        ClubApi.waitUntil(() -> row.photo.getDrawable() != null);
        // The sleep outlasts the 500 ms delay, so the slow photo has arrived and its main-looper
        // callback has been run by the idle before the width is checked.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        assertEquals(4, ((BitmapDrawable) row.photo.getDrawable()).getBitmap().getWidth());
        // La décoration laisse la place d'un en-tête au début de chaque poste seulement
        assertTrue(players.getChildAt(1).getTop() > players.getChildAt(0).getBottom());
        assertEquals(players.getChildAt(1).getBottom(), players.getChildAt(2).getTop());

        // The inner pager's second page shows the other team's players.
        pages.setCurrentItem(1);
        RecyclerView others = (RecyclerView) ((TeamDetailPagerAdapter) pages.getAdapter()).getItem(1).getView();
        assertEquals("Alexis Caron", text(others.getChildAt(0), R.id.name));
        // Switching pages switches the header to the second team, whose empty coach hides the
        // coach view.
        assertEquals("FC Saint-Aubin", text(team, R.id.club));
        assertEquals(View.GONE, team.findViewById(R.id.coach).getVisibility());

        // Le rafraîchissement garde l'équipe de la page affichée
        api.json("/match/13", match("").replace("'coach2':''", "'coach2':'Jean-Marc Vidal'"));
        // Advancing the main looper clock by 60 s makes the screen reload the match.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        ClubApi.waitUntil(() -> text(team, R.id.coach).equals("Jean-Marc Vidal"));
        // After the reload the header still shows the second team, the one on the page being
        // displayed.
        assertEquals("FC Saint-Aubin", text(team, R.id.club));
    }

    @Test
    public void failedLoadShowsErrorInPlaceOfTabs() throws Exception {
        api.fail("/match/13");
        LiveActivity activity = startLive();
        View error = activity.findViewById(R.id.error_loading_match_detail);
        // The error view appears once the failed request has been handled.
        ClubApi.waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.match_detail_error), ((TextView) error).getText().toString());
        // The pager and the tabs become invisible rather than gone.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tabs).getVisibility());

        // The team pages can be swiped before any match has arrived
        View team = ((MatchPagerAdapter) ((ViewPager) activity.findViewById(R.id.pager)).getAdapter()).getItem(1).getView();
        ((ViewPager) team.findViewById(R.id.pager)).setCurrentItem(1);
        // Swiping team pages with no match loaded leaves the club name empty.
        assertEquals("", text(team, R.id.club));
    }

    @Test
    public void recreatedScreenLoadsAgainAndALeftOneStopsRefreshing() throws Exception {
        api.json("/match/13", match(EVENTS));
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class,
                LiveIntentFactory.createIntent(RuntimeEnvironment.getApplication(), "13", false)).setup();
        // Waits for the first load before recreating.
        ClubApi.waitUntil(() -> text(controller.get().findViewById(R.id.container), R.id.match_status).length() > 0);
        // After a rotation the new screen asks again and is filled again
        controller.recreate();
        View root = controller.get().findViewById(R.id.container);
        // root belongs to the recreated activity, so this wait shows the new instance fetched and
        // bound again.
        ClubApi.waitUntil(() -> text(root, R.id.match_status).equals("60 min"));

        controller.pause().stop().destroy();
        // The sleep lets requests already in flight finish before the count is taken.
        Thread.sleep(1000);
        int requests = api.server.getRequestCount();
        // Advancing the clock by 60 s would fire a refresh if a destroyed screen still scheduled
        // one; the request count must not change.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        Thread.sleep(500);
        assertEquals(requests, api.server.getRequestCount());
    }

    @Test
    public void scrollingATabMovesHeaderAndKeepsTheOtherTabInStep() throws Exception {
        api.json("/match/13", match(EVENTS));
        LiveActivity activity = startLive();
        View root = activity.findViewById(R.id.container);
        View header = root.findViewById(R.id.match_header_view);
        ViewPager tabs = (ViewPager) root.findViewById(R.id.pager);
        View team = ((MatchPagerAdapter) tabs.getAdapter()).getItem(1).getView();
        ClubApi.waitUntil(() -> text(team, R.id.club).length() > 0);
        // The header can slide up by its height minus the tabs' height, so the tabs stay on
        // screen.
        int max = header.getHeight() - root.findViewById(R.id.tabs).getHeight();
        // The team page's fake header and the list's first row both match the header height, so
        // the content starts below the real header.
        assertEquals(header.getHeight(), team.findViewById(R.id.fake_header).getLayoutParams().height);
        assertEquals(header.getHeight(), ((ListView) root.findViewById(android.R.id.list)).getChildAt(0).getLayoutParams().height);

        MatchDetailFragment detail = (MatchDetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // 1000 is more than max, so the header stops at -max, the action bar hides, and the team
        // page scrolls to max.
        detail.onValueChanged(1000);
        assertEquals(-max, header.getTranslationY(), 0);
        assertFalse(activity.getSupportActionBar().isShowing());
        assertEquals(max, team.getScrollY());

        // 50 is less than max, so the header moves by exactly 50, the action bar shows again, and
        // the team page scrolls to 50.
        detail.onValueChanged(50);
        assertEquals(-50, header.getTranslationY(), 0);
        assertTrue(activity.getSupportActionBar().isShowing());
        assertEquals(50, team.getScrollY());
    }
}
