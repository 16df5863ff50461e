package com.zenvino.islamicfullscreenvideostatus;

import android.app.Application;

import org.json.JSONArray;

/**
 * The app's Application. It holds what the splash screen takes from the settings reply (the
 * categories, the ad unit ids and the update and more-apps addresses) for the other screens.
 */
public class IslamicFullVdoMyApplication extends Application {

    /**
     * The categories array, which the home screen reads with getData.
     */
    private JSONArray data;
    /**
     * Each field is null until its setter runs. Nothing here persists them, so a restarted process
     * starts with all of them null.
     */
    private String banner_id, intertitial_id, app_id, native_id, bannernative_id, fbInter_id,
            fb_bannerid, updateid, moreid;

    @Override
    public void onCreate() {
        super.onCreate();
        // A download runs only inside this process, so none is running when it starts, even if
        // the last one was killed before it could clear the video screen's "enable" flag.
        getSharedPreferences("video", MODE_PRIVATE).edit().putBoolean("enable", true).apply();
    }

    public JSONArray getData() {
        return data;
    }

    /**
     * The array is held by reference, so later changes made through the caller's array show here
     * too.
     */
    public void setData(JSONArray data) {
        this.data = data;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(String banner_id) {
        this.banner_id = banner_id;
    }

    public String getIntertitial_id() {
        return intertitial_id;
    }

    public void setIntertitial_id(String intertitial_id) {
        this.intertitial_id = intertitial_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getNative_id() {
        return native_id;
    }

    public void setNative_id(String native_id) {
        this.native_id = native_id;
    }

    public void setBannernative_id(String bannernative_id) {
        this.bannernative_id = bannernative_id;
    }

    public String getFbInter_id() {
        return fbInter_id;
    }

    public void setFbInter_id(String fbInter_id) {
        this.fbInter_id = fbInter_id;
    }

    public String getFb_bannerid() {
        return fb_bannerid;
    }

    public void setFb_bannerid(String fb_bannerid) {
        this.fb_bannerid = fb_bannerid;
    }

    public String getUpdateid() {
        return updateid;
    }

    public void setUpdateid(String updateid) {
        this.updateid = updateid;
    }

    public String getMoreid() {
        return moreid;
    }

    public void setMoreid(String moreid) {
        this.moreid = moreid;
    }
}
