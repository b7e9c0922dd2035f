/*
 * Lists generated recipe sections as cards. Each card has an optional heading, a body rendered
 * from markdown with Markwon, and an edit card. The adapter keeps the activity, recipe and item
 * list that EditClickListener reads when a card's edit button is tapped.
 */
package app.recipe.ui;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Data.SparkleRecipeData;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;

public class MarkdownAdapter extends RecyclerView.Adapter<MarkdownAdapter.MarkdownViewHolder> {
    Activity activity;
    Context context;
    Recipe recipe;
    ArrayList<SparkleRecipeData> recipeItems;

    public MarkdownAdapter(Activity activity, Context context, ArrayList<SparkleRecipeData> recipeItems, Recipe recipe) {
        this.activity = activity;
        this.context=context;
        this.recipe=recipe;
        this.recipeItems=recipeItems;
    }

    /**
     * Caches the heading, body and edit-card views of one row so binding does not search the
     * layout again.
     */
    public static class MarkdownViewHolder extends RecyclerView.ViewHolder{
        TextView text,heading;
        CardView editCard;

        public MarkdownViewHolder(View itemView) {
            super(itemView);
            heading=itemView.findViewById(R.id.markdown_head);
            text=itemView.findViewById(R.id.markdown_text);
            editCard=itemView.findViewById(R.id.editMarkDownCard);
        }
    }

    @Override
    public MarkdownViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.every_sparkle_markdown_item, parent, false);
        return new MarkdownViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MarkdownViewHolder holder, final int position) {
        // A heading that is empty or only whitespace hides the heading view; both branches set
        // visibility because a recycled holder may still carry another row's state.
        if (recipeItems.get(position).getRecipeHeading().trim().equals("")){
            Log.d("recipeHeading","empty");
            holder.heading.setVisibility(View.GONE);
        }
        else {
            holder.heading.setVisibility(View.VISIBLE);
            Log.d("recipeHeading","val : "+recipeItems.get(position).getRecipeHeading());
            holder.heading.setText(recipeItems.get(position).getRecipeHeading().trim());
        }
        // A new Markwon instance is built on every bind; the soft-break plugin makes single
        // newlines in the markdown appear as line breaks instead of being joined into one
        // paragraph.
        Markwon.builder(activity)
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .build()
                .setMarkdown(holder.text, recipeItems.get(position).getMarkDown());

        // The listener is replaced on every bind so it carries this row's current position.
        holder.editCard.setOnClickListener(new EditClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return recipeItems.size();
    }
}
