/*
 * RecyclerView adapter that shows recipes one row each, with the recipe name and an image loaded
 * by Glide. onCreateViewHolder inflates the row layout, the holder looks up the two views once,
 * and onBindViewHolder fills them for a position from the recipe list given to the constructor.
 */
package packs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import java.util.List;

/**
 * One row a recipe: its image and name.
 */
public class PackItemsAdapter extends RecyclerView.Adapter<PackItemsAdapter.ItemViewHolder> {
    final Activity activity;
    final List<Recipe> items;

    public PackItemsAdapter(Activity activity, List<Recipe> items, BaseValues baseValues) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself, while the
        // parent still supplies its layout params.
        return new ItemViewHolder(LayoutInflater.from(activity).inflate(R.layout.pack_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.name.setText(items.get(position).getRecipeName());
        // The default tile shows until the image arrives, and Glide.with(activity) ties the load
        // to the activity's lifecycle.
        Glide.with(activity).load(items.get(position).getImgUrl()).placeholder(R.drawable.tile_default).into(holder.image);
    }

    @Override
    public int getItemCount() {
        // The count reads the list live, so a change to that list shows only after a notify call.
        return items.size();
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ItemViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.item_name);
            image = itemView.findViewById(R.id.item_image);
        }
    }
}
