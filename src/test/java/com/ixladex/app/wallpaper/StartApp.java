/*
 * Builds MainActivity through its full lifecycle, waits until every row attached to the home grid
 * shows an image, then draws the window into an ARGB bitmap and saves it as PNG, so the picture
 * holds real thumbnails rather than empty cells.
 */
package com.ixladex.app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixladex.app.wallpaper.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command of the README, not one of the tests: starts the stub server, launches the
 * launcher activity, waits until Home shows its first page and writes target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends RunningApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        final RecyclerView grid = homeGrid(activity);
        // The condition holds once no attached child lacks a drawable; with no children attached
        // it holds at once.
        waitUntil(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each child of the home grid is taken to be a bare ImageView; any other view type
                // throws ClassCastException here.
                if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
