/*
 * Decides, when the premium options dialog is dismissed, whether to open MagicSparkleActivity for
 * the card that showed it. Each constructor sets exactly one of the two listener fields, and
 * onDismiss takes the matching path. Both paths send the same extras, taken from different
 * adapters.
 */
package app.recipe.ui;

import android.content.Context;
import android.content.Intent;

import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;

import dialogs.OptionsDialog;

class PremiumDismissListener implements OptionsDialog.DialogDismissListener {
    final EditClickListener editListener;
    final EditMarkDownClickListener editMarkDownListener;
    /**
     * This is the count recorded when the dialog was shown. EditClickListener builds the dialog
     * only when the count is 4 or more, so on that path the count check fails and the editor opens
     * only if the premium flag is set by the time of dismissal.
     */
    final int openCount;

    PremiumDismissListener(EditClickListener editListener, int openCount) {
        this.editListener = editListener;
        this.editMarkDownListener = null;
        this.openCount = openCount;
    }

    PremiumDismissListener(EditMarkDownClickListener editListener, int openCount){
        this.editListener = null;
        this.editMarkDownListener = editListener;
        this.openCount = openCount;
    }

    @Override
    public void onDismiss() {
        // A non-null markdown listener means the second constructor was used; the first one leaves
        // it null and relies on editListener.
        if (editMarkDownListener != null) {
            onDismissFromRecipe();
            return;
        }
        // The premium flag is re-read at dismissal time, so a flag set while the dialog was open
        // is honored.
        if (editListener.adapter.activity.getSharedPreferences(editListener.adapter.activity.getPackageName(),Context.MODE_PRIVATE).getBoolean("assistantNewPremium", false) || openCount < 4) {
            Intent editIntent = new Intent(editListener.adapter.activity, MagicSparkleActivity.class);
            editIntent.putExtra("mRecipe", editListener.adapter.recipe);
            editIntent.putExtra("editMarkDown", true);
            editIntent.putExtra("missingIngredients",editListener.adapter.recipeItems.get(editListener.position).getMissingIngredients());
            editIntent.putExtra("dietaryList",editListener.adapter.recipeItems.get(editListener.position).getDietaryList());
            editListener.adapter.activity.startActivity(editIntent);
        }
    }

    private void onDismissFromRecipe() {
        EditMarkDownClickListener editListener = editMarkDownListener;
        if(editListener.adapter.activity.getSharedPreferences(editListener.adapter.activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("assistantNewPremium",false)
                || openCount < 4){
            Intent intent = new Intent(editListener.adapter.activity, MagicSparkleActivity.class);
            intent.putExtra("mRecipe",editListener.adapter.recipe);
            intent.putExtra("editMarkDown", true);
            // This path takes the entry from the other adapter's sparkleRecipes list at the stored
            // position.
            intent.putExtra("missingIngredients",editListener.adapter.sparkleRecipes.get(editListener.position).getMissingIngredients());
            intent.putExtra("dietaryList",editListener.adapter.sparkleRecipes.get(editListener.position).getDietaryList());
            editListener.adapter.activity.startActivity(intent);
        }
    }
}
