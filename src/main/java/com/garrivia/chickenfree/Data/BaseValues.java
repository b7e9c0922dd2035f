package com.garrivia.chickenfree.Data;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Values shared by the screens. Each new instance replaces the analytics logger that
 * logAnalytics uses and the SIM country.
 */
public class BaseValues {
    /**
     * true: screens open through the NavController; false: through fragment transactions into
     * frame_container.
     */
    public static boolean newTransition = true;
    public static String simcountry = "";
    static FirebaseAnalytics analytics;

    /**
     * A null analytics takes the activity's FirebaseAnalytics; a null simCountry reads the SIM's
     * country ("" when there is none).
     */
    public BaseValues(Activity activity, FirebaseAnalytics firebaseAnalytics, String simCountry) {
        analytics = firebaseAnalytics != null ? firebaseAnalytics : FirebaseAnalytics.getInstance(activity);
        if (simCountry == null) {
            TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            simCountry = telephony == null || telephony.getSimCountryIso() == null ? "" : telephony.getSimCountryIso();
        }
        simcountry = simCountry;
    }

    /**
     * Logs an event named after the category (spaces become underscores, as event names need).
     */
    public static void logAnalytics(String category, String action, String label, boolean nonInteraction) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("label", label);
        bundle.putBoolean("non_interaction", nonInteraction);
        analytics.logEvent(category.replace(' ', '_'), bundle);
    }
}
