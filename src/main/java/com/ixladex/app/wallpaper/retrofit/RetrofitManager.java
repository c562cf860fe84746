/*
 * Builds the shared Retrofit on the first call, synchronized so two threads calling at once still
 * get one instance. It must not be called before the Application's onCreate, because it reads the
 * base URL through JApplication. Bodies parse with Gson, and services may return RxJava
 * Observables.
 */
package com.ixladex.app.wallpaper.retrofit;

import com.ixladex.app.wallpaper.JApplication;
import com.ixladex.app.wallpaper.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit of the app; its base URL is the string resource api_base_url.
 */
public class RetrofitManager {

    private static Retrofit retrofit;

    public static synchronized Retrofit getInstance() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(JApplication.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
