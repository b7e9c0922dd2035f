/*
 * Robolectric tests for the meal planner list and its per-row options dialog. @Before seeds one
 * saved recipe and three planned meals. Two meals share a past date and one is far in the future,
 * and only the first meal's recipe is saved. BaseValues.newTransition picks whether the planner
 * opens a screen through navigation (true) or a fragment transaction (false), so each delete and
 * open case runs both ways. Navigation cases land in the nav host, and transaction cases replace
 * it in the container.
 */
package com.garrivia.chickenfree;

import static com.garrivia.chickenfree.AppData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.MainFragments.OfflineFragment;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import com.garrivia.dessertrecipes.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tall screen lets the ListView lay out all three rows as children, since it only creates the
 * rows that fit.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class MealPlannerTest {

    @Before
    public void planMeals() {
        // Both flags are static, so they are reset here to keep one test's values out of the next.
        BaseValues.newTransition = true;
        MainActivity.mealPlanChanged = false;
        AppData.recipe("fudge", "Fudge Brownies", "brownies_db", "[\"2 eggs\"]", "4");
        // Lunch and Dinner share a past date, which is what the grouping and dimming checks rely
        // on.
        AppData.meal("Lunch", "Fudge Brownies", "fudge", "2000-01-02");
        // Sponge Cake has no saved recipe row, which the not-saved test depends on.
        AppData.meal("Dinner", "Sponge Cake", "sponge", "2000-01-02");
        AppData.meal("Breakfast", "Blondies", "blondie", "2999-05-01");
    }

    private static MainActivity openPlanner() {
        MainActivity activity = AppData.startMain();
        ((BottomNavigationView) activity.bottomBarView).setSelectedItemId(R.id.mealPlanFragmentDestination);
        idle();
        return activity;
    }

    @Test
    public void listsThePlannedMealsWithPastOnesDimmed() {
        Fragment planner = AppData.current(openPlanner());
        assertTrue(planner instanceof MealPlannerFragment);
        ListView list = (ListView) planner.getView();
        assertEquals(3, list.getChildCount());
        View first = list.getChildAt(0), second = list.getChildAt(1), third = list.getChildAt(2);

        assertEquals("Lunch", AppData.text(first, R.id.mealplanName));
        assertEquals("Fudge Brownies", AppData.text(first, R.id.dishname));
        assertEquals("2000-01-02", AppData.text(first, R.id.dateText));
        // The first row of a date shows the date and a header whose count is 2, the meals planned
        // that day.
        assertEquals(View.VISIBLE, first.findViewById(R.id.headerShopping).getVisibility());
        assertEquals("2", AppData.text(first, R.id.recipe_count));
        // Meals on the past date are drawn at alpha 0.3. The future meal stays at 1.
        assertEquals(0.3f, first.findViewById(R.id.mealplan_container).getAlpha(), 0.001f);

        assertEquals("Sponge Cake", AppData.text(second, R.id.dishname));
        // A following row on the same date hides the date and the header.
        assertEquals(View.GONE, second.findViewById(R.id.dateText).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.headerShopping).getVisibility());
        assertEquals(0.3f, second.findViewById(R.id.mealplan_container).getAlpha(), 0.001f);

        assertEquals("Blondies", AppData.text(third, R.id.dishname));
        assertEquals("2999-05-01", AppData.text(third, R.id.dateText));
        assertEquals(1f, third.findViewById(R.id.mealplan_container).getAlpha(), 0.001f);
    }

    private static void tapRowThen(MainActivity activity, int row, int option) {
        ListView list = (ListView) AppData.current(activity).getView();
        // Tapping the card opens the options dialog, and the chosen option is clicked in the
        // latest dialog shown.
        list.getChildAt(row).findViewById(R.id.grid_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        idle();
    }

    private static void assertDeletedAndReloaded(MainActivity activity, Fragment planner) {
        mealplanner_SqlOperations sqlOperations = new mealplanner_SqlOperations(activity);
        sqlOperations.open();
        // Deleting the Lunch row leaves two rows, with Sponge Cake now first. Index 2 of a
        // returned row is the dish name.
        assertEquals(2, sqlOperations.get_planner_all().size());
        assertEquals("Sponge Cake", sqlOperations.get_planner_all().get(0)[2]);
        sqlOperations.close();
        // The delete also sets the static changed flag, shows the deleted message and reloads the
        // planner with two rows.
        assertTrue(MainActivity.mealPlanChanged);
        assertNotNull(AppData.findText(activity.getWindow().getDecorView(), activity.getString(R.string.mealplan_deleted)));
        assertTrue(planner instanceof MealPlannerFragment);
        assertEquals(2, ((ListView) planner.getView()).getChildCount());
    }

    @Test
    public void deletingAMealReloadsThePlannerThroughNavigation() {
        MainActivity activity = openPlanner();
        tapRowThen(activity, 0, R.id.delete_recipe);
        assertDeletedAndReloaded(activity, AppData.current(activity));
    }

    @Test
    public void deletingAMealReloadsThePlannerThroughATransaction() {
        BaseValues.newTransition = false;
        MainActivity activity = openPlanner();
        tapRowThen(activity, 0, R.id.delete_recipe);
        assertDeletedAndReloaded(activity, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));

        // On the transaction path, the first back pops the transaction back to the planner
        // destination and the second reaches the offline screen.
        AppData.back(activity);
        assertEquals(R.id.mealPlanFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertTrue(AppData.current(activity) instanceof MealPlannerFragment);
        AppData.back(activity);
        assertTrue(AppData.current(activity) instanceof OfflineFragment);
    }

    private static void assertShowsFudge(Fragment fragment) {
        assertTrue(fragment instanceof RecipeFragment);
        assertEquals("Fudge Brownies", AppData.text(fragment.getView(), R.id.recipe_name));
    }

    @Test
    public void openingAMealShowsItsRecipeThroughNavigation() {
        MainActivity activity = openPlanner();
        // edit_import on a saved meal opens the recipe screen for Fudge Brownies.
        tapRowThen(activity, 0, R.id.edit_import);
        assertEquals(R.id.recipeFragmentDestination, AppData.nav(activity).getCurrentDestination().getId());
        assertShowsFudge(AppData.current(activity));
    }

    @Test
    public void openingAMealShowsItsRecipeThroughATransaction() {
        BaseValues.newTransition = false;
        MainActivity activity = openPlanner();
        tapRowThen(activity, 0, R.id.edit_import);
        assertShowsFudge(activity.getSupportFragmentManager().findFragmentById(R.id.frame_container));
        // On the transaction path the up arrow shows, and pressing home returns to the planner and
        // hides it again.
        assertTrue(upArrowShows(activity));

        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(AppData.current(activity) instanceof MealPlannerFragment);
        assertFalse(upArrowShows(activity));
    }

    private static boolean upArrowShows(MainActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void openingAMealWhoseRecipeIsNotSavedSaysSoAndGoesBack() {
        MainActivity activity = openPlanner();
        // Row 1 is Sponge Cake, whose recipe is not saved. The message shows, no recipe screen
        // opens, and back still returns to the planner.
        tapRowThen(activity, 1, R.id.edit_import);
        assertNotNull(AppData.findText(activity.getWindow().getDecorView(), activity.getString(R.string.recipe_not_saved)));
        assertNull(AppData.current(activity).getView().findViewById(R.id.recipe_name));
        AppData.back(activity);
        assertTrue(AppData.current(activity) instanceof MealPlannerFragment);
    }
}
