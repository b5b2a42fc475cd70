/*
 * Runs a change-password screen in two server steps. Requesting a code first calls a fixed
 * endpoint whose response data is a URL, and then posts the phone number to that URL. A 60-second
 * countdown on the code button follows a successful send. Submitting checks the phone, code and
 * both new-password fields before posting them to the password endpoint. On success it deletes the
 * stored session, and once no logged-in customer remains it closes this screen and another one and
 * opens the registration screen on tab 2. All network work runs on plain threads and hands results
 * back to the main thread through two handlers.
 */
package com.fenteria.android.worker.func.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenteria.android.R;
import com.fenteria.android.worker.func.app.Baomu51ApplicationCustomer;
import com.fenteria.android.worker.func.bodystringtransformer.LoginTransformer;
import com.fenteria.android.worker.func.conn.HttpResponseListener;
import com.fenteria.android.worker.func.conn.JsonLoader;
import com.fenteria.android.worker.func.conn.ReqProtocol;
import com.fenteria.android.worker.func.conn.RespProtocol;
import com.fenteria.android.worker.func.conn.RespTransformer;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.service.SessionService;
import com.fenteria.android.worker.func.util.NetWorkUtil;
import com.fenteria.android.worker.func.util.SingletonHolder;
import com.fenteria.android.worker.func.util.Util;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as its own click listener for every button and clear icon, and as an HttpResponseListener
 * whose status callback does nothing.
 */
public class XiuGaiMiMa_Activity extends Activity implements View.OnClickListener, HttpResponseListener {

    
    private RelativeLayout all_tab_title_back_layout;
    private TextView title_text;
    /**
     * Field icons swapped between their normal and highlighted drawables by
     * ChangeBeforeEditTextImg.
     */
    private ImageView reg_login_phone_img,reg_login_pass_img;
    private ImageView newpassword_img,newpassword_imgtwo,reg_login_phone_edit_img,newpassword_close_img,newpassword_close_imgtwo;
    /**
     * The four inputs in screen order are phone, code, new password and repeated new password;
     * requests read their text directly at the moment they are built.
     */
    private EditText reg_login_phone_edittext, reg_login_pass_edittext, newpassword_edittext, newpassword_edittexttwo;
    private Button reg_login_getpass_button, reg_login_login_button;
    private static final String TAG = "zhaoHuiMiMa_Activity";
    /**
     * Static, so it is shared by every instance; getChannelName fills it in onCreate and the LOGIN
     * request map reads it.
     */
    private static String channelName;
    
    /**
     * Set to the latest created instance in onCreate and used as the Context for requests,
     * resources and toasts, so nothing here works before onCreate has run.
     */
    public static XiuGaiMiMa_Activity zhaoHuiMiMa_Activity;
    
    private TextView dl_dlz;
    
    private ProgressBar zc_progressBar;
    
    private String Intent_set;
    
    /**
     * Created in onCreate on the main thread, so runnables that worker threads post to it run on
     * the UI thread, where view changes must happen.
     */
    private Handler handler;

    /**
     * Cleared in the finally block of PostYanZhengMa after each code request.
     */
    private boolean isLoading = false;
    
    //验证码短信接口地址
    private String dongtaijiekou;
    
    /**
     * Request-map selectors for mkSearchEmployerQueryStringMap; TIJIAO doubles as a message code
     * for hqyzmhandler, next to YANZHENGMA = 0, so every code the handler switches on stays
     * distinct.
     */
    private final int POSTYANZHENGMA = 1;
    
    private final int LOGIN = 2;
    
    private final int TIJIAO = 3;
    
    /**
     * Seconds left on the code-button countdown; PostYanZhengMa sets it to 60 and each run of
     * threadui decrements it on the main thread.
     */
    private int second;
    
    /**
     * Read from the launching intent's "tab" extra, defaulting to 0, and passed to
     * MainActivity.reset by startLogin when it is 0, 1 or 2.
     */
    private int tab = 0;
    
    /**
     * Inline error label used by toastError in place of a system toast.
     */
    private TextView error_tv;
    
