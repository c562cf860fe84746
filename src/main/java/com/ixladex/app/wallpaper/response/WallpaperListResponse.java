/*
 * The Gson target for a body shaped {"data":{"wallpaper":[...]}}; a missing key leaves the
 * matching getter returning null.
 */
package com.ixladex.app.wallpaper.response;

import com.ixladex.app.wallpaper.entity.Wallpaper;

import java.util.List;

public class WallpaperListResponse extends BaseResponse {

    WallPaperListWrap data;

    public WallPaperListWrap getData() {
        return data;
    }

    public class WallPaperListWrap {

        List<Wallpaper> wallpaper;

        public List<Wallpaper> getWallpaper() {
            return wallpaper;
        }
    }
}
