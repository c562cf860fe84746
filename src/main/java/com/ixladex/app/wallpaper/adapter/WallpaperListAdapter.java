/*
 * Fills a ListView with wallpaper thumbnails. For each position BaseListAdapter calls bindView,
 * which inflates an item_image row or reuses the one handed back. It then asks the shared
 * ImageLoader to load that item's thumbnail URL into the row's image view.
 */
package com.ixladex.app.wallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.entity.Wallpaper;

public class WallpaperListAdapter extends BaseListAdapter<Wallpaper> {

    public WallpaperListAdapter(Context context) {
        super(context);
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        // A row is the item_image view, reused when the ListView hands it back.
        if (convertView == null) {
            // Inflating with attachToRoot false leaves adding the row to the ListView itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false);
        }
        ImageView itemImage = (ImageView) convertView.findViewById(R.id.item_image);
        ImageLoader.getInstance().displayImage(getItem(position).getThumbnail(), itemImage);
        return convertView;
    }
}
