/*
 * Supplies the recycler base adapter with a WallpaperViewHolder for every wallpaper row, whatever
 * the view type.
 */
package com.ixladex.app.wallpaper.adapter;

import android.view.ViewGroup;

import com.ixladex.app.wallpaper.entity.Wallpaper;

public class WallPaperAdapter extends BaseRecyclerAdapter<Wallpaper> {

    @Override
    public BaseViewHolder<Wallpaper> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
        return new WallpaperViewHolder(parent);
    }
}
