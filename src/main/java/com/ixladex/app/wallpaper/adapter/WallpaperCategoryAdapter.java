/*
 * Supplies the recycler base adapter with a WallpaperCategoryViewHolder for every category row,
 * whatever the view type.
 */
package com.ixladex.app.wallpaper.adapter;

import android.view.ViewGroup;

import com.ixladex.app.wallpaper.entity.Category;

public class WallpaperCategoryAdapter extends BaseRecyclerAdapter<Category> {

    @Override
    public BaseViewHolder<Category> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperCategoryViewHolder(parent);
    }
}
