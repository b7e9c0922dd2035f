/*
 * Binds each SparkleRecipeData in a shared list to a card with an optional heading, the recipe's
 * markdown rendered through Markwon, an edit action and a show-more action. The list is kept by
 * reference, so the row count follows its current size. Show-more logs an analytics event and then
 * opens MarkDownReaderActivity with the recipe, the whole list and the tapped position.
 */
package app.recipe.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.SparkleRecipeData;
import com.garrivia.chickenfree.MagicSparkle.MarkDownReaderActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;

/**
 * lists generated recipes with rendered markdown, an edit action and a show-more action
 */
public class MarkDownAdapter extends RecyclerView.Adapter<MarkDownAdapter.MarkDownViewHolder> {

    /**
     * The activity is used to build Markwon and to start the reader, and the context is used for
     * preferences and analytics.
     */
    Activity activity;
    Context context;
    ArrayList<SparkleRecipeData> sparkleRecipes;

    /**
     * Not shown in any row, only forwarded to the reader under the key mRecipe.
     */
    Recipe recipe;


    public MarkDownAdapter(Activity activity, Context context, ArrayList<SparkleRecipeData> sparkleRecipeData, Recipe mRecipe) {
        this.activity = activity;
        this.context = context;
        sparkleRecipes = sparkleRecipeData;
        recipe = mRecipe;
    }

    /**
     * Looks up the row's views once so each bind can reuse them without further findViewById
     * calls.
     */
    public static class MarkDownViewHolder extends RecyclerView.ViewHolder{
        TextView heading;

        TextView markdownText;

        CardView editCard;

        CardView showMoreCard;


        
        public MarkDownViewHolder(View itemView) {
            super(itemView);

            heading = itemView.findViewById(R.id.recipeHeading);
            markdownText = itemView.findViewById(R.id.markdown_text);
            editCard = itemView.findViewById(R.id.editMarkDown);
            showMoreCard = itemView.findViewById(R.id.showMore);

            CardView sparkleCardView = itemView.findViewById(R.id.sparkleCardView);
        }
    }
    @Override
    public MarkDownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recipe_sparkle_markdown_item, parent, false);
        return new MarkDownViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MarkDownViewHolder holder, final int position) {

        // a blank heading after trim hides the view; a null heading throws, and nothing in this
        // method catches it
        if(sparkleRecipes.get(position).getRecipeHeading().trim().equals("")){
            Log.d("recipeHeading", "empty");
            holder.heading.setVisibility(View.GONE);
        }else {
            // visibility is set in both branches because holders are reused
            holder.heading.setVisibility(View.VISIBLE);
            Log.d("recipeHeading","val : "+sparkleRecipes.get(position).getRecipeHeading());
            holder.heading.setText(sparkleRecipes.get(position).getRecipeHeading().trim());
        }

        // A new Markwon is built on every bind, and the soft-break plugin turns single line breaks
        // in the markdown into visible new lines.
        io.noties.markwon.Markwon.builder(activity).usePlugin(io.noties.markwon.SoftBreakAddsNewLinePlugin.create()).build().setMarkdown(holder.markdownText, sparkleRecipes.get(position).getMarkDown());

        // a new listener per bind fixes the position for the edit flow
        holder.editCard.setOnClickListener(new EditMarkDownClickListener(this,position));

        holder.showMoreCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Analytics and navigation sit in separate try blocks, so a failure in logging
                // still lets the reader open.
                try {
                    Bundle analyticsBundle = new Bundle();
                    // Reads the languageset value from the preferences file named after the
                    // package, falling back to en when it is unset.
                    analyticsBundle.putString("language", context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString("languageset", "en"));

                    FirebaseAnalytics.getInstance(context).logEvent("MarkDownShowMore", analyticsBundle);

                }catch (Exception e){
                    e.printStackTrace();
                }
                try {
                    // The extra keys here are the names the reader activity must use to read these
                    // values back.
                    Intent intent = new Intent(activity, MarkDownReaderActivity.class);
                    intent.putExtra("mRecipe",recipe);
                    // the whole list and this row's position are passed, not only the one item
                    intent.putExtra("sparkleRecipeData", sparkleRecipes);
                    // This is the bind-time position captured by the listener, not the holder's
                    // current adapter position.
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Changes to the shared list only show once the adapter is notified.
        return sparkleRecipes.size();
    }

}
