package com.zalnolix.android.commons.http;

/**
 * Callback of a request that needs no login. Every method is called on the main thread.
 */
public interface BaseCallback {
    /**
     * What the text holds depends on the call: data, the whole body, or msg.
     */
    void success(String arg);

    /** A transport or parse error: the message of the error. */
    void failure(String arg);

    /** A reply with success:false: its code and msg. */
    void failure(String code, String arg);
}
