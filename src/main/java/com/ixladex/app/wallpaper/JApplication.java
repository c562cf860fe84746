/*
 * Runs first at app start: it stores itself in a static for code that has no Context, opens the
 * single LiteOrm on wallpaper.db and initialises ImageLoader, so all three are ready before any
 * activity uses them.
 */
package com.ixladex.app.wallpaper;

import android.app.Application;

import com.litesuits.orm.LiteOrm;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: holds the one LiteOrm of the app's database and initialises ImageLoader.
 */
public class JApplication extends Application {

    private static JApplication instance;
    private LiteOrm liteOrm;

    public static JApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null, and RetrofitManager reads its base URL
        // through it.
        instance = this;
        liteOrm = LiteOrm.newSingleInstance(this, "wallpaper.db");
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public LiteOrm getLiteOrm() {
        return liteOrm;
    }
}
