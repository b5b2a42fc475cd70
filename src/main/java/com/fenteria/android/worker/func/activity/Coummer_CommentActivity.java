/*
 * Shows a paged list of reviews for the worker whose id arrives in the "baomu_id" intent extra,
 * filtered by a rating radio group. A background thread fetches one page from a JSON endpoint and
 * posts the result to the main thread through handler, where updateListView either replaces or
 * appends the adapter's rows depending on listDataAdditive. Scrolling to the bottom advances the
 * page index held in queryCondition and starts another fetch. Changing the filter clears the rows
 * and resets the condition to its default. handler_aunt_info then shows or hides the empty-state
 * image and text and reveals the filter bar.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.adapter.Coummer_Commnet_ListViewAdapter;
import com.fenteria.android.worker.func.bodystringtransformer.QueryResultTransformer;
import com.fenteria.android.worker.func.city.QueryCondition;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.PageInfo;
import com.fenteria.android.worker.func.conn.QueryResult;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.util.LogUtil;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Coummer_CommentActivity extends Activity implements View.OnClickListener,HttpResponseListener,AbsListView.OnScrollListener {
	
	private RelativeLayout all_tab_title_back_layout;
	private TextView title_text;
	private ListView coummer_comment_listview;
	private Coummer_CommentActivity coummer_commentactivity;
	private Handler handler;
	/**
	 * Set when a fetch starts and cleared in that fetch's finally block; onScroll checks it so
	 * that no second page request starts while one is running.
	 */
	private boolean isLoading = false;
	private RadioGroup pj_radioGroup;
	private RadioButton radiobutton;
	private int radioButtonId;
	private TextView tv_plzwsu;
	private ImageView img_plzwsu;
	// 保姆编号
	private int baomu_id;
	/**
	 * Text of the checked radio button, null until the user picks one;
	 * mkSearchEmployerQueryStringMap maps it to the request's pingfen value.
	 */
	private String xzpj;
	
	/**
	 * Cleared when a fetch returns no rows, which stops onScroll from requesting further pages
	 * until a later fetch returns data.
	 */
	private boolean hasMore = true;

	
	private QueryCondition queryCondition;
	/**
	 * True makes updateListView append the fetched page; false replaces the rows and scrolls to
	 * the top. onScroll sets it to true and a filter change sets it back to false.
	 */
	private boolean listDataAdditive = false;

	private int redundance = -1;
	private Object lock = new Object();
	
	private Coummer_Commnet_ListViewAdapter adapter;
	/**
	 * Latest fetch result, written on the loader thread and read by the main-thread callbacks and
	 * handler_aunt_info.
	 */
	QueryResult<Map<String, Object>> result;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_coummer_comment);  
        
        PushAgent.getInstance(this).onAppStart();
		
        coummer_commentactivity = this;
        // 保姆的id
        baomu_id = getIntent().getIntExtra("baomu_id", 0);
        if (queryCondition == null) {
			queryCondition = QueryCondition.makeDefaultQueryCondition();
		}
        initui();
        // Must exist before the first fetch, because the loader thread posts its results through
        // runInMainThread, which uses this handler.
        handler = new Handler();
        
        // The first load uses the default condition and a null filter, so no pingfen entry is
        // sent.
        LOADING_COMMENTS();
        
    }  
	
	private void initui() {
        all_tab_title_back_layout = (RelativeLayout) findViewById(R.id.all_tab_title_back_layout);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText(this.getString(R.string.coummer_comment_title_text));
        coummer_comment_listview = (ListView) findViewById(R.id.coummer_comment_listview);
        img_plzwsu = (ImageView) findViewById(R.id.img_plzwsu);
        tv_plzwsu = (TextView) findViewById(R.id.tv_plzwsu);
        
        coummer_comment_listview.setOnScrollListener(this);
        
        all_tab_title_back_layout.setOnClickListener(this);
        
        
        pj_radioGroup = (RadioGroup) findViewById(R.id.pjfl_radioGroup);
        pj_radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Reads the checked button again rather than using checkedId, then takes its label
				// as the filter.
				radioButtonId = group.getCheckedRadioButtonId();
				System.out.println("radioButtonId======>"+radioButtonId);
				radiobutton = (RadioButton) findViewById(radioButtonId);
				xzpj = radiobutton.getText().toString();
				System.out.println("选择了："+radiobutton.getText());
				
				if (xzpj != null && xzpj.equals("全部")) {
					MobclickAgent.onEvent(coummer_commentactivity, "ayixiangqing_pingjiaquanbu");
				} else if (xzpj != null && xzpj.equals("好评")) {
					MobclickAgent.onEvent(coummer_commentactivity, "ayixiangqing_pingjiahaoping");
				} else if (xzpj != null && xzpj.equals("中评")) {
					MobclickAgent.onEvent(coummer_commentactivity, "ayixiangqing_pingjiazhongping");
				} else if (xzpj != null && xzpj.equals("差评")) {
					MobclickAgent.onEvent(coummer_commentactivity, "ayixiangqing_pingjiachaping");
				}
				
				// Drops the previous rows, then resets paging and switches to replace mode so the
				// next fetch starts from the default page under the new filter.
				result.getDataInfo().clear();
				adapter.clear(result.getDataInfo());
				queryCondition = QueryCondition.makeDefaultQueryCondition();
				listDataAdditive = false;
				LOADING_COMMENTS();
			}
		});
        
    }

	
	/**
	 * Only the thread start is synchronized; the network call and parsing run on the new thread,
	 * and all UI changes are posted back to the main thread.
	 */
	private synchronized void LOADING_COMMENTS() {
        isLoading = true;
        // 拿到数据
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                	result  = JsonLoader.getLoader(
                        "http://api.example/wcfyonghu/appdatacustomer.svc/i_g_ayipingjiajilu", mkSearchEmployerQueryStringMap(),
                        coummer_commentactivity).transform(QueryResultTransformer.getInstance());
                    // A non-empty page means more may follow, so paging stays enabled and the rows
                    // are bound on the main thread.
                    if (result.getDataInfo() != null && !result.getDataInfo().isEmpty()) {
                        hasMore = true;
                        coummer_commentactivity.runInMainThread(new Runnable() {
                            @Override
                            public void run() {
                                updateListView(result);
                            }
                        });
                    } else {
                        // An empty page stops paging. The result is bound only for the default
                        // first page (index 0), clearing the list and sending message 1 so the
                        // empty-state views can appear; an empty later page leaves the rows
                        // untouched.
                        hasMore = false;

                        PageInfo pageInfo = queryCondition.getPageInfo();

                        if (pageInfo.getPageIndex() == 0) {
                            coummer_commentactivity.runInMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    updateListView(result);
                                    handler_aunt_info.sendEmptyMessage(1);
                                }

                            });
                        }
                    }
                } catch (IOException e) {
                    Log.e("IO_EXCEPTION", "loading " + getString(R.string.search_employer_data_url), e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                        	NetWorkUtil.showNetworkErrorToast(coummer_commentactivity);
                        }
                    });
                } finally {
                    // Runs after success and after an IOException alike, so message 2 is sent for
                    // every attempt; handler_aunt_info checks result for null because the first
                    // fetch may have failed.
                    isLoading = false;
                    handler_aunt_info.sendEmptyMessage(2);
                }
            }
        });

        thread.start();
    }
		
	/**
	 * Builds the request data: page index, a fixed page size of 100, baomu_id, and pingfen 0 to 3
	 * for 全部, 好评, 中评 and 差评. For example, 中评 on page index 2 gives currentPage 2, pageSize 100 and
	 * pingfen 2.
	 */
	private Map<String, String> mkSearchEmployerQueryStringMap() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        if (queryCondition.getPageInfo() != null) {
            // 条件
            dataMap.put("currentPage", queryCondition.getPageInfo().getPageIndex());
            dataMap.put("pageSize", 100);
        }else {
        	 dataMap.put("currentPage", 0);
             dataMap.put("pageSize", 100);
		}
        
        
        dataMap.put("baomu_id", baomu_id);
        if (xzpj != null && xzpj.equals("全部")) {
			dataMap.put("pingfen", 0);
		}else if (xzpj != null && xzpj.equals("好评")) {
			System.out.println("传参======选择好评==xzpj=》"+xzpj);
			dataMap.put("pingfen", 1);
		}else if (xzpj != null && xzpj.equals("中评")) {
			System.out.println("传参======选择中评==xzpj=》"+xzpj);
			dataMap.put("pingfen", 2);
		}else if (xzpj != null && xzpj.equals("差评")) {
			System.out.println("传参======选择差评==xzpj=》"+xzpj);
			dataMap.put("pingfen", 3);
		}else {
			System.out.println("传参======默认选择全部===》");
			dataMap.put("", 0);
		}		
        
        return mkQueryStringMap(dataMap);
    }
	
	/**
	 * Wraps the data in a ReqProtocol envelope holding fixed version, sign, token and api key
	 * values, the device ID as client id, a fresh random UUID as request id and the current time
	 * in epoch milliseconds.
	 */
	private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();
        // 版本
        reqProtocol.setVersion("1.0");
        // 签名
        reqProtocol.setSign("1");
        // 请求参数数据的类型
        reqProtocol.setDataType("json");
        // 用户令牌
        reqProtocol.setToken("2");
        // 手机信息，例如IMEI
        TelephonyManager telephonyManager = (TelephonyManager)
                coummer_commentactivity.getSystemService(Context.TELEPHONY_SERVICE);
        String clientId = telephonyManager.getDeviceId();
        reqProtocol.setClientId(clientId);
        // 密钥
        reqProtocol.setApiKey("1");
        // 请求号
        reqProtocol.setReqId(UUID.randomUUID().toString());
        // 请求时间
        reqProtocol.setReqTime(new Date().getTime());

        if (dataMap != null) {
            String data = null;
            try {
                // If serialization throws, the error is logged and a null data value is still set
                // on the envelope.
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("baomu51", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }

        return reqProtocol.toRequestMap();
    }
	
	
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so it
	 * binds to the main looper. The loader thread sends 1 for an empty first page and 2 after
	 * every fetch.
	 */
	private Handler handler_aunt_info = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			 switch (msg.what) {
			case 1:
				// 没有数据
		         if (result.getPageInfo().getPageCount() == 0) {
		        	img_plzwsu.setVisibility(View.VISIBLE);
					tv_plzwsu.setVisibility(View.VISIBLE);
		        }
				break;
			case 2:
				if (result != null ) {
					// Once there is at least one page, the empty-state views are hidden and the
					// filter bar is revealed.
					if (result.getPageInfo().getPageCount() > 0) {
						img_plzwsu.setVisibility(View.INVISIBLE);
						tv_plzwsu.setVisibility(View.INVISIBLE);
						pj_radioGroup.setVisibility(View.VISIBLE);
					}
				}
				
				break;

			default:
				break;
			}
		}
		
	};
	
	/**
	 * Reuses the list's adapter or creates it on first use. It then stores the returned page info
	 * in queryCondition, so the next scroll computes nextPage from the server's values.
	 */
	private void updateListView(QueryResult<Map<String, Object>> result) {
        // 绑定数据
        adapter = (Coummer_Commnet_ListViewAdapter) coummer_comment_listview.getAdapter();
        if (adapter == null) {
            adapter = new Coummer_Commnet_ListViewAdapter(coummer_commentactivity, coummer_commentactivity);
            coummer_comment_listview.setAdapter(adapter);
        }
        queryCondition.setPageInfo(result.getPageInfo());
        if (listDataAdditive) {
            adapter.add(result.getDataInfo());
        } else {
            adapter.update(result.getDataInfo());
            coummer_comment_listview.setSelection(0);
        }
    }
	
	/**
	 * Posts to the main thread, so any thread may call it; the toast shows a plain TextView
	 * centered on screen.
	 */
	public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(coummer_commentactivity,
                        getString(R.string.app_net_error), Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                TextView textView = new TextView(getApplicationContext());
                textView.setText(getString(R.string.app_net_error));
                textView.setTextColor(coummer_commentactivity.getResources().getColor(R.color.app_dark_background));
                toast.setView(textView);
                toast.show();
            }
        });
    }

	/**
	 * Valid only after onCreate has created handler.
	 */
	public void runInMainThread(Runnable runnable) {
        handler.post(runnable);
    }
	
	
	///////////// 统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	
	@Override
	public void onStatus(int statusCode, String body) {

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_tab_title_back_layout:
			finish();
			break;

		default:
			break;
		}
	}
	
	@Override  
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {  
		// Fires the next page only when the last item is visible, more data is expected, no fetch
		// is running and firstVisibleItem > 0. For example, first 90, visible 10 and total 100
		// gives 100 == 100 and loads the next page. A list that fits on one screen has
		// firstVisibleItem 0 and never pages.
		synchronized (lock) {
		 if ((firstVisibleItem + visibleItemCount == totalItemCount) && hasMore) {
             // 加载判断：是否正在加载，各项条目数是否大于0，是否已滚动到底部
			if ((firstVisibleItem > 0 && visibleItemCount > 0 && totalItemCount > 0) && !isLoading && (firstVisibleItem + visibleItemCount == totalItemCount)) {
                 if (LogUtil.isDebug()) {
                     Log.d("baomu51", "firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount + ", totalItemCount = " + totalItemCount);
                 }
                 PageInfo pageInfo = queryCondition.getPageInfo();
                 if (pageInfo != null) {
                     // This advances to the next page, switches to append mode and requests it.
                     queryCondition.setPageInfo(pageInfo.nextPage());
                     listDataAdditive = true;
                     queryCondition.fireChagned();
                     LOADING_COMMENTS();
                 }
             }
			 Log.d("baomu51", "不重复请求：firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount + ", totalItemCount = " + totalItemCount);
			 this.redundance = (firstVisibleItem + totalItemCount);
         }
		}
        
    }  
	 
     
    @Override  
    public void onScrollStateChanged(AbsListView arg0, int arg1) {  
         
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    }
}
