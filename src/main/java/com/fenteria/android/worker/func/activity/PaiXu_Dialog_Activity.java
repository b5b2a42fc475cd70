/*
 * Shows five sort options as buttons in a dialog-style screen and reports the user's choice back
 * to the screen that opened it. On creation it highlights the button whose label equals the sort
 * text stored in the application singleton. A click stores that button's label as the new sort and
 * highlights the button. It then returns result code 1 with an extra that names the chosen button,
 * and closes. Touches that reach the activity itself close it without setting a result. Umeng
 * analytics gets session calls in onResume and onPause, plus one event per option.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 
 * @Description 排序对话框
 * 
 * 
 * @className PaiXu_Dialog_Activity.java
 */

public class PaiXu_Dialog_Activity extends Activity implements View.OnClickListener {
	/* 更新时间 */
	private Button px_updatetime;
	/* 好评率 */
	private Button px_hpl;
	/* 在岗天数 */
	private Button px_zgts;
	/* 期望工资 */
	private Button px_qwgz;
	/* 工作经验 */
	private Button px_gzjy;
	/* 上下文对象 */
	public static PaiXu_Dialog_Activity paixu_dialog_activity;

	/**
	 * Sets up the layout and buttons, then restores the highlight for the sort chosen last time.
	 * Each check calls equals on the stored sort text, so getSearchEmployerSort must return a
	 * non-null string here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paixu_dialog_activity);
		// The static reference is set before any click can arrive, because onClick reaches
		// resources, setResult and finish through it rather than through this.
		paixu_dialog_activity = this;
		PushAgent.getInstance(this).onAppStart();
		// Must run before the comparisons below, since the button fields stay null until initUI
		// assigns them.
		initUI();
		// Matching is by visible label text, so the stored value must equal a button's text
		// exactly. For example, a stored value equal to the 好评率 button's label highlights only
		// that button.
		if (Baomu51ApplicationCustomer.getInstance().getSearchEmployerSort()
				.equals(px_updatetime.getText().toString())) {
			System.out.println("更新时间：" + "=oncrate====" + "文字==》"
					+ px_updatetime.getText().toString());
			px_updatetime.setBackgroundResource(R.drawable.shape_fillet);// 如果之前选中了这样的排序方式则设置背景
			px_updatetime.setTextColor(paixu_dialog_activity.getResources()
					.getColor(R.color.app_background));
		}
		if (Baomu51ApplicationCustomer.getInstance().getSearchEmployerSort()
				.equals(px_hpl.getText().toString())) {
			System.out.println("好评率：" + "=oncreate====" + "文字==》"
					+ px_hpl.getText().toString());
			px_hpl.setBackgroundResource(R.drawable.shape_fillet);// 如果之前选中了这样的排序方式则设置背景
			px_hpl.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
		}
		if (Baomu51ApplicationCustomer.getInstance().getSearchEmployerSort()
				.equals(px_zgts.getText().toString())) {
			System.out.println("在岗天数："+"=oncreate====" + "文字==》"
					+ px_zgts.getText().toString());
			px_zgts.setBackgroundResource(R.drawable.shape_fillet);// 如果之前选中了这样的排序方式则设置背景
			px_zgts.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
		}
		if (Baomu51ApplicationCustomer.getInstance().getSearchEmployerSort()
				.equals(px_qwgz.getText().toString())) {
			System.out.println("期望工资："+"=oncreate====" + "文字==》"
					+ px_qwgz.getText().toString());
			px_qwgz.setBackgroundResource(R.drawable.shape_fillet);// 如果之前选中了这样的排序方式则设置背景
			px_qwgz.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
		}
		if (Baomu51ApplicationCustomer.getInstance().getSearchEmployerSort()
				.equals(px_gzjy.getText().toString())) {
			System.out.println("工作经验："+"=oncreate====" + "文字==》"
					+ px_gzjy.getText().toString());
			px_gzjy.setBackgroundResource(R.drawable.shape_fillet);// 如果之前选中了这样的排序方式则设置背景
			px_gzjy.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
		}
	}

	/**
	 * Binds the five buttons from the layout and routes all their clicks to this activity's
	 * onClick.
	 */
	private void initUI() {
		px_updatetime = (Button) findViewById(R.id.px_updatetime);
		px_updatetime.setOnClickListener(this);
		px_hpl = (Button) findViewById(R.id.px_hpl);
		px_hpl.setOnClickListener(this);
		px_zgts = (Button) findViewById(R.id.px_zgts);
		px_zgts.setOnClickListener(this);
		px_qwgz = (Button) findViewById(R.id.px_qwgz);
		px_qwgz.setOnClickListener(this);
		px_gzjy = (Button) findViewById(R.id.px_gzjy);
		px_gzjy.setOnClickListener(this);

	}

