/*
 * Opens the recipe behind a meal planner entry after closing the options dialog. It builds a
 * Recipe that carries only the short code at the listener's index and passes it under the "recipe"
 * key. With BaseValues.newTransition set, it navigates through the NavController. Otherwise it
 * replaces the fragment in frame_container with a RecipeFragment through the MainActivity's
 * fragment manager.
 */
package app.recipe.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.RecipeFragment;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import androidx.navigation.NavOptions;

class OpenRecipeClickListener implements View.OnClickListener {
    final OptionsClickListener optionsListener;
    final Dialog dialog;

    OpenRecipeClickListener(OptionsClickListener optionsListener, Dialog dialog) {
        this.optionsListener = optionsListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissed outside the try, so the dialog closes even when opening the recipe fails.
        dialog.dismiss();
        try {
            if(BaseValues.newTransition){
                Bundle bundle = new Bundle();
                // Only the short code is set on the Recipe passed on; no other fields are filled
                // here.
                Recipe recipe = new Recipe();
                recipe.setShortCode(optionsListener.adapter.recipeCodes[optionsListener.index]);
                bundle.putSerializable("recipe",recipe);
                optionsListener.adapter.navController.navigate(R.id.recipeFragmentDestination,bundle, new NavOptions.Builder()
                        .setEnterAnim(android.R.anim.fade_in)
                        .setExitAnim(android.R.anim.fade_out).build());
            }
            else {
                // The adapter's context is cast to MainActivity; for any other context the cast
                // throws, the bottom catch takes it and nothing opens.
                FragmentTransaction fragmentTransaction = ((MainActivity) optionsListener.adapter.getContext()).getSupportFragmentManager().beginTransaction();
                Fragment mFrag = new RecipeFragment();
                try {
                    // The animation setup is wrapped on its own so a failure there does not stop
                    // the transaction.
                    fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle args = new Bundle();
                Recipe recipe = new Recipe();
                recipe.setShortCode(optionsListener.adapter.recipeCodes[optionsListener.index]);
                args.putSerializable("recipe",recipe);
                mFrag.setArguments(args);
                // The up arrow is enabled only when the activity has an action bar.
                if (((MainActivity)  optionsListener.adapter.getContext()).getSupportActionBar() != null)
                    ((MainActivity)  optionsListener.adapter.getContext()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                fragmentTransaction.replace(R.id.frame_container, mFrag);
                // The recipe code also names the back stack entry.
                fragmentTransaction.addToBackStack(optionsListener.adapter.recipeCodes[optionsListener.index]);
                // Because the transaction is on the back stack, pressing back pops the recipe and
                // returns to the planner.
                fragmentTransaction.commit();
                Log.e("fragmenttransaction", "fragmenttransaction");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
