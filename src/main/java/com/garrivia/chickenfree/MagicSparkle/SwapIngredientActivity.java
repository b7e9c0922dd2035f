/*
 * Builds selectable groups of chips and turns the user's picks into a text query for
 * MarkDownActivity. The "openType" extra picks the mode: "dietaryPreference" shows fixed diet and
 * allergen groups, and "swap" shows the recipe's own ingredients. DietaryChipAdapter renders the
 * groups and reports the selection as a string. The done card logs analytics and rejects an empty
 * or unchanged selection. Otherwise it starts MarkDownActivity with the recipe, the query, the
 * mode and the selection.
 */
package com.garrivia.chickenfree.MagicSparkle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.DietaryPrefsData;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import app.recipe.ui.DietaryChipAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SwapIngredientActivity extends AppCompatActivity {
    /**
     * Held as a field so the done-card listener can read it when building the query.
     */
    Recipe recipe;
    /**
     * Holds the previous selection on an edit launch and stays "" otherwise; both the adapter and
     * the done handler's duplicate check read it.
     */
    String listItems = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_swap_ingredient);

        Intent intent = getIntent();
        recipe = (Recipe) intent.getSerializableExtra("mRecipe");
        String openType = intent.getStringExtra("openType");
        // True for an edit launch; it decides whether "listItems" is read and whether the extra
        // edit events are logged.
        boolean editMarkDown = intent.getBooleanExtra("editMarkDown",false);


        TextView mResetTextView = findViewById(R.id.resetButton);
        TextView headingText = findViewById(R.id.headingText);
        TextView subHeadingText = findViewById(R.id.subHeadingText);
        TextView doneButton = findViewById(R.id.doneButton);
        CardView doneCardView = findViewById(R.id.doneCardView);
        try {

            RecyclerView mDietaryPrefsRecyclerView = findViewById(R.id.flexRecyclerView);
            mDietaryPrefsRecyclerView.setHasFixedSize(true);
            mDietaryPrefsRecyclerView.setItemViewCacheSize(20);
            mDietaryPrefsRecyclerView.setDrawingCacheEnabled(true);
            mDietaryPrefsRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            ArrayList<DietaryPrefsData> mDietaryPrefsList = new ArrayList<>();

            mDietaryPrefsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            // Only an edit launch reads the previous selection; getStringExtra gives null if that
            // extra is absent.
            if (editMarkDown){
                listItems = intent.getStringExtra("listItems");
            }
            // Any other openType value adds no groups, so the adapter is built over an empty list.
            if (openType.equals("dietaryPreference")) {

                headingText.setText("Remix Recipes");
                subHeadingText.setText("How do you want to change this recipe?");
                doneButton.setText("Remix Recipe");

                // Two groups, each a Heading plus an Items array: "Follow a diet" with fourteen
                // options and "Remove Allergens" with eight.
                JSONArray itemsArray = new JSONArray("[\n" +
                        "  {\n" +
                        "    \"Heading\": \"Follow a diet\",\n" +
                        "    \"Items\": [\n" +
                        "  \"Vegetarian\",\n" +
                        "  \"Keto-friendly\",\n" +
                        "  \"Low carb\",\n" +
                        "  \"Mediterranean\",\n" +
                        "  \"Low fat\",\n" +
                        "  \"Diabetic-friendly\",\n" +
                        "  \"Fish\",\n" +
                        "  \"Seafood\",\n" +
                        "  \"Chicken\",\n" +
                        "  \"Paleo\",\n" +
                        "  \"Alkaline\",\n" +
                        "  \"Pork\",\n" +
                        "  \"Ovo vegetarian\",\n" +
                        "  \"Dash\"\n" +
                        "]\n" +
                        "  },\n" +
                        "  {\n" +
                        "    \"Heading\": \"Remove Allergens\",\n" +
                        "    \"Items\": [\n" +
                        "  \"Gluten-free\",\n" +
                        "  \"Peanut-free\",\n" +
                        "  \"Dairy-free\",\n" +
                        "  \"Soy-free\",\n" +
                        "  \"Seafood-free\",\n" +
                        "  \"Fish-free\",\n" +
                        "  \"Egg-free\",\n" +
                        "  \"Mustard-free\"\n" +
                        "]\n" +
                        "  }\n" +
                        "]\n");
                if (itemsArray.length() > 0) {
                    for (int i = 0; i < itemsArray.length(); i++) {
                        List<String> mItemList = new ArrayList<>();
                        JSONObject mDietaryObject = itemsArray.getJSONObject(i);
                        JSONArray itemArray = mDietaryObject.getJSONArray("Items");
                        String mHeading = mDietaryObject.getString("Heading");
                        if (itemArray.length() > 0) {
                            for (int j = 0; j < itemArray.length(); j++) {
                                mItemList.add(itemArray.getString(j));
                            }

                            Log.d("BottomSheetItem", "item size: " + mItemList.size());
                            // A group is added only when its Items array has entries. Groups are
                            // inserted at their JSON index, keeping the order of the array above.
                            mDietaryPrefsList.add(i, new DietaryPrefsData(mHeading, mItemList));
                        }
                    }
                }
            } else if (openType.equals("swap")) {
                headingText.setText("Swap Ingredients");
                subHeadingText.setText("Select ingredients to change");
                doneButton.setText("Swap Ingredients");
                // getIngredients() is parsed as a JSON array string, with one chip per entry. A
                // parse error jumps to the outer catch, so neither the adapter nor the click
                // listeners get set.
                JSONArray ingredientsArray = new JSONArray(recipe.getIngredients());
                if (ingredientsArray.length() > 0) {
                    List<String> mItemList = new ArrayList<>();
                    for (int i = 0; i < ingredientsArray.length(); i++) {
                        mItemList.add(ingredientsArray.getString(i));
                    }
                    // All ingredients go into one group headed "Ingredients"; an empty array adds
                    // no group.
                    mDietaryPrefsList.add(0, new DietaryPrefsData("Ingredients", mItemList));
                }
            }

            // The adapter gets listItems along with the groups; its getSelected() later supplies
            // the selection string the done handler uses.
            DietaryChipAdapter mAdapter = new DietaryChipAdapter(this, mDietaryPrefsList,listItems);
            mDietaryPrefsRecyclerView.setAdapter(mAdapter);

            mResetTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            doneCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {

                        // Analytics has its own try, so a logging failure cannot stop the query
                        // from being built and sent.
                        try {
                            Bundle bundle = new Bundle();
                            // Each event carries the "languageset" preference, defaulting to "en".
                            bundle.putString("language", getSharedPreferences(getPackageName(), MODE_PRIVATE).getString("languageset", "en"));
                            if (openType.equals("dietaryPreference")){
                                FirebaseAnalytics.getInstance(SwapIngredientActivity.this).logEvent("remixDoneCardClick",bundle);
                            }else if (openType.equals("swap")){
                                FirebaseAnalytics.getInstance(SwapIngredientActivity.this).logEvent("SwapIngredientsDoneCardClick",bundle);
                            }

                            // On an edit launch, a second event is logged on top of the click
                            // event, so one tap records two events.
                            if (editMarkDown){
                                if (openType.equals("dietaryPreference")){
                                    FirebaseAnalytics.getInstance(SwapIngredientActivity.this).logEvent("remixDoneFromEdit",bundle);
                                }else if (openType.equals("swap")){
                                    FirebaseAnalytics.getInstance(SwapIngredientActivity.this).logEvent("SwapIngredientsDoneFromEdit",bundle);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        String query;
                        String ingredientsData = mAdapter.getSelected();

                        // A whitespace-only selection counts as empty; only a toast is shown.
                        if (ingredientsData.trim().equals("")) {
                            Toast.makeText(SwapIngredientActivity.this, "Please Select atleast one.", Toast.LENGTH_SHORT).show();
                        } else {

                            // The trimmed selection is compared with the listItems passed in for
                            // editing. A match shows a toast and returns before any query is
                            // built.
                            if (ingredientsData.trim().equals(listItems)){
                                Toast.makeText(SwapIngredientActivity.this, "You already have this recipe.", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // Both modes share the same recipe section and differ only in the
                            // prefix. For example, selecting "Low carb" in diet mode yields a
                            // query beginning "Modify as - Low carb".
                            if (openType.equals("dietaryPreference")) {
                                query = "Modify as - " + ingredientsData + "\n Recipe details: " + recipe.getRecipeName() + " \nIngredients: " + recipe.getIngredients() + "\nDirections: " + recipe.getDirections() + "\nServes:" + recipe.getServings(); // for dietary preferences
                            } else {
                                query = "Substitute - " + ingredientsData + "\n Recipe details: " + recipe.getRecipeName() + " \nIngredients: " + recipe.getIngredients() + "\nDirections: " + recipe.getDirections() + "\nServes:" + recipe.getServings(); // for swapping ingredients
                            }
                            Log.d("ingredientsData", "query: "+query);
                            Log.d("ingredientsData", "type: "+openType);

                            // This local intent shadows the launch intent read at the top of
                            // onCreate.
                            Intent intent = new Intent(SwapIngredientActivity.this, MarkDownActivity.class);
                            intent.putExtra("mRecipe", recipe);
                            intent.putExtra("query", query);
                            intent.putExtra("openType", openType);
                            intent.putExtra("ingredientsDiet", ingredientsData);
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("ingredientsData", "swap error: "+ e.getMessage());
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
