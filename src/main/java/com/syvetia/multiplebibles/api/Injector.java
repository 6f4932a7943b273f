/*
 * Hands every caller one shared OkHttpClient, built once when the class loads.
 */
package com.syvetia.multiplebibles.api;

import okhttp3.OkHttpClient;

public class Injector {
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient provideOkHttpClient() {
        return client;
    }
}
