/*
 * Holds two strings, an app icon and an app link, behind plain getters and setters; each stays
 * null until set.
 */
package com.evrovio.hindiapps.haircaretips.india;

public class DataUtils {

    private String appIcon;
    private String appLink;

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }
}
