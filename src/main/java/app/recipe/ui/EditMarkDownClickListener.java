/*
 * Opens the sparkle activity in markdown-edit mode for one item of a MarkDownAdapter, logging an
 * analytics event first. Each tap raises a counter stored in the app's private preferences. The
 * activity opens directly while that count is under four or while the premium flag is set;
 * otherwise an OptionsDialog is shown, holding a PremiumDismissListener built from this listener
 * and the count. Analytics and launch sit in separate try blocks, so a logging failure never stops
 * the launch.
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

class EditMarkDownClickListener implements View.OnClickListener {
    final MarkDownAdapter adapter;
    final int position;
    EditMarkDownClickListener(MarkDownAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        try {
            Bundle analyticsBundle = new Bundle();
            // The language value is the "languageset" preference, or "en" when it was never
            // stored.
            analyticsBundle.putString("language", adapter.context.getSharedPreferences(adapter.context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

            FirebaseAnalytics.getInstance(adapter.context).logEvent("MarkDownEditFromRecipe", analyticsBundle);

        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            int count = adapter.activity.getSharedPreferences(adapter.activity.getPackageName(),Context.MODE_PRIVATE).
                    getInt("sparkleOpenCount",0);
            // The counter is raised and saved before the check, so the tap being handled counts.
            // For example, a stored 2 becomes 3 and opens the activity, while a stored 3 becomes 4
            // and shows the dialog.
            count = count+1;

            adapter.activity.getSharedPreferences(adapter.activity.getPackageName(),Context.MODE_PRIVATE).edit()
                    .putInt("sparkleOpenCount",count).apply();

            // without premium, the dialog comes first from the fourth open on
            if(adapter.activity.getSharedPreferences(adapter.activity.getPackageName(), Context.MODE_PRIVATE).getBoolean("assistantNewPremium",false)
            || count < 4){
                Intent intent = new Intent(adapter.activity, MagicSparkleActivity.class);
                intent.putExtra("mRecipe",adapter.recipe);
                intent.putExtra("editMarkDown", true);
                // Both lists come from the sparkleRecipes entry at this listener's position, so
                // that index must be valid for sparkleRecipes.
                intent.putExtra("missingIngredients",adapter.sparkleRecipes.get(position).getMissingIngredients());
                intent.putExtra("dietaryList", adapter.sparkleRecipes.get(position).getDietaryList());
                adapter.activity.startActivity(intent);
            }else{
                try
                {
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    adapter.activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // The screen width in pixels is handed to the OptionsDialog constructor
                    // together with the dismiss listener.
                    int width = displayMetrics.widthPixels;

                    Dialog optionsDialog=new OptionsDialog(adapter.context,adapter.activity,width,new PremiumDismissListener(this,count));
                    optionsDialog.create();
                    optionsDialog.show();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
