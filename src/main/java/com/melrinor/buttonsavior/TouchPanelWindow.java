/*
 * Builds one full-screen overlay in its constructor: it inflates the layout, sets the window
 * parameters and wires two grids, the main panel's slots from MainPanelLogic and the favourites
 * from AssistiveTouchLogic.queryFavors. open shows one grid, adds the view to the service's
 * WindowManager and hides the floating button. close removes the view, shows the button again and
 * drops the view, so an instance is opened once, and RelaxedTouchService.openTouchPanel makes a
 * new one each time. Each item handler closes the window before acting.
 */
package com.melrinor.buttonsavior;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.PixelFormat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melrinor.buttonsavior.adapter.FavorChooseAdapter;
import com.melrinor.buttonsavior.adapter.MainPanelItemAdapter;
import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;
import com.melrinor.buttonsavior.logic.MainPanelLogic;
import com.melrinor.buttonsavior.ui.WindowView;

/**
 * Overlay window of the touch panel: the main panel's slots (lay_main) or the favourite apps
 * (lay_favor). The floating button hides while it is open; back or a tap outside closes it.
 */
public class TouchPanelWindow {
	/** The panel whose slots lay_main shows. */
	private static final int MAIN_PANEL = 1;

	/**
	 * The service supplies the WindowManager, the button's show and hide, performAction and
	 * startNewTask.
	 */
	private RelaxedTouchService touchService;
	/**
	 * Set to null by close, which is how a second close knows to do nothing.
	 */
	private WindowView layoutTouchPanel;
	/**
	 * Built once in initUI and reused by open.
	 */
	private WindowManager.LayoutParams layoutParams;

	/**
	 * Everything is built here, but nothing appears until open is called.
	 */
	public TouchPanelWindow(RelaxedTouchService touchService) {
		this.touchService = touchService;
		initUI();
	}

	/**
	 * Shows the panel whose view id is given, lay_main or lay_favor.
	 */
	public void open(int panelId) {
		// For example open(R.id.lay_favor) sets lay_main GONE and lay_favor VISIBLE; an id other
		// than these two hides both grids.
		layoutTouchPanel.findViewById(R.id.lay_main).setVisibility(panelId == R.id.lay_main ? View.VISIBLE : View.GONE);
		layoutTouchPanel.findViewById(R.id.lay_favor).setVisibility(panelId == R.id.lay_favor ? View.VISIBLE : View.GONE);
		touchService.windowManager.addView(layoutTouchPanel, layoutParams);
		// The button stays hidden while the panel is up; close shows it again.
		touchService.hideiphoneTouchButton();
	}

	/**
	 * Removes the window; a second call does nothing.
	 */
	public void close() {
		if (layoutTouchPanel != null) {
			// The view is removed before the field is cleared, since removeView needs the view
			// that was added.
			touchService.windowManager.removeView(layoutTouchPanel);
			touchService.showiphoneTouchButton();
			layoutTouchPanel = null;
		}
	}

	private void initUI() {
		layoutTouchPanel = (WindowView) LayoutInflater.from(touchService).inflate(R.layout.layout_window_touch_panel,
				null);
		layoutParams = new WindowManager.LayoutParams();
		// A system alert window draws over other apps, like the floating button's window.
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Full width and height mean a tap anywhere outside the dialog lands on the outer layout,
		// which closes the window.
		layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		// The platform dialog animation plays as the window is added and removed.
		layoutParams.windowAnimations = android.R.style.Animation_Dialog;
		layoutParams.format = PixelFormat.TRANSLUCENT;
		layoutTouchPanel.setOnWindowKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Back closes the panel and is consumed by returning true; other keys pass on with
				// false.
				if (KeyEvent.KEYCODE_BACK == keyCode) {
					close();
					return true;
				}
				return false;
			}
		});
		// The outer layout covers the screen, so this handles taps outside the dialog.
		layoutTouchPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				close();
			}
		});
		// Clicks on the panel itself must not reach the outer layout, which closes the window.
		layoutTouchPanel.findViewById(R.id.lay_dialog).setOnClickListener(new View.OnClickListener() {
			// An empty listener still consumes the click, so it never reaches the outer layout.
			@Override
			public void onClick(View v) {
			}
		});

		GridView gvMain = (GridView) layoutTouchPanel.findViewById(R.id.lay_main);
		// Panel 1's slots come from MainPanelLogic, each bean carrying the action type it runs.
		gvMain.setAdapter(new MainPanelItemAdapter(MainPanelLogic.getInstance().getMainPanelBeans(touchService,
				MAIN_PANEL)));
		gvMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closing first matters: if the action opens a panel, openTouchPanel calls close
				// on this instance again, which is then a no-op because the view is already null.
				close();
				touchService.performAction(((MainPanelBean) parent.getItemAtPosition(position)).type);
			}
		});
		gvMain.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A long press opens MainPanelChooseActivity with the slot's bean and panel 1, so
				// another action can be picked for that slot.
				close();
				Intent intent = new Intent(touchService, MainPanelChooseActivity.class);
				intent.putExtra("main_panel_bean", (MainPanelBean) parent.getItemAtPosition(position));
				intent.putExtra("panel", MAIN_PANEL);
				touchService.startNewTask(intent);
				return true;
			}
		});

		GridView gvFavor = (GridView) layoutTouchPanel.findViewById(R.id.lay_favor);
		// The favourites list may hold null entries, which the adapter shows as empty slots.
		gvFavor.setAdapter(new FavorChooseAdapter(AssistiveTouchLogic.getInstance().queryFavors(touchService)));
		gvFavor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				close();
				ApplicationInfo applicationInfo = (ApplicationInfo) parent.getItemAtPosition(position);
				// A filled slot launches its app; an empty one opens the app chooser in favourite
				// mode with this position as the index of the slot to fill.
				if (applicationInfo != null) {
					touchService.startNewTask(touchService.getPackageManager().getLaunchIntentForPackage(applicationInfo.packageName));
				} else {
					Intent intent = new Intent(touchService, AppChooseActivity.class);
					intent.putExtra("request", AppChooseActivity.REQUEST_FAVOR_CHOOSE);
					intent.putExtra("index", position);
					intent.putExtra("title", touchService.getString(R.string.title_choose_favor));
					touchService.startNewTask(intent);
				}
			}
		});
	}
}
