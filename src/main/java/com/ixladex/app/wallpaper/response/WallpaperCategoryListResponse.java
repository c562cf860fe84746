/*
 * Response body for the category list. Its data holds a list named wallpaper of Category items, so
 * the categories are read through getData().getWallpaper().
 */
package com.ixladex.app.wallpaper.response;

import com.ixladex.app.wallpaper.entity.Category;

import java.util.List;

public class WallpaperCategoryListResponse extends BaseResponse {

    WallPaperListWrap data;

    public WallPaperListWrap getData() {
        return data;
    }

    public void setData(WallPaperListWrap data) {
        this.data = data;
    }

    /**
     * This inner class is non-static, so each instance belongs to an enclosing response.
     */
    public class WallPaperListWrap {

        List<Category> wallpaper;

        public List<Category> getWallpaper() {
            return wallpaper;
        }

        public void setWallpaper(List<Category> wallpaper) {
            this.wallpaper = wallpaper;
        }
    }
}
