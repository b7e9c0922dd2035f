package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;

import com.garrivia.dessertrecipes.R;

/**
 * The premium prompt shown before an edit to users without premium; it sets nothing and tells
 * its listener whenever it is dismissed.
 */
public class OptionsDialog extends Dialog {

    public interface DialogDismissListener {
        void onDismiss();
    }

    final int width;

    public OptionsDialog(Context context, Activity activity, int width, DialogDismissListener dismissListener) {
        super(context);
        setOwnerActivity(activity);
        this.width = width;
        setOnDismissListener(dialog -> dismissListener.onDismiss());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.options_dialog);
        getWindow().setLayout(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.close_button).setOnClickListener(v -> dismiss());
    }
}
