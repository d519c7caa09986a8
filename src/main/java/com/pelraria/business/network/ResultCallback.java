/*
 * Receives HttpRequests' async results: the response text or a failure message.
 */
package com.pelraria.business.network;

public interface ResultCallback {
    void onSuccess(String result);

    void onFailure(String error);
}
