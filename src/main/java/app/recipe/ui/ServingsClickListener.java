/*
 * Handles taps on a servings control in two steps, linked by the adapter's awaitingConfirm flag.
 * The first tap sets the flag and calls onFirstTap. The next tap clears the flag and opens a
 * cancelable number-picker dialog. The dialog's confirm card gets a ServingsConfirmListener
 * holding this listener, the picker and the dialog, so it can compare the picked value with
 * servings and singleServing.
 */
package app.recipe.ui;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garrivia.dessertrecipes.R;
import com.shawnlin.numberpicker.NumberPicker;

class ServingsClickListener implements View.OnClickListener {
    final ServingsAdapter adapter;
final int servings;
final boolean singleServing;
    ServingsClickListener(ServingsAdapter adapter, int servings, boolean singleServing)
    {
        this.adapter = adapter;
        this.servings = servings;
        this.singleServing = singleServing;
    }
    @Override
    public void onClick(View v) {
        try {
            // The flag lives on the adapter, so every ServingsClickListener built with that
            // adapter shares it. A first tap on one listener followed by a tap on another opens
            // the dialog with the second listener's servings.
            if (!adapter.awaitingConfirm) {
                try {
                    // Set before onFirstTap runs, so the flag stays true even if onFirstTap
                    // throws.
                    adapter.awaitingConfirm = true;
                    adapter.onFirstTap(v);
                }catch (Exception e){
                    e.printStackTrace();

                }
            }else {
                adapter.awaitingConfirm = false;
                final Dialog dialog = new Dialog(adapter.context);
                try {
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.serves_dialog);
                try {
                    TextView catHeading = dialog
                            .findViewById(R.id.catHeading);
                }catch (Exception e){
                    e.printStackTrace();
                }

                final NumberPicker picker = dialog.findViewById(R.id.number_picker);
                CardView confirmCard = dialog.findViewById(R.id.card_view);
                // The confirm listener keeps this listener, which gives it both the adapter and
                // the servings before the tap.
                confirmCard.setOnClickListener(new ServingsConfirmListener(this,picker,dialog));
                // start the picker at the current servings
                picker.setValue(servings);
                dialog.show();
            }

        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
