package com.teldezo.krishnasupermarket;

import android.app.Activity;

/**
 * The app's login screen. The product list starts it with from=4 when a guest taps the wishlist
 * heart; the screen itself belongs to the rest of the app.
 */
public class Login extends Activity {
}
