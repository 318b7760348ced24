/*
 * Stand-in for the networking library the app is built with, which can't be had here: the
 * callbacks through which VolleyService answers a request, each under the requestType it was sent
 * with.
 */
package stutzen.co.network;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface OnResponseListener {
    void notifySuccess_String(String requestType, String response);

    void notifySuccess_Jsonobject(String requestType, JSONObject response);

    void notifyError(String requestType, VolleyError error);

    void notifySuccess_String_product(String requestType, String response, TextView fil, RecyclerView li, FrameLayout li1, FrameLayout li2, FrameLayout li3, int sort);
}
