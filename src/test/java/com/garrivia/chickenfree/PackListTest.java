/*
 * This test starts PackListActivity with a DietPack titled "Breakfast Pack" holding two recipes.
 * Both are built by MagicSparkleTest.pancakes(), and the second is renamed Waffles. It checks that
 * the collapsing toolbar shows the pack title in Roboto Regular and that the list holds both
 * items. It also checks that the header falls back to tile_default when the pack's second argument
 * is null.
 */
package com.garrivia.chickenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Diet.PackListActivity;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import packs.DietPack;

@RunWith(RobolectricTestRunner.class)
public class PackListTest {

    @Test
    public void showsThePackTitleInTheFontItsItemsAndTheDefaultTile() {
        ArrayList<Recipe> items = new ArrayList<>();
        items.add(MagicSparkleTest.pancakes());
        Recipe waffles = MagicSparkleTest.pancakes();
        waffles.setRecipeName("Waffles");
        items.add(waffles);
        PackListActivity activity = MagicSparkleTest.start(PackListActivity.class, new Intent()
                .putExtra("pack_extra", new DietPack("Breakfast Pack", null, items)).putExtra("itemPremium", "true"));

        CollapsingToolbarLayout toolbar = activity.findViewById(R.id.collapsing_toolbar);
        assertEquals("Breakfast Pack", toolbar.getTitle().toString());
        // assertSame compares Typeface instances. This relies on ResourcesCompat returning the
        // same cached font object to the test and to the activity.
        assertSame(ResourcesCompat.getFont(activity, com.garvatia.R.font.roboto_regular), toolbar.getExpandedTitleTypeface());
        RecyclerView list = activity.findViewById(R.id.exercisesRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(AppData.findText(list, "Waffles"));
        ImageView header = activity.findViewById(R.id.collapsing_toolbar_bg);
        // The drawable is identified by the resource id it was created from, not by its pixels.
        assertEquals(R.drawable.tile_default, shadowOf(header.getDrawable()).getCreatedFromResId());
    }
}
