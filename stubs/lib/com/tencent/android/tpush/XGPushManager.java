// Stand-in for Tencent XG push (not served): registering does nothing.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    private XGPushManager() {
    }

    public static void registerPush(Context context) {
    }
}
