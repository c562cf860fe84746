package com.ixladex.app.wallpaper.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixladex.app.wallpaper.R;
import com.ixladex.app.wallpaper.entity.Category;
import com.ixladex.app.wallpaper.utils.AsyncImage;

public class WallpaperCategoryViewHolder extends BaseViewHolder<Category> {

    ImageView itemImage;
    TextView  tvName;

    public WallpaperCategoryViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_category);
    }

    @Override
    public void bindView() {
        // Fills the view fields; bindData relies on them, so this must run first.
        itemImage = (ImageView) itemView.findViewById(R.id.iv_image);
        tvName = (TextView) itemView.findViewById(R.id.tv_name);
    }

    @Override
    public void bindData(Category data) {
        String imgUrl = data.getIcon_url();
        // A null or empty icon URL clears the image view, so a reused holder drops the previous
        // icon.
        if (!TextUtils.isEmpty(imgUrl)) {
            AsyncImage.displayRoundedImage(imgUrl, itemImage);
        } else {
            itemImage.setImageDrawable(null);
        }

        String name = data.getText();
        // Same for the name: empty text clears the old label.
        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        } else {
            tvName.setText("");
        }
    }

    @Override
    public void onItemclick(Category object, int position) {
        super.onItemclick(object, position);
    }
}
