/*
 * A view holder for the offline category rows: its constructor looks up each row view by id once,
 * and the fields keep those references for whatever binds the row.
 */
package app.recipe.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.garrivia.dessertrecipes.R;

/**
 * Holds the row views of the offline categories list.
 */
public class CategoryAdapter {

    static class OfflineCategoryViewHolder {
        TextView headerText, nameText, countText, recipeCount;
        ImageView thumb;
        View headerView;
        CardView gridCard;

        /**
         * findViewById returns null for an id the inflated layout lacks, so a field stays null
         * when the row layout has no such view.
         */
        OfflineCategoryViewHolder(View itemView) {
            headerText = itemView.findViewById(R.id.header_text);
            nameText = itemView.findViewById(R.id.name_text);
            countText = itemView.findViewById(R.id.count_text);
            thumb = itemView.findViewById(R.id.thumb1);
            headerView = itemView.findViewById(R.id.headerShopping);
            recipeCount = itemView.findViewById(R.id.recipe_count);
            gridCard = itemView.findViewById(R.id.grid_card);
        }
    }
}
