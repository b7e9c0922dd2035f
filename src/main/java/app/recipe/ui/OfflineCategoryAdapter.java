/*
 * Fills an AdapterView with offline category rows. Each row shows a name, a recipe count and a
 * thumbnail taken from parallel arrays indexed by position, and the first row also shows a header
 * with the total count. Tapping a row opens that category's grid, through the NavController when
 * BaseValues.newTransition is true, or otherwise through a fragment transaction in MainActivity. A
 * long press attaches a CategoryLongClickListener, which reads names, context, database and
 * navController from this adapter to confirm a delete and reload the list.
 */
package app.recipe.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.MainFragments.GridFragment;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.dessertrecipes.R;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

public class OfflineCategoryAdapter extends ArrayAdapter<String> {

    /**
     * This value, not the length of tags, decides how many rows are requested. So names, counts,
     * imageUrls and dbNames each need at least count entries.
     */
    int count;
    Context context;

    Activity activity;

    String[] names;

    String[] imageUrls;
    String[] dbNames;
    String[] counts;
    /**
     * Left package-private, together with names, context and database, so that the long-click and
     * delete listeners can read them straight from this adapter.
     */
    NavController navController;
    DB_Sqlite_Operations_LOGS database;
    /**
     * Fetched lazily on the first getView and then reused for every later row.
     */
    ImageLoader imageLoader;


    /**
     * resource and tags only reach the ArrayAdapter super; getView inflates its own row
     * layout
     */
    public OfflineCategoryAdapter(Context context, int resource, String[] tags,
                                  String[] names, String[] imageUrls, String[] descriptions,
                                  BaseValues baseValues, int count, Activity activity, String[] dbNames
            , String[] counts, String[] categoryPageState, MainActivity mainActivity,
                                  DB_Sqlite_Operations_LOGS database, NavController navigationController) {
        super(context, resource, tags);
        this.imageUrls = imageUrls;
        this.count = count;
        this.activity = activity;
        this.context = context;
        this.dbNames = dbNames;
        this.names = names;
        this.counts = counts;
        this.navController = navigationController;
        this.database = database;
    }

    @Override
    public int getCount() {
        // Replaces ArrayAdapter's own size, which would come from the tags array.
        return count;

    }


    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        CategoryAdapter.OfflineCategoryViewHolder holder = null;
        // A row is inflated and its holder stored as the tag only when no recycled view is given.
        // A recycled view reuses its stored holder, so every field set below has to be set again
        // on each bind.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.new_mealplanner_row_default_offline, null);
            holder = new CategoryAdapter.OfflineCategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryAdapter.OfflineCategoryViewHolder) convertView.getTag();
        }
        try {
            // Cleared on each bind so that a recycled row does not keep older header text.
            holder.headerText.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            holder.nameText.setText(names[position].toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            holder.countText.setText(counts[position] + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }


        if(imageLoader==null) {
            imageLoader = ImageLoader.getInstance();
        }

        try {
            // Rows whose URL is null skip the loader call entirely.
            if(imageUrls[position]!=null)
            imageLoader.displayImage(imageUrls[position], holder.thumb);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            // Only position 0 shows the header, filled with the total count. Other rows hide it
            // explicitly because a recycled view may have been row 0 before.
            if (position != 0) {
                holder.headerView.setVisibility(View.GONE);
            } else {
                holder.headerView.setVisibility(View.VISIBLE);
                holder.recipeCount.setText(String.valueOf(count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.gridCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Both paths pass a Category built from names and dbNames at this position
                    // under "category", with "type" set to "category".
                    if(BaseValues.newTransition){

                        Category category = new Category();
                        category.setName(names[position]);
                        category.setDbname(dbNames[position]);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("category", category);
                        bundle.putString("type", "category");
                        NavOptions navOptions = new NavOptions.Builder()
                                .setEnterAnim(android.R.anim.fade_in)
                                .setExitAnim(android.R.anim.fade_out)
                                .build();

                        navController.navigate(R.id.gridFragmentDestination, bundle, navOptions);


                    }else {

                        // The activity must be a MainActivity. Anything else throws
                        // ClassCastException, which the outer catch prints, and no navigation
                        // happens.
                        FragmentTransaction fragmentTransaction = ((MainActivity) activity).getSupportFragmentManager().beginTransaction();


                        Fragment fragment = new GridFragment();
                        try {

                            fragmentTransaction.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Category category = new Category();
                        category.setName(names[position]);
                        category.setDbname(dbNames[position]);
                        Bundle bundle = new Bundle();

                        bundle.putSerializable("category", category);
                        bundle.putString("type", "category");

                        fragment.setArguments(bundle);

                        fragmentTransaction.replace(R.id.frame_container, fragment);

                        // The back-stack entry is named after the category, so pressing back
                        // returns to this list.
                        fragmentTransaction.addToBackStack(category.getName());
                        fragmentTransaction.commit();

                        Log.e("fragmenttransaction","fragmenttransaction");

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Runs after either path, even when navigation failed, because it has its own
                    // try.
                    BaseValues.logAnalytics("Offline Categories","offline cat selected from offline list", BaseValues.simcountry,false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        

        // Each bind attaches a new long-click listener holding this row's position.
        holder.gridCard.setOnLongClickListener(new CategoryLongClickListener(this,position));

        return convertView;
    }

}
