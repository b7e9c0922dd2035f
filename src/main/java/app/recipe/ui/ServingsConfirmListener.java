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
            int ratingValue = picker.getValue();
            // runs the update on a changed value, and also on 1 when singleServing is false; e.g.
            // servings 1, singleServing false, picker 1 still starts UpdateServingsTask
            if (clickListener.servings != ratingValue || (clickListener.servings==1 && !clickListener.singleServing)) {
                clickListener.adapter.new UpdateServingsTask(ratingValue).execute();
                dialog.cancel();
            } else if (clickListener.servings == ratingValue) {
                dialog.cancel();
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

}
