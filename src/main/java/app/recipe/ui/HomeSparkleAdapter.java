/*
 * Binds a RecyclerView of sparkle home cards, each showing a heading and sub text from a
 * SparkleHomeData item plus a gradient and 3D icon chosen by position. A tap on a card checks the
 * item's id. Both "remixRecipe" and "swapIngredient" log their own analytics event, then open
 * SwapIngredientActivity with the same recipe; they differ only in the openType extra. Any other
 * id does nothing. The editMarkDown flag and the listItems string from the constructor are
 * forwarded to that activity, listItems only when editMarkDown is true.
 */
package app.recipe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.SparkleHomeData;
import com.garrivia.chickenfree.MagicSparkle.SwapIngredientActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;

public class HomeSparkleAdapter extends RecyclerView.Adapter<HomeSparkleAdapter.HomeSparkleViewHolder> {


    private Context context;
    Activity activity;
    /**
     * The caller's list is kept as given, so getItemCount and each bind read it directly.
     */
    private ArrayList<SparkleHomeData> items;
    /**
     * Sent as the "mRecipe" extra on every launch from either card.
     */
    Recipe recipe;
    boolean editMarkDown;
    /**
     * The empty default is always replaced by the constructor argument. It is sent as the
     * "listItems" extra only when editMarkDown is true.
     */
    String listItems = "";

    public HomeSparkleAdapter(Context context, Activity activity, ArrayList<SparkleHomeData> items, Recipe mRecipe, boolean editMarkDown, String listItems) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        recipe = mRecipe;
        this.editMarkDown = editMarkDown;
        this.listItems = listItems;

    }

    @Override
    public HomeSparkleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the card RecyclerView layout
        // params. The RecyclerView adds the view itself later.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.home_sparkle_adapter_layout, parent, false);
        return new HomeSparkleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSparkleViewHolder holder, final int position) {
        holder.heading.setText(items.get(position).getHeading());
        holder.subText.setText(items.get(position).getSubText());
        // Styling follows the position, not the item id. Position 0 gets the first gradient and
        // the pan icon, position 1 the second gradient and the carrot icon, and every later
        // position the third gradient and the spoon icon. The pan icon is the placeholder in all
        // three branches.
        if(position==0) {
            holder.gradientLayout.setBackgroundResource(R.drawable.ai_gradient_one);

            // The drawable is resolved through ResourcesCompat with a null theme, and Glide fits
            // it centered into the card's image view.
            Glide.with(context)
                    .load(ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.pan_3d_icon, null))
                    .fitCenter()

                    .placeholder(ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.pan_3d_icon, null))
                    .into(holder.image);

        }else if (position==1){
            holder.gradientLayout.setBackgroundResource(R.drawable.ai_gradient_two);

            Glide.with(context)
                    .load(ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.cutting_carrot_3d_icon, null))
                    .fitCenter()

                    .placeholder(ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.pan_3d_icon, null))
                    .into(holder.image);
        }else {

            holder.gradientLayout.setBackgroundResource(R.drawable.ai_gradient_three);

            Glide.with(context)
                    .load(ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.sppon_3d, null))
                    .fitCenter()

                    .placeholder(ResourcesCompat
                            .getDrawable(context.getResources(), R.drawable.pan_3d_icon, null))
                    .into(holder.image);
        }
        // A new listener is set on every bind and replaces the one from the view's earlier use. It
        // captures this bind's position, so it reads items at that index when tapped.
        holder.remixCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Calling equals on getId() throws for a null id. The outer catch prints that,
                    // and nothing opens.
                    if(items.get(position).getId().equals("remixRecipe")){
                        try {
                            Bundle analyticsBundle = new Bundle();
                            analyticsBundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                            FirebaseAnalytics.getInstance(context).logEvent("remixRecipeCardClick", analyticsBundle);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // The remix card opens the same activity as the swap card. It is told
                        // apart only by openType "dietaryPreference" instead of "swap".
                        try {
                            Intent intent = new Intent(activity, SwapIngredientActivity.class);
                            intent.putExtra("mRecipe", recipe);
                            intent.putExtra("openType", "dietaryPreference");
                            intent.putExtra("editMarkDown", editMarkDown);
                            if(editMarkDown){
                                intent.putExtra("listItems", listItems);
                            }
                            activity.startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    } else if(items.get(position).getId().equals("swapIngredient")){
                        try {
                            Bundle analyticsBundle = new Bundle();
                            analyticsBundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                            FirebaseAnalytics.getInstance(context).logEvent("SwapIngredientsCardClick", analyticsBundle);

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Unlike the remix branch, this launch has no own try, so a failure here
                        // falls to the outer catch.
                        Intent intent = new Intent(activity, SwapIngredientActivity.class);
                        intent.putExtra("mRecipe",recipe);
                        intent.putExtra("openType","swap");
                        intent.putExtra("editMarkDown", editMarkDown);
                        if(editMarkDown){
                            intent.putExtra("listItems",listItems);
                        }
                        activity.startActivity(intent);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Looks up the card's five views once, so later binds reuse them instead of searching the view
     * tree again.
     */
    public static class HomeSparkleViewHolder extends RecyclerView.ViewHolder {
        TextView heading, subText;

        ImageView image;

        CardView remixCard;

        LinearLayout gradientLayout;

        public HomeSparkleViewHolder(View itemView) {
            super(itemView);

            heading = itemView.findViewById(R.id.headingText);
            subText = itemView.findViewById(R.id.descriptionTextView);
            image = itemView.findViewById(R.id.imageItem);


            // This card is the click target for every item, not only the remix item.
            remixCard = itemView.findViewById(R.id.remixLayout);

            gradientLayout = itemView.findViewById(R.id.gradientLayout);
        }
    }

    @Override
    public int getItemCount() {
        // The size comes from the list passed in. Changes to that list need a notify call before
        // they show.
        return items.size();
    }
}
