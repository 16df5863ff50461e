package com.zenvino.islamicfullscreenvideostatus.Pojo;

/**
 * A video status: its category name, video link, title, duration and thumbnail, and, for a saved
 * one, the path of its downloaded file.
 */
public class IslamicFullVdoVideoListPojo {

    private String catname, link, title, time, image, download;

    /**
     * This form leaves download null. A video from the remote list has no downloaded file.
     */
    public IslamicFullVdoVideoListPojo(String catname, String link, String title, String time, String image) {
        this.catname = catname;
        this.link = link;
        this.title = title;
        this.time = time;
        this.image = image;
    }

    /**
     * Delegates first, so every field but download is set exactly as the five-argument form sets
     * it.
     */
    public IslamicFullVdoVideoListPojo(String catname, String link, String title, String time, String image, String download) {
        this(catname, link, title, time, image);
        this.download = download;
    }

    public String getCatname() {
        return catname;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public String getDownload() {
        return download;
    }
}
