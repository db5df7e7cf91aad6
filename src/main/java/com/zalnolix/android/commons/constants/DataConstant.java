package com.zalnolix.android.commons.constants;

import android.content.Context;

import com.zalnolix.android.commons.utils.PreferenceUtils;

/**
 * The login tickets: the TGT is kept in preferences under "basic_tgt", the service ticket (ST)
 * obtained for it only in memory.
 */
public class DataConstant {
    private static final String KEY_BASIC_TGT = "basic_tgt";
    /**
     * st and stTgt change together under the class lock, so getST never returns a ticket obtained
     * for another TGT.
     */
    private static String st;
    private static String stTgt;

    /**
     * Saving a new TGT leaves the old ST cached, but getST returns null for the new TGT because
     * stTgt no longer matches it.
     */
    public static void saveLocalTGT(Context context, String tgt) {
        PreferenceUtils.setPrefString(context, KEY_BASIC_TGT, tgt);
    }

    /** The saved TGT, "" when there is none. */
    public static String getLocalTGT(Context context) {
        return PreferenceUtils.getPrefString(context, KEY_BASIC_TGT, "");
    }

    public static synchronized void clearST() {
        st = null;
        stTgt = null;
    }

    /** The cached ST when it was obtained for this TGT, else null. */
    public static synchronized String getST(String tgt) {
        return tgt != null && tgt.equals(stTgt) ? st : null;
    }

    public static synchronized void setST(String tgt, String serviceTicket) {
        stTgt = tgt;
        st = serviceTicket;
    }
}
