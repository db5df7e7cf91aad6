package com.zalnolix.android.commons.http;

/**
 * Callback of a request that carries the login (a service ticket for the saved TGT).
 */
public interface CheckLoginCallback extends BaseCallback {
    /** The login is missing or refused (code 40101): the message to show. */
    void tgtInvalid(String message);
}
