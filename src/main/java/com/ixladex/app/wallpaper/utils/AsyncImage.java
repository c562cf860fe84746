/*
 * Thin wrappers over the ImageLoader that JApplication initialises: plain display uses the
 * loader's default options, and rounded display uses one shared options object.
 */
package com.ixladex.app.wallpaper.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class AsyncImage {

    private static final DisplayImageOptions ROUNDED = new DisplayImageOptions.Builder()
            .displayer(new RoundedBitmapDisplayer(16)).build();

    public static void displayImage(String url, ImageView imageView) {
        // Loads off the main thread and sets the bitmap on the view when it is ready; ImageLoader
        // throws if it is used before init.
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void displayRoundedImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, ROUNDED);
    }
}
