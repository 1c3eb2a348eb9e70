package com.melrinor.buttonsavior.common.bean;

/**
 * APP配置
 */
public class AppSetting {
	/**
	 * All fields are public and start at Java defaults: null, zero and false.
	 */
	public String channel; // 渠道

	public String packageName; // App包名

	public int fakeRate; // 假评概率

	public boolean adCloseBtnEnable; // 是否开启广告关闭按钮
}
