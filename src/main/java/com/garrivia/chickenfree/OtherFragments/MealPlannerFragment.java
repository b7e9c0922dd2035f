/*
 * Lists the planned meals from mealplanner_SqlOperations in date order. It reads all rows, closes
 * the helper, and splits the rows into parallel arrays. Each entry is labelled past or upcoming by
 * comparing its date text with today's, and the date label is blanked on every entry except the
 * first of each day. The arrays, the past count and the NavController, which may be null, go to
 * MealPlannerAdapter.
 */
package com.garrivia.chickenfree.OtherFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.Data.mealplanner_SqlOperations;
import com.garrivia.dessertrecipes.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.recipe.ui.MealPlannerAdapter;

/**
 * The planned meals in date order; entries dated before today are past reminders.
 */
public class MealPlannerFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        mealplanner_SqlOperations sqlOperations = new mealplanner_SqlOperations(getActivity());
        // open() must come before get_planner_all, which queries the database field that open()
        // sets. All rows are read into the list before close().
        sqlOperations.open();
        ArrayList<String[]> rows = sqlOperations.get_planner_all();
        sqlOperations.close();

        int count = rows.size(), pastCount = 0;
        String[] ids = new String[count], plans = new String[count], dishes = new String[count],
                images = new String[count], codes = new String[count], headers = new String[count];
        ArrayList<String> dateLabels = new ArrayList<>();
        // Formatted with Locale.US so the digits match the stored yyyy-MM-dd text.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        for (int i = 0; i < count; i++) {
            String[] row = rows.get(i);
            ids[i] = row[0];
            plans[i] = row[1];
            dishes[i] = row[2];
            images[i] = row[3];
            codes[i] = row[4];
            // Plain string comparison orders zero-padded yyyy-MM-dd text by date. Entries dated
            // today are not past.
            boolean past = row[5].compareTo(today) < 0;
            if (past) {
                // Rows arrive sorted by date, so the pastCount past entries are exactly the first
                // ones in the list.
                pastCount++;
            }
            headers[i] = getString(past ? R.string.new_past_reminders : R.string.new_upcoming_reminders);
            // the date shows on the first entry of each day only
            dateLabels.add(i == 0 || !row[5].equals(rows.get(i - 1)[5]) ? row[5] : "");
        }

        NavController navController = null;
        try {
            navController = NavHostFragment.findNavController(this);
        } catch (IllegalStateException e) {
            // created directly into frame_container, the fragment has no NavController
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        list.setAdapter(new MealPlannerAdapter(mainActivity, R.layout.new_mealplanner_row_default, dishes, dishes,
                images, codes, mainActivity.baseValues, count, mainActivity, plans, headers, ids, mainActivity,
                dateLabels, 0, pastCount, navController));
        return list;
    }
}
