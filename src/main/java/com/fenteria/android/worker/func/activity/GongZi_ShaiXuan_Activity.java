/*
 * Shows a salary-range picker with a two-thumb bar, keeps the chosen range in the application
 * singleton and returns it to the caller. On creation, initUI wires the views, installs a listener
 * that turns each thumb index into a salary label, and then moves the thumbs to match the labels
 * saved last time. Pressing the confirm button saves both labels, returns them as "str_min" and
 * "str_max" with result code 2, and closes. A touch that no view consumes closes the window with
 * no result. The saved strings are the label texts themselves, so saving and restoring only line
 * up while both mapping tables agree.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.seekbarpressure.SeekBarPressure;
import com.umeng.analytics.MobclickAgent;

/**
 * 阿姨的工资筛选窗口
 */
public class GongZi_ShaiXuan_Activity extends Activity implements View.OnClickListener{
	
	private SeekBarPressure barPressure;	//拖动选择条
	private TextView tx_show_min,tx_show_max;	//最小值      最大值
	private Button gz_qd;	//工资确定按钮
	/**
	 * Root of the popup panel. It has a click listener, so touches inside the panel are consumed
	 * here and never reach onTouchEvent, which would close the window.
	 */
	private RelativeLayout layout_gz;

	// activity
	public static GongZi_ShaiXuan_Activity gongzi_shaixuan_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongzi_pop);

		// Must run before initUI, which passes this static field as the click listener. Otherwise
		// the first launch would register null, and later launches would register the previous
		// instance.
		gongzi_shaixuan_activity = this;

		initUI();
	}
	
	/**
	 * 初始化空间
	 */
	private void initUI() {
		// The views must be looked up before the listener and the restore code below use them.
		tx_show_min = (TextView) this.findViewById(R.id.tx_show_min);  //工资最低值
		tx_show_max = (TextView) this.findViewById(R.id.tx_show_max);	//工资最高值
		barPressure = (SeekBarPressure) this.findViewById(R.id.seek);  //拖动选择条
		layout_gz = (RelativeLayout) findViewById(R.id.layout_gz);	//工资  父布局
		layout_gz.setOnClickListener(gongzi_shaixuan_activity);
		gz_qd = (Button) this.findViewById(R.id.gz_qd);	//工资  确定按钮
		gz_qd.setOnClickListener(gongzi_shaixuan_activity);
		
		/**
		 *   监听拖动条状态
		 */
		barPressure.setOnSeekBarChangeListener(new SeekBarPressure.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBarPressure SeekBarPressure,double progressLow, double progressHigh,
											int mprogressLow, int mprogressHigh, double max, double min) {

				// Low thumb index runs from 0 to 7 and maps to a fixed label. For example, index 3
				// shows "6000". Any other index leaves the label unchanged.
				if (mprogressLow == 0) {
					tx_show_min.setText("0");
				}else if(mprogressLow == 1){
					tx_show_min.setText("2000");
				}else if(mprogressLow == 2){
					tx_show_min.setText("4000");
				}else if(mprogressLow == 3){
					tx_show_min.setText("6000");
				}else if(mprogressLow == 4){
					tx_show_min.setText("8000");
				}else if(mprogressLow == 5){
					tx_show_min.setText("10000");
				}else if(mprogressLow == 6){
					tx_show_min.setText("15000");
				}else if(mprogressLow == 7){
					tx_show_min.setText("2万");
				}
				
				// High thumb index runs from 1 to 8. Index 8 means no upper limit. Index 0 has no
				// branch, so the max label keeps its previous text.
				if(mprogressHigh == 1){
					tx_show_max.setText("2000");
				}else if(mprogressHigh == 2){
					tx_show_max.setText("4000");
				}else if(mprogressHigh == 3){
					tx_show_max.setText("6000");
				}else if(mprogressHigh == 4){
					tx_show_max.setText("8000");
				}else if(mprogressHigh == 5){
					tx_show_max.setText("10000");
				}else if(mprogressHigh == 6){
					tx_show_max.setText("15000");
				}else if(mprogressHigh == 7){
					tx_show_max.setText("2万");
				}else if(mprogressHigh == 8){
					tx_show_max.setText("不限");
				}
			}
		});
		
		
		//***************************  从全局变量中设置上次拖动选择条位置 ********************///
			if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("0")){
				// Reverses the table above, from saved label to thumb index. For example, a saved
				// min of "6000" puts the low thumb at 3. A saved string that matches no branch
				// leaves the thumb where SeekBarPressure placed it.
				barPressure.setProgressLowInt(0);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("2000")){
				barPressure.setProgressLowInt(1);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("4000")){
				barPressure.setProgressLowInt(2);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("6000")){
				barPressure.setProgressLowInt(3);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("8000")){
				barPressure.setProgressLowInt(4);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("10000")){
				barPressure.setProgressLowInt(5);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("15000")){
				barPressure.setProgressLowInt(6);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMin().equals("2万")){
				barPressure.setProgressLowInt(7);
				
			}
			
			
			// Same reverse lookup for the high thumb, from 1 to 8. It has no "0" case, matching
			// the forward table.
			if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("2000")){
				barPressure.setProgressHighInt(1);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("4000")){
				barPressure.setProgressHighInt(2);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("6000")){
				barPressure.setProgressHighInt(3);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("8000")){
				barPressure.setProgressHighInt(4);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("10000")){
				barPressure.setProgressHighInt(5);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("15000")){
				barPressure.setProgressHighInt(6);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("2万")){
				barPressure.setProgressHighInt(7);
				
			}else if(Baomu51ApplicationCustomer.getInstance().getSearchEmployerGongZiMax().equals("不限")){
				barPressure.setProgressHighInt(8);
				
			}
			
	}
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//**************************  工资筛选器     全局控件*****************/
		
		case R.id.layout_gz: // 点击最外层  即：空白处    ，不销毁
			// The panel stays open. A disabled view that is clickable still consumes touches, so
			// later taps inside it also do not close the window.
			layout_gz.setEnabled(false);
			System.out.println("点击工资筛选器，空白处，不销毁。。。。");
			break;/*************************  结束 *******************************/
		//************************* 工资筛选器   点击确定 **********************/
			
		case R.id.gz_qd:        //点击确定
			
			// The label text is what gets saved and returned, not the thumb index. initUI relies
			// on this when it matches these strings back to indices.
			String str_min = tx_show_min.getText().toString();
			if(str_min != null){
				System.out.println("str_min===保存===最小值==>"+tx_show_min.getText().toString());
				//保存  拖动条  数据
				Baomu51ApplicationCustomer.getInstance().saveSearchEmployerGongZiMin(tx_show_min.getText().toString());
			}
			String str_max = tx_show_max.getText().toString();
			if(str_max != null){
				System.out.println("str_max==保存====最大值===>"+str_max.toString());
				//保存  拖动条  数据
				Baomu51ApplicationCustomer.getInstance().saveSearchEmployerGongZiMax(tx_show_max.getText().toString());
			}
			
			// The caller reads the range from these two extras.
			Intent intent = new Intent();
			
			intent.putExtra("str_min", str_min);
			intent.putExtra("str_max", str_max);
			// The caller's onActivityResult receives 2 as resultCode and must check for that
			// value.
			gongzi_shaixuan_activity.setResult(2, intent);//setResult(2,intent) 中的参数2，onActivityResult(int 
			//requestCode, int resultCode, Intent data) 中的参数resultCode是一个值  这个很重要
			gongzi_shaixuan_activity.finish();   
			System.out.println("点击确定，销毁=============》");
			break;
		}
	}

	/**
	 * 触摸window外面也可以关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Closes without setResult, so the caller gets RESULT_CANCELED and the saved range stays
		// unchanged.
		gongzi_shaixuan_activity.finish();
		return true;
	}
	

	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("onStart======>");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause, so the analytics library can time how long
		// this screen is visible.
		MobclickAgent.onResume(this); // 统计时长
		System.out.println("onResume======>");

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 统计时长
		System.out.println("onPause======>");

	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("onStop======>");

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.out.println("onDestroy======>");

	}
}
