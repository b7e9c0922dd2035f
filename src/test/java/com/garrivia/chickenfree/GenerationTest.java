/*
 * Robolectric tests for MarkDownActivity's recipe generation. Before each test a local
 * RecipeTransformerServer is started, and ShadowAsyncHttpClient.target is pointed at it so the
 * app's HTTP requests reach it. The tests check the heading, the rendered text and that the loader
 * is hidden. They also check what is saved to preferences, as a JSON array of recipe entries each
 * holding a RecipeData list of versions. One test replaces the target with a fixed-response
 * HttpServer to check how the heading is parsed.
 */
package com.garrivia.chickenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garrivia.chickenfree.MagicSparkle.MarkDownActivity;
import com.garrivia.chickenfree.MagicSparkle.SwapIngredientActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import recipetransformer.RecipeTransformerServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAsyncHttpClient.class)
public class GenerationTest {

    RecipeTransformerServer server;

    @Before
    public void startStandIn() throws Exception {
        // The target must be set before any activity starts, or the first request would not go to
        // this server.
        server = RecipeTransformerServer.start();
        ShadowAsyncHttpClient.target = server.url();
    }

    @After
    public void stopStandIn() {
        // The shadow's target is static, so it is cleared to keep it out of the next test.
        ShadowAsyncHttpClient.target = null;
        server.stop();
    }

    /**
     * markdown_text becoming visible is the signal that generation has finished and its result is
     * shown.
     */
    private static MarkDownActivity generate(Intent intent) throws Exception {
        MarkDownActivity activity = MagicSparkleTest.start(MarkDownActivity.class, intent);
        AppData.waitFor(() -> activity.findViewById(R.id.markdown_text).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Builds the extras the picker sends. The query always takes the "Substitute - " form whatever
     * openType is. For picks "2 eggs," it reads "Substitute - 2 eggs,\n Recipe details: Pancakes
     * \nIngredients: …", with Serves fixed at 4.
     */
    private static Intent request(Recipe recipe, String openType, String picks) {
        return new Intent().putExtra("mRecipe", recipe).putExtra("openType", openType).putExtra("ingredientsDiet", picks)
                .putExtra("query", "Substitute - " + picks + "\n Recipe details: " + recipe.getRecipeName()
                        + " \nIngredients: " + recipe.getIngredients() + "\nDirections: " + recipe.getDirections() + "\nServes:4");
    }

    private static String heading(MarkDownActivity activity) {
        return ((TextView) activity.findViewById(R.id.markdown_head)).getText().toString();
    }

    @Test
    public void swapPickShowsAndSavesTheGeneratedRecipe() throws Exception {
        SwapIngredientActivity picker = MagicSparkleTest.start(SwapIngredientActivity.class,
                new Intent().putExtra("mRecipe", MagicSparkleTest.pancakes()).putExtra("openType", "swap"));
        MagicSparkleTest.chip(picker, "2 eggs").performClick();
        picker.findViewById(R.id.doneCardView).performClick();
        // The done click starts MarkDownActivity with the picker's own intent, so this test also
        // covers the intent the picker builds.
        Intent intent = shadowOf(picker).getNextStartedActivity();

        MarkDownActivity activity = generate(intent);
        assertEquals("Pancakes without 2 eggs", heading(activity));
        String shown = ((TextView) activity.findViewById(R.id.markdown_text)).getText().toString();
        assertTrue(shown.contains("substitute for 2 eggs"));
        // No "**" in the shown text means the markdown was rendered rather than shown raw.
        assertTrue(!shown.contains("**"));
        assertEquals(View.GONE, activity.findViewById(R.id.gradientView).getVisibility());

        // The entry's code is "pancake" from the fixture. missingIngredients keeps the picker's
        // trailing comma, and a swap leaves dietaryList empty. The query and markdown are also
        // stored under their own keys.
        JSONArray saved = new JSONArray(AppData.prefs().getString("magicSparkleData", ""));
        assertEquals("pancake", saved.getJSONObject(0).getString("RecipeCode"));
        JSONObject version = saved.getJSONObject(0).getJSONArray("RecipeData").getJSONObject(0);
        assertEquals("2 eggs,", version.getString("missingIngredients"));
        assertEquals("", version.getString("dietaryList"));
        assertEquals("Pancakes without 2 eggs", version.getString("recipeHeading"));
        assertEquals(intent.getStringExtra("query"), AppData.prefs().getString("sampleSparkleQuery", ""));
        assertEquals(version.getString("markDown"), AppData.prefs().getString("sampleSparkleMarkDown", ""));
    }

    @Test
    public void versionsAppendUnderAKnownCodeAndANewCodeGetsItsOwnEntry() throws Exception {
        Recipe waffles = MagicSparkleTest.pancakes();
        waffles.setRecipeName("Waffles");
        waffles.setImgUrl("file:///none/waffle.jpg");
        // Two requests for the same pancakes append two versions under one entry, the second being
        // a dietaryPreference request whose picks land in dietaryList.
        generate(request(MagicSparkleTest.pancakes(), "swap", "2 eggs,"));
        generate(request(MagicSparkleTest.pancakes(), "dietaryPreference", "1 cup milk,"));
        generate(request(waffles, "swap", "1 cup flour,"));

        JSONArray saved = new JSONArray(AppData.prefs().getString("magicSparkleData", ""));
        assertEquals(2, saved.length());
        JSONArray pancakes = saved.getJSONObject(0).getJSONArray("RecipeData");
        assertEquals(2, pancakes.length());
        assertEquals("1 cup milk,", pancakes.getJSONObject(1).getString("dietaryList"));
        // Waffles keeps the "pancake" short code yet gets its own entry keyed "waffle.jpg". So the
        // entry code follows the image file name: a "-large.jpg" ending is dropped
        // (pancake-large.jpg becomes pancake), and a name without it is kept whole.
        assertEquals("waffle.jpg", saved.getJSONObject(1).getString("RecipeCode"));
        assertEquals("Waffles without 1 cup flour", saved.getJSONObject(1).getJSONArray("RecipeData")
                .getJSONObject(0).getString("recipeHeading"));
    }

    @Test
    public void aRefusedRequestStopsTheLoaderAndSaysSo() throws Exception {
        MarkDownActivity activity = MagicSparkleTest.start(MarkDownActivity.class,
                request(MagicSparkleTest.pancakes(), "swap", "2 eggs,").putExtra("query", "Hello"));
        AppData.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.generation_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.gradientView).getVisibility());
    }

    @Test
    public void headingWithoutQuotesIsTheRestAfterTheNameWithoutBrackets() throws Exception {
        // Port 0 takes any free local port. The test then reads the port back to build the target
        // URL.
        HttpServer canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        canned.createContext("/", exchange -> {
            // The body has a Name field but no quoted title, which exercises the other heading
            // path.
            byte[] body = "**Name**: [Plain Pancakes]".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        canned.start();
        ShadowAsyncHttpClient.target = "http://127.0.0.1:" + canned.getAddress().getPort() + "/";
        try {
            assertEquals("[Plain Pancakes", heading(generate(request(MagicSparkleTest.pancakes(), "swap", "2 eggs,"))));
        } finally {
            canned.stop(0);
        }
    }
}
