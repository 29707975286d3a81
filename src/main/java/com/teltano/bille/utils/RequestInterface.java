package com.teltano.bille.utils;

import org.json.JSONObject;

/**
 * Receives the outcome of a RequestTask on the main thread: an error code, or the server's JSON
 * answer when it carries no error.
 */
public interface RequestInterface {
    void onError(int errorCode);
    void onRegisterSuccess(JSONObject json);
}
