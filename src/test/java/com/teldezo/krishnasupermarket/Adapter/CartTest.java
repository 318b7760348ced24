package com.teldezo.krishnasupermarket.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.teldezo.krishnasupermarket.Common.Appconstatants;
import com.teldezo.krishnasupermarket.EventBus.UpdateCartCount;
import com.teldezo.krishnasupermarket.EventBus.UpdateCartItem;
import com.teldezo.krishnasupermarket.EventBus.UpdateTotalAmount;
import com.teldezo.krishnasupermarket.POJO.ProductsPO;
import com.teldezo.krishnasupermarket.ProductFullView;
import com.teldezo.krishnasupermarket.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class CartTest extends ScreenTest {

    /**
     * Gives the last sticky event of that type, or null when none was posted after ScreenTest
     * cleared them.
     */
    private static <T> T sticky(Class<T> type) {
        return EventBus.getDefault().getStickyEvent(type);
    }

    /**
     * Waits for the exact count, so an event left by an earlier tap can't satisfy the wait. The
     * count sums the quantities, so adding 101, 101 and then 102 gives "1", "2" and "3".
     */
    private void addAndWait(int position, String count) throws InterruptedException {
        tap(position, R.id.add_to_cart);
        waitFor(() -> sticky(UpdateCartCount.class) != null && sticky(UpdateCartCount.class).getCount().equals(count));
    }

    @Test
    public void addedProductsPostTheCartCountTotalAndLines() throws Exception {
        startServer();
        show(2, product("101", 45.5, 10), product("102", 120, 5));
        addAndWait(0, "1");
        addAndWait(0, "2");
        addAndWait(1, "3");

        assertTrue(ShadowToast.showedToast(activity.getString(R.string.cart_Add_text)));
        // The total sums the line totals: 45.5 × 2 for 101 plus 120 for 102 gives 211.
        assertEquals(45.5 * 2 + 120, sticky(UpdateTotalAmount.class).getAmount(), 0.001);
        ArrayList<ProductsPO> lines = sticky(UpdateCartItem.class).getItems();
        assertEquals(2, lines.size());
        assertEquals("101", lines.get(0).getProduct_id());
        assertEquals("102", lines.get(1).getProduct_id());
        assertNotEquals(lines.get(0).getKey(), lines.get(1).getKey());

        // the cart belongs to the session that the requests carry
        Appconstatants.sessiondata = "another";
        // The new session starts with an empty cart, so this add gives a count of "1", not "4".
        addAndWait(0, "1");
    }

    @Test
    public void anEmptyCartPostsZeroes() {
        CommonAdapter adapter = show(2, product("101", 45.5, 10));
        // Feeds a reply straight to the adapter, so no server is needed. An empty cart comes back
        // as an empty data array.
        adapter.GetCartResponse("{\"success\":1,\"data\":[]}");

        assertEquals("0", sticky(UpdateCartCount.class).getCount());
        assertEquals(0.0, sticky(UpdateTotalAmount.class).getAmount(), 0);
        assertTrue(sticky(UpdateCartItem.class).getItems().isEmpty());
    }

    @Test
    public void productsWithOptionsOpenTheProductAndOutOfStockSendsNothing() throws Exception {
        startServer();
        ProductsPO options = product("101", 45.5, 10);
        options.setSingleOptionPOS(Collections.singletonList("500g"));
        ProductsPO optionId = product("102", 120, 5);
        optionId.setProduct_option_id("7");
        show(2, options, optionId, product("101", 45.5, 0));

        // getNextStartedActivity takes each intent off the queue, so each pass checks the activity
        // started by its own tap.
        for (int position = 0; position < 2; position++) {
            tap(position, R.id.add_to_cart);
            assertEquals(ProductFullView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        tap(2, R.id.add_to_cart);
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.out_of_stock)));
        // a request first shows the loading dialog
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void refusalsShowTheServersMessageAndALostServerTheNetworkError() throws Exception {
        startServer();
        // 103 is out of stock in the catalogue; 999 is not in it
        show(2, product("103", 12.25, 1), product("999", 1, 1), product("101", 45.5, 10));

        // The adapter is expected to show the server's error text as it stands.
        tap(0, R.id.add_to_cart);
        waitFor(() -> ShadowToast.showedToast("Only 0 of this product in stock"));
        tap(1, R.id.add_to_cart);
        waitFor(() -> ShadowToast.showedToast("This product is not available"));

        // stop(0) closes the server at once, so the next request fails inside Volley and gives the
        // error_net toast.
        server.stop(0);
        tap(2, R.id.add_to_cart);
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.error_net)));
        // startServer picks a new port and points the URLs at it again. The new server's carts are
        // empty, so the retry gives "1".
        startServer();
        addAndWait(2, "1");
    }
}
