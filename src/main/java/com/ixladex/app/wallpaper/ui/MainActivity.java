/*
 * The pager's adapter sets both the page count, from titles, and each page's fragment, from the
 * switch, so the two must list the pages in the same order. setupWithViewPager then makes one tab
 * per page, labelled with its getPageTitle text.
 */
package com.ixladex.app.wallpaper.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.ui.fragment.CategoryFragment;
import com.ixladex.app.wallpaper.ui.fragment.CollectionFragment;
import com.ixladex.app.wallpaper.ui.fragment.HomeFragment;

/**
 * The launcher: Home, Categories and Favorites as the pages of a ViewPager, named by a TabLayout.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Tab labels as string resource ids, in page order; the array's length is the page count.
     */
    private final int[] titles = {R.string.tab_home, R.string.tab_category, R.string.tab_collection};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // getItem is called only when the FragmentManager has no fragment for that
                // position yet; default serves position 2.
                switch (position) {
                    case 0:
                        return HomeFragment.newInstance();
                    case 1:
                        return CategoryFragment.newInstance();
                    default:
                        return CollectionFragment.newInstance();
                }
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // The title is resolved on each call, so the tab text follows the strings of the
                // current locale.
                return getString(titles[position]);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(viewPager);
    }
}
