package com.teldezo.krishnasupermarket.EventBus;

import com.teldezo.krishnasupermarket.POJO.ProductsPO;

import java.util.ArrayList;

/**
 * Sticky event with the wishlisted products, each holding only its product id.
 */
public class UpdateWishlistItem {
    private final ArrayList<ProductsPO> items;

    public UpdateWishlistItem(ArrayList<ProductsPO> items) {
        this.items = items;
    }

    public ArrayList<ProductsPO> getItems() {
        return items;
    }
}
