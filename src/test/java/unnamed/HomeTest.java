/*
 * Runs HomeActivity against a local ClubApi server started before and shut down after each test,
 * with canned JSON or failures for /home and /posts. waitForHome polls until the next-match label
 * shows either its normal or its error text and the news list has an adapter, so the assertions
 * run after both requests have settled, whether they succeeded or failed. The tests check the
 * match card and news rows, refilling after recreation, the error texts, and that taps on a news
 * item or on the next match start PostActivity or LiveActivity with the tapped item as the
 * "detail:item" extra.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.redstar.R;

import me.jalvalio.redstar.model.Match;
import me.jalvalio.redstar.model.Post;
import me.jalvalio.redstar.ui.activity.HomeActivity;
import me.jalvalio.redstar.ui.activity.LiveActivity;
import me.jalvalio.redstar.ui.activity.PostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Single-quoted JSON for the next match; the test expects the time part of match_date to
     * appear as "20:45".
     */
    static final String MATCH = "{'id':'13','status':'now','match_date':'2026-03-12 20:45:00','place':'Stade Bauer',"
            + "'team1_name':'Red Star','team2_name':'FC Lyon','score':'1 - 0'}";
    /**
     * Two posts: the first has a date, and the second has a link and link text, plus content
     * repeated 100 times so its article is long enough to scroll far.
     */
    static final String POSTS = "{'posts':[{'id':'1','title':'Victoire','content':'<p>Beau match</p>','post_date':'2026-03-10 18:00:00'},"
            + "{'id':'2','title':'Recrue','content':'" + "<p>Texte</p>".repeat(100) + "','link':'http://www.club-site.example/recrue','link_text':'En savoir plus'}]}";

    /**
     * A new server for each test instance; setUp starts it and tearDown shuts it down.
     */
    private final ClubApi api = new ClubApi();

    @Before
    public void setUp() throws Exception {
        api.start();
    }

    @After
    public void tearDown() throws Exception {
        api.shutdown();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private HomeActivity startHome() throws Exception {
        // setup() takes the activity through create, start and resume before waiting for its data.
        return waitForHome(Robolectric.buildActivity(HomeActivity.class).setup().get());
    }

    private HomeActivity waitForHome(final HomeActivity activity) throws Exception {
        // The label shows next_match after a successful /home and home_next_match_error after a
        // failed one, so waiting for either covers both outcomes.
        ClubApi.waitUntil(() -> text(activity.findViewById(R.id.container), R.id.label_next_match).equals(activity.getString(R.string.next_match))
                || text(activity.findViewById(R.id.container), R.id.label_next_match).equals(activity.getString(R.string.home_next_match_error)));
        // The news adapter is set once /posts has been handled; the failure test also relies on
        // this wait finishing.
        ClubApi.waitUntil(() -> ((LinearListView) activity.findViewById(R.id.news)).getAdapter() != null);
        return activity;
    }

    @Test
    public void homeShowsNextMatchAndNewsFromApi() throws Exception {
        // The calls chain, registering canned bodies for both paths before the activity is built.
        api.json("/home", "{'code':'ok','next_match':" + MATCH + "}").json("/posts", POSTS);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        View home = waitForHome(controller.get()).findViewById(R.id.container);

        assertEquals("Red Star", text(home, R.id.team1_name));
        assertEquals("FC Lyon", text(home, R.id.team2_name));
        assertEquals("Stade Bauer", text(home, R.id.match_location));
        assertEquals("20:45", text(home, R.id.match_time));
        // Only the first character is checked, as uppercase, rather than the full formatted date.
        assertTrue(Character.isUpperCase(text(home, R.id.next_match_date).charAt(0)));
        LinearListView news = (LinearListView) home.findViewById(R.id.news);
        // One child view for each of the two posts.
        assertEquals(2, news.getChildCount());
        assertEquals("Recrue", text(news.getChildAt(1), R.id.title));

        // A recreated screen (e.g. after rotation) asks again and is filled again.
        home = waitForHome(controller.recreate().get()).findViewById(R.id.container);
        assertEquals("FC Lyon", text(home, R.id.team2_name));
        assertEquals(2, ((LinearListView) home.findViewById(R.id.news)).getChildCount());
    }

    @Test
    public void failedRequestsShowErrorTexts() throws Exception {
        api.fail("/home").fail("/posts");
        HomeActivity activity = startHome();
        View home = activity.findViewById(R.id.container);

        // With both requests failed, the label switches to the error text and the empty view shows
        // no_news.
        assertEquals(activity.getString(R.string.home_next_match_error), text(home, R.id.label_next_match));
        assertEquals(activity.getString(R.string.no_news), text(home, android.R.id.empty));
        assertEquals(View.VISIBLE, home.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void newsTapOpensArticleWhoseScrollFadesInToolbar() throws Exception {
        api.json("/home", "{'code':'ok','next_match':" + MATCH + "}").json("/posts", POSTS);
        HomeActivity home = startHome();
        ((LinearListView) home.findViewById(R.id.news)).getChildAt(1).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        // The post comes back as a parcelable extra under "detail:item".
        Post post = intent.getParcelableExtra("detail:item");
        assertEquals("Recrue", post.getTitle());

        PostActivity activity = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        assertEquals("Recrue", text(activity.findViewById(R.id.container), R.id.title));
        assertEquals("En savoir plus", text(activity.findViewById(R.id.container), R.id.link));
        View toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar starts fully transparent over the article.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());

        // Scrolls well past the top so the toolbar fades in completely.
        activity.findViewById(R.id.scroll).scrollTo(0, 10000);
        // The alpha is polled rather than asserted at once, so the fade is allowed to finish after
        // the scroll call.
        ClubApi.waitUntil(() -> ((ColorDrawable) toolbar.getBackground()).getAlpha() == 255);
        // Once faded in, the action bar carries a non-empty title.
        assertNotEquals(0, activity.getSupportActionBar().getTitle().length());
    }

    @Test
    public void liveNextMatchTapOpensLiveScreen() throws Exception {
        api.json("/home", "{'code':'ok','next_match':" + MATCH + "}").json("/posts", POSTS);
        HomeActivity home = startHome();
        home.findViewById(R.id.next_match).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // The match id "13" comes from the MATCH payload.
        assertEquals("13", ((Match) intent.getParcelableExtra("detail:item")).getId());
    }
}
