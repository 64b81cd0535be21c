// Stand-in for the billing client's listing details of a product (no registry serves it).

package com.a.a.a.a;

/**
 * Listing details of a product, the type c_2.c(String) returns (the app never names it). The app
 * reads only o, the price as text.
 */
public class h {
    /** The product's price, formatted for display. */
    public String o;
}
