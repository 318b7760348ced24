package com.teldezo.krishnasupermarket.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.teldezo.krishnasupermarket.EventBus.UpdateWishlistItem;
import com.teldezo.krishnasupermarket.Login;
import com.teldezo.krishnasupermarket.POJO.ProductsPO;
import com.teldezo.krishnasupermarket.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class WishlistTest extends ScreenTest {

    // Taps the heart and returns the product ids of the wishlist that the adapter then posts.
    private List<String> tapHeart(int position) throws InterruptedException {
        EventBus.getDefault().removeStickyEvent(UpdateWishlistItem.class);
        tap(position, R.id.fav);
        waitFor(() -> EventBus.getDefault().getStickyEvent(UpdateWishlistItem.class) != null);
        List<String> ids = new ArrayList<>();
        for (ProductsPO item : EventBus.getDefault().getStickyEvent(UpdateWishlistItem.class).getItems()) {
            ids.add(item.getProduct_id());
        }
        return ids;
    }

    @Test
    public void aGuestIsSentToLogin() {
        // No row in the login table means the adapter treats the user as a guest.
        show(2, product("101", 45.5, 10));
        tap(0, R.id.fav);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Login.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("from", 0));
        // No loading dialog appears, because a guest's tap sends no request.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theHeartAddsAndRemovesTheProduct() throws Exception {
        // One login row is enough; the tests don't check the customer id's value.
        insert("login", "customer_id", "7");
        startServer();
        show(2, product("101", 45.5, 10));

        assertEquals(List.of("101"), tapHeart(0));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.wish_add)));
        assertEquals(View.VISIBLE, view(0, R.id.like).getVisibility());

        // A second tap on the same product removes it, so the list comes back empty and the card
        // shows unlike.
        assertEquals(List.of(), tapHeart(0));
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.dele_wish)));
        assertEquals(View.VISIBLE, view(0, R.id.unlike).getVisibility());
    }

    @Test
    public void anUnknownProductShowsTheServersMessageAndTheNextTapIsTaken() throws Exception {
        insert("login", "customer_id", "7");
        startServer();
        // Product 999 is not in the catalogue, so the server refuses it with its "not available"
        // text.
        show(2, product("999", 1, 1), product("101", 45.5, 10));

        tap(0, R.id.fav);
        waitFor(() -> ShadowToast.showedToast("This product is not available"));
        // The refused tap leaves the adapter able to send the next one, so 101 is added.
        assertEquals(List.of("101"), tapHeart(1));
    }
}
