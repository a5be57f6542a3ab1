/*
 * Robolectric smoke test of app start: the application is a RedStarApplication, and a fully set-up
 * HomeActivity holds the navigation drawer, a HomeFragment in the container and the news list. No
 * ClubApi is started here, so only the screen's structure is checked, not loaded data.
 */
package me.jalvalio.redstar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.DrawerLayout;

import com.redstar.R;

import me.jalvalio.redstar.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void homeActivityStartsWithDrawerAndHomeScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof RedStarApplication);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull((DrawerLayout) activity.findViewById(R.id.nav_drawer));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        assertNotNull(activity.findViewById(R.id.news));
    }
}
