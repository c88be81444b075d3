/*
 * Holds one lazily created shared instance and posts a JSON object as a raw UTF-8 byte body
 * through AppNetwork.post2, with the caller's handler receiving the response. A private helper
 * reports whether the device has an available active network, read through the application
 * context.
 */
package com.renneria.wjmt.activity.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.CookieManager;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.renneria.wjmt.activity.HQCHApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**协议助手
 */
public class ProtocalHelper {

    private static AsyncHttpClient client = new AsyncHttpClient();

    private static ProtocalHelper instance;

    public static String ip="";

    private static String agentId;

    private CookieManager cookieManager;


    /**
     * The first call creates the shared instance and every later call returns that same object.
     */
    public static ProtocalHelper getInstance() {
        if(instance == null){
            instance = new ProtocalHelper();
            HQCHApplication.getContext();
        }
        return instance;
    }

    private boolean isOpenNetwork() {
        Context mContext = HQCHApplication.getContext();
        ConnectivityManager connManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network, as in airplane mode, yields false instead of a
        // NullPointerException.
        if (connManager.getActiveNetworkInfo() != null) {
            return connManager.getActiveNetworkInfo().isAvailable();
        }

        return false;
    }


    public void pay2(Context c, String url, JSONObject params, final JsonHttpResponseHandler responseHandler) {
        try {
            // The whole JSON text, for example {"a":1}, becomes the request body as UTF-8 bytes.
            // If the encoding is unsupported, the stack trace is printed and no request is sent.
            ByteArrayEntity s = new ByteArrayEntity(params.toString().getBytes("UTF-8"));
            AppNetwork.post2(c, url, s, responseHandler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
