/*
 * A category as the server lists it; only text can be changed, while id and icon_url keep the
 * values the object was filled with.
 */
package com.ixladex.app.wallpaper.entity;

public class Category extends BaseModel {

    int id;
    String text;
    String icon_url;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIcon_url() {
        return icon_url;
    }
}
