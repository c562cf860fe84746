/*
 * A read-only value, so it is filled by deserialisation, as the tests do with Gson.fromJson, and
 * it is passed between screens as the key_obj extra.
 */
package com.ixladex.app.wallpaper.entity;

/**
 * Field names are the JSON keys of the API and the columns of the local table.
 */
public class Wallpaper extends BaseModel {

    int id;
    String img_url;
    String thumbnail;

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
