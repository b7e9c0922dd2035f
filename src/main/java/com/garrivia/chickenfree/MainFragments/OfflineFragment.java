/*
 * Lists the saved categories with their recipe counts. It reads the rows from
 * DB_Sqlite_Operations_LOGS and splits each four-column row into parallel arrays by index. It then
 * passes those arrays, the activity, its BaseValues, the helper and the NavController to
 * OfflineCategoryAdapter.
 */
package com.garrivia.chickenfree.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;

import app.recipe.ui.OfflineCategoryAdapter;

/**
 * The saved categories, one row each, with the number of recipes saved under them.
 */
public class OfflineFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = (ListView) inflater.inflate(R.layout.fragment_list, container, false);
        DB_Sqlite_Operations_LOGS database = new DB_Sqlite_Operations_LOGS(getActivity());
        ArrayList<String[]> rows = database.getCategories();
        // the adapter deletes through it later; the helper opens the database again then
        database.close();
        int count = rows.size();
        // Index i in every array is the same category, in the name order that getCategories
        // returns. The recipe count arrives as text.
        String[] names = new String[count], dbNames = new String[count], imageUrls = new String[count], counts = new String[count];
        for (int i = 0; i < count; i++) {
            names[i] = rows.get(i)[0];
            dbNames[i] = rows.get(i)[1];
            imageUrls[i] = rows.get(i)[2];
            counts[i] = rows.get(i)[3];
        }
        MainActivity mainActivity = (MainActivity) getActivity();
        // NavHostFragment.findNavController throws IllegalStateException when this fragment is not
        // hosted by a NavHostFragment, so this screen has to be reached through navigation.
        list.setAdapter(new OfflineCategoryAdapter(mainActivity, R.layout.new_mealplanner_row_default_offline, names,
                names, imageUrls, null, mainActivity.baseValues, count, mainActivity, dbNames, counts, null,
                mainActivity, database, NavHostFragment.findNavController(this)));
        return list;
    }
}
