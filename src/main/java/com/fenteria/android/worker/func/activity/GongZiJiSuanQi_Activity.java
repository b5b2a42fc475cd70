/*
 * Runs a nanny wage calculator screen. Five text fields hold the chosen city, nanny type, service
 * item, education and work experience. Tapping a field opens a list dialog fed from the shared
 * InnerData lists, and each pick writes its value into the field and calls doAppointment. That
 * method sends a request on a background thread, built from the current field texts, and shows the
 * response message as the average wage. View updates from worker threads go through the handler
 * made in onCreate, so that handler and the views must exist before any request starts.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.City_ListViewAdapter;
import com.fenteria.android.worker.func.city.AreaConditionSelector;
import com.fenteria.android.worker.func.city.CityConditionSelector;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.InnerData;
import com.fenteria.android.worker.func.dialog.Citys_And_Shops_Dialog;
import com.fenteria.android.worker.func.main.HomeActivity;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 保姆工资计算器
 *
 */
public class GongZiJiSuanQi_Activity extends Activity  implements View.OnClickListener,HttpResponseListener,
        InnerData.OnCategoryLoadedListener, QueryCondition.ChangedListener,
        CityConditionSelector.OnCitySelected,AreaConditionSelector.OnAreaConditionSelectorListener {
	
	/**
	 * Static reference to the most recently created instance. It is used as the Context for
	 * adapters, dialogs, the JSON loader and the telephony lookup.
	 */
	public static GongZiJiSuanQi_Activity gongzijisuanqi_activity;
	/**
	 * Created on the UI thread in onCreate, so runnables posted to it from request threads run
	 * where views may be touched.
	 */
	private Handler handler;
	private RelativeLayout all_tab_title_back_layout;// 返回按钮
	private TextView title_text; // 标题
	private TextView toast_error;
	private TextView tv_pjgz; //平均工资

	private TextView appointment_bm_gzjsq_city; //城市
	private TextView appointment_bm_gzjsq_type; //保姆类型
	private TextView appointment_bm_gzjsq_fwxm; //服务项目
	private TextView appointment_bm_gzjsq_xl; //学历
	private TextView appointment_bm_gzjsq_gzjy; //工作经验
	private Dialog dialog;
	 private QueryCondition queryCondition;
	 /**
	  * Code of the picked work-experience item. It stays null until the user picks one in the GZJY
	  * dialog. Unlike the other conditions, experience is sent as this code rather than as the
	  * displayed text.
	  */
	 private String gzjy_id;
	 int intjiguancode ;
	
	 /**
	  * Selector constants passed from onClick to Dialog_Show. They only need to be distinct.
	  */
	 private final int CITY = 1;
	    private final int BMTYPE = 2;
	    private final int FWXM = 3;
	    private final int XL = 4;
	    private final int GZJY = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_baomugongzijisuanqi);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Assigned before initui and initConditions, because Dialog_Show and doAppointment use
		// this static as their context.
		gongzijisuanqi_activity = this;
		// Must be created before initConditions, whose thread posts to it right away.
		handler = new Handler();
		initui();
		initConditions();
	}
	
	private void initui() {
		toast_error = (TextView) findViewById(R.id.toast_error);
		all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText(getString(R.string.bm_gongzijisuanqi_text_title));
		appointment_bm_gzjsq_city = (TextView) findViewById(R.id.appointment_bm_gzjsq_city);
		appointment_bm_gzjsq_type = (TextView) findViewById(R.id.appointment_bm_gzjsq_type);
		appointment_bm_gzjsq_fwxm = (TextView) findViewById(R.id.appointment_bm_gzjsq_fwxm);
		appointment_bm_gzjsq_xl = (TextView) findViewById(R.id.appointment_bm_gzjsq_xl);
		appointment_bm_gzjsq_gzjy = (TextView) findViewById(R.id.appointment_bm_gzjsq_gzjy);
		tv_pjgz = (TextView) findViewById(R.id.tv_pjgz);
		
		all_tab_title_back_layout.setOnClickListener(this);
		appointment_bm_gzjsq_city.setOnClickListener(this);
		appointment_bm_gzjsq_type.setOnClickListener(this);
		appointment_bm_gzjsq_fwxm.setOnClickListener(this);
		appointment_bm_gzjsq_xl.setOnClickListener(this);
		appointment_bm_gzjsq_gzjy.setOnClickListener(this);
	}
	
	private void initConditions() {
        // Registers this activity as InnerData's static category listener. This class's
        // onCategoryLoaded is empty.
        InnerData.onCategoryLoadedListener = this;
        // The QueryCondition is shared with HomeActivity. If HomeActivity has not set it, the next
        // line throws a NullPointerException.
        queryCondition = HomeActivity.queryCondition;
        queryCondition.setChangedListener(this);
        
        // The thread does nothing but post to the UI handler. The city label, the category event
        // and the first wage request therefore run on the UI thread, after onCreate has returned.
        Thread thread = new Thread(new Runnable(){
            @Override
			public void run() {
                handler.post(new Runnable(){
                    @Override
					public void run() {
                        // Seeds the city field from the shared query condition, so the first
                        // request sends that city.
                        appointment_bm_gzjsq_city.setText(queryCondition.getCity().getValue());
                        System.out.println("初始化===城市=======》"+queryCondition.getCity().getValue());
                        InnerData.fireCategoryLoaded();
                        
                        // First wage request. The other fields still hold their layout text, and
                        // gzjy_id is still null.
                        doAppointment();
                    }
                });
            }
        });
        thread.start();
    }
	
	@Override
	public void onResume() {
		super.onResume(); //如果重写了父类的方法，最先得先调用super方法。
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause(); //如果重写了父类的方法，最先得先调用super方法。
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onStatus(int statusCode, String body) {
	}
	@Override
	public void onClick(View v) {
		// The back layout closes the screen. Each condition field opens the matching picker
		// dialog.
		switch (v.getId()) {
		case R.id.appointment_bm_gzjsq_city:
			Dialog_Show(CITY);
			break;
			
		case R.id.appointment_bm_gzjsq_type:
			Dialog_Show(BMTYPE);
			break;
			
		case R.id.appointment_bm_gzjsq_fwxm:
			Dialog_Show(FWXM);
			break;
			
		case R.id.appointment_bm_gzjsq_xl:
			Dialog_Show(XL);
			break;
			
		case R.id.appointment_bm_gzjsq_gzjy:
			Dialog_Show(GZJY);
			break;
		
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;

		}

	}
	
	/**
	 * 弹出对应筛选条件的选择列表
	 *
	 * @param i 筛选条件
	 */
	public void Dialog_Show(int i) {
		// Every case follows one pattern. If the shared list is null or empty, nothing is shown
		// and the tap has no effect. Otherwise the case builds an adapter over the list, shows the
		// dialog, then finds the dialog's ListView and wires the item click.
		switch (i) {
		case CITY:
			if (InnerData.CITY_LIST != null && InnerData.CITY_LIST.size() > 0) {
				City_ListViewAdapter cityadapter = new City_ListViewAdapter(gongzijisuanqi_activity,InnerData.CITY_LIST);
				Dialog citys_dialog = new Citys_And_Shops_Dialog(
						gongzijisuanqi_activity, R.style.citys_and_shops_dialog);
				citys_dialog.show();
	            ListView citys_and_shops_listview = (ListView) citys_dialog.findViewById(R.id.citys_and_shops_listview);
	            citys_and_shops_listview .setAdapter(cityadapter);
	            citys_and_shops_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// arg2 is the clicked position. Because the adapter wraps this same list,
						// the position indexes it directly, as long as the list has not changed
						// since the dialog opened.
						appointment_bm_gzjsq_city.setText(InnerData.CITY_LIST.get(arg2).getValue());
						citys_dialog.dismiss();
						doAppointment(); //直接调用计算工资
						
					}
	            });
			}
			break;
			
		case BMTYPE:
			if (InnerData.TYPE_LIST != null && InnerData.TYPE_LIST.size() > 0) {
				System.out.println("====case BMTYPE:===>");
				City_ListViewAdapter typeadapter = new City_ListViewAdapter(gongzijisuanqi_activity,InnerData.TYPE_LIST);
				Dialog shops_dialog = new Citys_And_Shops_Dialog(
						gongzijisuanqi_activity, R.style.citys_and_shops_dialog);
				shops_dialog.show();
	            ListView citys_and_shops_listview_bmleixing = (ListView) shops_dialog.findViewById(R.id.citys_and_shops_listview);
	            citys_and_shops_listview_bmleixing .setAdapter(typeadapter);
	            citys_and_shops_listview_bmleixing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// The displayed value itself is what the request later sends as the type.
						appointment_bm_gzjsq_type.setText(InnerData.TYPE_LIST.get(arg2).getValue());
						shops_dialog.dismiss();
						doAppointment();
					}
	            });
			}
			break;
			
		case FWXM:
			if (InnerData.CAPABLITY_LIST != null && InnerData.CAPABLITY_LIST.size() > 0) {
				City_ListViewAdapter fwximadapter = new City_ListViewAdapter(gongzijisuanqi_activity,InnerData.CAPABLITY_LIST);
				Dialog fwximdialog = new Citys_And_Shops_Dialog(
						gongzijisuanqi_activity, R.style.citys_and_shops_dialog);
				fwximdialog.show();
	            ListView citys_and_shops_listview_fwxim = (ListView) fwximdialog.findViewById(R.id.citys_and_shops_listview);
	            citys_and_shops_listview_fwxim .setAdapter(fwximadapter);
	            citys_and_shops_listview_fwxim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int arg2, long arg3) {
						// Like the other pickers, picking a service item requests a new wage.
						appointment_bm_gzjsq_fwxm.setText(InnerData.CAPABLITY_LIST.get(arg2).getValue());
						fwximdialog.dismiss();
						doAppointment();
					}
	            });
			}
			break;
			
		case XL:
			if (InnerData.EDUCATION_LIST != null && InnerData.EDUCATION_LIST.size() > 0) {
				City_ListViewAdapter xladapter = new City_ListViewAdapter(gongzijisuanqi_activity,InnerData.EDUCATION_LIST);
				Dialog xldialog = new Citys_And_Shops_Dialog(
						gongzijisuanqi_activity, R.style.citys_and_shops_dialog);
				xldialog.show();
	            ListView citys_and_shops_listview_xl = (ListView) xldialog.findViewById(R.id.citys_and_shops_listview);
	            citys_and_shops_listview_xl .setAdapter(xladapter);
	            citys_and_shops_listview_xl.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						appointment_bm_gzjsq_xl.setText(InnerData.EDUCATION_LIST.get(arg2).getValue());
						xldialog.dismiss();
						doAppointment();
					}
	            });
			}
			break;
			
		case GZJY:
			if (InnerData.PRACTICE_LIST != null && InnerData.PRACTICE_LIST.size() > 0) {
				City_ListViewAdapter gzjyadapter = new City_ListViewAdapter(gongzijisuanqi_activity,InnerData.PRACTICE_LIST);
				Dialog gzjydialog = new Citys_And_Shops_Dialog(
						gongzijisuanqi_activity, R.style.citys_and_shops_dialog);
				gzjydialog.show();
	            ListView citys_and_shops_listview_gzjy = (ListView) gzjydialog.findViewById(R.id.citys_and_shops_listview);
	            citys_and_shops_listview_gzjy .setAdapter(gzjyadapter);
	            citys_and_shops_listview_gzjy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						appointment_bm_gzjsq_gzjy.setText(InnerData.PRACTICE_LIST.get(arg2).getValue());
						// Only this picker also keeps the item's code, and that code is what
						// mkSearchEmployerQueryStringMap sends for experience.
						gzjy_id = InnerData.PRACTICE_LIST.get(arg2).getCode();
						gzjydialog.dismiss();
						doAppointment();

					}
	            });
			}
			break;

		default:
			break;

		}
	}
	
	/**
     * 后台请求平均工资，结果显示在界面上
     */
    public void doAppointment() {
        // Each call starts a new thread, so quick successive picks can have several requests in
        // flight. Replies are not ordered, so the last one to arrive decides the shown wage.
        Thread appointmentThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                    	System.out.println("try===========>");
                        // postJsonLoader sends the request map, and the reply is converted into a
                        // RespProtocol by the shared RespTransformer. An IOException from this
                        // call goes to the catch block below.
                        final RespProtocol respProtocol = JsonLoader.postJsonLoader(
                            "http://www.nanny-service.example/wcfyonghu/appdatacustomer.svc/i_p_gongzijisuanqi",
                           mkSearchEmployerQueryStringMap(),gongzijisuanqi_activity)
                            .transform(RespTransformer.getInstance());
                    
                          // A status of 1 counts as success, and the wage travels in the message
                          // field. Any other status is only logged.
                          if (respProtocol.getStatus() == 1) {
                           
                            handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                    	//取出工资
                                    	String gongzi=respProtocol.getMessage(); //Message
                                    	
                                    	System.out.println("平均工资=====??====》"+gongzi);
                                        // A null message leaves the previously shown wage
                                        // unchanged.
                                        if(gongzi!=null){
                                        	tv_pjgz.setText(gongzi);
                                        }
                                    }
                                });
                          }else {
                        	   handler.post(new Runnable() {
                                   @Override
                                   public void run() {
                                	   System.out.println("respProtocol.getStatus() != 1==============>");                                      
                                   }
                               });
                          }
                    } catch(IOException e) {
                    	System.out.println("Exception===e===??==>"+e.toString());
                        // On a network failure the error toast is shown through the handler,
                        // because this code runs on the worker thread.
                        handler.post(new Runnable() {
                                @Override
                                public void run() {
                                	 System.out.println("respProtocol.getStatus() != 1==============>"); 
                                	 NetWorkUtil.showNetworkErrorToast(gongzijisuanqi_activity);
                                }
                            }) ;
                    }
                }
            });
        
        appointmentThread.start();
    }
	@Override
    public void onCategoryLoaded() {
    }
	
	 /**
     * 显示错误提示，2秒后隐藏
     *
     * @param text
     */
    public void toastError(String text) {
        // Call from the UI thread: the view is changed directly, and new Handler() binds to the
        // calling thread's looper. Each call schedules its own hide. For example, calls at 0 ms
        // and 1500 ms hide the text at 2000 ms, only 500 ms after the second message appeared.
        toast_error.setText(text);
        toast_error.setVisibility(View.VISIBLE);
        Handler toast_Rest_Password_Handler = new Handler();
        toast_Rest_Password_Handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toast_error.setVisibility(View.GONE);
                }
            }, 2000);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Builds the five-key data map: chengshi, leixing, nengli and xueli come from the field texts,
	 * and gongzuojingyan comes from gzjy_id. Each if has a fixed fallback value in its else
	 * branch. The map is then wrapped by mkQueryStringMap.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
        Map<String, Object> dataMap = new HashMap<String, Object>();  
        if (appointment_bm_gzjsq_city.getText().toString()!= null) {
        	 dataMap.put("chengshi",  appointment_bm_gzjsq_city.getText().toString());
       	     System.out.println("传参=====chengshi===》"+ appointment_bm_gzjsq_city.getText().toString());
		}else {
			dataMap.put("chengshi",  "北京" );
			System.out.println("传参=====chengshi==else=北京==>");
		}
        if ( appointment_bm_gzjsq_type.getText().toString()!= null) {
       	     dataMap.put("leixing",  appointment_bm_gzjsq_type.getText().toString());
       	     System.out.println("传参=====leixing===》"+ appointment_bm_gzjsq_type.getText().toString());
		}else {
			dataMap.put("leixing",  "住家保姆");
			System.out.println("==默认====住家保姆=====>");
		}
        if (appointment_bm_gzjsq_fwxm.getText().toString()!= null) {
        	 dataMap.put("nengli",  appointment_bm_gzjsq_fwxm.getText().toString() );
       	 System.out.println("传参=====服务项目===》"+appointment_bm_gzjsq_fwxm.getText().toString());
		}
        else {
			dataMap.put("nengli",  "全职带孩子" );
			System.out.println("默认======全职带孩子=====>");
		}
        if (appointment_bm_gzjsq_xl.getText().toString()!= null) {
        	 dataMap.put("xueli",  appointment_bm_gzjsq_xl.getText().toString() );
       	   System.out.println("传参=====xueli===》"+appointment_bm_gzjsq_xl.getText().toString());
		}
        else {
			dataMap.put("xueli",  "大专" );
			System.out.println("xueli====默认=======大专======>");
		}
        // Experience is keyed by code, not by label. A fixed code is sent until the user picks an
        // item.
        if (gzjy_id != null) {
       	     dataMap.put("gongzuojingyan", gzjy_id);
       	    System.out.println("传参==工作经验传id===gongzuojingyan==gzjy_id=》"+gzjy_id);
		}else {
			dataMap.put("gongzuojingyan", "41");//默认是 1-3 年工作经验
			System.out.println("gongzuojingyan====默认=======1-3年工作经验======>");
		}
        
        return mkQueryStringMap(dataMap);
    }
	
	/**
	 * Wraps the data in a request envelope. Version, sign, data type, token and API key are fixed
	 * strings. The client id is the device id. Each request gets a fresh random UUID as its
	 * request id and the current time in milliseconds as its request time.
	 */
	private Map<String, String> mkQueryStringMap(Map<String,Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();
        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");
        TelephonyManager tm = (TelephonyManager)gongzijisuanqi_activity.getSystemService(Context.TELEPHONY_SERVICE);
        // On Android, getDeviceId requires the phone-state permission.
        String clientId = tm.getDeviceId();
        reqProtocol.setClientId(clientId);
        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime(new Date().getTime());

        if (dataMap != null) {
            String data = null;

            try {
                // The map is serialized to JSON with the shared ObjectMapper. If that throws, the
                // error is logged, data stays null, and the request is still built with null data.
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch(IOException e) {
                Log.e("baomu51", "query string data encode error", e);
            }

            reqProtocol.setData(data);
        }

        // The flattened map returned here is what doAppointment hands to postJsonLoader.
        return reqProtocol.toRequestMap();
    }

	/*
	 * 
	 * runInMainThread
	 * @param run
	 */
    public void runInMainThread(Runnable run) {
        // Posts the runnable to the UI-thread handler. It is callable from any thread once
        // onCreate has created the handler.
        handler.post(run);
    }

	@Override
	public void onCitySelected(QueryCondition.Item city) {
	}

	@Override
	public void onAreaConditionSelected(QueryCondition.Item condition) {
	}

	/**
	 * Registered with queryCondition in initConditions, but empty, so later changes to the shared
	 * condition do not refresh the fields or the wage.
	 */
	@Override
	public void onConditionChanged(QueryCondition value) {
	}
	
	private void setCityTitle(QueryCondition.Item city) {
    }
	
}