	/**
	 * Every branch runs the same steps: log an analytics event, save the label, highlight the
	 * button, set the result and finish. The caller tells the options apart only by which extra
	 * key is present, for example "px_hpl" for the rating option.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.px_updatetime:
			MobclickAgent.onEvent(paixu_dialog_activity,
					"ayiliebiao_paixu_time");// 统计事件,护工列表，排序，更新时间
			// Saving before finish means the next time the dialog opens, onCreate finds this label
			// and highlights this button.
			Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(
					px_updatetime.getText().toString());
			System.out.println("更新时间：" + "=onclick====" + "文字==》"
					+ px_updatetime.getText().toString());
			px_updatetime.setBackgroundResource(R.drawable.shape_fillet);
			px_updatetime.setTextColor(paixu_dialog_activity.getResources()
					.getColor(R.color.app_background));
			// The extra's key and value are the same string, so a caller can check either one.
			Intent updataintent = new Intent();
			updataintent.putExtra("px_updatetime", "px_updatetime");
			// Result code 1 is used for every selection. Closing by touch or by the back key
			// leaves the activity's default result instead.
			paixu_dialog_activity.setResult(1, updataintent);
			paixu_dialog_activity.finish();
			break;
		case R.id.px_hpl:
			MobclickAgent.onEvent(paixu_dialog_activity,
					"ayiliebiao_paixu_haopinglu");// 统计事件,护工列表，排序，好评率
			Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(
					px_hpl.getText().toString());
			System.out.println("好评率：" + "=onclick====" + "文字==》"
					+ px_hpl.getText().toString());
			px_hpl.setBackgroundResource(R.drawable.shape_fillet);
			px_hpl.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
			Intent hplintent = new Intent();
			hplintent.putExtra("px_hpl", "px_hpl");
			paixu_dialog_activity.setResult(1, hplintent);
			paixu_dialog_activity.finish();
			break;
		case R.id.px_zgts:
			MobclickAgent.onEvent(paixu_dialog_activity,
					"ayiliebiao_paixu_zaigangtianshu");// 统计事件,护工列表，排序，在岗天数
			Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(
					px_zgts.getText().toString());
			px_zgts.setBackgroundResource(R.drawable.shape_fillet);
			px_zgts.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
			System.out.println("在岗天数："+"=onclick====" + "文字==》"
					+ px_zgts.getText().toString());
			Intent zgtsintent = new Intent();
			zgtsintent.putExtra("px_zgts", "px_zgts");
			paixu_dialog_activity.setResult(1, zgtsintent);
			paixu_dialog_activity.finish();
			break;
		case R.id.px_qwgz:
			MobclickAgent.onEvent(paixu_dialog_activity,
					"ayiliebiao_paixu_qiwanggongzi");// 统计事件,护工列表，排序，期望工资
			Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(
					px_qwgz.getText().toString());
			px_qwgz.setBackgroundResource(R.drawable.shape_fillet);
			px_qwgz.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
			Intent qwgzintent = new Intent();
			qwgzintent.putExtra("px_qwgz", "px_qwgz");
			paixu_dialog_activity.setResult(1, qwgzintent);
			paixu_dialog_activity.finish();
			break;
		case R.id.px_gzjy:
			MobclickAgent.onEvent(paixu_dialog_activity,
					"ayiliebiao_paixu_gongzuojingyan");// 统计事件,护工列表，排序，工作经验
			Baomu51ApplicationCustomer.getInstance().saveSearchEmployerSort(
					px_gzjy.getText().toString());
			px_gzjy.setBackgroundResource(R.drawable.shape_fillet);
			px_gzjy.setTextColor(paixu_dialog_activity.getResources().getColor(
					R.color.app_background));
			Intent gzjyintent = new Intent();
			gzjyintent.putExtra("px_gzjy", "px_gzjy");
			paixu_dialog_activity.setResult(1, gzjyintent);
			paixu_dialog_activity.finish();
			break;

		// Only the five registered buttons send clicks here, so this branch does nothing for them.
		default:
			break;
		}
	}

	/**
	 * Android calls this only for touches that no child view consumed, so taps on the buttons go
	 * to onClick and other taps close the dialog with no result.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();// 点什么地方都是做finish()
		return true;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause so Umeng can measure how long this screen is in the foreground.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
