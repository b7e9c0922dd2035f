/*
 * Handles the DELETE button of the category delete dialog. It removes the category at the
 * long-clicked position from the database, pops the current destination, then navigates to the
 * offline category destination with fade animations so the list is rebuilt. Any failure is only
 * printed.
 */
package app.recipe.ui;

import android.content.DialogInterface;

import com.garrivia.dessertrecipes.R;

import androidx.navigation.NavOptions;

class CategoryDeleteListener implements DialogInterface.OnClickListener {
    final CategoryLongClickListener longClickListener;
    CategoryDeleteListener(CategoryLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // The name comes from the adapter's names array at the position fixed when the
            // long-click listener was built for that row.
            longClickListener.adapter.database.deleteCats(longClickListener.adapter.names[longClickListener.position]);
            longClickListener.adapter.navController.popBackStack();
            NavOptions navOptions = new NavOptions.Builder()
                    .setEnterAnim(android.R.anim.fade_in)
                    .setExitAnim(android.R.anim.fade_out)
                    .build();

           longClickListener.adapter.navController.navigate(R.id.offlineFragmentDestination, null, navOptions);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
