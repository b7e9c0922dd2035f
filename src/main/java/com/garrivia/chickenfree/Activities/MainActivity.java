package com.garrivia.chickenfree.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.dessertrecipes.R;

import java.util.Locale;

/**
 * The launcher: the toolbar on top, the NavHostFragment in frame_container and the bottom bar
 * with the offline categories, the meal planner and the premium screen.
 */
public class MainActivity extends AppCompatActivity {

    public static boolean mealPlanChanged = false;
    public View topBarView, bottomBarView;
    public BaseValues baseValues;
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        baseValues = new BaseValues(this, null, null);

        Toolbar toolbar = findViewById(R.id.top_bar);
        setSupportActionBar(toolbar);
        topBarView = toolbar;
        BottomNavigationView bottomBar = findViewById(R.id.bottom_bar);
        bottomBarView = bottomBar;

        navController = ((NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container)).getNavController();
        // the menu item ids are the destination ids
        bottomBar.setOnItemSelectedListener(item -> {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            navController.navigate(item.getItemId());
            return true;
        });
        // the checked item follows the destination on screen, back presses included
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            MenuItem item = bottomBar.getMenu().findItem(destination.getId());
            if (item != null) {
                item.setChecked(true);
            }
        });
        // every back press goes through handleBackNavigation, so the bars come back
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                handleBackNavigation();
            }
        });
    }

    /**
     * Shows the message at the bottom; when action is not null, actionText labels it. tag is not
     * used.
     */
    public void showMessage(String message, boolean longDuration, View.OnClickListener action, String actionText, String tag) {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.frame_container), message,
                longDuration ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT);
        if (action != null) {
            snackbar.setAction(actionText, action);
        }
        snackbar.show();
    }

    /**
     * One screen back: the activity's fragment back stack first (a screen opened by a transaction
     * sits on top of the nav host), then the navigation stack, else the app closes. The bars come
     * back either way and the up arrow goes off.
     */
    public void handleBackNavigation() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else if (!navController.popBackStack()) {
            finish();
        }
        topBarView.setVisibility(View.VISIBLE);
        bottomBarView.setVisibility(View.VISIBLE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    /**
     * The up arrow goes back as the back key does.
     */
    @Override
    public boolean onSupportNavigateUp() {
        handleBackNavigation();
        return true;
    }

    public static void setLocale(Activity activity, Locale locale) {
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.setLocale(locale);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }

    /**
     * Opens the page in the browser; a URL without a scheme gets https://.
     */
    public void openWebPage(String url, String title, boolean inApp, NavController controller) {
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
