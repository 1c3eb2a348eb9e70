/*
 * Plain holder for one app record from the server, with its identity, version, listing fields and
 * the URLs of its icon and package. The constructor copies each argument into the field of the
 * same name, with no checks.
 */
package com.melrinor.buttonsavior.common.bean;

/**
 * 服务器上的APP
 */
public class App {
	public String objectId;
	public String packageName;
	public String name;
	public int versionCode;
	public String versionName;
	public int publish;
	public String category;
	public int status;
	public int weight;
	public String iconUrl;
	public String apkUrl;
	public String description;

	public App(String objectId, String packageName, String name, int versionCode, String versionName, int publish,
			String category, int status, int weight, String iconUrl, String apkUrl, String description) {
		this.objectId = objectId;
		this.packageName = packageName;
		this.name = name;
		this.versionCode = versionCode;
		this.versionName = versionName;
		this.publish = publish;
		this.category = category;
		this.status = status;
		this.weight = weight;
		this.iconUrl = iconUrl;
		this.apkUrl = apkUrl;
		this.description = description;
	}
}
