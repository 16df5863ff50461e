package com.zenvino.islamicfullscreenvideostatus.Pojo;

/**
 * A home screen category from the settings reply. ads is "yes" for a promoted app, whose title
 * holds "name**package".
 */
public class IslamicFullVdoCategoryPojo {

    private String id, title, thumb, ads;

    /**
     * The home screen fills every field with an empty string for its ad slot placeholders, so
     * those entries are not categories.
     */
    public IslamicFullVdoCategoryPojo(String id, String title, String thumb, String ads) {
        this.id = id;
        this.title = title;
        this.thumb = thumb;
        this.ads = ads;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getAds() {
        return ads;
    }
}
