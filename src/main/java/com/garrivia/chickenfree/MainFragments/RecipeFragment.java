/*
 * Shows one saved recipe. It always reloads the recipe from the offline database by the short code
 * in the "recipe" argument, rather than using the fields of the passed object. onCreateView fills
 * in the name, directions and image, sets a ServingsAdapter for the ingredients and wires the
 * sparkle card to MagicSparkleActivity. onResume rebuilds the versions list from the JSON kept in
 * shared preferences under "magicSparkleData", so versions saved while that activity was open show
 * up on return. When the code matches no saved recipe, recipe stays null and onResume skips the
 * list.
 */
package com.garrivia.chickenfree.MainFragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.SparkleRecipeData;
import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.dessertrecipes.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import app.recipe.ui.MarkDownAdapter;
import app.recipe.ui.ServingsAdapter;

/**
 * The saved recipe whose short code the "recipe" argument carries: its ingredients with the
 * servings row, its directions, the Magic Sparkle card and its saved generated versions.
 */
public class RecipeFragment extends Fragment {

    /**
     * Null when the short code is no longer saved; onResume and loadVersions run their work only
     * when it is set.
     */
    Recipe recipe;
    /**
     * Assigned only when the full layout is inflated, which is exactly the case where recipe is
     * set.
     */
    RecyclerView versionsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Recipe argument = (Recipe) requireArguments().getSerializable("recipe");
        try (DB_Sqlite_Operations_LOGS database = new DB_Sqlite_Operations_LOGS(getActivity())) {
            // The database copy is used instead of the argument, so a recipe deleted since the
            // argument was made is detected here.
            recipe = database.getRecipe(argument.getShortCode());
        }
        if (recipe == null) {
            // no saved recipe has this code (its category was deleted): the screen stays empty
            ((MainActivity) requireActivity()).showMessage(getString(R.string.recipe_not_saved), true, null, "", "");
            return new View(getActivity());
        }
        View root = inflater.inflate(R.layout.fragment_recipe, container, false);

        ((TextView) root.findViewById(R.id.recipe_name)).setText(recipe.getRecipeName());
        ((TextView) root.findViewById(R.id.recipe_directions)).setText(recipe.getDirections());
        // Relies on the ImageLoader singleton already being initialised, as MainActivity.onCreate
        // does.
        ImageLoader.getInstance().displayImage(recipe.getImgUrl(), (ImageView) root.findViewById(R.id.recipe_image));

        RecyclerView ingredientsList = root.findViewById(R.id.ingredients_list);
        ingredientsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ingredientsList.setAdapter(new ServingsAdapter(getActivity(), recipe));

        root.findViewById(R.id.sparkle_card).setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MagicSparkleActivity.class);
            // Recipe is Serializable, so the whole object travels in the "mRecipe" extra.
            intent.putExtra("mRecipe", recipe);
            startActivity(intent);
        });

        versionsList = root.findViewById(R.id.sparkle_list);
        versionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        return root;
    }

    /**
     * Reloads the versions, so one generated meanwhile shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (recipe != null) {
            // A new adapter on every resume, and loadVersions reads the preferences again each
            // time.
            versionsList.setAdapter(new MarkDownAdapter(getActivity(), getActivity(), loadVersions(), recipe));
        }
    }

    /**
     * The versions MarkDownActivity saved under this recipe's code: the image file name between
     * the last "/" and the last "-", or the whole file name when it has no "-".
     */
    ArrayList<SparkleRecipeData> loadVersions() {
        ArrayList<SparkleRecipeData> versions = new ArrayList<>();
        try {
            // Example: ".../apple-pie-2.jpg" gives "apple-pie-2.jpg", and the next line cuts it at
            // the last "-" to give "apple-pie". A null image URL throws here, and the catch
            // returns an empty list.
            String imgName = recipe.getImgUrl().substring(recipe.getImgUrl().lastIndexOf("/") + 1);
            String recipeCode = imgName.substring(0, imgName.contains("-") ? imgName.lastIndexOf("-") : imgName.length());
            String saved = requireActivity().getSharedPreferences(requireActivity().getPackageName(), Context.MODE_PRIVATE)
                    .getString("magicSparkleData", "");
            // A missing or empty preference reads as an empty array. Malformed JSON or a missing
            // key throws into the catch, which keeps only the versions added before the failure.
            JSONArray recipes = new JSONArray(saved.isEmpty() ? "[]" : saved);
            for (int i = 0; i < recipes.length(); i++) {
                // Every entry with a matching code is read, so several entries with the same code
                // all contribute their versions.
                if (recipes.getJSONObject(i).getString("RecipeCode").equals(recipeCode)) {
                    JSONArray data = recipes.getJSONObject(i).getJSONArray("RecipeData");
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject item = data.getJSONObject(j);
                        versions.add(new SparkleRecipeData(item.getString("missingIngredients"), item.getString("dietaryList"),
                                item.getString("markDown"), item.getString("recipeHeading")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versions;
    }
}
