package com.zalnolix.android.commons.constants;

/**
 * Base URLs of the live (production) environment.
 */
public class LiveHttpURL {
    /**
     * There is one shared instance; getInstance always returns this same object.
     */
    private static final LiveHttpURL INSTANCE = new LiveHttpURL();

    public static LiveHttpURL getInstance() {
        return INSTANCE;
    }

    public String getPassportUrl() {
        return "https://passport.vendor.example";
    }
}
