/*
 * Mutable name and path pair; the music scan builds one for each .mp3 file, from its name and
 * absolute path.
 */
package com.quatanix.drumpaddj.model;

public class NamePath {
    private String name;
    private String path;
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
