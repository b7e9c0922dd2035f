package com.rentavik.cookbooktv;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.garrivia.dessertrecipes";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 405;
    public static final String VERSION_NAME = "11.16.405";
}
