/*
 * Sends real GETs through HttpHelper.doGet to the stub server's category endpoint and checks what
 * the response handler receives, both online and with no active network.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixladex.app.wallpaper.request.HttpHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class HttpHelperTest extends RunningApp {

    /**
     * Built from the same base URL the app uses, so requests reach the server that RunningApp
     * starts.
     */
    private final String url = RuntimeEnvironment.getApplication().getString(R.string.api_base_url) + "image/wallpaperCategory";

    /** Records every JSON answer, and a failure as null. */
    private static JsonHttpResponseHandler recorder(final List<JSONObject> heard) {
        return new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                heard.add(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Recording null lets a failure also end a wait for a non-empty list.
                heard.add(null);
            }
        };
    }

    @Test
    public void aGetReachesTheServerAndHandsItsJsonToTheHandler() throws Exception {
        final List<JSONObject> heard = new ArrayList<>();
        HttpHelper.doGet(url, new RequestParams("uuid", "test"), recorder(heard));
        waitUntil(() -> !heard.isEmpty());
        // The server answers with result ok and five entries under data.wallpaper.
        assertEquals("ok", heard.get(0).getString("result"));
        assertEquals(5, heard.get(0).getJSONObject("data").getJSONArray("wallpaper").length());
    }

    @Test
    public void offlineTheRequestIsDroppedAndTheHandlerHearsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network info the device reads as offline; for example,
        // ConnectityUtils.isNetworkConnected gives false. The real info is kept so it can be
        // restored.
        shadowOf(manager).setActiveNetworkInfo(null);
        List<JSONObject> dropped = new ArrayList<>();
        HttpHelper.doGet(url, new RequestParams("uuid", "test"), recorder(dropped));

        shadowOf(manager).setActiveNetworkInfo(online);
        final List<JSONObject> heard = new ArrayList<>();
        // Once the network is restored, this second request gives the first one time to have been
        // answered. When this one is heard, an empty dropped list shows that the first never
        // reached its handler.
        HttpHelper.doGet(url, new RequestParams("uuid", "test"), recorder(heard));
        waitUntil(() -> !heard.isEmpty());
        assertTrue(dropped.isEmpty());
    }
}
