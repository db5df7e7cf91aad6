// Stand-in for Tencent MTA stats (not served): events and pages are not reported anywhere.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void trackCustomEvent(Context context, String eventId, String... args) {
    }

    public static void trackEndPage(Context context, String pageName) {
    }
}
