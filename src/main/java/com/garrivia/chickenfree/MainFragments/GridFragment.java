/*
 * Shows the recipes saved under the category passed as the "category" argument, in a two-column
 * grid under the category's name. It reads them once from the offline database when the view is
 * created. It then passes them, together with the activity's BaseValues, to PackItemsAdapter.
 */
package com.garrivia.chickenfree.MainFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.chickenfree.ModelClasses.Category;
import com.garrivia.chickenfree.SqliteClasses.DB_Sqlite_Operations_LOGS;
import com.garrivia.dessertrecipes.R;

import packs.PackItemsAdapter;

/**
 * The recipes saved under the "category" argument, under its name.
 */
public class GridFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_grid, container, false);
        // The argument is required: requireArguments throws when the fragment has no arguments at
        // all.
        Category category = (Category) requireArguments().getSerializable("category");
        ((TextView) root.findViewById(R.id.grid_heading)).setText(category.getName());
        RecyclerView grid = root.findViewById(R.id.grid_list);
        grid.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The try-with-resources closes the helper once the query has run; the adapter receives
        // the list that was already read.
        try (DB_Sqlite_Operations_LOGS database = new DB_Sqlite_Operations_LOGS(getActivity())) {
            grid.setAdapter(new PackItemsAdapter(getActivity(), database.getRecipes(category.getDbname()),
                    ((MainActivity) getActivity()).baseValues));
        }
        return root;
    }
}
