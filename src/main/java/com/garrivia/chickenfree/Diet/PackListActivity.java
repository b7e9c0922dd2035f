/*
 * Shows the details of one diet pack. onCreate reads a serialized DietPack and a premium flag
 * string from the launching Intent. It sets the collapsing toolbar's title and font, loads the
 * header image with Glide or a default tile, and fills a vertical RecyclerView with the pack's
 * items through PackItemsAdapter. The start button is hidden when the screen is created, but its
 * click handler is still wired: it saves dateClicked to the package-named SharedPreferences, gives
 * a 35 ms vibration, and opens OnBoardingMainActivity when the pack has items and the flag is
 * "true". Each step has its own try/catch, so a failure such as a null pack prints a stack trace
 * and the later steps still run.
 */
package com.garrivia.chickenfree.Diet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrivia.chickenfree.Data.BaseValues;
import com.garrivia.chickenfree.onboarding_activity.OnBoardingMainActivity;
import com.garrivia.dessertrecipes.R;

import packs.DietPack;
import packs.PackItemsAdapter;

public class PackListActivity extends AppCompatActivity {
    RecyclerView exercisesRecycler;
    ImageView headerImage;
    CollapsingToolbarLayout collapsingToolbar;
    DietPack pack;
    SharedPreferences prefs;
    public BaseValues baseValues;
    /**
     * Replaced in onCreate by the "itemPremium" extra. If that extra is absent the field becomes
     * null, the equals check in the click handler throws, the outer catch takes it, and no screen
     * is opened.
     */
    String premiumFlag = "true";
    /**
     * Saved under the "dateClicked" key each time the start button is clicked.
     */
    int dateClicked = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_details);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);

        try {
            // If this constructor throws, baseValues stays null, and that null is what the adapter
            // receives below.
            baseValues = new BaseValues(PackListActivity.this, null, null);
        } catch (Exception e){
            e.printStackTrace();
        }

        Intent intent = getIntent();

        // This is null when the extra is missing. The title, image and list steps each catch the
        // resulting exception separately.
        pack = (DietPack) intent.getSerializableExtra("pack_extra");
        premiumFlag = intent.getStringExtra("itemPremium");
        Button button = findViewById(R.id.startButton);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        headerImage = findViewById(R.id.collapsing_toolbar_bg);

        try {
            collapsingToolbar.setTitle(pack.getTitle());
            // The font comes from a different package's R class than the layout does, and the same
            // face is used for both the expanded and collapsed title.
            collapsingToolbar.setExpandedTitleTypeface(ResourcesCompat.getFont(this, com.garvatia.R.font.roboto_regular));
            collapsingToolbar.setCollapsedTitleTypeface(ResourcesCompat.getFont(this, com.garvatia.R.font.roboto_regular));
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            // A null URL shows the default tile directly. Otherwise the tile is a placeholder
            // until Glide finishes loading.
            if (pack.getImageUrl() != null) {
                Glide.with(PackListActivity.this)
                        .load(pack.getImageUrl())
                        .placeholder(R.drawable.tile_default)
                        .into(headerImage);
            } else {
                headerImage.setImageResource(R.drawable.tile_default);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // The listener below is attached even though the button starts hidden, so it only reacts
        // once the button is made visible.
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    prefs.edit().putInt("dateClicked", dateClicked).apply();
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    Vibrator vibrator = (Vibrator) PackListActivity.this.getSystemService(Context.VIBRATOR_SERVICE);
                    // On API 26 and later a one-shot VibrationEffect is used; older versions fall
                    // back to vibrate(long). Both give the same 35 ms pulse.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        if (vibrator !=null) {
                            vibrator.vibrate(VibrationEffect.createOneShot(35, VibrationEffect.DEFAULT_AMPLITUDE));
                        }
                    }else{
                        if (vibrator !=null) {
                            vibrator.vibrate(35);
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                try {
                    // The size check runs first, so an empty pack never opens the onboarding
                    // screen, whatever the premium flag says.
                    if ((pack.getItems().size()>0) && premiumFlag.equals("true")){
                        try {
                            // Records where the purchase flow was entered from. It is written
                            // before startActivity, so the value is already stored when the next
                            // screen starts.
                            prefs.edit().putString("PremiumBuyFrom", "PremiumBuyFromPackList").apply();
                            Intent intent = new Intent(PackListActivity.this, OnBoardingMainActivity.class);
                            intent.putExtra("fromCardView", "fromCardView");
                            startActivity(intent);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        try {
            exercisesRecycler = findViewById(R.id.exercisesRecyclerView);
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            exercisesRecycler.setHasFixedSize(true);
            // Keeps up to 20 off-screen item views ready for reuse instead of rebinding them while
            // scrolling.
            exercisesRecycler.setItemViewCacheSize(20);
            exercisesRecycler.setDrawingCacheEnabled(true);
            exercisesRecycler.setDrawingCacheQuality(RecyclerView.DRAWING_CACHE_QUALITY_HIGH);
            // use a linear layout manager
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            exercisesRecycler.setLayoutManager(mLayoutManager);
            // specify an adapter
            RecyclerView.Adapter itemsAdapter = new PackItemsAdapter(PackListActivity.this, pack.getItems(), baseValues);
            exercisesRecycler.setAdapter(itemsAdapter);
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
