/*
 * Shows a recipe's ingredient lines under a servings row and rescales them to a new servings
 * count. The constructor parses the ingredients JSON into recipeIngredients and takes the first
 * number in the servings text as recipeServings. onBindViewHolder puts the servings row at
 * position 0 and each ingredient one position later. UpdateServingsTask scales every original line
 * with scaleIngredient off the main thread, always from recipeServings, then swaps in the new list
 * and count and redraws. formatQuantity turns each scaled number back into a whole number, a
 * fraction or a decimal.
 */
package app.recipe.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import org.json.JSONArray;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A recipe's ingredients under its servings row (position 0). Tapping the servings row goes
 * through ServingsClickListener; a new value rescales each ingredient's leading quantity from the
 * recipe's servings.
 */
public class ServingsAdapter extends RecyclerView.Adapter<ServingsAdapter.RowViewHolder> {

    /**
     * a whole or decimal number, optionally followed by a fraction (" 1/2") or itself the
     * numerator of one ("/2")
     */
    static final Pattern QUANTITY = Pattern.compile("^(\\d+(?:\\.\\d+)?)(?:\\s+(\\d+)/(\\d+)|/(\\d+))?");

    Context context;
    boolean awaitingConfirm = false;
    /**
     * The unscaled lines. Every rescale starts from these, so repeated changes never scale an
     * already rounded quantity again.
     */
    final List<String> recipeIngredients = new ArrayList<>();
    final int recipeServings;
    /**
     * false when the recipe states no servings and 1 is assumed
     */
    final boolean singleServing;
    /**
     * The lines on screen. This is the same list as recipeIngredients until a rescale replaces it
     * with a new one.
     */
    List<String> ingredients;
    /**
     * The count shown on the servings row, updated only when a rescale finishes.
     */
    int servings;

    public ServingsAdapter(Context context, Recipe recipe) {
        this.context = context;
        try {
            // An ingredients string that isn't a JSON array lands in the catch, so
            // recipeIngredients stays empty and the list shows only the servings row.
            JSONArray array = new JSONArray(recipe.getIngredients());
            for (int i = 0; i < array.length(); i++) {
                recipeIngredients.add(array.getString(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first run of digits in the servings text is the count: "Serves 4-6" gives 4, and a
        // null text is matched as empty.
        Matcher matcher = Pattern.compile("\\d+").matcher(recipe.getServings() == null ? "" : recipe.getServings());
        singleServing = matcher.find();
        // Example: "12 pieces" gives 12; text with no digits gives 1.
        recipeServings = singleServing ? Integer.parseInt(matcher.group()) : 1;
        servings = recipeServings;
        // Here ingredients shares the recipeIngredients list object until the first rescale
        // assigns a new one.
        ingredients = recipeIngredients;
    }

    /**
     * Only shows the hint toast; no adapter state changes.
     */
    void onFirstTap(View view) {
        Toast.makeText(context, R.string.servings_hint, Toast.LENGTH_SHORT).show();
    }

    /**
     * The ingredient with its leading quantity multiplied by to/from; without one it is unchanged.
     */
    static String scaleIngredient(String ingredient, int from, int to) {
        // The ^ anchor means only a number at the very start counts, so a line such as "Eggs, 2"
        // is returned unchanged.
        Matcher matcher = QUANTITY.matcher(ingredient);
        if (!matcher.find()) {
            return ingredient;
        }
        // Group 1 is the leading number. When " 1/2" follows it, groups 2 and 3 add that fraction;
        // when "/2" follows right after it, the number itself is the numerator.
        double value = Double.parseDouble(matcher.group(1));
        if (matcher.group(2) != null) {
            value += Double.parseDouble(matcher.group(2)) / Double.parseDouble(matcher.group(3));
        } else if (matcher.group(4) != null) {
            value /= Double.parseDouble(matcher.group(4));
        }
        // Example: "1 1/2 cups" going from 4 to 6 servings gives 1 + 1/2 = 1.5, times 6 / 4 =
        // 2.25, formatted as "2 1/4", followed by " cups" from the end of the match.
        return formatQuantity(value * to / from) + ingredient.substring(matcher.end());
    }

    /**
     * Whole numbers as they are, halves, thirds, quarters and eighths as (mixed) fractions, the
     * rest with up to two decimals.
     */
    static String formatQuantity(double value) {
        // The 1e-9 nudge keeps a product such as 2.9999999999 from flooring to 2. Its rest then
        // falls under 1e-6, so it prints as "3".
        long whole = (long) Math.floor(value + 1e-9);
        double rest = value - whole;
        if (rest < 1e-6) {
            return String.valueOf(whole);
        }
        // Denominators are tried smallest first, so 0.5 prints as 1/2 rather than 2/4. Example: a
        // rest of 0.375 fails 2, 3 and 4, then equals 3/8.
        for (int denominator : new int[]{2, 3, 4, 8}) {
            long numerator = Math.round(rest * denominator);
            if (Math.abs(rest - (double) numerator / denominator) < 1e-6) {
                // Below one only the fraction shows: 0.5 gives "1/2", while 1.5 gives "1 1/2".
                return (whole > 0 ? whole + " " : "") + numerator + "/" + denominator;
            }
        }
        // Other values keep up to two decimals with a US decimal point, whatever the device
        // locale: 0.3 gives "0.3" and 1.2345 gives "1.23".
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    @Override
    public RowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row is the platform's one-line list item, whose only TextView is text1.
        return new RowViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(RowViewHolder holder, int position) {
        if (position == 0) {
            holder.text.setText(context.getString(R.string.serves, servings));
            // A new listener is made on each bind, so it carries the count shown at that moment
            // along with singleServing.
            holder.itemView.setOnClickListener(new ServingsClickListener(this, servings, singleServing));
        } else {
            holder.text.setText(ingredients.get(position - 1));
            // Rows are recycled, so a holder that had the position 0 click handler must lose it
            // when it is rebound to an ingredient.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the ingredients, for the servings row; an empty list still shows one row.
        return ingredients.size() + 1;
    }

    static class RowViewHolder extends RecyclerView.ViewHolder {
        final TextView text;

        RowViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(android.R.id.text1);
        }
    }

    /**
     * Rescales the recipe's ingredients to newServings off the main thread, then shows them.
     */
    class UpdateServingsTask extends AsyncTask<Void, Void, List<String>> {
        final int newServings;

        UpdateServingsTask(int newServings) {
            this.newServings = newServings;
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            // Builds a new list rather than editing ingredients, which the main thread may be
            // drawing from meanwhile.
            List<String> scaled = new ArrayList<>();
            // Always scales the original lines from recipeServings, so going 4 → 8 → 2 gives the
            // same text as going 4 → 2 directly.
            for (String ingredient : recipeIngredients) {
                scaled.add(scaleIngredient(ingredient, recipeServings, newServings));
            }
            return scaled;
        }

        @Override
        protected void onPostExecute(List<String> scaled) {
            // This runs on the main thread. The list and the count are swapped together, then
            // notifyDataSetChanged redraws the servings row and every ingredient.
            ingredients = scaled;
            servings = newServings;
            notifyDataSetChanged();
        }
    }
}
