/*
 * Robolectric tests for ServingsAdapter's ingredient scaling and for the serving-count confirm
 * flow. The first test calls the static scaleIngredient directly. The second test drives
 * ServingsConfirmListener over a real adapter and counts full data-set changes through an
 * observer. Because the adapter's update finishes through work posted back to the main looper, it
 * waits on AppData.waitFor before asserting.
 */
package app.recipe.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.AppData;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServingsRulesTest {

    @Test
    public void scalesWholeDecimalFractionAndMixedQuantitiesAndLeavesTheRest() {
        // Quantity scales as value times new over old servings: 2 × 6 / 4 = 3. A decimal input
        // that lands on 0.75 (1.5 × 2 / 4) is printed as the fraction 3/4.
        assertEquals("3 eggs", ServingsAdapter.scaleIngredient("2 eggs", 4, 6));
        assertEquals("3/4 cup milk", ServingsAdapter.scaleIngredient("1.5 cup milk", 4, 2));
        // 3/4 × 6 / 4 = 9/8, written as a whole part and a fraction, 1 1/8. A mixed input works
        // the same way: 2 1/2 × 4 / 6 = 5/3, giving 1 2/3.
        assertEquals("1 1/8 tsp salt", ServingsAdapter.scaleIngredient("3/4 tsp salt", 4, 6));
        assertEquals("1 2/3 cups flour", ServingsAdapter.scaleIngredient("2 1/2 cups flour", 6, 4));
        // 1 × 3 / 10 = 0.3 comes out as a decimal, and text without a leading number is returned
        // unchanged.
        assertEquals("0.3 cup oil", ServingsAdapter.scaleIngredient("1 cup oil", 10, 3));
        assertEquals("salt to taste", ServingsAdapter.scaleIngredient("salt to taste", 4, 8));
    }

    @Test
    public void confirmUpdatesOnANewValueOrAnAssumedSingleServingOnly() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recipe recipe = new Recipe();
        recipe.setIngredients("[\"2 eggs\"]");
        recipe.setServings("4");
        ServingsAdapter adapter = new ServingsAdapter(activity, recipe);
        // A one-element array lets the anonymous observer count, since a captured local must be
        // effectively final.
        int[] updates = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updates[0]++;
            }
        });

        // Confirming the same 4 the recipe already serves does not update the adapter.
        confirm(activity, adapter, 4, true, 4);
        // With a count of 1 and the flag false, the adapter is updated, and this is the first
        // change counted.
        confirm(activity, adapter, 1, false, 1);
        AppData.waitFor(() -> updates[0] == 1);
        // A new pick of 6 is the second update, and it rescales "2 eggs" to "3 eggs".
        confirm(activity, adapter, 4, true, 6);
        AppData.waitFor(() -> adapter.servings == 6);
        // The final idle runs any change posted after servings was set, so the count of 2 is
        // complete.
        AppData.idle();
        assertEquals(2, updates[0]);
        assertEquals("3 eggs", adapter.ingredients.get(0));
    }

    private static void confirm(Activity activity, ServingsAdapter adapter, int servings, boolean singleServing, int picked) {
        Dialog dialog = new Dialog(activity);
        dialog.show();
        NumberPicker picker = new NumberPicker(activity);
        picker.setMaxValue(50);
        picker.setValue(picked);
        // The listener is driven directly with a null view. Each confirm must dismiss its dialog,
        // as the next line checks.
        new ServingsConfirmListener(new ServingsClickListener(adapter, servings, singleServing), picker, dialog).onClick(null);
        assertFalse(dialog.isShowing());
    }
}
