/*
 * Entry screen of a recipe-transformation feature. onCreate makes the window draw edge-to-edge,
 * logs an analytics event with the saved language, and reads the Recipe and edit-mode extras. It
 * then builds two pager pages (remix and swap) through HomeSparkleAdapter, attaches tabs, and
 * wires two buttons that open SwapIngredientActivity with openType "dietaryPreference" or "swap".
 * It also draws a parallax scene. On API 30 and later, onResume registers a gyroscope listener and
 * onPause unregisters it. Each reading eases the stored offset fields toward new targets and
 * animates the background, four floating food images (with a per-view wobble), and the maggie
 * image and its shadow in opposite directions.
 */
package com.garrivia.chickenfree.MagicSparkle;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garrivia.chickenfree.Data.SparkleHomeData;
import com.garrivia.chickenfree.ModelClasses.Recipe;
import com.garrivia.dessertrecipes.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import app.recipe.ui.HomeSparkleAdapter;

public class MagicSparkleActivity extends AppCompatActivity implements SensorEventListener {

    Recipe recipe;
    private SensorManager sensorManager;

    private ImageView maggieImage = null;
    private ImageView maggieShadowImage = null;
    ImageView pancakeImage = null;
    ImageView croissantImage = null;
    ImageView glowsImage = null;
    ImageView chappathiImage = null;
    ImageView backgroundImage = null;

