/*
 * Plain data holder for one list row: title, subtitle, image URL, store link, an availability flag
 * and an id. SampleAdapter reads it through the getters. Fields stay null or false until they are
 * set, and the setters do no checking.
 */
package com.quatanix.drumpaddj.activity.adapter;

public class SampleItem
{
    private int id;
    private String title, subtitle;
    private String imageUrl;
    private String link;
    /**
     * Decides what a tap does in SampleAdapter: open the link in the store when true, show the
     * subtitle as a toast when false.
     */
    private boolean available;

    public void setId(int id)
    {
        this.id = id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String link)
    {
        this.link = link;
    }

    public boolean isAvailable()
    {
        return available;
    }

    public void setAvailable(boolean available)
    {
        this.available = available;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public void setSubtitle(String subtitle)
    {
        this.subtitle = subtitle;
    }
}
