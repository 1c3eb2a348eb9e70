/*
 * Lists every action type as a row and saves the tapped one as the action of the gesture named by
 * the "type" extra, then closes. The choice is stored through AssistiveTouchLogic.saveClickAction,
 * and RelaxedTouchService reads it back with getClickAction when that gesture happens on the
 * floating button.
 */
package com.melrinor.buttonsavior;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrinor.buttonsavior.adapter.MainPanelItemAdapter;
import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

import java.util.ArrayList;

/**
 * Lets the user pick the action of one gesture, given as the "type" extra: 1 single tap, 2 double
 * tap, 3 long press.
 */
public class CustomActionChooseActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_panel_choose);

		ArrayList<MainPanelBean> mainPanelBeans = new ArrayList<MainPanelBean>();
		// Each row's position equals its action type, 0 to 12.
		for (int i = 0; i <= MainPanelBean.TYPE_SETTINGS; i++) {
			MainPanelBean mainPanelBean = new MainPanelBean();
			mainPanelBean.type = i;
			mainPanelBeans.add(mainPanelBean);
		}

		ListView lvMainPanelItem = (ListView) findViewById(R.id.lv_main_panel_item);
		lvMainPanelItem.setAdapter(new MainPanelItemAdapter(mainPanelBeans));
		lvMainPanelItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The bean's type is saved rather than the position, though the loop above makes
				// the two equal.
				MainPanelBean mainPanelBean = (MainPanelBean) adapterView.getItemAtPosition(position);
				AssistiveTouchLogic.getInstance().saveClickAction(getApplicationContext(),
						getIntent().getIntExtra("type", 1), mainPanelBean.type);
				// Closing right after saving returns to the screen that opened this one.
				finish();
			}
		});
	}
}
