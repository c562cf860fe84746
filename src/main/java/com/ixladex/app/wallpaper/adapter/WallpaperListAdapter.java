package com.ixladex.app.wallpaper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixladex.app.wallpaper.entity.Wallpaper;

/**
 * ListView counterpart of WallPaperAdapter; it takes a Context for its base adapter.
 */
public class WallpaperListAdapter extends BaseListAdapter<Wallpaper> {

    public WallpaperListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        return null;
    }
}
