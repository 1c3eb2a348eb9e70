/*
 * Holds on/off switches for rating, update prompts, push and kuzhaiEnable, plus the drawable and
 * string resource IDs for the rating prompt.
 */
package com.melrinor.buttonsavior.common.bean;

import com.melrinor.buttonsavior.common.R;

/**
 * 界面设置
 */
public class ActivitySetting {
    public boolean rateEnable = true;
    /**
     * 更新提示
     */
    public boolean updateEnable = true;
    /**
     * 推送
     */
    public boolean pushEnable = true;
    /**
     * Off by default, unlike the other three switches.
     */
    public boolean kuzhaiEnable = false;

    /**
     * 评价样式
     */
    public int rateIcon = R.drawable.ic_notification;
    public int rateTitle = R.string.simple_tools;
    public int rateMessage = R.string.info_rate;
}
