/*
 * Retrofit interface for the wallpaper endpoints. Each method sends a GET to its relative path,
 * adds the map entries as query parameters, and emits the parsed response through an rx
 * Observable.
 */
package com.ixladex.app.wallpaper.service;

import com.ixladex.app.wallpaper.response.WallpaperCategoryListResponse;
import com.ixladex.app.wallpaper.response.WallpaperListResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface WallpaperService {

@GET("image/wallpaperList")
Observable<WallpaperListResponse> getWallpaperList(@QueryMap Map<String, String> params);

@GET("image/wallpaperCategory")
Observable<WallpaperCategoryListResponse> getWallpaperCategoryList(@QueryMap Map<String, String> params);

}
