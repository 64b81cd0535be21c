/*
 * Holds a sound's position, name, path and label. Position and label can be set but have no
 * getters, so only name and path can be read back.
 */
package com.quatanix.drumpaddj.model;

public class SoundRecord {
    private int position;
    private String name;
    private String path;
    private String label;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
