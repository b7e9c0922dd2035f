/*
 * Opens a cancelable, untitled dialog for one planner entry and wires its delete and open rows to
 * DeleteClickListener and OpenRecipeClickListener, which both read the adapter, position and index
 * stored here.
 */
package app.recipe.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garrivia.dessertrecipes.R;

class OptionsClickListener implements View.OnClickListener {
    final MealPlannerAdapter adapter;
    final int position;
    final int index;

    OptionsClickListener(MealPlannerAdapter adapter, int position, int index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        final Dialog dialog = new Dialog(adapter.activity);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.meal_planner_options);
        dialog.show();
        // The rows are looked up only after setContentView and show; each listener receives the
        // dialog so it can dismiss it.
        TextView deleteRecipe = dialog.findViewById(R.id.delete_recipe);
        TextView openRecipe = dialog.findViewById(R.id.edit_import);
        deleteRecipe.setOnClickListener(new DeleteClickListener(this, dialog));
        openRecipe.setOnClickListener(new OpenRecipeClickListener(this, dialog));
    }
}
