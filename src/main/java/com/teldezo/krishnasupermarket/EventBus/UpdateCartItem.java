package com.teldezo.krishnasupermarket.EventBus;

import com.teldezo.krishnasupermarket.POJO.ProductsPO;

import java.util.ArrayList;

/**
 * Sticky event with the cart's lines, each holding its product id and cart key.
 */
public class UpdateCartItem {
    private final ArrayList<ProductsPO> items;

    public UpdateCartItem(ArrayList<ProductsPO> items) {
        this.items = items;
    }

    public ArrayList<ProductsPO> getItems() {
        return items;
    }
}
