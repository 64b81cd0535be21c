/*
 * Pairs a label with an int, which the pitch list fills with a raw sound resource id.
 */
package com.quatanix.drumpaddj.model;

public class NamedIndex {
    String name;
    int index;
    public String getName(){
        return this.name;
    }
    public int getIndex(){
        return this.index;
    }
    public NamedIndex(){}
    public NamedIndex(String name, int index){
        this.name = name;
        this.index = index;
    }
}
