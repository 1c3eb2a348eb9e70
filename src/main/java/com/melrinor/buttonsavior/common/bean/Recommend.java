/*
 * Holds one recommended app's name, package, download, icon and publicity URLs, description and
 * object ID.
 */
package com.melrinor.buttonsavior.common.bean;

/**
 * 推荐
 */
public class Recommend {
    public String name;
    public String packageName;
    public String apkUrl;
    public String iconUrl;
    public String publicizeUrl;
    public String description;
    public String objectId;
}
