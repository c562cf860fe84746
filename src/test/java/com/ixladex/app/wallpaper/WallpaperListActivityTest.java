/*
 * Opens the wallpaper list for a category through an intent and checks, against the wallpaper
 * server, the title, the newest-first paging, what happens after a failed load-more, the back
 * button, the case with no category, and a refresh whose answer is not ok.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixladex.app.wallpaper.ui.WallpaperListActivity;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WallpaperListActivityTest extends RunningApp {

    private WallpaperListActivity activity;
    private RecyclerView grid;

    /**
     * Both extras go in even when null; the activity reads key_id and key_name from the intent it
     * was built with, and setup runs create, start and resume before the grid is looked up by its
     * swipe_target id.
     */
    private void open(String categoryId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WallpaperListActivity.class);
        intent.putExtra("key_id", categoryId);
        intent.putExtra("key_name", name);
        activity = Robolectric.buildActivity(WallpaperListActivity.class, intent).setup().get();
        grid = (RecyclerView) activity.findViewById(R.id.swipe_target);
    }

    @Test
    public void showsThatCategoryPagedWithItsTitleAndBackFinishes() throws Exception {
        open("1", "Nature");
        assertEquals("Nature", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // Nine is one server page, so this waits for the first page only.
        waitForItems(grid, 9);
        // Category 1 holds wallpapers 1 to 11, newest first.
        assertEquals(11, tappedId(activity, grid, 0));

        // A load-more that fails leaves page 2 to the next one.
        offline(() -> drag(activity.findViewById(R.id.ptr_wallpaper_list), 400, 0));
        // The same drag repeated while online asks again for page 2; only its success may add
        // items.
        drag(activity.findViewById(R.id.ptr_wallpaper_list), 400, 0);
        waitForItems(grid, 11);
        // Page 1 held ids 11 down to 3 (positions 0 to 8) and page 2 adds 2 and 1, so position 10
        // is wallpaper 1.
        assertEquals(1, tappedId(activity, grid, 10));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACategoryShowsNew() throws Exception {
        open(null, null);
        waitForItems(grid, 9);
        // The server sorts all wallpapers by id, highest first, so position 0 of the unfiltered
        // list is the largest id in the data.
        assertEquals(24, tappedId(activity, grid, 0));
    }

    @Test
    public void aResultOtherThanOkLeavesTheListAsItWas() throws Exception {
        // Category 99 is not in the server's data, so the answer carries a result other than ok
        // and a null data.
        open("99", "None");
        final SwipeToLoadLayout layout = (SwipeToLoadLayout) activity.findViewById(R.id.ptr_wallpaper_list);
        // In this layout, setRefreshing(true) calls the activity's refresh listener at once, which
        // starts the request.
        layout.setRefreshing(true);
        waitUntil(() -> !layout.isRefreshing());
        // Nothing was added, because the failed answer carried no wallpapers to show.
        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
