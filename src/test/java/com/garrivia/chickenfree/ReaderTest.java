/*
 * These tests open MarkDownReaderActivity on the third of three saved versions, passed in the
 * intent with position 2. The setup stores the activity and its ViewPager2 in fields for both
 * tests. The first test checks the starting page and the 1-based tab labels. It also checks that
 * the edit card on the current page starts MagicSparkleActivity in edit mode with that version's
 * dietary list. The second test sets the open count to 3. It expects a dialog and no start, and
 * expects the editor to start only after premium is stored and the dialog is dismissed.
 */
package com.garrivia.chickenfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.garrivia.chickenfree.Data.SparkleRecipeData;
import com.garrivia.chickenfree.MagicSparkle.MagicSparkleActivity;
import com.garrivia.chickenfree.MagicSparkle.MarkDownReaderActivity;
import com.garrivia.dessertrecipes.R;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReaderTest {

    MarkDownReaderActivity activity;
    ViewPager2 pager;

    @Before
    public void openAtTheThirdVersion() {
        ArrayList<SparkleRecipeData> versions = new ArrayList<>();
        // In each version, the second argument is what the editor later receives as dietaryList.
        versions.add(new SparkleRecipeData("2 eggs,", "", "**Name**: \"One\"", "One"));
        versions.add(new SparkleRecipeData("", "Vegan,", "**Name**: \"Two\"", "Two"));
        versions.add(new SparkleRecipeData("", "Keto-friendly,", "**Name**: \"Three\"", "Three"));
        activity = MagicSparkleTest.start(MarkDownReaderActivity.class, new Intent()
                .putExtra("mRecipe", MagicSparkleTest.pancakes()).putExtra("sparkleRecipeData", versions).putExtra("position", 2));
        // Advancing the clock one second lets pending pager work finish before the pager is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager = activity.findViewById(R.id.viewpagerLayout);
    }

    private View editOnCurrentPage() {
        // ViewPager2's first child is its internal RecyclerView. findViewHolderForAdapterPosition
        // gives null for a page that is not bound, which would fail here.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        return pages.findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView.findViewById(R.id.editMarkDownCard);
    }

    @Test
    public void opensAtTheGivenVersionWithNumberedTabsAndEditsIt() {
        // Position 2 is the third version.
        assertEquals(2, pager.getCurrentItem());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        // Tab labels count from 1, so index 2 reads "3".
        assertEquals("1", tabs.getTabAt(0).getText());
        assertEquals("3", tabs.getTabAt(2).getText());

        editOnCurrentPage().performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(MagicSparkleActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("editMarkDown", false));
        // "Keto-friendly," belongs to the third version, which shows the edit used the current
        // page's data.
        assertEquals("Keto-friendly,", editor.getStringExtra("dietaryList"));
    }

    @Test
    public void fourthEditWithoutPremiumWaitsForTheDialogAndPremium() {
        // Three earlier opens make the next edit the fourth.
        AppData.prefs().edit().putInt("sparkleOpenCount", 3).apply();
        editOnCurrentPage().performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Premium is stored before the dismiss, because the test expects the dismiss to trigger
        // the start.
        AppData.prefs().edit().putBoolean("assistantNewPremium", true).apply();
        prompt.dismiss();
        AppData.idle();
        assertEquals("Keto-friendly,", shadowOf(activity).getNextStartedActivity().getStringExtra("dietaryList"));
        // The count moves from 3 to 4 only once the editor actually starts.
        assertEquals(4, AppData.prefs().getInt("sparkleOpenCount", 0));
    }
}
