// Stand-in for Umeng's share SDK (com.umeng.socialize.media), which no registry serves: a web page
// to share.
package com.umeng.socialize.media;

public class UMWeb {
    private final String url;
    private String title;
    private UMImage thumb;
    private String description;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** url, title, description and thumbnail, tab-separated. */
    @Override
    public String toString() {
        return url + "\t" + title + "\t" + description + "\t" + thumb;
    }
}
