/*
 * Stand-in for the networking library the app is built with, which can't be had here. It sends
 * each request through the real Volley, with the session, the merchant key, the language and the
 * currency as headers, and answers the listener under the requestType it was given.
 */
package stutzen.co.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class VolleyService {
    // One queue for the app; a new application (as each test has) gets a new one.
    private static RequestQueue queue;
    private static Context queueContext;

    private final OnResponseListener listener;
    private final Context context;

    public VolleyService(OnResponseListener listener, Context context) {
        this.listener = listener;
        this.context = context.getApplicationContext();
    }

    public void getDataVolleyString(String requestType, String url, String session, String key, String key1, String value, String lang, String cur) {
        sendString(requestType, Request.Method.GET, url, headers(session, key, key1, value, lang, cur));
    }

    public void postDataVolleyString(String requestType, String url, String session, String key, String key1, String value, String lang, String cur) {
        sendString(requestType, Request.Method.POST, url, headers(session, key, key1, value, lang, cur));
    }

    public void postDataVolleyJson(String requestType, String url, JSONObject body, String session, String key, String key1, String value, String lang, String cur) {
        sendJson(requestType, Request.Method.POST, url, body, headers(session, key, key1, value, lang, cur));
    }

    public void DeleteDataVolleyJson(String requestType, String url, JSONObject body, String session, String key, String key1, String value, String lang, String cur) {
        sendJson(requestType, Request.Method.DELETE, url, body, headers(session, key, key1, value, lang, cur));
    }

    private static Map<String, String> headers(String session, String key, String key1, String value, String lang, String cur) {
        Map<String, String> headers = new HashMap<>();
        headers.put(key, value);
        headers.put(key1, session);
        headers.put("X-Shop-Lang", lang);
        headers.put("X-Shop-Currency", cur);
        return headers;
    }

    private void sendString(final String requestType, int method, String url, final Map<String, String> headers) {
        send(new StringRequest(method, url,
                response -> listener.notifySuccess_String(requestType, response),
                error -> listener.notifyError(requestType, error)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        });
    }

    private void sendJson(final String requestType, int method, String url, JSONObject body, final Map<String, String> headers) {
        send(new JsonObjectRequest(method, url, body,
                response -> listener.notifySuccess_Jsonobject(requestType, response),
                error -> listener.notifyError(requestType, error)) {
            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }
        });
    }

    private void send(Request<?> request) {
        // Cart and wishlist replies change with every request, so none is cached.
        request.setShouldCache(false);
        if (queue == null || queueContext != context) {
            if (queue != null) {
                queue.stop();
            }
            queue = Volley.newRequestQueue(context);
            queueContext = context;
        }
        queue.add(request);
    }
}