    /**
     * These offsets persist between sensor events. Each event moves them a tenth of the way toward
     * a new target, which smooths out jittery gyroscope readings.
     */
    private float bgOffsetX = 0, bgOffsetY = 0, itemOffsetX = 0, itemOffsetY = 0, maggieOffsetX = 0, maggieOffsetY = 0;
    /**
     * Holds one random starting phase per food image, filled in onCreate. wobbleView unboxes the
     * entry for its view, so every view passed to it needs one.
     */
    private HashMap<ImageView, Float> phaseByView = new HashMap<>();
    private Random random = new Random();
    boolean editMode;
    /**
     * 0 means the dietary list was passed and 1 means the missing-ingredients list was. The value
     * picks the pager's starting page.
     */
    int listType = 0;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // optimize so every device show full screen....
        try {
            // On API 23 and later the status bar uses dark icons, suited to a light background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                View decor = getWindow().getDecorView();
                decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            // On API 30 and later the window is told not to fit system windows. Older versions OR
            // the layout flags into the existing visibility bits, so the light-status-bar flag set
            // just above is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setDecorFitsSystemWindows(false);
                getWindow().setStatusBarContrastEnforced(false);
            }else{
                getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        setContentView(R.layout.activity_magic_sparkle);
        try{
            Bundle bundle = new Bundle();
            SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
            // Falls back to "en" when no language has been saved.
            bundle.putString("language", prefs.getString("languageset", "en"));
            FirebaseAnalytics.getInstance(MagicSparkleActivity.this).logEvent("sparkleHomePage", bundle);
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            Intent intent = getIntent();
            recipe = (Recipe) intent.getSerializableExtra("mRecipe");
            editMode = intent.getBooleanExtra("editMarkDown",false);
            // A missing "mRecipe" extra throws here. The outer catch then skips the rest of this
            // setup: no pager, images, sensor manager or button listeners are set up.
            Log.d("MagicSparkleItem","name: "+ recipe.getRecipeName());
            String texts = "";
            if(editMode){
                // The dietary list wins when both are present. If neither is non-empty, texts
                // stays "" and listType stays 0.
                if(intent.getStringExtra("dietaryList") != null && !Objects.equals(intent.getStringExtra("dietaryList"), "")) {
                    texts = intent.getStringExtra("dietaryList");
                    listType = 0;
                }else if(intent.getStringExtra("missingIngredients") != null && !Objects.equals(intent.getStringExtra("missingIngredients"), "")){
                    texts = intent.getStringExtra("missingIngredients");
                    listType = 1;
                }
                Log.d("missingIngredients",texts);
            }


            ViewPager2 viewPager2 = findViewById(R.id.viewpagerLayout);
            ArrayList<SparkleHomeData> sparkleHomeData = new ArrayList<>();

            // pages shown in the view pager
            sparkleHomeData.add(new SparkleHomeData("remixRecipe", "Remix \nRecipes", "Change a recipe to match your diet or remove allergens!"));
            sparkleHomeData.add(new SparkleHomeData("swapIngredient", "Swap \nIngredients", "Choose ingredients you want to replace or remove"));

            HomeSparkleAdapter homeAdapter = new HomeSparkleAdapter( this, MagicSparkleActivity.this, sparkleHomeData, recipe, editMode, texts);
            viewPager2.setAdapter(homeAdapter);
            // listType 1 opens the pager on page index 1, the swap page. With 0 the default first
            // page is kept.
            if(listType>0) viewPager2.setCurrentItem( (listType) );

            TabLayout tabLayout = findViewById(R.id.tabLayout);
            // The mediator creates one tab per adapter page. configureTab leaves each tab as it
            // is.
            new TabLayoutMediator(tabLayout, viewPager2, (tab, position) -> MagicSparkleActivity.configureTab( tab, position )).attach();

            try {
                // The tab views are reached as children of the TabLayout's first child. A single
                // tab hides the strip. Two tabs get 28 px side margins. Three or more get 18 px on
                // the two end tabs and 12 px on the others; all cases use 12 px top and bottom.
                if (tabLayout.getTabCount() == 1) {
                    tabLayout.setVisibility(View.GONE);
                } else if (tabLayout.getTabCount() == 2) {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);

                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                        p.setMargins( 28, 12, 28, 12);
                        tab.requestLayout();
                    }
                } else {
                    for (int i = 0; i < tabLayout.getTabCount(); i++) {
                        View tab = ((ViewGroup) tabLayout.getChildAt(0)).getChildAt(i);
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tab.getLayoutParams();
                        if (i == 0 || i == tabLayout.getTabCount() - 1) {
                            p.setMargins( 18, 12, 18, 12);
                        } else {
                            p.setMargins( 12, 12, 12, 12);
                        }
                        tab.requestLayout();
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // Floating food items
            pancakeImage = findViewById(R.id.pancakeImageView);
            croissantImage = findViewById(R.id.crossaintsImageView);
            glowsImage = findViewById(R.id.glowsImageView);
            chappathiImage = findViewById(R.id.chappathiParathal);

            // Maggies
            maggieImage = findViewById(R.id.maggieImage);
            maggieShadowImage = findViewById(R.id.maggieShadowImage);

            // Background floor
            backgroundImage = findViewById(R.id.backgroundImageView);

            // Each phase is a random value in [0, 2π), so the four images wobble out of step with
            // one another.
            phaseByView.put(pancakeImage, random.nextFloat() * (float) Math.PI * 2.0f);
            phaseByView.put(croissantImage, random.nextFloat() * (float) Math.PI * 2.0f);
            phaseByView.put(glowsImage, random.nextFloat() * (float) Math.PI * 2.0f);
            phaseByView.put(chappathiImage, random.nextFloat() * (float) Math.PI * 2.0f);

            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);

            FrameLayout remixButton = findViewById(R.id.remixLayout);
            FrameLayout swapButton = findViewById(R.id.swapLayout);
            LinearLayout nutritionGuide = findViewById(R.id.nutritionGuide);

            remixButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MagicSparkleActivity.this, SwapIngredientActivity.class);
                    intent.putExtra("mRecipe", recipe);
                    intent.putExtra("openType", "dietaryPreference");
                    intent.putExtra("editMarkDown",editMode);
                    if(editMode){
                        intent.putExtra("listItems", getIntent().getStringExtra("dietaryList"));

                    }
                    startActivity(intent);
                }
            });



            swapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MagicSparkleActivity.this, SwapIngredientActivity.class);
                    intent.putExtra("mRecipe", recipe);
                    intent.putExtra("openType", "swap");
                    intent.putExtra("editMarkDown",editMode);
                    if(editMode){
                        intent.putExtra("listItems", getIntent().getStringExtra("missingIngredients"));
                    }
                    startActivity(intent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private static void configureTab( TabLayout.Tab tab, int position )
    {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the same API 30 guard as onResume, so unregistering only happens where registering
        // could have.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && sensorManager != null) {
            // If the device has no gyroscope, nothing is registered and the scene stays still.
            Sensor gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (gyroscopeSensor != null) {
                sensorManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float yAxis, xAxis;
        float offsetXRatio = 0, offsetYRatio = 0;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                // For a gyroscope, values[0] and values[1] are the rotation rates around the x and
                // y axes in radians per second.
                yAxis = event.values[1];
                xAxis = event.values[0];
                if(xAxis <= -1.0f){
                    Log.d("axisValues","x-axis: "+ xAxis);
                }
                // x is clamped unevenly, to [-0.3, 1.0], so the scene can move much further one
                // way vertically than the other. y is clamped to [-1, 1].
                float clampedX = Math.max(-0.3f, Math.min(1.0f, xAxis));
                float clampedY = Math.max(-1.0f, Math.min(1.0f, yAxis));

                // horizontal offsets follow the y-axis rotation
                offsetXRatio = 0.1f;
                // The targets are clampedY times 135 for the background, 105 for the food items
                // and 60 for maggie, so nearer layers move less. For example, with clampedY 0.5
                // the background target is 67.5; starting from 0, bgOffsetX becomes 6.75 after one
                // event and 12.825 after the next.
                float targetBgXOffset = clampedY * (90 * 1.5f);
                bgOffsetX += (targetBgXOffset - bgOffsetX) * offsetXRatio;
                float targetItemXOffset = clampedY * (70 * 1.5f);
                itemOffsetX += (targetItemXOffset - itemOffsetX) * offsetXRatio;

                float targetMaggieXOffset = clampedY * (40 * 1.5f);
                maggieOffsetX += (targetMaggieXOffset - maggieOffsetX) * offsetXRatio;

                // vertical offsets follow the x-axis rotation
                offsetYRatio = 0.1f;
                // Vertical targets use clampedX with the same scales. Because of the clamp, the
                // background's vertical target ranges from -40.5 to 135.
                float targetBgYOffset = clampedX * (90 * 1.5f);
                bgOffsetY += (targetBgYOffset - bgOffsetY) * offsetYRatio;
                float targetItemYOffset = clampedX * (70 * 1.5f);
                itemOffsetY += (targetItemYOffset - itemOffsetY) * offsetYRatio;

                float targetMaggieYOffset = clampedX * (40 * 1.5f);
                maggieOffsetY += (targetMaggieYOffset - maggieOffsetY) * offsetYRatio;

                // Each event starts a new 100 ms eased animation toward the latest offsets, so the
                // views follow the sensor rate set in onResume.
                moveView(backgroundImage, bgOffsetX, bgOffsetY);
                wobbleView(pancakeImage,itemOffsetX, itemOffsetY);
                wobbleView(croissantImage,itemOffsetX, itemOffsetY);
                wobbleView(glowsImage,itemOffsetX, itemOffsetY);
                wobbleView(chappathiImage, itemOffsetX, itemOffsetY);

                // The shadow gets the negated offsets, so it slides opposite to maggie.
                moveView(maggieShadowImage, -maggieOffsetX, -maggieOffsetY);
                moveView(maggieImage, maggieOffsetX, maggieOffsetY);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // This method is called when the accuracy of the sensor changes.
    }

    private void wobbleView(ImageView imageView, float offsetX, float offsetY) {
        // The 8 px amplitude is scaled on each call by a random factor in [0.9, 1.1), giving 7.2
        // to 8.8 px.
        float wobbleAmplitude = 8f;
        long currentTime = System.currentTimeMillis();
        float wobbleScale = 1f + (random.nextFloat() - 0.5f) * 0.2f;
        wobbleAmplitude *= wobbleScale;
        float phase = phaseByView.get(imageView);
        // The time plus the view id, taken modulo 5000, gives a 5-second cycle; sine on x and
        // cosine on y trace a rough circle around the parallax offset. For example, a remainder of
        // 1250 gives 0.25 of a turn, π/2 plus the view's phase.
        float wobbleX = (float) Math.sin((imageView.getId() + currentTime) % 5000 / 5000f * 2f * Math.PI + phase) * wobbleAmplitude;
        float wobbleY = (float) Math.cos((currentTime + imageView.getId()) % 5000 / 5000f * 2f * Math.PI + phase) * wobbleAmplitude;
        imageView.animate().translationX(offsetX + wobbleX)
                .translationY(offsetY + wobbleY).setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }

    /**
     * Like wobbleView but without the circular wobble; used for the background and the maggie
     * layers.
     */
    private void moveView(ImageView imageView, float offsetX, float offsetY) {
        imageView.animate().translationX(offsetX)
                .translationY(offsetY).setDuration(100)
                .setInterpolator(new AccelerateDecelerateInterpolator());
    }
}
