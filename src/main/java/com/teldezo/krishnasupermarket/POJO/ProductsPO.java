/*
 * A plain bean with one product's display fields and flags, read and written only through its
 * getters and setters. The tests build one through ScreenTest.product, which sets just the id,
 * name, original rate and stock, so every other field keeps its Java default (null, 0 or false).
 * The adapter's cards read it back, as CommonAdapterTest, CartTest and WishlistTest expect.
 */
package com.teldezo.krishnasupermarket.POJO;

import java.util.List;

/**
 * One product as the lists show it. A cart or wishlist line from the server fills only the product
 * id, and a cart line its key too.
 */
public class ProductsPO {
    private String product_id;
    private String product_name;
    /**
     * Sent as the "image" extra when a card is tapped; when it is null, the card is expected to
     * show a placeholder.
     */
    private String producturl;
    private String manufact;
    /**
     * The tests expect a weight of "0.00kg" to hide the weight label, just as no weight would.
     */
    private String weight;
    /**
     * A non-null option id, like a non-empty singleOptionPOS, makes the cart button open
     * ProductFullView instead of adding the product.
     */
    private String product_option_id;
    /**
     * The cart line's key, which differs for each line of one cart.
     */
    private String key;
    /**
     * With the default 0, the card shows only the original rate, for example 120.00 and a blank
     * struck price; with an offer of 40 against 45.5, it shows 40.00 and 45.50.
     */
    private double prod_offer_rate;
    private double prod_original_rate;
    /**
     * The stock; a tap on the cart button with 0 gives the out_of_stock toast and sends no
     * request.
     */
    private int qty;
    /**
     * The number of filled stars out of five: 3 fills r1 to r3.
     */
    private int p_rate;
    /**
     * Chooses whether the card shows the like or the unlike heart, as cart_list does for cart_like
     * and cart_unlike.
     */
    private boolean wish_list;
    private boolean cart_list;
    private List<?> singleOptionPOS;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProducturl() {
        return producturl;
    }

    public void setProducturl(String producturl) {
        this.producturl = producturl;
    }

    public String getManufact() {
        return manufact;
    }

    public void setManufact(String manufact) {
        this.manufact = manufact;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProduct_option_id() {
        return product_option_id;
    }

    public void setProduct_option_id(String product_option_id) {
        this.product_option_id = product_option_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getProd_offer_rate() {
        return prod_offer_rate;
    }

    public void setProd_offer_rate(double prod_offer_rate) {
        this.prod_offer_rate = prod_offer_rate;
    }

    public double getProd_original_rate() {
        return prod_original_rate;
    }

    public void setProd_original_rate(double prod_original_rate) {
        this.prod_original_rate = prod_original_rate;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public int getP_rate() {
        return p_rate;
    }

    public void setP_rate(int p_rate) {
        this.p_rate = p_rate;
    }

    public boolean isWish_list() {
        return wish_list;
    }

    public void setWish_list(boolean wish_list) {
        this.wish_list = wish_list;
    }

    public boolean isCart_list() {
        return cart_list;
    }

    public void setCart_list(boolean cart_list) {
        this.cart_list = cart_list;
    }

    public List<?> getSingleOptionPOS() {
        return singleOptionPOS;
    }

    public void setSingleOptionPOS(List<?> singleOptionPOS) {
        this.singleOptionPOS = singleOptionPOS;
    }
}
