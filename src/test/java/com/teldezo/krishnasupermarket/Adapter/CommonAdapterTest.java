/*
 * Robolectric tests of how the adapter fills and sizes a product card. They cover the price fields
 * with the currency symbols stored through DBController, name, weight, maker, stars and badges.
 * They also cover card widths in the strip layouts and the extras of the intent a card tap starts.
 * text and starColour read single views out of a laid-out holder through ScreenTest.view.
 */
package com.teldezo.krishnasupermarket.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldezo.krishnasupermarket.Common.Appconstatants;
import com.teldezo.krishnasupermarket.POJO.ProductsPO;
import com.teldezo.krishnasupermarket.ProductFullView;
import com.teldezo.krishnasupermarket.R;

import org.junit.Test;

public class CommonAdapterTest extends ScreenTest {

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    /**
     * Reads the top-left pixel of the star's image. This works only while the star's drawable is a
     * BitmapDrawable; any other drawable makes the cast throw.
     */
    private int starColour(int position, int id) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) view(position, id)).getDrawable()).getBitmap();
        return bitmap.getPixel(0, 0);
    }

    @Test
    public void cardsShowPricesCurrencyWeightAndStars() {
        // Fills the currency table's three columns. Showing the list is expected to copy cur_code
        // into Appconstatants.CUR.
        insert("currency", "cur_left", "₹", "cur_right", "/-", "cur_code", "INR");
        ProductsPO offer = product("101", 45.5, 10);
        // The card is expected to decode HTML entities in the name.
        offer.setProduct_name("Tea &amp; Coffee");
        offer.setProd_offer_rate(40);
        offer.setWeight("500g");
        offer.setManufact("Acme");
        offer.setP_rate(3);
        offer.setWish_list(true);
        ProductsPO plain = product("102", 120, 5);
        plain.setWeight("0.00kg");
        plain.setCart_list(true);
        show(2, offer, plain);

        assertEquals("INR", Appconstatants.CUR);
        assertEquals("Tea & Coffee", text(0, R.id.prod_name));
        // Joins the six price fields with single spaces, giving "₹ 40.00 /- ₹ 45.50 /-". Both
        // prices show two decimals.
        assertEquals("₹ 40.00 /- ₹ 45.50 /-", text(0, R.id.sp_cur_left) + " " + text(0, R.id.prod_price) + " " + text(0, R.id.sp_cur_right)
                + " " + text(0, R.id.or_cur_left) + " " + text(0, R.id.orginal) + " " + text(0, R.id.or_cur_right));
        // Without an offer, the last three fields are empty, so the joined text ends in three
        // spaces after "/-".
        assertEquals("₹ 120.00 /-   ", text(1, R.id.sp_cur_left) + " " + text(1, R.id.prod_price) + " " + text(1, R.id.sp_cur_right)
                + " " + text(1, R.id.or_cur_left) + " " + text(1, R.id.orginal) + " " + text(1, R.id.or_cur_right));
        assertEquals(View.VISIBLE, view(0, R.id.grms).getVisibility());
        assertEquals("500g", text(0, R.id.grms));
        assertEquals(View.GONE, view(1, R.id.grms).getVisibility());
        assertEquals("Acme", text(0, R.id.prod_name1));
        assertEquals(View.VISIBLE, view(0, R.id.like).getVisibility());
        assertEquals(View.GONE, view(0, R.id.unlike).getVisibility());
        assertEquals(View.VISIBLE, view(1, R.id.cart_like).getVisibility());
        assertEquals(View.GONE, view(1, R.id.cart_unlike).getVisibility());

        // Rating 3 fills r1 to r3 and leaves r4 and r5 unfilled. The two colours are compared as
        // fixed ARGB ints.
        int fill = starColour(0, R.id.r1), unFill = starColour(0, R.id.r5);
        assertEquals(fill, starColour(0, R.id.r3));
        assertEquals(unFill, starColour(0, R.id.r4));
        assertEquals(0xFFFFB300, fill);
        assertEquals(0xFFBDBDBD, unFill);
        // without a URL the card shows the placeholder
        assertNotNull(((ImageView) view(1, R.id.prod_img)).getDrawable());
    }

    @Test
    public void stripCardsHaveTheirWidthAndTheSpacerFirstOnly_fullWidthImageFollowsTheCard() {
        // Each pair holds a from value for a horizontal strip and the dimension that its cards are
        // expected to use.
        int[][] strips = {{1, R.dimen.dp134}, {3, R.dimen.dp150}};
        for (int[] strip : strips) {
            show(strip[0], product("101", 10, 1), product("102", 10, 1));
            // Only the first card of a strip shows the spacer.
            assertEquals(View.VISIBLE, view(0, R.id.pos).getVisibility());
            assertEquals(View.GONE, view(1, R.id.pos).getVisibility());
            int width = (int) activity.getResources().getDimension(strip[1]);
            assertEquals(width, view(1, R.id.items_bg).getLayoutParams().width);
            // The image area's height equals the card's width, so the image area is square.
            assertEquals(width, view(1, R.id.image_lay).getLayoutParams().height);
        }

        show(2, product("101", 10, 1));
        int cardWidth = view(0, R.id.product).getWidth();
        // In the vertical list (from 2), the card is expected to be the list's width less dp12.
        assertEquals(list.getWidth() - (int) activity.getResources().getDimension(R.dimen.dp12), cardWidth);
        // The image height is the card width less a raw 12 pixels, not a dimension.
        assertEquals(cardWidth - 12, view(0, R.id.prod_img).getLayoutParams().height);
    }

    @Test
    public void tappingACardOpensTheProduct() {
        ProductsPO product = product("101", 10, 1);
        product.setProducturl("http://localhost/101.png");
        show(2, product);
        tap(0, R.id.items_bg);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductFullView.class.getName(), intent.getComponent().getClassName());
        assertEquals("101", intent.getStringExtra("productid"));
        // The product URL is passed on unchanged.
        assertEquals("http://localhost/101.png", intent.getStringExtra("image"));
    }
}
