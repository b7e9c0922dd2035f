/*
 * Shows a recipe's generated results as swipeable pages. It reads the recipe, a list of result
 * entries and a start index from the launching intent, and hands them to a MarkdownAdapter inside
 * a ViewPager2. It then links a TabLayout whose tabs are numbered from 1. Tab spacing is adjusted
 * by tab count, and a single tab hides the tab strip entirely.
 */
package com.garrivia.chickenfree.MagicSparkle;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import app.recipe.ui.MarkdownAdapter;

import java.util.ArrayList;

public class MarkDownReaderActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // The light status bar flag exists only from API 23 (M); any failure here is logged
            // and layout setup continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentView(R.layout.activity_mark_down_reader);
        ViewPager2 pager2 = findViewById(R.id.viewpagerLayout);

        Intent intent = getIntent();
        Recipe recipe = (Recipe) intent.getSerializableExtra("mRecipe");
        // The list is passed to the adapter unchanged; getSerializableExtra gives null if the
        // extra is missing.
        ArrayList sparkleRecipeData = (ArrayList) intent.getSerializableExtra("sparkleRecipeData");
        int position = intent.getIntExtra("position",0);

        pager2.setAdapter(new MarkdownAdapter(this, this,sparkleRecipeData,recipe));

         // Index 0 is already the pager's first page, so only a later, in-range page is jumped to.
         // Null data or an index outside 1..size-1 leaves the pager at the start; for example,
         // position 3 with 5 entries animates to the fourth page.
         if(sparkleRecipeData != null && position > 0 && position < sparkleRecipeData.size()){
             pager2.setCurrentItem(position, true);
        }

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        // attach() creates one tab per adapter item right away, so getTabCount below already
        // reflects the page count.
        new TabLayoutMediator(tabLayout, pager2, (tab, tabPosition) -> {
            setTabNumberText(tab, tabPosition);
        }).attach();

        try {

            // Margins are in pixels. With two tabs, both get 28 on each side. With three or more,
            // the end tabs get 8 and the inner ones 4, so four tabs get 8, 4, 4, 8.
            if (tabLayout.getTabCount() == 1) {
                tabLayout.setVisibility(View.GONE);
            } else if (tabLayout.getTabCount() == 2) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Tab views sit inside the TabLayout's first child, so the cast assumes that
                    // strip is a ViewGroup; any failure is caught below.
                    View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                    p.setMargins(28, 12, 28, 12);
                    tab.requestLayout();
                }
            } else {

                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                    if (i == 0 || i == tabLayout.getTabCount() -1) {
                        p.setMargins(8, 2, 8, 2);
                    }else{
                        p.setMargins(4, 2, 4, 2);
                    }
                    tab.requestLayout();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Labels are one-based, so page 0 shows "1".
     */
    private static void setTabNumberText(TabLayout.Tab tab, int position){
        tab.setText(String.valueOf(position + 1));
    }
}
