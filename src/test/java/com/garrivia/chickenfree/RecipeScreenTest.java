/*
 * These tests drive the recipe screen inside MainActivity for the stored recipe "fudge". It has
 * four ingredients and four servings, and two saved sparkle versions held as JSON in the
 * magicSparkleData preference. The setup navigates to the recipe destination with a Recipe that
 * carries only the short code, and keeps the resulting root view. Tests read rows by child index.
 * The tall 1600dp screen from @Config lays out every row at once, so child index equals adapter
 * position. The tests cover the servings picker rescaling quantities, the sparkle card, opening
 * saved versions in the reader or editor, and the premium prompt on the fourth edit.
 */
package com.garrivia.chickenfree;

import static com.garrivia.chickenfree.AppData.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;
import com.garrivia.chickenfree.MagicSparkle.MarkDownReaderActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RecipeScreenTest {

    MainActivity activity;
    View screen;

    @Before
    public void openRecipe() {
        AppData.recipe("fudge", "Fudge Brownies", "brownies_db",
                "[\"1 1/2 cups flour\",\"2 eggs\",\"1/2 tsp salt\",\"salt to taste\"]", "4");
        // The entry is keyed by RecipeCode "fudge", the recipe opened below. Its two RecipeData
        // objects become the two cards in sparkle_list.
        AppData.prefs().edit().putString("magicSparkleData", "[{\"RecipeCode\":\"fudge\",\"RecipeData\":["
                + "{\"missingIngredients\":\"2 eggs,\",\"dietaryList\":\"\",\"markDown\":\"**Name**: \\\"Eggless Fudge\\\"\",\"recipeHeading\":\"Eggless Fudge\"},"
                + "{\"missingIngredients\":\"\",\"dietaryList\":\"Vegan,\",\"markDown\":\"**Name**: \\\"Vegan Fudge\\\"\",\"recipeHeading\":\"Vegan Fudge\"}]}]").apply();
        activity = AppData.startMain();
        // Only the short code is set. The name asserted later must therefore come from the stored
        // recipe, not from this object.
        Recipe recipe = new Recipe();
        recipe.setShortCode("fudge");
        Bundle bundle = new Bundle();
        bundle.putSerializable("recipe", recipe);
        AppData.nav(activity).navigate(R.id.recipeFragmentDestination, bundle);
        idle();
        screen = AppData.current(activity).getView();
    }

    /**
     * This reads the row's android.R.id.text1 by child index and fails if that row is not laid
     * out.
     */
    private String row(int position) {
        RecyclerView list = screen.findViewById(R.id.ingredients_list);
        return ((TextView) list.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void servingsFirstTapHintsThenAPickRescalesTheIngredients() throws Exception {
        assertEquals("Fudge Brownies", ((TextView) screen.findViewById(R.id.recipe_name)).getText().toString());
        assertEquals("Mix and bake.", ((TextView) screen.findViewById(R.id.recipe_directions)).getText().toString());
        // Row 0 is the servings line, so ingredients start at row 1.
        assertEquals("Serves 4", row(0));

        RecyclerView list = screen.findViewById(R.id.ingredients_list);
        list.getChildAt(0).performClick();
        // The first tap on the servings row only shows a hint toast and opens no dialog.
        assertEquals(activity.getString(R.string.servings_hint), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("1 1/2 cups flour", row(1));

        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.number_picker);
        // The picker starts at the current 4 servings.
        assertEquals(4, picker.getValue());
        picker.setValue(8);
        dialog.findViewById(R.id.card_view).performClick();
        // The screen is polled until the rescale shows, since it may not happen inline with the
        // click.
        AppData.waitFor(() -> row(0).equals("Serves 8"));

        assertFalse(dialog.isShowing());
        assertEquals("Serves 8", row(0));
        // Going from 4 to 8 servings doubles each amount: 1 1/2 becomes 3, 2 becomes 4, and 1/2
        // becomes 1. "salt to taste" has no number and stays unchanged.
        assertEquals("3 cups flour", row(1));
        assertEquals("4 eggs", row(2));
        assertEquals("1 tsp salt", row(3));
        assertEquals("salt to taste", row(4));
    }

    @Test
    public void magicSparkleCardStartsTheSparkleHomeWithTheRecipe() {
        screen.findViewById(R.id.sparkle_card).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagicSparkleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Fudge Brownies", ((Recipe) intent.getSerializableExtra("mRecipe")).getRecipeName());
        // A false editMarkDown marks a new request rather than an edit of a saved version.
        assertFalse(intent.getBooleanExtra("editMarkDown", false));
    }

    private View version(int position) {
        return ((RecyclerView) screen.findViewById(R.id.sparkle_list)).getChildAt(position);
    }

    @Test
    public void savedVersionsOpenInTheReaderAndTheEditor() {
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.sparkle_list)).getAdapter().getItemCount());
        // Card 1 is the second saved version, "Vegan Fudge".
        assertEquals("Vegan Fudge", ((TextView) version(1).findViewById(R.id.recipeHeading)).getText().toString());

        version(1).findViewById(R.id.showMore).performClick();
        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals(MarkDownReaderActivity.class.getName(), reader.getComponent().getClassName());
        // The reader gets the tapped index together with the whole list of two versions.
        assertEquals(1, reader.getIntExtra("position", 0));
        assertEquals(2, ((ArrayList<?>) reader.getSerializableExtra("sparkleRecipeData")).size());

        version(0).findViewById(R.id.editMarkDown).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagicSparkleActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("editMarkDown", false));
        // The editor receives version 0's missing ingredients.
        assertEquals("2 eggs,", editor.getStringExtra("missingIngredients"));
        // The open count starts unset (read as 0) and one edit makes it 1.
        assertEquals(1, AppData.prefs().getInt("sparkleOpenCount", 0));
    }

    @Test
    public void fourthEditWithoutPremiumAsksFirstAndOpensOnlyOncePremiumIsSet() {
        AppData.prefs().edit().putInt("sparkleOpenCount", 3).apply();
        version(0).findViewById(R.id.editMarkDown).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closing the prompt without premium must not start the editor.
        prompt.findViewById(R.id.close_button).performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second try sets premium while the prompt is open. The dismiss then leads to the
        // start.
        version(0).findViewById(R.id.editMarkDown).performClick();
        AppData.prefs().edit().putBoolean("assistantNewPremium", true).apply();
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagicSparkleActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals("2 eggs,", editor.getStringExtra("missingIngredients"));
    }
}
