package com.teldezo.krishnasupermarket.EventBus;

/**
 * Sticky event with the number of items in the cart, the sum of the line quantities.
 */
public class UpdateCartCount {
    private final String count;

    public UpdateCartCount(String count) {
        this.count = count;
    }

    public String getCount() {
        return count;
    }
}
