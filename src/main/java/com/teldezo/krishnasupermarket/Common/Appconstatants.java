package com.teldezo.krishnasupermarket.Common;

/**
 * Values that every server request sends. The URLs all come from one base URL, which points at
 * the shop server; by default that is the stand-in in stubs/ on this machine.
 */
public class Appconstatants {
    public static String cart_api, Wishlist_Get, WishList_Add;

    // Header names for the merchant key and the session, and the merchant key itself.
    public static String key = "X-Shop-Key", key1 = "X-Shop-Session", value = "";
    // The session and language are set by the app when a user starts a session. The currency code
    // is set from DBController by the screens that send requests.
    public static String sessiondata = "", Lang = "en", CUR = "";

    static {
        setDomain(System.getProperty("shop.url", "http://localhost:8080/"));
    }

    /**
     * Points every server URL at the given base, which ends with a slash. The wishlist add URL is
     * a prefix that the product id is appended to.
     */
    public static void setDomain(String domain) {
        cart_api = domain + "api/cart";
        Wishlist_Get = domain + "api/wishlist";
        WishList_Add = domain + "api/wishlist/";
    }
}
