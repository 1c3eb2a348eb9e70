/*
 * Lets the user pick a panel item type from a list and saves it into a panel. onCreate fills the
 * list with one bean for each type, and initUI wires the tap handler. A tap copies the chosen type
 * onto the bean passed in the launching intent and saves it under the panel number from the same
 * intent. It then closes the screen and restarts RelaxedTouchService.
 */
package com.melrinor.buttonsavior;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrinor.buttonsavior.adapter.MainPanelItemAdapter;
import com.melrinor.buttonsavior.bean.MainPanelBean;
import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.logic.MainPanelLogic;

import java.util.ArrayList;

public class MainPanelChooseActivity extends BaseActivity {
	private ListView lvMainPanelItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_main_panel_choose);
		
		initUI();
		
		ArrayList<MainPanelBean> mainPanelBeans = new ArrayList<MainPanelBean>();

		// The bound is inclusive, so every int from 0 through TYPE_SETTINGS becomes one row.
		for (int i = 0; i <= MainPanelBean.TYPE_SETTINGS; i++) {
			MainPanelBean mainPanelBean = new MainPanelBean();
			mainPanelBean.type = i;
			mainPanelBeans.add(mainPanelBean);
		}

		MainPanelItemAdapter adapter = new MainPanelItemAdapter(mainPanelBeans);
		lvMainPanelItem.setAdapter(adapter);
	}

	private void initUI() {
		lvMainPanelItem = (ListView) findViewById(R.id.lv_main_panel_item);
		lvMainPanelItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				MainPanelBean mainPanelBean = (MainPanelBean) adapterView.getItemAtPosition(position);
				// Only the type is replaced. Every other field comes from the "main_panel_bean"
				// extra, so the caller must supply it.
				MainPanelBean newMainPanelBean = (MainPanelBean) getIntent().getSerializableExtra("main_panel_bean");
				newMainPanelBean.type = mainPanelBean.type;
				// The panel number defaults to 1 when the extra is absent.
				int panel = getIntent().getIntExtra("panel", 1);
				MainPanelLogic.getInstance().saveMainPanelBean(getApplicationContext(), panel, newMainPanelBean);
				finish();

				// The restart comes after the save, so it happens only once the new bean is
				// stored.
				RelaxedTouchService.restart(getApplicationContext());
			}
		});
	}
	
	private void reservedSlotOne() {}
	private void reservedSlotTwo() {}
	private void reservedSlotThree() {}
}
