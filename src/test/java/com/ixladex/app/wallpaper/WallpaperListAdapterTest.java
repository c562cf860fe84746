/*
 * Fetches the first page of all wallpapers straight from the service, feeds it to
 * WallpaperListAdapter inside a plain GridView and checks the count, that a row loads the
 * thumbnail image and that a passed-in row view is reused.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.GridView;
import android.widget.ImageView;

import com.ixladex.app.wallpaper.adapter.WallpaperListAdapter;
import com.ixladex.app.wallpaper.retrofit.RetrofitManager;
import com.ixladex.app.wallpaper.service.WallpaperService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

public class WallpaperListAdapterTest extends RunningApp {

    @Test
    public void eachRowShowsTheThumbnailAndIsReused() throws Exception {
        // The server rejects a request with a missing or empty uuid, and category_id new selects
        // every wallpaper.
        Map<String, String> params = new HashMap<>();
        params.put("uuid", "test");
        params.put("category_id", "new");
        WallpaperListAdapter adapter = new WallpaperListAdapter(RuntimeEnvironment.getApplication());
        // toBlocking().first() waits on this thread for the first answer; with no page given the
        // server returns page 1.
        adapter.addAll(RetrofitManager.getInstance().create(WallpaperService.class)
                .getWallpaperList(params).toBlocking().first().getData().getWallpaper());
        GridView grid = new GridView(RuntimeEnvironment.getApplication());
        grid.setAdapter(adapter);
        assertEquals(9, grid.getCount());

        final ImageView row = (ImageView) adapter.getView(0, null, grid);
        waitUntil(() -> row.getDrawable() != null);
        // The thumbnail URLs the server hands out are 120x160, so a loaded thumbnail is 120 wide.
        assertEquals(120, row.getDrawable().getIntrinsicWidth());
        // Passing row back as the convert view must return that same view, not inflate a new one.
        assertSame(row, adapter.getView(1, row, grid));
    }
}