    private final int YANZHENGMA = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhaohuimima);
        // Reports the app start to the push agent before any view is set up.
        PushAgent.getInstance(this).onAppStart();
        zhaoHuiMiMa_Activity = this;
        
        handler = new Handler();
        // Must run before initui so that handler exists by the time any listener or request posts
        // to it.
        tab = getIntent().getIntExtra("tab", 0);
        
        initui();
        
        // Its return value is ignored; the call matters only because it refreshes the static
        // channelName used in the LOGIN map.
        getChannelName(zhaoHuiMiMa_Activity);
    }
    
    private void initui(){
        all_tab_title_back_layout = (RelativeLayout)findViewById(R.id.all_tab_title_back_layout);
        title_text = (TextView)findViewById(R.id.title_text);
        title_text.setText("修改密码");
        reg_login_phone_img = (ImageView)findViewById(R.id.reg_login_phone_img);
        reg_login_pass_img = (ImageView)findViewById(R.id.reg_login_pass_img);
        newpassword_img = (ImageView)findViewById(R.id.newpassword_img);
        newpassword_imgtwo = (ImageView)findViewById(R.id.newpassword_imgtwo);
        reg_login_phone_edittext = (EditText)findViewById(R.id.reg_login_phone_edittext);
        reg_login_pass_edittext = (EditText)findViewById(R.id.reg_login_pass_edittext);
        newpassword_edittext  = (EditText)findViewById(R.id.newpassword_edittext);
        newpassword_edittexttwo = (EditText)findViewById(R.id.newpassword_edittexttwo);
        reg_login_phone_edit_img = (ImageView)findViewById(R.id.reg_login_phone_edit_img);
        newpassword_close_img= (ImageView)findViewById(R.id.newpassword_close_img);
        newpassword_close_imgtwo = (ImageView)findViewById(R.id.newpassword_close_imgtwo);
        reg_login_getpass_button = (Button)findViewById(R.id.reg_login_getpass_button);
        reg_login_login_button = (Button)findViewById(R.id.reg_login_login_button);
        zc_progressBar = (ProgressBar)findViewById(R.id.zc_progressBar);
        dl_dlz = (TextView)findViewById(R.id.dl_dlz);
        error_tv = (TextView) findViewById(R.id.toast_error);
        
        reg_login_getpass_button.setOnClickListener(this);
        all_tab_title_back_layout.setOnClickListener(this);
        reg_login_phone_edit_img.setOnClickListener(this);
        newpassword_close_img.setOnClickListener(this);
        newpassword_close_imgtwo.setOnClickListener(this);
        reg_login_login_button.setOnClickListener(this);
        
        // Every focus change on any of the four fields re-evaluates all four icons at once,
        // because leaving one field and entering another each changes the icons.
        reg_login_phone_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ChangeBeforeEditTextImg();
            }
        });
        
        reg_login_pass_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ChangeBeforeEditTextImg();
            }
        });
        
        newpassword_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ChangeBeforeEditTextImg();
            }
        });
        
        newpassword_edittexttwo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ChangeBeforeEditTextImg();
            }
        });
        
        // Enables the code button only for an 11-character text that Util.isPhoneNumber accepts.
        // For example, 10 characters leave it disabled, a valid 11th enables it, and a 12th
        // disables it again through the length check below.
        reg_login_phone_edittext.addTextChangedListener(new TextWatcher() {    
            public void onTextChanged(CharSequence s, int start, int before, int count) {     
                Log.e("gggggggg", "onTextChanged");
                // An 11-character text that fails validation shows the format error and hides any
                // progress indicator, but keeps the clear icon visible so the user can wipe the
                // entry.
                if(s.length()==11){
                    if(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString())){
                        reg_login_phone_edit_img.setVisibility(View.VISIBLE);
                        reg_login_getpass_button.setEnabled(true);
                        reg_login_getpass_button.setBackgroundResource(R.drawable.all_button);
                        reg_login_getpass_button.setTextColor(zhaoHuiMiMa_Activity.getResources().getColor(R.color.main_title_bar_text_color));
                    }else{
                        toastError("您输入的手机号格式不正确");
                        
                        
                        zc_progressBar.setVisibility(View.GONE);
                        dl_dlz.setVisibility(View.GONE);
                        
                        reg_login_phone_edit_img.setVisibility(View.VISIBLE);
                        reg_login_getpass_button.setEnabled(false);
                        reg_login_getpass_button.setBackgroundResource(R.drawable.dcbg);
                        reg_login_getpass_button.setTextColor(zhaoHuiMiMa_Activity.getResources().getColor(R.color.no_login_text));
                        
                    }
                }
                
                // Runs after the 11-character check. An empty field hides the clear icon, and any
                // length other than 11 keeps it visible with the button disabled; exactly 11 skips
                // both branches and keeps the state set above.
                if(s.length()<1){
                    reg_login_phone_edit_img.setVisibility(View.GONE);
                    reg_login_getpass_button.setEnabled(false);
                    reg_login_getpass_button.setBackgroundResource(R.drawable.dcbg);
                    reg_login_getpass_button.setTextColor(zhaoHuiMiMa_Activity.getResources().getColor(R.color.no_login_text));
                }else if(s.length()>11 || s.length()<11){
                    reg_login_phone_edit_img.setVisibility(View.VISIBLE);
                    reg_login_getpass_button.setEnabled(false);
                    reg_login_getpass_button.setBackgroundResource(R.drawable.dcbg);
                    reg_login_getpass_button.setTextColor(zhaoHuiMiMa_Activity.getResources().getColor(R.color.no_login_text));
                }
            }    
          
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  
                Log.e("gggggggg", "beforeTextChanged");
            }    
          
            public void afterTextChanged(Editable s) {  
                Log.e("gggggggg", "afterTextChanged");           
            }    
        });
        
        reg_login_pass_edittext.addTextChangedListener(new TextWatcher() {    
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
                if(s.length()>0){
                    
                }else{
                    
                }
            }    
          
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
            }    
          
            public void afterTextChanged(Editable s) {    
            }    
        });
        
        // Both length branches set the clear icon visible, so the icon depends only on whether the
        // field is empty, not on the six-character length.
        newpassword_edittext.addTextChangedListener(new TextWatcher() {    
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
                if(s.length()>0){
                    if(s.length()>=6){
                        newpassword_close_img.setVisibility(View.VISIBLE);
                    }else{
                        newpassword_close_img.setVisibility(View.VISIBLE);
                    }
                }else{
                    newpassword_close_img.setVisibility(View.GONE);
                }
            }    
          
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
            }    
          
            public void afterTextChanged(Editable s) {    
            }    
        });
        
        // Same rule as the first new-password field: visible for any non-empty text, hidden when
        // empty.
        newpassword_edittexttwo.addTextChangedListener(new TextWatcher() {    
            public void onTextChanged(CharSequence s, int start, int before, int count) {   
                if(s.length()>0){
                    if(s.length()>=6){
                        newpassword_close_imgtwo.setVisibility(View.VISIBLE);
                    }else{
                        newpassword_close_imgtwo.setVisibility(View.VISIBLE);
                    }
                }else{
                    newpassword_close_imgtwo.setVisibility(View.GONE);
                }
            }    
          
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {   
            }    
          
            public void afterTextChanged(Editable s) {    
            }    
        });
        
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Be sure to call the super class.
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Be sure to call the super class.
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Be sure to call the super class.
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so that the analytics agent can time the screen session.
        MobclickAgent.onResume(this);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    public void onClick(View v) {
        // Dispatches on view id for the get-code button, the submit button, the three clear icons
        // and the title-bar back area; any other id is ignored.
        switch (v.getId()) {
            
            
            // Records an analytics event on every tap, including taps whose phone number then
            // fails validation.
            case R.id.reg_login_getpass_button:
                MobclickAgent.onEvent(this, "zhaoHuiMiMa_Activityhuoquyanzhengma");
                // getText().toString() does not return null here, so this test always passes and
                // validation rests on isPhoneNumber.
                if(reg_login_phone_edittext.getText().toString() !=null){
                    if(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString())){
                        // Disabled before the request starts so a second tap cannot start a second
                        // request; huoqujiekou enables it again on failure only if the number is
                        // still valid.
                        reg_login_getpass_button.setEnabled(false);
                        huoqujiekou();
                      
                    }else{
                        toastError("您输入的手机号格式不正确");
                 
                      
                        zc_progressBar.setVisibility(View.GONE);
                        reg_login_login_button.setText("提交");
                        dl_dlz.setVisibility(View.GONE);
                     
                    }
                }
                
                break;
                
            case R.id.reg_login_phone_edit_img:
                reg_login_phone_edittext.setText("");
                break;
                
            // Checks run in order: phone not empty, phone format, code not empty, first new
            // password not empty, second new password not empty, then the two passwords equal. The
            // first failure shows its own message and resets the submit button, and only a full
            // pass calls submitPassword.
            case R.id.reg_login_login_button:
                MobclickAgent.onEvent(this, "yanzhengmadenglu");
                
                if(!Util.isEmpty(reg_login_phone_edittext.getText().toString())){
                
                    if(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString())){
                        
                        if(!Util.isEmpty(reg_login_pass_edittext.getText().toString())){
                            
                            if(!Util.isEmpty(newpassword_edittext.getText().toString())){
                                
                                if(!Util.isEmpty(newpassword_edittexttwo.getText().toString())){
                                    // Compares exact strings, so for example "abc123" and "abc123
                                    // " count as different and the request is not sent.
                                    if(newpassword_edittext.getText().toString().equals(newpassword_edittexttwo.getText().toString())){
                                        submitPassword();
                                    }else{
                                        toastError("两次输入密码不一致！");
                                        
                                        
                                        zc_progressBar.setVisibility(View.GONE);
                                        reg_login_login_button.setText("提交");
                                        dl_dlz.setVisibility(View.GONE);
                                     
                                    }
                                    
                                }else{
                                    toastError("您再次输入的新密码为空");
                                    
                                    
                                    zc_progressBar.setVisibility(View.GONE);
                                    reg_login_login_button.setText("提交");
                                    dl_dlz.setVisibility(View.GONE);
                                 
                                }
                                
                            }else{
                                
                                toastError("您输入的新密码为空");
                                
                                
                                zc_progressBar.setVisibility(View.GONE);
                                reg_login_login_button.setText("提交");
                                dl_dlz.setVisibility(View.GONE);
                             
                                
                            }
                            
                            
                        }else{
                            toastError("您输入的验证码为空");
                            
                            
                            zc_progressBar.setVisibility(View.GONE);
                            reg_login_login_button.setText("提交");
                            dl_dlz.setVisibility(View.GONE);
                         
                            
                            
                        }
                    }else{
                        toastError("您输入的手机号格式不正确");
                        
                        
                        zc_progressBar.setVisibility(View.GONE);
                        reg_login_login_button.setText("提交");
                        dl_dlz.setVisibility(View.GONE);
                     
                        
                    }
                }else{
                    toastError("您输入的手机号为空");
                    
                    
                    zc_progressBar.setVisibility(View.GONE);
                    reg_login_login_button.setText("提交");
                    dl_dlz.setVisibility(View.GONE);
                 
                    
                    
                }
                
                break;
                
            case R.id.newpassword_close_img:
                newpassword_edittext.setText("");
                break;
                
            case R.id.newpassword_close_imgtwo:
                newpassword_edittexttwo.setText("");
                break;
                
            // The title-bar back area only finishes this screen, unlike the hardware back key,
            // which also resets MainActivity to tab 0.
            case R.id.all_tab_title_back_layout:
                finish();
                break;
            default:
                break;
        }
    }
    
    
    public void huoqujiekou() {

        // Runs on a worker thread because the blocking post must stay off the main thread; every
        // view change is posted back through handler.
        Thread appointmentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("try============>");
                    // The request body carries an empty data map, built by
                    // mkSearchEmployerQueryStringMapHuoQuJiKou with its own sign value.
                    RespProtocol respProtocol = JsonLoader.postJsonLoader("https://www.backend-service.example/wcfyonghu/appdatacustomer.svc/i_p_yzmjkmc",
                            mkSearchEmployerQueryStringMapHuoQuJiKou(), zhaoHuiMiMa_Activity).transform(RespTransformer.getInstance());
                    System.out.println("respProtocol=========>"+respProtocol);
                    // Status 1 means success for this endpoint. On any other status the server
                    // message is shown and the button is enabled again if the phone number is
                    // still valid.
                    if (respProtocol.getStatus() != 1) {
                        
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                
                                System.out.println("获取接口后缀失败===========》");
                                toastError(respProtocol.getMessage());
                                reg_login_getpass_button.setEnabled(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString()));
                                
                            }
                        });
                        
                    } else if (respProtocol.getStatus() == 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("获取接口后缀成功===========》");
                                
                                String message = respProtocol.getMessage();
                                System.out.println("获取接口后缀成功后返回的message========="+"》"+ message);
                                
                                // The code is requested only when the message text matches
                                // exactly. A status of 1 with any other message is shown and the
                                // button is enabled again if the phone number is still valid.
                                if(!message.equals("操作成功")){
                                    toastError(message);
                                    reg_login_getpass_button.setEnabled(Util.isPhoneNumber(reg_login_phone_edittext.getText().toString()));
                                }
                                if(message.equals("操作成功")){
                                    System.out.println("message是操作成功===========》");
                                    // The response data is kept as the URL that PostYanZhengMa
                                    // posts the phone number to; a null data value stops the flow
                                    // without any message.
                                    dongtaijiekou = respProtocol.getData();
                                    System.out.println("动态的获取验证码的接口====="+"》"+dongtaijiekou);
                                    if(dongtaijiekou != null){
                                        System.out.println("dongtaijiekou不为空======在去真正的获取验证码==》");
                                        // Goes through hqyzmhandler so that PostYanZhengMa is
                                        // called on the main thread, which it needs because it
                                        // reads dongtaijiekou and starts its own worker thread.
                                        hqyzmhandler.sendEmptyMessage(YANZHENGMA);
                                        
                                    }
                                }
                            }
                            
                        });
                        
      
                    }
                } catch (Exception e) {
                    // Any exception, including a failed transform or a missing status, leaves the
                    // get-code button disabled and shows only a generic retry message.
                    Log.e("ClientApp", "request appointment service error!", e);
                    System.out.println("catch============>");
                    System.out.println("Exception======>"+e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                                toastError("异常，请稍后重试！");
                        }
                    });
                }
            }
        });
        appointmentThread.start();
    }
    
    /**
     * Created as the activity is constructed on the main thread, so its messages run on the UI
     * thread. YANZHENGMA continues a code request, and TIJIAO finishes a successful password
     * change.
     */
    private Handler hqyzmhandler = new Handler(){
        public void handleMessage(Message msg){
            switch(msg.what){
                case YANZHENGMA:
                    PostYanZhengMa();
                    break;
                
                // Sent only after submitPassword has already deleted the session, so the
                // logged-out branch is the expected path.
                case TIJIAO:
                    System.out.println("TIJIAO=== 提交修改密码成功后，先删除缓存数据"+"====在跳转到登陆界面让用户重新登录");
                    
                    Session session11 = Baomu51ApplicationCustomer.getInstance().getSession();
                    // If a customer id is still present, the screen stays open and nothing more
                    // happens.
                    if (session11 != null && session11.getUserCustomer() != null  && session11.getUserCustomer().getId() != null) {
                        System.out.println("还在登录状态===============》");
                    }else{
                        System.out.println("不是登录状态======去登录=========》");
                        // Closes this screen and the screen reached through
                        // RevampMySelfDate_Activity's static reference, resets MainActivity to tab
                        // 0, and opens the registration screen on tab 2 with an extra naming this
                        // activity as the caller.
                        finish();
                        RevampMySelfDate_Activity.revampmyselfdate_activity.finish();
                        MainActivity.reset(0);
                        Intent intent = new Intent(XiuGaiMiMa_Activity.this,Reg_User_Activity.class);
                        
                        intent.putExtra("tab", 2);
                        intent.putExtra("XiuGaiMiMa_Activity", "XiuGaiMiMa_Activity");
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
  
    //发送验证码接口成功后，就去真正的发送验证码
    private synchronized void PostYanZhengMa() {

        // The method is synchronized, but that covers only creating and starting this thread, not
        // the request itself. The request posts the phone-number map (selector 1, equal to
        // POSTYANZHENGMA) to the URL that huoqujiekou stored.
        Thread yanzhengmaThread = new Thread(new Runnable() {
            @Override
            public void run() {
                
                try {
                    System.out.println("try=======PostYanZhengMa=====>");
                    
                    RespProtocol respProtocol = JsonLoader.postJsonLoader(dongtaijiekou, mkSearchEmployerQueryStringMap(1), zhaoHuiMiMa_Activity).transform(
                            RespTransformer.getInstance());
                    System.out.println("respProtocol=========>"+respProtocol);
                    
                    // A failure status shows the server message and resets the submit-button
                    // indicator; the get-code button stays disabled.
                    if (respProtocol.getStatus() != 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("获取接口失败========PostYanZhengMa===" + "》");
                                toastError(respProtocol.getMessage());
                                zc_progressBar.setVisibility(View.GONE);
                                dl_dlz.setVisibility(View.GONE);
                                reg_login_login_button.setText("提交");
                            }
                        });
                        return;
                    } else if (respProtocol.getStatus() == 1) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("获取接口成功=====PostYanZhengMa======》");
                                
                                String message = respProtocol.getMessage();
                                System.out.println("获取接口成功后返回的message======PostYanZhengMa===" + "》" + message);
                                
                                // Only the exact success text starts the countdown; a status of 1
                                // with any other message shows nothing and leaves the button
                                // disabled.
                                if(message.equals("操作成功")){
                                    toastError("发送成功");
                                    second = 60;
                                    // threadui is a Thread object, but it is only ever posted as a
                                    // Runnable, so its run method executes on the main thread,
                                    // where touching views is allowed.
                                    handler.postDelayed(threadui, 1000);
                                }
                                
                            }
                        });
                    }
                    
                } catch (IOException e) {
                    // Only IOException is caught here; any other exception ends the worker thread
                    // after the finally block runs.
                    System.out.println("Exception===PostYanZhengMa===>"+e.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkUtil.showNetworkErrorToast(zhaoHuiMiMa_Activity);
                        }
                    });
                }finally{
                    isLoading = false;
                }
                
            }
        });
        yanzhengmaThread.start();
    }
    
    
    //验证码按钮倒计时，每秒执行一次
    Thread threadui = new Thread() {
        // Runs once per second while second stays positive. Starting from 60, the first run shows
        // 59 and the last run brings second to 0, so 60 runs cover about 60 seconds. At zero the
        // button comes back only if the phone text still has 11 characters, otherwise it stays
        // disabled until the phone watcher enables it.
        public void run() {
            second--;
            
            if (second > 0) {
                reg_login_getpass_button.setBackgroundResource(R.drawable.dcbg);
                reg_login_getpass_button.setText("(" + second + "秒)发送");
                reg_login_getpass_button.setTextColor(getResources().getColor(R.color.no_login_text));
                reg_login_getpass_button.setEnabled(false);
                
                handler.postDelayed(this, 1000);
                
            } else {
                if(reg_login_phone_edittext.getText().length()==11){
                    reg_login_getpass_button.setText("获取验证码");
                    reg_login_getpass_button.setEnabled(true);
                    reg_login_getpass_button.setTextColor(getResources().getColor(R.color.main_title_bar_text_color));
                    reg_login_getpass_button.setBackgroundResource(R.drawable.all_button);
                }
                
            }
        }
    };
    
    
    
    //提交新密码，成功后清除登录缓存
    public void submitPassword(){
        
        // Posts the phone number, the second new-password field and the code; failures show the
        // server message or a generic busy message, and the submit button is left as it was.
        Thread appointmentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RespProtocol respProtocol = JsonLoader.postJsonLoader("https://www.backend-service.example/wcfyonghu/appdatacustomer.svc/i_p_xiugaimima",
                            mkSearchEmployerQueryStringMap(TIJIAO), zhaoHuiMiMa_Activity).transform1(RespTransformer.getInstance());

                    if (respProtocol.getStatus() != 1) {

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                toastError(respProtocol.getMessage());
                               

                            }
                        });

                    } else{
                        // Any status other than 1 counts as failure, while 1 is success; the
                        // session is deleted first so that the TIJIAO handler then finds no
                        // logged-in customer.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                System.out.println("成功=======submitPassword===>");
                                Baomu51ApplicationCustomer.getInstance().deleteSession();
                                hqyzmhandler.sendEmptyMessage(TIJIAO);
                                
                            }

                        });

                        
                    }
                } catch (Exception e) {
                    Log.e("ClientApp", "request appointment service error!", e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            
                                toastError("系统繁忙，请稍后重试！");
                            
                           
                        }
                    });
                }
            }
        });
        appointmentThread.start();
    }
    
    /**
     * Logs in with the phone number and the new password. The keyboard is hidden first, then the
     * request runs on a worker thread while the progress bar and busy label show at once and the
     * submit text is blanked.
     */
    private void startLogin() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus must return a view here; with no focused view this call throws before
        // the login thread is started.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        Thread loginThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    if (requestLoginService()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                                Reg_User_Activity.reguseractivity.finish();
                                RegActivity.regactivity.finish();
                                System.out.println("tab===startLogin==>"+tab);
                                // Covers every tab value 0 to 2; any other tab closes the screens
                                // without resetting MainActivity.
                                if (tab==1 || tab==2 || tab==0) {
                                    MainActivity.reset(tab);
                                }

                            }
                        });

                    }

                } catch (Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                                toastError("系统繁忙，请稍后重试！");
                            zc_progressBar.setVisibility(View.GONE);
                            dl_dlz.setVisibility(View.GONE);
                            reg_login_login_button.setText("提交");

                        }
                    });
                }
            }
        });

        loginThread.start();
        zc_progressBar.setVisibility(View.VISIBLE);
        dl_dlz.setVisibility(View.VISIBLE);
        reg_login_login_button.setText("  ");
    }

    /**
     * Unlike the other requests here, this endpoint counts status 0 as success. A non-zero status
     * posts the message, hides the progress indicators and returns false, so startLogin does
     * nothing more.
     */
    private boolean requestLoginService() throws IOException {
        final LoginTransformer.LoginResult loginResult = JsonLoader.postJsonLoader("https://www.backend-service.example/wcfyonghu/appdatacustomer.svc/i_p_denglukehuduan",
                mkSearchEmployerQueryStringMap(LOGIN), this).transform1(LoginTransformer.getInstance());
        if (loginResult != null) {
            System.out.println("status========>"+loginResult.getStatus());
        }

        if (loginResult.getStatus() != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    toastError(loginResult.getMessage());
                    
                    zc_progressBar.setVisibility(View.GONE);
                    dl_dlz.setVisibility(View.GONE);
                }
            });
            return false;
        } else {
            // The saved session keeps the city from the current session when it has one, otherwise
            // a fixed default city name, so the new session always carries a city.
            String baiduCity;
            Session session = Baomu51ApplicationCustomer.getInstance().getSession();

            if (session != null && session.getBaiduCity() != null) {
                baiduCity = session.getBaiduCity();
                
                System.out.println("baiduCity====>"+baiduCity);
            } else {
                baiduCity = "北京";
                System.out.println("else====baiduCity = 北京=====");
            }

            Session session1 = loginResult.getSession();
            session1.setBaiduCity(baiduCity);
            SessionService.saveSession(session1);

            return true;
        }

    }

    /**
     * Builds the data object for each request type and wraps it in the shared envelope. A selector
     * that matches no case still produces an envelope whose data is an empty JSON object.
     */
    private Map<String, String> mkSearchEmployerQueryStringMap(int map_type) {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        
        switch(map_type){
            // Sends the phone number with two fixed type values; the code request reaches this
            // case by passing 1.
            case POSTYANZHENGMA:
                dataMap.put("shoujihao", reg_login_phone_edittext.getText().toString());
                dataMap.put("shenfenleixing", "-1");
                dataMap.put("leixing", "1");
                break;
            // Login data: phone, password taken from the second new-password field, local IP (null
            // when none is found), app version, push registration id, channel name and the
            // telephony device id.
            case LOGIN:
                String version = Baomu51ApplicationCustomer.getInstance().getVersionName();
                String device_token = UmengRegistrar.getRegistrationId(this);
                String ip = getIp();
                dataMap.put("shoujihao",reg_login_phone_edittext.getText().toString());
                dataMap.put("mima", newpassword_edittexttwo.getText().toString());
                dataMap.put("ip", ip);
                dataMap.put("banbenhao", version);
                dataMap.put("youmenhao", device_token);
                
                // A null channel is sent as an empty string, so the key is always present.
                if(channelName!=null){
                    dataMap.put("youmengqudao", channelName);
                    System.out.println("传参====渠道名称========》"+channelName);
                }else{
                    dataMap.put("youmengqudao", "");
                    System.out.println("传参====渠道名称=====默认chuan'kong'j===》");
                    
                }
                
                TelephonyManager phone = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String deviceId = phone.getDeviceId();
                dataMap.put("shebeihao", deviceId);
                
                break;
                
            // Password-change data: the second new-password field is sent, which onClick has
            // already checked equals the first.
            case TIJIAO:
                dataMap.put("shoujihao", reg_login_phone_edittext.getText().toString());
                dataMap.put("xinmima", newpassword_edittexttwo.getText().toString());
                dataMap.put("yanzhengma", reg_login_pass_edittext.getText().toString());
                
                break;
            
        }

        // Each call builds a new envelope, so every request gets its own request id and timestamp.
        return mkQueryStringMap(dataMap);
    }

    /**
     * Wraps the data in a request envelope with fixed version, sign, token and API key values, the
     * device id as client id, a random UUID request id and the current time in milliseconds.
     */
    private Map<String, String> mkQueryStringMap(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();

        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("1");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");

        TelephonyManager tm = (TelephonyManager) zhaoHuiMiMa_Activity.getSystemService(Context.TELEPHONY_SERVICE);
        String clientId = tm.getDeviceId();
        reqProtocol.setClientId(clientId);

        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime(new Date().getTime());

        // If JSON encoding throws, the error is logged and the envelope is still sent with null
        // data rather than failing the request.
        if (dataMap != null) {
            String data = null;
            try {
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("ClientApp", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }

        return reqProtocol.toRequestMap();
    }
    
    /**
     * Supplies an empty data map, so the first code request sends only the envelope fields.
     */
    private Map<String, String> mkSearchEmployerQueryStringMapHuoQuJiKou() {

        Map<String, Object> dataMap = new HashMap<String, Object>();

        return mkQueryStringMapHuoQuJieKou(dataMap);
    }
    
    /**
     * Builds the same envelope as mkQueryStringMap; the only difference is the sign value below.
     */
    private Map<String, String> mkQueryStringMapHuoQuJieKou(Map<String, Object> dataMap) {
        ReqProtocol reqProtocol = new ReqProtocol();

        reqProtocol.setVersion("1.0");
        reqProtocol.setSign("com.baomu51.android");
        reqProtocol.setDataType("json");
        reqProtocol.setToken("2");

        TelephonyManager tm = (TelephonyManager) zhaoHuiMiMa_Activity.getSystemService(Context.TELEPHONY_SERVICE);
        String clientId = tm.getDeviceId();
        reqProtocol.setClientId(clientId);

        reqProtocol.setApiKey("1");
        reqProtocol.setReqId(UUID.randomUUID().toString());
        reqProtocol.setReqTime(new Date().getTime());

        if (dataMap != null) {
            String data = null;
            try {
                data = SingletonHolder.OBJECT_MAPPER.writeValueAsString(dataMap);
            } catch (IOException e) {
                Log.e("ClientApp", "query string data encode error", e);
            }
            reqProtocol.setData(data);
        }

        return reqProtocol.toRequestMap();
    }
    
    /**
     * Left empty, so any status callback delivered to this listener is ignored; results are
     * handled only from the returned RespProtocol.
     */
    @Override
    public void onStatus(int statusCode, String body) {
        
    }
    
    /**
     * Highlights a field's icon while it has focus. After focus leaves, the icon stays highlighted
     * only if the text is long enough: 11 characters for the phone and 6 for the others. For
     * example, a 5-character code shows the normal icon again once focus moves away.
     */
    public void ChangeBeforeEditTextImg(){
        if(reg_login_phone_edittext.hasFocus()){
            reg_login_phone_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_sj_l));
            reg_login_phone_edit_img.setVisibility(View.VISIBLE);
        }else{
            if(reg_login_phone_edittext.getText().length() == 11){
                reg_login_phone_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_sj_l));
            }else{
                reg_login_phone_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_sj));
            }
        }
        
        // This block runs after the phone block, so focusing the code field hides the phone clear
        // icon that the phone block may have shown.
        if(reg_login_pass_edittext.hasFocus()){
            reg_login_pass_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_yzm_l));
            reg_login_phone_edit_img.setVisibility(View.GONE);
        }else{
            if(reg_login_pass_edittext.getText().length() >=6){
                reg_login_pass_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_yzm_l));
            }else{
                reg_login_pass_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_yzm));
            }
        }
        
        if(newpassword_edittext.hasFocus()){
            newpassword_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_mm_l));
            newpassword_close_img.setVisibility(View.VISIBLE);
        }else{
            if(newpassword_edittext.getText().length() >=6){
                newpassword_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_mm_l));
            }else{
                newpassword_img.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_mm));
            }
        }
        
        if(newpassword_edittexttwo.hasFocus()){
            newpassword_imgtwo.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_mm_l));
            newpassword_close_imgtwo.setVisibility(View.VISIBLE);
        }else{
            if(newpassword_edittexttwo.getText().length() >=6){
                newpassword_imgtwo.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_mm_l));
            }else{
                newpassword_imgtwo.setImageDrawable(zhaoHuiMiMa_Activity.getResources().getDrawable(R.drawable.zc_mm));
            }
        }
    }
    
    /**
     * Shows a centred long toast whose custom TextView repeats the network-error string, posted
     * through handler so it can be called from any thread.
     */
    public void showNetworkErrorToast() {
        runInMainThread(new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(zhaoHuiMiMa_Activity, getString(R.string.app_net_error),
                        Toast.LENGTH_LONG);

                t.setGravity(Gravity.CENTER, 0, 0);
                TextView tv = new TextView(getApplicationContext());
                tv.setText(getString(R.string.app_net_error));
                tv.setTextColor(zhaoHuiMiMa_Activity.getResources().getColor(R.color.app_dark_background));

                t.setView(tv);
                t.show();
            }
        });
    }
    
    /**
     * Must be called on a thread with a Looper, since it creates a Handler; every call in this
     * class runs on the main thread. Each call schedules its own hide after 2000 ms, so a message
     * shown 1.5 s after an earlier one is hidden 0.5 s later.
     */
    public void toastError(String message) {
        error_tv.setText(message);
        error_tv.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            
            @Override
            public void run() {
                error_tv.setVisibility(View.GONE);
            }
        }, 2000);
    }
    /**
     * Posts to the main-thread handler created in onCreate, so the runnable runs on the UI thread.
     */
    public void runInMainThread(Runnable runnable) {
        handler.post(runnable);
    }
     
     //获取本机第一个非回环地址的IP
     public String getIp(){
         
         // Walks interfaces and their addresses in enumeration order and returns the first
         // non-loopback one, which may be IPv4 or IPv6. It returns null when there is none or when
         // listing the interfaces throws.
         try {
             for (Enumeration<NetworkInterface> en = NetworkInterface
                     .getNetworkInterfaces(); en.hasMoreElements();) {
                 NetworkInterface intf = en.nextElement();
                 for (Enumeration<InetAddress> enumIpAddr = intf
                         .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                     InetAddress inetAddress = enumIpAddr.nextElement();
                     if (!inetAddress.isLoopbackAddress()) {
                         return inetAddress.getHostAddress();
                     }
                 }
             }
         } catch (SocketException ex) {
             Log.e("ClientApp", ex.toString());
         }
         return null;
     }
     
     /**
      * The back key also resets MainActivity to tab 0 before finishing, unlike the title-bar back
      * area.
      */
     @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         if (keyCode == KeyEvent.KEYCODE_BACK) {
             MainActivity.reset(0);
             finish();
         }
         // The event still goes to the superclass for every key, including back after finish has
         // already been called.
         return super.onKeyDown(keyCode, event);
     }
     
     
     /**
      * Returns null for a null context, and also when the package or the UMENG_CHANNEL metadata
      * entry cannot be found.
      */
     public static String getChannelName(Context ctx){
         if(ctx == null){
             return null;
         }
         // Reset first so that a failed lookup leaves null instead of a channel read earlier.
         channelName = null;
         try {
             PackageManager packageManager = ctx.getPackageManager();
             if (packageManager != null) {
                 ApplicationInfo applicationInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                 if (applicationInfo != null) {
                     if (applicationInfo.metaData != null) {
                         
                         // Stored in the static field as well as returned, so the LOGIN map can
                         // read it without calling this again.
                         channelName = applicationInfo.metaData.getString("UMENG_CHANNEL");
                     }
                 }
             }
             
         } catch (PackageManager.NameNotFoundException e) {
             e.printStackTrace();
         }
         
         System.out.println("channelName=============>"+channelName);
         return channelName;
     }
     
}
