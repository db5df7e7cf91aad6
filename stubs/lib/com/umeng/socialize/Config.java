// Stand-in for the UMeng share SDK (not served): the progress dialog the app hands the SDK for sign-in.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {

    public static Dialog dialog;

    private Config() {
    }
}
