/*
 * Base for response bodies, holding a result string that subclasses inherit.
 */
package com.ixladex.app.wallpaper.response;

public class BaseResponse {

    String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
