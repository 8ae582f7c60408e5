/*
 * Stand-in for the Fast Android Networking library (com.androidnetworking), which no registry
 * serves: a form POST over HttpURLConnection on a background thread, whose JSON reply (or error)
 * reaches the listener on the main thread.
 */
package com.androidnetworking;

public class AndroidNetworking {
    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
