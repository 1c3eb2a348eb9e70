package com.melrinor.buttonsavior.logic;

import android.content.Context;
import android.content.pm.PackageManager;

import com.melrinor.buttonsavior.common.logic.BmobLogic;
import com.melrinor.buttonsavior.common.utils.ADUtils;
import com.melrinor.buttonsavior.common.utils.AndroidUtils;

/**
 * 市场审核: whether this channel's build has passed its market, as the server says.
 */
public class MarketLogic {
	private static final String KEY_OFFER_ENABLE = "offer_enable";

	public static boolean isOfferEnable(Context context) {
		return AndroidUtils.getSharedPreferencesBooleanValue(context, KEY_OFFER_ENABLE, false);
	}

	/**
	 * Reads "market_pass_&lt;channel&gt;_&lt;versionCode&gt;" from the server; the flag is on only when
	 * it is "1". Network work: call it off the UI thread.
	 */
	public static void updateWhetherMarketPass(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String value = BmobLogic.getInstance().getValue(
				"market_pass_" + ADUtils.getChannel(context) + "_" + versionCode);
		AndroidUtils.setSharedPreferencesBooleanValue(context, KEY_OFFER_ENABLE, "1".equals(value));
	}
}
