package com.garrivia.chickenfree.onboarding_activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garrivia.dessertrecipes.R;

/**
 * The premium onboarding screen; it shows the premium offer and sets nothing.
 */
public class OnBoardingMainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_inapp_purchase_layout);
    }
}
