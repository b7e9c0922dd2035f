/*
 * Fills the meal planner list from parallel arrays, where one position indexes the meal-plan name,
 * dish name, image URI, recipe code, section header and date label of the same entry. getView
 * reuses recycled rows through a tagged view holder, dims entries in the past-reminders section
 * and shows the section header only on the first row. Each row gets an OptionsClickListener whose
 * dialog deletes the entry or opens its recipe. Those listeners read the arrays, context,
 * MainActivity and NavController kept here, so all of these must stay aligned with the list
 * positions.
 */
package app.recipe.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;

import androidx.navigation.NavController;

public class MealPlannerAdapter extends ArrayAdapter<String> {

    /**
     * Parallel arrays: index i of each one describes the same planner entry.
     */
    String[] sectionHeaders,mealplanNames,dishNames,images,recipeCodes;
    /**
     * count is the row total reported to the list; pastCount is both the number shown in the first
     * row's header and the switch that enables dimming of past entries.
     */
    int count,pastCount;
    Context context;
    Activity activity;
    ImageLoader imageLoader;
    ArrayList<String> dateLabels;
    MainActivity mainActivity;
    NavController navController;

    public MealPlannerAdapter(Context context, int resource, String[] items, String[] dishNames,
                              String[] images, String[] recipeCodes, BaseValues base, int count, Activity activity,
                              String[] mealplanNames, String[] headers, String[] mealplanIds, MainActivity mainActivity,
                              ArrayList<String> dateLabels, int unusedCount, int pastCount, NavController navController) {
        // The items array is only handed to ArrayAdapter; getCount below reports count instead of
        // the array's length.
        super(context, resource,items);
        this.images = images;
        this.recipeCodes = recipeCodes;
        this.count=count;
        this.activity=activity;
        this.context=context;
        this.mealplanNames = mealplanNames;
        this.dishNames = dishNames;
        this.sectionHeaders = headers;
        this.dateLabels = dateLabels;
        this.mainActivity = mainActivity;
        this.pastCount = pastCount;
        this.navController = navController;
    }

    @Override
    public int getCount() {
        // The list asks for exactly count rows, so array lookups past their length throw and are
        // caught per field in getView.
        return count;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MealPlannerViewHolder holder;

        // A row is inflated only when none is recycled; the holder is stored as the view's tag so
        // later calls skip the view lookups.
        if(convertView==null){
            convertView = activity.getLayoutInflater().inflate(R.layout.new_mealplanner_row_default, null);
            holder = new MealPlannerViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder=(MealPlannerViewHolder)convertView.getTag();
        }
        // Each field is set in its own try, so one short array leaves only that view unchanged
        // while the rest of the row still binds.
        try {
            holder.mealplanName.setText(mealplanNames[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.dishName.setText(dishNames[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Rows whose section header equals the past-reminders string are drawn at 30% opacity,
            // but only while pastCount is above zero; other rows are reset to full opacity because
            // the view may be recycled.
            if (sectionHeaders[position].equals(context.getString(R.string.new_past_reminders)) && pastCount > 0)
                holder.containerView.setAlpha(0.3f);
            else
                holder.containerView.setAlpha(1f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // An empty label hides the date view instead of leaving blank space in the row.
            if (!dateLabels.get(position).isEmpty()) {
                holder.dateText.setText(dateLabels.get(position));
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setText("");
                holder.dateText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The ImageLoader singleton is fetched on first use and then kept in the field.
            if (imageLoader==null){
                imageLoader=ImageLoader.getInstance();
            }
            imageLoader.displayImage(images[position], holder.thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Only position 0 shows the header, with pastCount as its number; with pastCount 3,
            // for example, "3" appears above the first row.
            if (position != 0) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.recipeCount.setText(String.valueOf(pastCount));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same position is passed both as position and as index; DeleteClickListener reads
        // position and OpenRecipeClickListener reads index.
        holder.gridCard.setOnClickListener(new OptionsClickListener(this, position, position));

        return convertView;
    }

    static class MealPlannerViewHolder{
        TextView mealplanName,dishName,recipeCount,timeText,dateText;
        ImageView thumb;
        CardView gridCard;
        View headerView, containerView;

        public MealPlannerViewHolder(View itemView) {
            mealplanName = itemView.findViewById(R.id.mealplanName);
            dishName=itemView.findViewById(R.id.dishname);
            timeText = itemView.findViewById(R.id.time_text_grid);
            dateText = itemView.findViewById(R.id.dateText);
            thumb = itemView.findViewById(R.id.thumb1);
            gridCard = itemView.findViewById(R.id.grid_card);
            recipeCount = itemView.findViewById(R.id.recipe_count);
            headerView = itemView.findViewById(R.id.headerShopping);
            containerView = itemView.findViewById(R.id.mealplan_container);
        }
    }
}
