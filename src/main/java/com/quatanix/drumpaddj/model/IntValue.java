/*
 * Wraps one int, given at construction and read through getValue.
 */
package com.quatanix.drumpaddj.model;

public class IntValue {
    int value;

    public int getValue() {
        return value;
    }

    public IntValue(){};
    public IntValue(int value){
        this.value = value;
    }


}
