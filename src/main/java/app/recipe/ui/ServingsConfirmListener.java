/*
 * Confirms the servings dialog. It reads the picker and starts the adapter's UpdateServingsTask
 * with the picked value when that value differs from the current servings, or when servings is 1
 * and singleServing is false. Otherwise it only closes the dialog.
 */
package app.recipe.ui;

import android.app.Dialog;
import android.view.View;

import com.shawnlin.numberpicker.NumberPicker;

class ServingsConfirmListener implements View.OnClickListener {
    final ServingsClickListener clickListener;
    final NumberPicker picker;
    final Dialog dialog;
    ServingsConfirmListener(ServingsClickListener clickListener, NumberPicker picker, Dialog dialog)
    {
        this.clickListener = clickListener;
        this.picker = picker;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        try {
            int pickedServings = picker.getValue();
            // For example, servings 4 with 6 picked updates. Servings 1 with singleServing false
            // and 1 picked still updates. Servings 4 with 4 picked only closes the dialog.
            if (clickListener.servings != pickedServings || (clickListener.servings==1 && !clickListener.singleServing)) {
                clickListener.adapter.new UpdateServingsTask(pickedServings).execute();
                dialog.cancel();
            } else if (clickListener.servings == pickedServings) {
                dialog.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
