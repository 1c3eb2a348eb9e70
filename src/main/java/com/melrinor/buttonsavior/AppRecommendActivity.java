/*
 * Opens a store page for one of several fixed package names, chosen by which recommendation view
 * was tapped. The click handler maps the view id to a package and builds a market details URI. On
 * the "gm" channel the intent is bound to the Play Store package; on any other channel any market
 * handler may take it.
 */
package com.melrinor.buttonsavior;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.common.utils.ADUtils;

/**
 * 应用推荐界面
 */
public class AppRecommendActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_app_recommend);
		findViewById(R.id.app_recommend_cacheclean).setOnClickListener(this);
		findViewById(R.id.app_recommend_memoryclean).setOnClickListener(this);
		findViewById(R.id.app_recommend_musicclock).setOnClickListener(this);
		findViewById(R.id.app_recommend_iphone).setOnClickListener(this);
		findViewById(R.id.app_recommend_holo).setOnClickListener(this);
		findViewById(R.id.app_recommend_pink).setOnClickListener(this);
		findViewById(R.id.app_recommend_fm).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A view id that matches no case leaves packageName null, and the URI then ends in the
		// text "null".
		String packageName = null;
		switch (view.getId()) {
		case R.id.app_recommend_cacheclean:
			packageName = "com.melrinor.buttonsavior.cachecleaner";
			break;
		case R.id.app_recommend_memoryclean:
			packageName = "com.melrinor.buttonsavior.memoryoptimize";
			break;
		case R.id.app_recommend_musicclock:
			packageName = "com.mine.musicclock";
			break;
		case R.id.app_recommend_iphone:
			packageName = "com.melrinor.buttonsavior";
			break;
		case R.id.app_recommend_holo:
			packageName = "com.melrinor.buttonsavior.holo";
			break;
		case R.id.app_recommend_pink:
			packageName = "com.melrinor.buttonsavior.pink";
			break;
		case R.id.app_recommend_fm:
			packageName = "com.shere.livewallpapers.fm.main";
			break;
		}
		// Any failure, such as no app handling market URIs, is caught and ignored, so the tap then
		// does nothing.
		try {
			// equalsIgnoreCase also accepts "GM"; a null channel would throw here and land in the
			// same catch.
			if (ADUtils.getChannel(view.getContext()).equalsIgnoreCase("gm")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				intent.setPackage("com.android.vending");
				startActivity(intent);
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
}
