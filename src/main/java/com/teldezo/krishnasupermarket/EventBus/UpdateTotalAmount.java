package com.teldezo.krishnasupermarket.EventBus;

/**
 * Sticky event with the cart total, the sum of the line totals.
 */
public class UpdateTotalAmount {
    private final double amount;

    public UpdateTotalAmount(double amount) {
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }
}
