package app.recipe.ui;

import android.content.Context;
import android.content.Intent;

import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;

import dialogs.OptionsDialog;

/**
 * runs when the options dialog closes; the premium flag is read again so a value set while the
 * dialog was open takes effect
 */
class PremiumDismissListener implements OptionsDialog.DialogDismissListener {

    final EditMarkDownClickListener editListener;
    final int openCount;
    PremiumDismissListener(EditMarkDownClickListener editListener, int openCount){
        this.editListener = editListener;
        this.openCount = openCount;
    }
    @Override
    public void onDismiss() {

        if(editListener.adapter.activity.getSharedPreferences(editListener.adapter.activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("assistantNewPremium",false)
                || openCount < 4){
            Intent intent = new Intent(editListener.adapter.activity, MagicSparkleActivity.class);
            intent.putExtra("mRecipe",editListener.adapter.recipe);
            intent.putExtra("editMarkDown", true);
            // the list is read at dismiss time at the edit listener's position; nothing here
            // catches exceptions
            intent.putExtra("missingIngredients",editListener.adapter.sparkleRecipes.get(editListener.position).getMissingIngredients());
            intent.putExtra("dietaryList",editListener.adapter.sparkleRecipes.get(editListener.position).getDietaryList());
            editListener.adapter.activity.startActivity(intent);
        }
    }
}
