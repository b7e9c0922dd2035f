/*
 * Robolectric tests for the recipe-remix screens. They check the home activity's two-page pager,
 * tabs and buttons, and the parallax it drives from the gyroscope. They also check the ingredient
 * and diet picker in its dietaryPreference and swap modes. Each test starts an activity with an
 * intent and reads the next started intent to check which screen would open and with what extras.
 * pancakes, start and chip are shared with GenerationTest.
 */
package com.garrivia.chickenfree;

import static com.garrivia.chickenfree.AppData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;
import com.garrivia.chickenfree.MagicSparkle.MarkDownActivity;
import com.garrivia.chickenfree.MagicSparkle.SwapIngredientActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MagicSparkleTest {

    /**
     * The short code and the image file name (pancake-large.jpg) agree, so a code taken from
     * either gives "pancake". Ingredients are stored as a JSON array string.
     */
    static Recipe pancakes() {
        Recipe recipe = new Recipe();
        recipe.setShortCode("pancake");
        recipe.setRecipeName("Pancakes");
        recipe.setIngredients("[\"2 eggs\",\"1 cup milk\",\"1 cup flour\"]");
        recipe.setDirections("Whisk 2 eggs with 1 cup milk, add 1 cup flour and fry.");
        recipe.setServings("4");
        recipe.setImgUrl("file:///none/pancake-large.jpg");
        return recipe;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass changes the caller's intent in place. setup then runs the activity to resumed,
        // and the idle runs what it posted.
        T activity = Robolectric.buildActivity(type, intent.setClass(AppData.app(), type)).setup().get();
        idle();
        return activity;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // Each call takes one intent off the started-activity queue. A missing intent fails with a
        // NullPointerException rather than an assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeCardsAndButtonsOpenThePickerWithTheirType() {
        MagicSparkleActivity activity = start(MagicSparkleActivity.class, new Intent().putExtra("mRecipe", pancakes()));
        ViewPager2 pager = activity.findViewById(R.id.viewpagerLayout);
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        View buttons = activity.findViewById(R.id.nutritionGuide);

        // The remix button opens the picker in dietaryPreference mode, and the swap button opens
        // it in swap mode carrying the recipe.
        buttons.findViewById(R.id.remixLayout).performClick();
        assertEquals("dietaryPreference", next(activity, SwapIngredientActivity.class).getStringExtra("openType"));
        buttons.findViewById(R.id.swapLayout).performClick();
        Intent swap = next(activity, SwapIngredientActivity.class);
        assertEquals("swap", swap.getStringExtra("openType"));
        assertEquals("Pancakes", ((Recipe) swap.getSerializableExtra("mRecipe")).getRecipeName());

        ((RecyclerView) pager.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("dietaryPreference", next(activity, SwapIngredientActivity.class).getStringExtra("openType"));
        // The activity is also started with no recipe at all, and the only check is that this does
        // not throw.
        start(MagicSparkleActivity.class, new Intent());
    }

    @Test
    public void editModeOpensTheSwapPageAndForwardsTheList() {
        MagicSparkleActivity activity = start(MagicSparkleActivity.class, new Intent().putExtra("mRecipe", pancakes())
                .putExtra("editMarkDown", true).putExtra("missingIngredients", "2 eggs,").putExtra("dietaryList", ""));
        // Edit mode opens on the second page, index 1.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewpagerLayout)).getCurrentItem());
        activity.findViewById(R.id.nutritionGuide).findViewById(R.id.swapLayout).performClick();
        Intent swap = next(activity, SwapIngredientActivity.class);
        // Edit mode forwards the saved missingIngredients to the picker as listItems.
        assertTrue(swap.getBooleanExtra("editMarkDown", false));
        assertEquals("2 eggs,", swap.getStringExtra("listItems"));
    }

    @Test
    public void gyroscopeMovesTheArt() {
        ShadowSensorManager sensors = shadowOf((SensorManager) AppData.app().getSystemService(Context.SENSOR_SERVICE));
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // The sensor must exist before the activity starts, or no listener is registered for it.
        sensors.addSensor(gyroscope);
        MagicSparkleActivity activity = start(MagicSparkleActivity.class, new Intent().putExtra("mRecipe", pancakes()));
        assertTrue(sensors.hasListener(activity));
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{0.5f, 0.5f, 0f}).build());
        // The art moves by animation, so the looper is advanced 500 ms before the translations are
        // read. 6.75 is the value the background reaches by then.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View background = activity.findViewById(R.id.backgroundImageView);
        assertEquals(6.75f, background.getTranslationX(), 0.01f);
        // The shadow image moves the other way from the background.
        assertTrue(activity.findViewById(R.id.maggieShadowImage).getTranslationX() < 0);
    }

    static View chip(Activity activity, String text) {
        TextView label = AppData.findText(activity.findViewById(R.id.flexRecyclerView), text);
        // The label sits two levels below the clickable chip, so this depends on that nesting in
        // the chip layout.
        return (View) label.getParent().getParent();
    }

    @Test
    public void remixPickerSendsTheChosenDietsToGeneration() {
        SwapIngredientActivity activity = start(SwapIngredientActivity.class,
                new Intent().putExtra("mRecipe", pancakes()).putExtra("openType", "dietaryPreference"));
        RecyclerView list = activity.findViewById(R.id.flexRecyclerView);
        // The diet list has two rows. notifyDataSetChanged plus idle forces them to lay out, so
        // the first row's 14 chips can be counted.
        assertEquals(2, list.getAdapter().getItemCount());
        list.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals(14, ((ViewGroup) list.getChildAt(0).findViewById(R.id.flexibox)).getChildCount());
        chip(activity, "Vegetarian").performClick();
        chip(activity, "Paleo").performClick();
        activity.findViewById(R.id.doneCardView).performClick();
        Intent generate = next(activity, MarkDownActivity.class);
        // Picks are joined in click order, each followed by a comma, which gives
        // "Vegetarian,Paleo,".
        assertEquals("Vegetarian,Paleo,", generate.getStringExtra("ingredientsDiet"));
        // Remix queries start with "Modify as - " where swap queries start with "Substitute - ".
        // Both end with the recipe's servings, here "\nServes:4".
        assertTrue(generate.getStringExtra("query").startsWith("Modify as - Vegetarian,Paleo,\n Recipe details: Pancakes \nIngredients: [\"2 eggs\""));
        assertTrue(generate.getStringExtra("query").endsWith("\nServes:4"));
    }

    @Test
    public void swapPickerListsEveryIngredientAndRefusesEmptyOrUnchangedPicks() {
        SwapIngredientActivity activity = start(SwapIngredientActivity.class, new Intent().putExtra("mRecipe", pancakes())
                .putExtra("openType", "swap").putExtra("editMarkDown", true).putExtra("listItems", "1 cup flour,"));
        View done = activity.findViewById(R.id.doneCardView);
        // In edit mode, listItems "1 cup flour," comes preselected. Confirming the unchanged
        // selection is refused with a toast.
        done.performClick();
        assertEquals("You already have this recipe.", ShadowToast.getTextOfLatestToast());
        chip(activity, "1 cup flour").performClick();
        done.performClick();
        // Deselecting flour leaves nothing picked, which is refused with a different toast, and no
        // activity starts for either refusal.
        assertEquals("Please Select atleast one.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        chip(activity, "2 eggs").performClick();
        done.performClick();
        Intent generate = next(activity, MarkDownActivity.class);
        assertEquals("swap", generate.getStringExtra("openType"));
        // After the edit selection was cleared, only eggs remain, so the query names just "2
        // eggs,".
        assertTrue(generate.getStringExtra("query").startsWith("Substitute - 2 eggs,\n"));
    }
}
