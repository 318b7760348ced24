package com.teldezo.krishnasupermarket.Common;

import android.util.Log;

public class LoggerManager {

    /**
     * Logs a failure while handling a server reply, with the URL that was called and the reply it
     * gave, so the two can be matched in the log.
     */
    public static void reportCrash(Exception e, String url, String response) {
        Log.e("LoggerManager", "url: " + url + " response: " + response, e);
    }
}
