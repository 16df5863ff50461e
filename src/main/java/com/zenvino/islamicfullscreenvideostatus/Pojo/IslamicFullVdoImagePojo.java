package com.zenvino.islamicfullscreenvideostatus.Pojo;

/**
 * One custom or between-list ad from the splash screen's ad strings: its image address, the
 * package its tap opens in the store and, when given, its name.
 */
public class IslamicFullVdoImagePojo {

    private String adimage, adpkg, adname;

    /**
     * With this form adname stays null, and getAdname returns null.
     */
    public IslamicFullVdoImagePojo(String adimage, String adpkg) {
        this.adimage = adimage;
        this.adpkg = adpkg;
    }

    public IslamicFullVdoImagePojo(String adimage, String adpkg, String adname) {
        this(adimage, adpkg);
        this.adname = adname;
    }

    public String getAdimage() {
        return adimage;
    }

    public String getAdpkg() {
        return adpkg;
    }

    /**
     * Null for an ad built without a name.
     */
    public String getAdname() {
        return adname;
    }
}
