package com.teldezo.krishnasupermarket;

import android.app.Activity;

/**
 * The app's product detail screen. The product list starts it with the extras productid and,
 * from a card tap, image; the screen itself belongs to the rest of the app.
 */
public class ProductFullView extends Activity {
}
