/*
 * Shows the action assigned to single, double and long click, and opens CustomActionChooseActivity
 * to change one of them. The numbers 1, 2 and 3 stand for the three clicks, both when labels are
 * read from AssistiveTouchLogic and in the "type" extra sent to the chooser.
 */
package com.melrinor.buttonsavior;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrinor.buttonsavior.common.BaseActivity;
import com.melrinor.buttonsavior.logic.AssistiveTouchLogic;

/**
 * 自定义手势动作界面
 */
public class CustomActionActivity extends BaseActivity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_custom_action);
		initUI();
	}

	private void initUI() {
		findViewById(R.id.lay_custom_action_click).setOnClickListener(this);
		findViewById(R.id.lay_custom_action_double_click).setOnClickListener(this);
		findViewById(R.id.lay_custom_action_long_click).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Labels refresh on every resume, so a choice made in the chooser shows as soon as the
		// user returns.
		updateClickAction();
	}

	private void updateClickAction() {
		TextView tvActionClick = (TextView) findViewById(R.id.tv_action_one_click);
		tvActionClick.setText(AssistiveTouchLogic.getInstance().getClickAction(getApplicationContext(), 1)
				.getActionLabel(getApplicationContext()));
		TextView tvActionDoubleClick = (TextView) findViewById(R.id.tv_action_double_click);
		tvActionDoubleClick.setText(AssistiveTouchLogic.getInstance().getClickAction(getApplicationContext(), 2)
				.getActionLabel(getApplicationContext()));
		TextView tvActionLongClick = (TextView) findViewById(R.id.tv_action_long_click);
		tvActionLongClick.setText(AssistiveTouchLogic.getInstance().getClickAction(getApplicationContext(), 3)
				.getActionLabel(getApplicationContext()));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(getApplicationContext(), CustomActionChooseActivity.class);
		// Each row must send the same type number that updateClickAction reads for it; for
		// example, the double-click row sends 2 and shows label 2.
		switch (v.getId()) {
		case R.id.lay_custom_action_click:
			intent.putExtra("type", 1);
			break;
		case R.id.lay_custom_action_double_click:
			intent.putExtra("type", 2);
			break;
		case R.id.lay_custom_action_long_click:
			intent.putExtra("type", 3);
			break;
		}
		startActivity(intent);
	}
}
