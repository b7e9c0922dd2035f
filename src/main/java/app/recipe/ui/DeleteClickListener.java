/*
 * Deletes one meal-plan entry picked from the options dialog, then refreshes the planner screen. A
 * click closes the dialog and removes the database row that matches the dish name and meal-plan
 * name at the listener's position. It then raises the static MainActivity.mealPlanChanged flag.
 * When the adapter holds a MainActivity, it shows a confirmation and reloads the planner, through
 * the NavController or a fragment transaction depending on BaseValues.newTransition.
 */
package app.recipe.ui;

import android.app.Dialog;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.chickenfree.OtherFragments.MealPlannerFragment;
import com.garrivia.dessertrecipes.R;

import androidx.navigation.NavOptions;

class DeleteClickListener implements View.OnClickListener {
    final OptionsClickListener optionsListener;
    final Dialog dialog;

    DeleteClickListener(OptionsClickListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // The dialog is dismissed before any database work, so it closes even when the
            // deletion throws into the outer catch.
            dialog.dismiss();

            mealplanner_SqlOperations sqlOperations = new mealplanner_SqlOperations(optionsListener.adapter.context);
            sqlOperations.open();
            // Both names come from the adapter's parallel arrays at the same index; position 2,
            // for example, matches on dishNames[2] and mealplanNames[2].
            sqlOperations.delete_planner_single(optionsListener.adapter.dishNames[optionsListener.position],
                    optionsListener.adapter.mealplanNames[optionsListener.position]);
            sqlOperations.close();
            try {
                MainActivity.mealPlanChanged = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a MainActivity the row is still deleted, but no message is shown and no
            // reload happens.
            if (optionsListener.adapter.mainActivity != null) {
                optionsListener.adapter.mainActivity.showMessage(optionsListener.adapter.context.getString(R.string.mealplan_deleted), false, null,"","");

                if(BaseValues.newTransition){
                    optionsListener.adapter.navController.navigate(R.id.mealPlanFragmentDestination, null, new NavOptions.Builder()
                            .setEnterAnim(android.R.anim.fade_in)
                            .setExitAnim(android.R.anim.fade_out).build());
                }
                else {
                    //reload the current fragment
                    FragmentTransaction transaction = optionsListener.adapter.mainActivity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_container, new MealPlannerFragment());
                    // The current back stack entry is popped before the commit, so the fresh
                    // MealPlannerFragment takes its place instead of stacking a second planner
                    // entry under the same title.
                    optionsListener.adapter.mainActivity.getSupportFragmentManager().popBackStack();
                    transaction.addToBackStack(optionsListener.adapter.mainActivity.getString(R.string.mealplanner_title));
                    transaction.commit();
                    Log.e("fragmenttransaction", "fragmenttransaction");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
