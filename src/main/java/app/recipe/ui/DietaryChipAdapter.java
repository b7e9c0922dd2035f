/*
 * Shows dietary preference groups as rows, each with a heading and a wrapping set of tappable
 * chips, and keeps the user's picks in one string. selectedItems is a comma-terminated list such
 * as "Vegan,Keto,". Binding paints each chip as selected when its text followed by a comma appears
 * in that string. Each tap toggles the chip's entry in the string and repaints only that chip.
 * getSelected hands the current string back to the caller.
 */
package app.recipe.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.garrivia.chickenfree.Data.DietaryPrefsData;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;

public class DietaryChipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    ArrayList<DietaryPrefsData> dietaryItems;
    /**
     * Each chosen item is stored as its text plus a trailing comma; the string starts as whatever
     * the caller passed and changes with every chip tap.
     */
    String selectedItems;

    public DietaryChipAdapter(Context context, ArrayList<DietaryPrefsData> dietaryItems, String selectedItems) {
        this.context=context;
        this.dietaryItems=dietaryItems;
        this.selectedItems=selectedItems;
    }

    public String getSelected() {
        return selectedItems;
    }

    @Override
    public int getItemCount() {
        return dietaryItems.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final ChipViewHolder holder=(ChipViewHolder)viewHolder;
        holder.heading.setText(dietaryItems.get(position).getHeading());
        // A recycled holder still holds the chips of the row it showed before.
        holder.flexbox.removeAllViews();
        // One chip is inflated per entry in the group's item list; an empty list leaves the
        // flexbox empty, so only the heading shows.
        for (int i=0;i<dietaryItems.get(position).getItems().size();i++) {
            // Copied into a final local so the click handler still knows this chip's index after
            // the loop moves on.
            final int itemIndex = i;
            // Inflated with attachToRoot false because the chip is added to the flexbox explicitly
            // further down.
            ViewGroup chipLayout = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.chip_sparkle_item, holder.flexbox, false);
            final TextView chipText = chipLayout.findViewById(R.id.topchiptext);
            final CardView chipView = chipLayout.findViewById(R.id.topchipview);
            chipText.setText(dietaryItems.get(position).getItems().get(i));
            chipLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The item is looked up again at tap time, using the position and index
                        // captured when the row was bound.
                        String curItem = dietaryItems.get(position).getItems().get(itemIndex);
                        GradientDrawable shape;
                        // Tapping a selected chip removes its entry: with "Vegan,Keto,", tapping
                        // Keto replaces "Keto," with nothing and leaves "Vegan,". Tapping an
                        // unselected chip appends it, so "Vegan," becomes "Vegan,Keto,".
                        if (selectedItems.contains(curItem+",")) {

                            selectedItems = selectedItems.replace(curItem + ",", "");
                            chipText.setTextColor(Color.BLACK);
                            shape = new GradientDrawable();
                            shape.setColor(Color.WHITE);
                            shape.setCornerRadius(56);
                            chipView.setBackground(shape);
                        }
                        else {
                            selectedItems = selectedItems + curItem + ",";
                            chipText.setTextColor(Color.WHITE);
                            shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.parseColor("#3BDBAF"), Color.parseColor("#5C9AC1") });
                            shape.setCornerRadius(56);
                            chipView.setBackground(shape);
                        }
                        Log.d("BottomSheetItem",selectedItems);
                    }
                    catch (Exception e) {
                        Log.d("BottomSheetItem","error: "+e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
            // The initial look follows the stored string, so chips picked earlier appear
            // highlighted when the row is bound again; both looks must match the tap handler's two
            // states.
            try {
                String curItem = dietaryItems.get(position).getItems().get(i);
                GradientDrawable shape;
                if (!selectedItems.contains(curItem+",")) {
                    chipText.setTextColor(Color.BLACK);
                    shape = new GradientDrawable();
                    shape.setColor(Color.WHITE);
                    shape.setCornerRadius(56);
                    chipView.setBackground(shape);
                }
                else {
                    chipText.setTextColor(Color.WHITE);
                    shape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {Color.parseColor("#3BDBAF"), Color.parseColor("#5C9AC1") });
                    shape.setCornerRadius(56);
                    chipView.setBackground(shape);                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Added inside its own try, so a failure is logged and the loop still builds the
                // remaining chips.
                holder.flexbox.addView(chipLayout);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diet_preference_item, parent, false);
        return new ChipViewHolder(itemView);
    }


    /**
     * Holds the heading text and the flexbox that receives the chips of one preference group.
     */
    public static class ChipViewHolder extends RecyclerView.ViewHolder{
        public TextView heading;
        FlexboxLayout flexbox;

        public ChipViewHolder(View itemView) {
            super(itemView);
            heading=itemView.findViewById(R.id.subHeadingText);
            flexbox=itemView.findViewById(R.id.flexibox);
        }
    }
}
