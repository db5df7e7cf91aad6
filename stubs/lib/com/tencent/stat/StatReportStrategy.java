// Stand-in for Tencent MTA stats (not served): the report strategy the app names.
package com.tencent.stat;

public enum StatReportStrategy {
    /**
     * Only the value the app names; MTA's enum has other strategies.
     */
    ONLY_WIFI
}
