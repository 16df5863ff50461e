package com.zenvino.islamicfullscreenvideostatus.Pojo;

/**
 * One app of the more-apps list: its name, icon address and the package its tap opens.
 */
public class IslamicFullVdoMorePojo {

    private String name, icon, packagename;

    /**
     * The fields are set only here and have no setters, so an instance never changes after
     * construction.
     */
    public IslamicFullVdoMorePojo(String name, String icon, String packagename) {
        this.name = name;
        this.icon = icon;
        this.packagename = packagename;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getPackagename() {
        return packagename;
    }
}
