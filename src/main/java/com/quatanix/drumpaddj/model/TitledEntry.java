/*
 * Mutable holder of three strings, a tag, a title and a subtitle, each null until its setter runs
 * and returned unchanged by its getter.
 */
package com.quatanix.drumpaddj.model;

public class TitledEntry {
    String tag;
    String title;
    String subtitle;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }


    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
