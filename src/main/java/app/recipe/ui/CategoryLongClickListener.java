/*
 * Shows a cancelable confirmation dialog when a category row is long-pressed. CANCEL only closes
 * it. DELETE passes this listener to CategoryDeleteListener, which reads this listener's adapter
 * and position to find the category to delete.
 */
package app.recipe.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

class CategoryLongClickListener implements View.OnLongClickListener {
    final OfflineCategoryAdapter adapter;
    /**
     * Indexes the adapter's names array and is captured when the row is bound, so it always refers
     * to the row that attached this listener.
     */
    final int position;
    CategoryLongClickListener(OfflineCategoryAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(adapter.context).setTitle("Delete this category?")
                    .setMessage("Are you sure you want to delete this category?")
                    .setCancelable(true)
                    .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            try {
                                // Cancelling just closes the dialog, and the category stays
                                // untouched.
                                dialog.cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setPositiveButton("DELETE", new CategoryDeleteListener(this));
            // Any error while building or showing the dialog is printed, and the long click is
            // still reported as handled.
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the long click is consumed, so lifting the finger does not also open the category
        return true;
    }
}
