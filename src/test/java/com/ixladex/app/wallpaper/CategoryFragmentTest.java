/*
 * Checks the Categories page against the stub server: the row names in the default locale and in
 * zh-rCN, where a row tap leads and with which extras, and that a refresh while the server is down
 * stops the spinner.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixladex.app.wallpaper.ui.MainActivity;
import com.ixladex.app.wallpaper.ui.WallpaperListActivity;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class CategoryFragmentTest extends RunningApp {

    private MainActivity activity;

    /**
     * Also stores the started activity in the field, which the tests read afterwards; waits until
     * the list holds the server's 5 categories.
     */
    private RecyclerView categories() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        // The page is a pull-to-refresh layout whose list has the id swipe_target.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.ptr_list_category).findViewById(R.id.swipe_target);
        waitForItems(list, 5);
        return list;
    }

    private static String name(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void showsTheEnglishNamesAndATapOpensThatCategory() throws Exception {
        RecyclerView list = categories();
        assertEquals("Nature", name(list, 0));
        assertEquals("Hot Cartoons", name(list, 4));

        // Position 1 opens WallpaperListActivity with that category's id, as a string, and its
        // name as extras.
        Intent intent = tap(activity, list, 1);
        assertEquals(WallpaperListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("key_id"));
        assertEquals("Girls", intent.getStringExtra("key_name"));
    }

    @Test
    public void aFailedRefreshStopsTheSpinner() throws Exception {
        categories();
        SwipeToLoadLayout layout = (SwipeToLoadLayout) activity.findViewById(R.id.ptr_list_category);
        // The refresh runs while nothing answers; the settle inside offline lets the failure reach
        // the main thread before the check.
        offline(() -> layout.setRefreshing(true));
        assertFalse(layout.isRefreshing());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void keepsTheServerNamesInAChineseLocale() throws Exception {
        RecyclerView list = categories();
        assertEquals("自然", name(list, 0));
        assertEquals("动漫", name(list, 4));
    }
}
