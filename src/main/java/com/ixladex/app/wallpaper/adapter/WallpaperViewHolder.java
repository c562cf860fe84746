/*
 * A recycler row for one wallpaper. The constructor inflates item_image, bindView caches its image
 * view, and bindData loads the thumbnail URL through the shared ImageLoader.
 */
package com.ixladex.app.wallpaper.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.entity.Wallpaper;

public class WallpaperViewHolder extends BaseViewHolder<Wallpaper> {

    ImageView itemImage;

    public WallpaperViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_image);
    }

    @Override
    public void bindView() {
        itemImage = (ImageView) itemView.findViewById(R.id.item_image);
    }

    @Override
    public void bindData(Wallpaper data) {
        String imgUrl = data.getThumbnail();
        // This runs on every bind, so a recycled holder's image is replaced by this item's
        // thumbnail.
        ImageLoader.getInstance().displayImage(imgUrl, itemImage);
    }

    @Override
    public void onItemclick(Wallpaper object, int position) {
        super.onItemclick(object, position);
    }
}
