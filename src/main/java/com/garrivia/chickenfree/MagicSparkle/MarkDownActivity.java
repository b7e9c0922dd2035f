/*
 * Sends a recipe-transformation query to a remote service and shows the markdown reply. onCreate
 * reads the recipe, query, openType and ingredientsDiet extras, stores the query as the latest
 * sample for its openType, starts a looping gradient loading animation, and posts the query with
 * AsyncHttpClient. On success it stops the animation, derives a recipe code from the recipe's
 * image URL, and stores the reply as the latest sample. It then calls saveRecipe, which extracts a
 * heading and appends an entry to the "magicSparkleData" JSON history grouped by recipe code, and
 * finally renders the markdown with Markwon. On failure it hides the animation and shows a toast.
 */
package com.garrivia.chickenfree.MagicSparkle;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import io.noties.markwon.Markwon;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarkDownActivity extends AppCompatActivity {
    SharedPreferences prefs;
    /**
     * The stored history is a JSON array of {RecipeCode, RecipeData: [{missingIngredients,
     * dietaryList, markDown, recipeHeading}]}. Every call adds one entry under the given code,
     * creating the group when the code is new. Besides saving, it sets the page heading to the
     * extracted recipe name.
     */
    private void saveRecipe(String recipeCode, String missingIngredients, String dietaryList, String markdown) {
        try {
            String recipeHeading = "";

            String recipeData = prefs.getString("magicSparkleData", "");

            // Extract the name from the markdown string

            String namePrefix = "**Name**:";
            // The heading is the text between the first two double quotes after "**Name**:". For
            // example, **Name**: "Vegan Brownies" gives Vegan Brownies. If the prefix is missing
            // the heading stays empty.
            int nameStartIndex = markdown.indexOf(namePrefix);
            Log.d("recipeHeading", "name index : " + nameStartIndex);

            // If name is found, extract it
            if (nameStartIndex != -1) {
                int firstQuoteIndex = markdown.indexOf("\"", nameStartIndex);
                if (firstQuoteIndex != -1) {
                    int secondQuoteIndex = markdown.indexOf("\"", firstQuoteIndex + 1);
                    if (secondQuoteIndex != -1) {
                        recipeHeading = markdown.substring(firstQuoteIndex + 1, secondQuoteIndex);
                        Log.d("recipeHeading", "name : " + recipeHeading);
                    }
                }

                // Without a pair of quotes, everything after the prefix to the end of the markdown
                // is used, trimmed and with any "]" removed.
                if (recipeHeading.isEmpty()) {
                    int startIndex = nameStartIndex + namePrefix.length();
                    recipeHeading = markdown.substring(startIndex).trim();
                    Log.d("recipeHeading", "name : " + recipeHeading);
                    if (recipeHeading.contains("]")) {
                        recipeHeading = recipeHeading.replace("]", ""); // Remove the unwanted brace
                    }
                }
            }

            TextView heading = findViewById(R.id.markdown_head);
            // The heading is shown before anything is saved, so it still appears if the stored
            // JSON fails to parse.
            heading.setText(recipeHeading);

            boolean recipeCodeExists = false;
            // An empty store skips the search and is handled by createRecipeArray in the else
            // branch.
            if (!recipeData.isEmpty()) {
                // If recipeData exists
                JSONArray existingJsonArray = new JSONArray(recipeData);
                for (int i = 0; i < existingJsonArray.length(); i++) {
                    JSONObject existingRecipeObject = existingJsonArray.getJSONObject(i);

                    // Check if the recipeCode already exists
                    if (existingRecipeObject.getString("RecipeCode").equals(recipeCode)) {
                        // RecipeCode exists, append the new data to the RecipeData array
                        JSONArray jsonArray = existingRecipeObject.getJSONArray("RecipeData");

                        // Create a new JSONObject with your new data
                        JSONObject jsonObject = new JSONObject();

                        // Add new entries to the JSONObject
                        jsonObject.put("missingIngredients", missingIngredients);
                        jsonObject.put("dietaryList", dietaryList);
                        jsonObject.put("markDown", markdown);
                        jsonObject.put("recipeHeading", recipeHeading);

                        // Add the JSONObject to the JSONArray
                        jsonArray.put(jsonObject);

                        recipeCodeExists = true;
                        // Stops at the first group with a matching code, so a new entry is never
                        // added to two groups.
                        break;
                    }
                }

                // RecipeCode doesn't exist, append a new object with the RecipeCode and new data
                if (!recipeCodeExists) {
                    // A new code gets its own group appended at the end of the existing array,
                    // using the same shape createRecipeArray builds.
                    JSONArray recipeDataArray = new JSONArray();
                    JSONObject newJsonObject = new JSONObject();
                    newJsonObject.put("missingIngredients", missingIngredients);
                    newJsonObject.put("dietaryList", dietaryList);
                    newJsonObject.put("markDown", markdown);
                    newJsonObject.put("recipeHeading", recipeHeading);
                    recipeDataArray.put(newJsonObject);

                    JSONObject recipeObject = new JSONObject();
                    recipeObject.put("RecipeCode", recipeCode);
                    recipeObject.put("RecipeData", recipeDataArray);
                    existingJsonArray.put(recipeObject);
                }

                // Save the updated JSON array to SharedPreferences
                prefs.edit().putString("magicSparkleData", existingJsonArray.toString()).apply();
            } else {
                // If recipeData doesn't exist, create a new JSON array
                JSONArray newJsonArray = createRecipeArray(recipeCode, missingIngredients, dietaryList, markdown, recipeHeading);

                // Save the new JSON array to SharedPreferences
                prefs.edit().putString("magicSparkleData", newJsonArray.toString()).apply();
            }
        } catch (JSONException e) {
            // Malformed stored JSON ends up here, and the stored history is left as it was.
            e.printStackTrace();
        }
    }

    // Function to create a new JSON array for recipe data
    private JSONArray createRecipeArray(String recipeCode, String missingIngredients, String dietaryList, String markdown, String recipeHeading) throws JSONException {
        // Builds a one-group history holding a single entry, the same shape the append path in
        // saveRecipe produces.
        JSONArray recipeDataArray = new JSONArray();
        JSONObject newJsonObject = new JSONObject();
        newJsonObject.put("missingIngredients", missingIngredients);
        newJsonObject.put("dietaryList", dietaryList);
        newJsonObject.put("markDown", markdown);
        newJsonObject.put("recipeHeading", recipeHeading);
        recipeDataArray.put(newJsonObject);

        // Wrap the recipeDataArray inside a new object with RecipeCode
        JSONObject recipeObject = new JSONObject();
        recipeObject.put("RecipeCode", recipeCode);
        recipeObject.put("RecipeData", recipeDataArray);

        JSONArray newJsonArray = new JSONArray();
        newJsonArray.put(recipeObject);
        return newJsonArray;
    }
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_mark_down );
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        final View gradientView = findViewById(R.id.gradientView);// Create a TranslateAnimation
        // Slides the gradient across the parent's width every 3 s as a loading indicator, until
        // the request succeeds or fails.
        Animation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, // fromXDelta
                Animation.RELATIVE_TO_PARENT, 1.0f, // toXDelta
                Animation.RELATIVE_TO_SELF, 0.0f, // fromYDelta
                Animation.RELATIVE_TO_SELF, 0.0f  // toYDelta
        );
        translateAnimation.setDuration(3000); // Set the duration for the animation (in milliseconds)
        translateAnimation.setFillAfter(true); // Keep the final state of animation
        translateAnimation.setRepeatCount(Animation.INFINITE); // Repeat the animation indefinitely
        // Apply the animation to the View
        gradientView.startAnimation(translateAnimation);

        Intent intent = getIntent();
        Recipe recipe = (Recipe) intent.getSerializableExtra("mRecipe");
        // openType must be present: it is dereferenced below without a null check and outside any
        // try block.
        String query = intent.getStringExtra("query");
        String openType = intent.getStringExtra("openType");
        String ingredientsDiet = intent.getStringExtra("ingredientsDiet");

        TextView markdownText = findViewById(R.id.markdown_text);
        // The service URL is kept Base64-encoded and decoded at runtime.
        String sparkleUrl = new String (Base64.decode("aHR0cHM6Ly9saWx5LnJpYS5yb2Nrcy90b2RheS9leHBlcmltZW50cy9SMTAvZ2VuZXNpc0FQSS5waHA/cHJvY2Vzc1R5cGU9Y3JlYXRlTWFnaWNVSSZ1PUZHYjJyS3BVZGMzTFMzVU5UZWxWTDVHY0Y2UXBLVmpaUUoxeGUxZ1Yydkk9JmM9cmlhZnktYXBwcyZhbmRyb2lk", Base64.DEFAULT));

        Log.d("sparkleUrl",sparkleUrl);
        String markDownSaved = prefs.getString("sampleSparkleMarkDown", "");
        // The query is remembered separately for the swap and dietary flows; any other openType
        // stores nothing.
        if (openType.equals("swap")){
            prefs.edit().putString("sampleSparkleQuery", query).apply();
        } else if (openType.equals("dietaryPreference")) {
            prefs.edit().putString("sampleDietaryPrefsQuery", query).apply();
        }
        try {
            Bundle bundle = new Bundle();
            // This local prefs shadows the field but opens the same package-named preferences.
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            bundle.putString("language", prefs.getString("languageset", "en"));
            FirebaseAnalytics.getInstance(MarkDownActivity.this).logEvent("MarkDownGeneratePage", bundle);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            AsyncHttpClient client = new AsyncHttpClient();
            // The body carries a "details" parameter holding
            // {"API":"fn-recipe-transformer","PARAMS":{"query":...}}.
            client.addHeader("Content-Type", "text/plain");
            RequestParams params = new RequestParams();
            JSONObject main = new JSONObject();
            main.put("API", "fn-recipe-transformer");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("query", query);
            main.put("PARAMS", jsonObject);
            params.put("details", main);
            client.post(sparkleUrl, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] response) {
                    try{
                        Bundle bundle = new Bundle();
                        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
                        bundle.putString("language", prefs.getString("languageset", "en"));
                        // The success event name depends on the flow, so the two kinds of
                        // generation are counted apart in analytics.
                        if (openType.equals("swap")){
                            FirebaseAnalytics.getInstance(MarkDownActivity.this).logEvent("MarkDownGeneratedSwap", bundle);
                        }

                        else if (openType.equals("dietaryPreference")){
                            FirebaseAnalytics.getInstance(MarkDownActivity.this).logEvent("MarkDownGeneratedDietary", bundle);
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try {
                        // The loading animation is stopped first, so it ends even if a later step
                        // in this block throws.
                        gradientView.clearAnimation();
                        gradientView.setVisibility(View.GONE);
                        String res = new String(response);
                        Log.d("ingredientsData", res);
                        // The code is the image file name between the last "/" and the last "-".
                        // For example, ".../abc123-large.jpg" gives "abc123". A name with no "-"
                        // is the code whole.
                        String imgName = recipe.getImgUrl().substring(recipe.getImgUrl().lastIndexOf("/")+1);
                        String recipeCode  = imgName.substring(0, imgName.contains("-") ? imgName.lastIndexOf("-") : imgName.length());
                        if (openType.equals("swap")){
                            prefs.edit().putString("sampleSparkleMarkDown", res).apply();
                            // A swap stores ingredientsDiet as the missing ingredients with an
                            // empty dietary list; the dietary flow does the reverse.
                            saveRecipe(recipeCode, ingredientsDiet, "", res);

                        } else if (openType.equals("dietaryPreference")) {
                            prefs.edit().putString("sampleDietaryPrefsMarkDown", res).apply();
                            saveRecipe(recipeCode, "", ingredientsDiet, res);

                        }
                            // The reply is rendered whatever the openType. The soft-break plugin
                            // turns each single newline in the markdown into a visible line break.
                            markdownText.setVisibility(View.VISIBLE);
                            Markwon.builder(MarkDownActivity.this)
                                    .usePlugin(SoftBreakAddsNewLinePlugin.create())
                                    .build().setMarkdown(markdownText, res);

                    }catch (Exception e){
                        e.printStackTrace();
                        Log.d("ingredientsData", "success error: " +e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] errorResponse, Throwable e) {
                    // A failed request leaves the page without rendered markdown; only the toast
                    // tells the user.
                    Log.d("ingredientsData", "error: "+e.getMessage());
                    gradientView.clearAnimation();
                    gradientView.setVisibility(View.GONE);
                    Toast.makeText(MarkDownActivity.this, R.string.generation_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d("ingredientsData", "main error: " +e.getMessage());
        }

    }

}
