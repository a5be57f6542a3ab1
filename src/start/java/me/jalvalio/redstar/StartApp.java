package me.jalvalio.redstar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.linearlistview.LinearListView;
import com.redstar.R;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import me.jalvalio.redstar.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, against the API that the JVM proxy settings point at
 * (the ./start script), waits for the home screen to be filled, prints it and saves it as a PNG.
 * Not a test: it runs only in the "start" profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-rFR-w360dp-h640dp-xhdpi")
public class StartApp {

    private View root;
    private Bitmap screen;

    @Test
    public void start() throws Exception {
        // setup() creates, starts, resumes and shows the activity, so the decor view has a size.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        root = activity.getWindow().getDecorView();
        // One bitmap serves for every frame; the last frame drawn is the one saved.
        screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        View home = activity.findViewById(R.id.container);
        LinearListView news = (LinearListView) activity.findViewById(R.id.news);
        TextView label = (TextView) home.findViewById(R.id.label_next_match);
        // Stops waiting after 30 s, so a dead API still ends with a screenshot.
        long end = System.currentTimeMillis() + 30000;
        // The next match and the news are in, then a few seconds for the images.
        while (System.currentTimeMillis() < end && (news.getChildCount() == 0
                || label.getText().toString().equals(activity.getString(R.string.loading_in_progress)))) {
            frames(1);
        }
        // 150 frames of 20 ms is about 3 s of looper time, and more in wall time.
        frames(150);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.nav_drawer);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            // A first start opens the drawer; closed as a user would, with back.
            activity.onBackPressed();
            // 50 frames, about 1 s, for the drawer to slide shut.
            frames(50);
        }

        System.out.println("Toolbar: " + text(activity.findViewById(R.id.toolbar_title)));
        System.out.println(text(label) + ": " + text(home.findViewById(R.id.next_match_date)) + " " + text(home.findViewById(R.id.match_time))
                + ", " + text(home.findViewById(R.id.team1_name)) + " - " + text(home.findViewById(R.id.team2_name))
                + ", " + text(home.findViewById(R.id.match_location)));
        for (int i = 0; i < news.getChildCount(); i++) {
            System.out.println("News: " + text(news.getChildAt(i).findViewById(R.id.title)));
        }

        // The output path can be changed with -Dstart.screenshot.
        String file = System.getProperty("start.screenshot", "target/home.png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 is ignored.
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen saved to " + file);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Runs the app for some frames of 20 ms, drawing each as a screen would. */
    private void frames(int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // Moves the main looper's clock on by 20 ms, running the messages and animations now
            // due.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            root.draw(new Canvas(screen));
            // A real sleep lets network and image threads deliver their results.
            Thread.sleep(20);
        }
    }
}
