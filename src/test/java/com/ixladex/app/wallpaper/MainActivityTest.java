/*
 * Drives MainActivity end to end against the stub server. It checks the three tabs and their
 * labels, Home's load-more on an upward drag and its refresh back to page one, and that a page
 * whose view is made again still has one item spacing.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ixladex.app.wallpaper.ui.MainActivity;
import com.ixladex.app.wallpaper.ui.fragment.CollectionFragment;
import com.ixladex.app.wallpaper.ui.fragment.HomeFragment;
import com.ixladex.lib.ptr.SwipeToLoadLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends RunningApp {

    @Test
    public void startsWithThreePagesAndHomeShowsPageOneOfNew() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Home", tabs.getTabAt(0).getText());
        assertEquals("Categories", tabs.getTabAt(1).getText());
        assertEquals("Favorites", tabs.getTabAt(2).getText());
        homeGrid(activity);
    }

    @Test
    public void homeLoadsMoreAtTheBottomRefreshesToPageOneAndOpensPhoto() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = homeGrid(activity);
        SwipeToLoadLayout layout = (SwipeToLoadLayout) activity.findViewById(R.id.swipeToLoadLayout);

        // A load-more that fails leaves page 2 to the next one.
        offline(() -> drag(layout, 400, 0));
        // Dragging up from y 400 to 0 at the bottom asks for more; 18 items means page 2 arrived
        // once, not twice.
        drag(layout, 400, 0);
        // Page 1 fills positions 0 to 8, so position 9 is the first item of page 2.
        waitForItems(grid, 18);
        // Page 2 follows page 1: wallpapers 24 to 16, then 15 to 7.
        assertEquals(15, tappedId(activity, grid, 9));

        // The pull gesture ends in SwipeRefreshLayout's spinner animation, which only drawing runs.
        layout.setRefreshing(true);
        // After the refresh only page 1 is left, 9 items, with wallpaper 24 first again.
        waitForItems(grid, 9);

        assertEquals(24, tappedId(activity, grid, 0));

        // A refresh that fails must still stop the spinner.
        offline(() -> layout.setRefreshing(true));
        assertFalse(layout.isRefreshing());
    }

    /**
     * Counts the item decorations on the list of the first fragment of the given class, or returns
     * -1 when the FragmentManager has none.
     */
    private static int spacings(MainActivity activity, Class<?> page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return ((RecyclerView) fragment.getView().findViewById(R.id.swipe_target)).getItemDecorationCount();
            }
        }
        return -1;
    }

    @Test
    public void pagesMadeAgainKeepOneSpacing() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // Page 2 lies outside the pager's default range of one page on each side of page 0, so
        // page 0's view is destroyed and made again on the way back; a decoration added on every
        // view creation would give 2.
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        assertEquals(1, spacings(activity, HomeFragment.class));
        pager.setCurrentItem(2);
        assertEquals(1, spacings(activity, CollectionFragment.class));
    }
}
