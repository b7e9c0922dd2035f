/*
 * Robolectric tests for MainActivity's start state and its premium destination. They check which
 * fragment shows, whether the top and bottom bars show, the saved language setting and the back
 * path through the navigation graph.
 */
package com.garrivia.chickenfree;

import static com.garrivia.chickenfree.AppData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.MainFragments.OfflineFragment;
import com.garrivia.dessertrecipes.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheOfflineCategoriesWithBothBars() {
        MainActivity activity = AppData.startMain();
        assertEquals(View.VISIBLE, activity.topBarView.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBarView.getVisibility());
        assertNotNull(activity.getSupportActionBar());
        // The app opens on the offline categories screen with both bars and an action bar.
        assertTrue(AppData.current(activity) instanceof OfflineFragment);
    }

    @Test
    public void premiumScreenHidesTheBarsOpensThePageAndGoesBack() {
        // The language is stored before start so the activity applies it while being created.
        AppData.prefs().edit().putString("lang", "fr").apply();
        MainActivity activity = AppData.startMain();
        ((BottomNavigationView) activity.bottomBarView).setSelectedItemId(R.id.inAppFragmentDestination);
        idle();

        assertEquals(R.id.inAppFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertEquals(View.GONE, activity.topBarView.getVisibility());
        assertEquals(View.GONE, activity.bottomBarView.getVisibility());
        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // Opening the premium destination also fires an ACTION_VIEW intent for the premium web
        // page.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://app.example/premium", page.getDataString());

        // Back leaves the premium screen for the offline destination and shows both bars again.
        AppData.back(activity);
        assertEquals(R.id.offlineFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertTrue(AppData.current(activity) instanceof OfflineFragment);
        assertEquals(View.VISIBLE, activity.topBarView.getVisibility());
        assertEquals(View.VISIBLE, activity.bottomBarView.getVisibility());
    }
}
