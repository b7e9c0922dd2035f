/*
 * Serves the premium screen inside MainActivity's navigation. It registers a back handler that
 * defers to MainActivity and applies the stored language when it is not English. It also inflates
 * a layout and hides MainActivity's top and bottom bars while shown. Once its view exists, it pops
 * the fragment back stack and asks MainActivity to open the premium web page with the fragment's
 * NavController.
 */
package com.garrivia.chickenfree.MainFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.garrivia.chickenfree.Activities.MainActivity;
import com.garrivia.dessertrecipes.R;

import java.util.Locale;

public class InAppFragment extends Fragment {

    View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        try{
            // The callback is enabled from creation, so back presses go to
            // MainActivity.handleBackNavigation instead of default handling.
            OnBackPressedCallback callback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    try {
                        ((MainActivity) getActivity()).handleBackNavigation();
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            };

            // Passing the fragment as lifecycle owner means the callback only acts while the
            // fragment is started and is removed when it is destroyed.
            try {requireActivity().getOnBackPressedDispatcher().addCallback(this , callback);} catch (Exception e){e.printStackTrace();}

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        try {
            // Reads "lang" from the package-named preferences, defaulting to "en".
            String lang = getActivity().getSharedPreferences(getActivity().getPackageName(), Context.MODE_PRIVATE
            ).getString("lang", "en");

            Locale myLocale = new Locale(lang);
            // English is treated as already in effect, so setLocale is called only for other
            // languages.
            if (!lang.equals("en")) {
                MainActivity.setLocale(getActivity(), myLocale);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        rootView = inflater.inflate(R.layout.new_inapp_purchase_layout, container, false);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // The bars are hidden in both onStart and onResume, so they are hidden again whenever the
        // fragment comes back to the front.
        try {
            ((MainActivity) getActivity()).topBarView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).bottomBarView.setVisibility(View.GONE);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onStart(){
        super.onStart();

        try {
            ((MainActivity) getActivity()).topBarView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).bottomBarView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // popBackStack() is queued rather than run at once, so openWebPage below is called
            // before the pop takes effect.
            getActivity().getSupportFragmentManager().popBackStack();
            ((MainActivity) getActivity()).openWebPage("app.example/premium",getString(R.string.premium_title),false,NavHostFragment.findNavController(InAppFragment.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
