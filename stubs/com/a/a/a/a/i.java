// Stand-in for the billing client's transaction details com.a.a.a.a.i (no registry serves it).

package com.a.a.a.a;

/**
 * Details of a purchase. The app only receives it in c_2.b_2.a(String, i) and reads nothing
 * from it.
 */
public class i {
}
