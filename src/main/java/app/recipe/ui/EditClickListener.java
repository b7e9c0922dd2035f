/*
 * Handles the edit button on a markdown recipe card. It logs an analytics event with the saved
 * language and counts how many times the editor has been opened. It then opens
 * MagicSparkleActivity with the card's recipe data, or shows an OptionsDialog instead to users
 * without the premium flag from the fourth open on. That dialog's dismissal is handled by
 * PremiumDismissListener.
 */
package app.recipe.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;

import dialogs.OptionsDialog;

class EditClickListener implements View.OnClickListener {
    final MarkdownAdapter adapter;
    final int position;

    EditClickListener(MarkdownAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            Bundle bundle = new Bundle();
            // The language comes from the app's private preferences under "languageset" and falls
            // back to "en" when none is saved.
            bundle.putString("language", adapter.context.getSharedPreferences(adapter.context.getPackageName(),
                    Context.MODE_PRIVATE).getString("languageset", "en"));
            FirebaseAnalytics.getInstance(adapter.context).logEvent("MarkDownEditClicked", bundle);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Analytics failures are caught in the block above, separately, so they cannot keep the
        // editor or dialog from opening.
        try {
            // The stored count rises on every click, whether or not the dialog is shown
            // afterwards; a stored 3, for example, becomes 4 here and is saved before the check
            // below.
            int openCount = adapter.activity.getSharedPreferences(adapter.activity.getPackageName(),Context.MODE_PRIVATE).getInt("sparkleOpenCount", 0) + 1;
            adapter.activity.getSharedPreferences(adapter.activity.getPackageName(),Context.MODE_PRIVATE).edit().putInt("sparkleOpenCount", openCount).apply();
            // non-premium users get the dialog from the fourth open on
            if (!adapter.activity.getSharedPreferences(adapter.activity.getPackageName(), Context.MODE_PRIVATE)
                    .getBoolean("assistantNewPremium", false) &&  openCount >= 4) {
                try{
                    DisplayMetrics metrics = new DisplayMetrics();
                    adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int width = metrics.widthPixels;
                    // The dialog is sized to the screen width in pixels. PremiumDismissListener
                    // gets this listener and the new count so it can decide on dismissal whether
                    // to open the editor.
                    Dialog dialog = new OptionsDialog(adapter.context, adapter.activity, width, new PremiumDismissListener(this, openCount));
                    dialog.create();
                    dialog.show();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                Intent editIntent = new Intent(adapter.activity, MagicSparkleActivity.class);
                // The extras carry the adapter's recipe plus the missing ingredients and dietary
                // list of the card at this position; PremiumDismissListener sends the same set.
                editIntent.putExtra("mRecipe", adapter.recipe);
                editIntent.putExtra("editMarkDown", true);
                editIntent.putExtra("missingIngredients",adapter.recipeItems.get(position).getMissingIngredients());
                editIntent.putExtra("dietaryList",adapter.recipeItems.get(position).getDietaryList());
                adapter.activity.startActivity(editIntent);
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
}
