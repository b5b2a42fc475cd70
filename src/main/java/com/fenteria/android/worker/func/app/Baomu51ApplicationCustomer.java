/*
 * Acts as the process-wide Application object. onCreate stores the singleton and initializes the
 * Baidu map SDK, GrowingIO and Umeng push. It installs handlers that build notifications and send
 * notification taps to SplashActivity or MainActivity, then reads manifest metadata and restores
 * the session and welcome objects. Other code reaches this state through getInstance, which is set
 * only once onCreate has run. Search filters, the payment choice, the last user id and the last
 * push payload each live in their own SharedPreferences file, while static fields hold the
 * look-state list, an image-loading flag and the tracked activities that exitApp finishes.
 */
package com.fenteria.android.worker.func.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.baidu.mapapi.SDKInitializer;
import com.growingio.android.sdk.collection.GrowingIO;
import com.fenteria.android.R;
import com.fenteria.android.worker.func.data.LookState;
import com.fenteria.android.worker.func.data.Session;
import com.fenteria.android.worker.func.data.Welcome;
import com.fenteria.android.worker.func.main.MainActivity;
import com.fenteria.android.worker.func.service.SessionService;
import com.fenteria.android.worker.func.splash.SplashActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePalApplication;

/**
 * Extends LitePalApplication; onCreate calls super.onCreate first so the parent's setup runs
 * before any SDK or session work.
 */
public class Baomu51ApplicationCustomer extends LitePalApplication {

    /**
     * Stays null until onCreate assigns it, so getInstance and every preference helper that goes
     * through it depend on onCreate having run.
     */
    private static Baomu51ApplicationCustomer instance;
    /**
     * Static and shared by all callers: searchlistlookstatelist appends to it and
     * searchlistlookstatelistnull replaces the whole reference, so a caller holding the old list
     * will not see later additions.
     */
    public static ArrayList<LookState> searchlookstates = new ArrayList<>();
    /**
     * Global flag read and written through getseatchlookstate and setsearchlistlookstate; it
     * starts as true in each new process.
     */
    public static boolean loadimgstate = true;

    public static Baomu51ApplicationCustomer getInstance() {
        return instance;
    }

    /**
     * Starts as true but onCreate overwrites it from the manifest meta-data key debug, and
     * Bundle.getBoolean yields false when that key is absent.
     */
    private boolean debug = true;
    /**
     * Filled from PackageInfo in onCreate; it stays null if the package lookup throws.
     */
    private String versionName;
    public String getVersionName() {
        return versionName;
    }
    /**
     * A static list of the activities added by addActivity; destroyed ones are dropped at the
     * next add.
     */
    private static ArrayList<Activity> listActvity = new ArrayList<>();
    public void addActivity(Activity activity){
        // Destroyed activities are dropped before each add, so the list does not keep growing with
        // dead entries.
        listActvity.removeIf(Activity::isDestroyed);
        listActvity.add(activity);
    }
    // Session对象
    private Session session;

    // 欢迎页面Welcome对象
    private Welcome welcome;
    // 取session
    public Session getSession() {
        // Returns only the in-memory copy, which is filled by restoreSession at startup or by
        // setSession; saveSession does not update it.
        Log.e("ggggg", "这是session");
        return session;
    }

    // 取welcome
    public Welcome getWelcome() {
        return welcome;
    }

    // 保存welcome
    public void savaWelcome(Welcome welcome) {
        // Persistence is delegated to SessionService and the welcome field is left unchanged, so
        // call setWelcome as well if getWelcome must return the new value.
        SessionService.saveWelcome(welcome);
    }

    // 保存session
    public void saveSession(Session session) {
        // Only persists through SessionService; call setSession too if getSession should return
        // this object without a restore.
        SessionService.saveSession(session);
    }
    public void saveSessioncity(){
        // Passes the current in-memory session, which is null after deleteSession or when the
        // startup restore was skipped.
        SessionService.saveSessionctiy(getSession());
    }
    // 删除session
    public void deleteSession() {
        SessionService.deleteSession();
        // Clears the cached copy too, so getSession returns null until a new session is set or
        // restored.
        session = null;
    }

    public boolean isDebug() {
        return debug;
    }
    @Override
    public void onCreate() {
        // The parent's setup runs first, then instance is assigned before any SDK work so the
        // handlers and preference helpers that call getInstance can find it.
        super.onCreate();
        instance = this;
        // Initializes the Baidu map SDK with the application context before any map is used.
        SDKInitializer.initialize(this);
        // Kept in a field because both the message handler and the click handler are registered on
        // it below.
        mPushAgent = PushAgent.getInstance(this);
        GrowingIO.startTracing(this, "YOUR_GROWINGIO_PROJECT_ID");
        GrowingIO.setScheme("growing.YOUR_GROWINGIO_URL_SCHEME");

        // Custom messages only record a click statistic, while notifications are built according
        // to the message's builder_id.
        UmengMessageHandler messageHandler = new UmengMessageHandler(){
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts the click tracking to the main thread's looper instead of running it on
                // the callback's thread.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        //自定义消息的点击统计
                        UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                    }
                });
            }

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                System.out.println("getNotification===msg.custom==>"+msg.custom);
                System.out.println("getNotification===msg.builder_id==>"+msg.builder_id);
                Notification mNotification;
                // builder_id selects the look. With 1, the app's own RemoteViews layout is filled
                // with the title, the text and the large icon from getLargeIcon. Any other id, for
                // example 0, returns the parent handler's notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        builder.setSmallIcon(R.drawable.iconwy2);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(),
                                R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewBitmap(R.id.notification_large_icon,
                                getLargeIcon(context, msg));
                        builder.setContent(myNotificationView);
                        mNotification = builder.getNotification();
                        mNotification.contentView = myNotificationView;
                        break;
                    default:
                        /**默认是标准弹窗声音振动**/
                        mNotification =super.getNotification(context, msg);
                        break;
                }
                return mNotification;
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        // Handles taps on push notifications according to the action each message carries.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // A custom action whose message has no custom payload starts nothing and saves
                // nothing.
                if(msg.custom !=null) {
                    String custom = msg.custom;
                    System.out.println("dealWithCustomAction===custom===>"+custom);
                    // The payload is stored before any activity starts, so the screen that opens
                    // can read it back with getUmengPush.
                    setUmengPush(custom);
                    //app进程未运行时启动SplashActivity并传递custom，否则直接启动MainActivity
                    if (isBackground(context)==false ){
                        intentSplash(msg.custom);
                        System.out.println("dealWithCustomAction===intentSplash====>");
                    }else {
                        intentMain(msg.custom);
                        System.out.println("dealWithCustomAction===intentMain===msg.custom=>"+msg.custom);
                    }
                }
            }

            @Override
            public void launchApp(Context arg0, UMessage arg1) {
                // The parent's launch handling runs first, and then SplashActivity is also started
                // in a new task.
                super.launchApp(arg0, arg1);
                intentSplash();
                System.out.println("launchApp===========>");
            }

            @Override
            public void openActivity(Context arg0, UMessage arg1) {
                // SplashActivity starts only when isBackground finds no process for this package;
                // the parent's openActivity runs afterwards in both cases.
                if (isBackground(arg0)==false){
                    intentSplash();
                }
                System.out.println("openActivity===========>");
                super.openActivity(arg0, arg1);
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        try {
            // GET_META_DATA is needed for info.metaData to hold the manifest's meta-data entries.
            ApplicationInfo info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
            debug = info.metaData.getBoolean("debug");
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Session and welcome are restored only if both package lookups succeed; a
            // NameNotFoundException skips both calls and leaves the two fields null.
            restoreSession();
            restoreWelcome();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("APPLICATION", "应用启动初始化错误", e);
        }
    }

    //isBackground：判断当前应用程序的进程是否正在运行，并打印其处于前台还是后台
    public static boolean isBackground(Context context) {
        //获取ActivityManager对象
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        //获取当前正在运行的所有进程信息
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();

        // Checks each running process and matches on a process name equal to the package name. The
        // importance test only chooses which line is printed, and any match returns true; for
        // example, a matching process with IMPORTANCE_BACKGROUND still yields true.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            //判断是否是正在运行的进程
            if (appProcess.processName.equals(context.getPackageName())) {
                //判断进程的进程组是后台还是前台
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    System.out.println("isBackground==========后台========>");
                } else {
                    System.out.println("isBackground==========前台========>");
                }
                return true;
            }
        }
        // Reached only when no listed process has this package's name, including when the list is
        // empty.
        return false;
    }

    /**
     * Assigned in onCreate and used there to register both notification handlers.
     */
    private PushAgent mPushAgent;
    /**
     * 启动 SplashActivity方法
     */
    private void intentSplash(final String custom) {
        System.out.println("intentSplash方法=============custom==>"+custom);
        // startActivity is called on the application context, which has no activity task, so the
        // FLAG_ACTIVITY_NEW_TASK added below is required.
        Intent intent=new Intent();
        intent.setClass(getApplicationContext(), SplashActivity.class);
        intent.putExtra("custom",custom);//从通知栏打开app界面时传递custom
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//创建新栈
        getApplicationContext().startActivity(intent);
    }
    /**
     * 启动 MainActivity方法
     */
    private void intentMain(String custom) {
        System.out.println("intentMain方法===========custom====>"+custom);
        //直接启动MainActivity方法
        Intent intent=new Intent();
        intent.setClass(getApplicationContext(),MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }
    /**
     * 启动 SplashActivity方法
     */
    private void intentSplash() {
        // Works like the one-argument form but adds no custom extra; launchApp and openActivity
        // use it.
        Intent intent=new Intent();
        intent.setClass(getApplicationContext(),SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
    }
    //umeng
    private SharedPreferences sharedPreferences;
    /**
     * Shared by all the preference helpers below, and each call reopens its own file and
     * overwrites these two fields, so they only hold whichever file was used last.
     */
    private SharedPreferences.Editor editor;

    /*在sharefrencespush中存入customer*/
    public void setUmengPush(String custom){
        // Mode 0 is MODE_PRIVATE, and commit writes synchronously before returning; the file and
        // the key share the same name.
        sharedPreferences = getInstance().getSharedPreferences("UmengPush", 0);
        editor = sharedPreferences.edit();
        editor.putString("UmengPush",custom);
        editor.commit();
    }
    //在SharedPreferences中取customer
    public String getUmengPush(){
        sharedPreferences = getInstance().getSharedPreferences("UmengPush", 0);
        // Returns null when no payload has been stored.
        String custom = sharedPreferences.getString("UmengPush",null);
        return custom;
    }

    //存入所选工资最小值
    public void saveSearchEmployerGongZiMin(String gongzimin) {
        // Each filter is kept in its own preferences file named after its key, so deleting one
        // filter leaves the others in place.
        sharedPreferences = getInstance().getSharedPreferences("gongzimin", 0);
        editor = sharedPreferences.edit();
        editor.putString("gongzimin",gongzimin);
        editor.commit();
    }

    //取出所选工资最小值
    public String getSearchEmployerGongZiMin() {
        sharedPreferences = getInstance().getSharedPreferences("gongzimin", 0);
        // When nothing is stored, the fallback string given here is returned instead of null,
        // unlike getUmengPush and getFaGongZiZhiFuFaShi.
        String sort = sharedPreferences.getString("gongzimin","北京");
        return sort;
    }

    //删除所选工资最小值
    public void deleteSearchEmployerGongZiMin() {
        sharedPreferences = getInstance().getSharedPreferences("gongzimin", 0);
        editor = sharedPreferences.edit();
        editor.remove("gongzimin");
        editor.commit();
    }
    //存入所选工资最大值
    public void saveSearchEmployerGongZiMax(String gongzimax) {
        sharedPreferences = getInstance().getSharedPreferences("gongzimax", 0);
        editor = sharedPreferences.edit();
        editor.putString("gongzimax",gongzimax);
        editor.commit();
    }

    //取出所选工资最大值
    public String getSearchEmployerGongZiMax() {
        sharedPreferences = getInstance().getSharedPreferences("gongzimax", 0);
        // Uses the same fallback as the minimum getter when the key is missing.
        String sort = sharedPreferences.getString("gongzimax","北京");
        return sort;
    }

    //删除所选工资最大值
    public void deleteSearchEmployerGongZiMax() {
        sharedPreferences = getInstance().getSharedPreferences("gongzimax", 0);
        editor = sharedPreferences.edit();
        editor.remove("gongzimax");
        editor.commit();
    }
    //存入所选排序字段
    public void saveSearchEmployerSort(String sort) {
        sharedPreferences = getInstance().getSharedPreferences("sort", 0);
        editor = sharedPreferences.edit();
        editor.putString("sort",sort);
        editor.commit();
    }

    //取出所选排序字段
    public String getSearchEmployerSort() {
        sharedPreferences = getInstance().getSharedPreferences("sort", 0);
        // A missing sort key also returns the same fallback string as the salary getters.
        String sort = sharedPreferences.getString("sort","北京");
        return sort;
    }

    //删除所选排序字段
    public void deleteSearchEmployerSort() {
        sharedPreferences = getInstance().getSharedPreferences("sort", 0);
        editor = sharedPreferences.edit();
        editor.remove("sort");
        editor.commit();
    }

    //存入所选支付方式
    public void saveFaGongZiZhiFuFaShi(String zhifu) {
        sharedPreferences = getInstance().getSharedPreferences("zhifu", 0);
        editor = sharedPreferences.edit();
        editor.putString("zhifu",zhifu);
        editor.commit();
    }

    //取出所选支付方式
    public String getFaGongZiZhiFuFaShi() {
        sharedPreferences = getInstance().getSharedPreferences("zhifu", 0);
        // Null when no payment choice has been saved or after deleteFaGongZiZhiFuFaShi has removed
        // it.
        String zhifu = sharedPreferences.getString("zhifu",null);
        return zhifu;
    }

    //删除所选支付方式
    public void deleteFaGongZiZhiFuFaShi() {
        sharedPreferences = getInstance().getSharedPreferences("zhifu", 0);
        editor = sharedPreferences.edit();
        editor.remove("zhifu");
        editor.commit();
    }

    // 恢复session
    public void restoreSession() {
        // Replaces the cached session with whatever SessionService reads back; onCreate calls it,
        // and calling it again discards any in-memory change made through setSession.
        session = SessionService.restoreFromSharedPreferences();
    }

    // 恢复welcome
    public void restoreWelcome() {
        // Likewise reloads the cached welcome object from SessionService.
        welcome = SessionService.getwelcome();
    }

    // 添加查找的工人lookstate
    public void searchlistlookstatelist(LookState lookstate) {
        // Appends to the static list without checking for duplicates.
        searchlookstates.add(lookstate);
    }

    //替换集合
    public void searchlistlookstatelistnull(ArrayList<LookState> lookstates) {
        // Keeps the caller's list by reference, so later changes the caller makes to that list
        // show up here.
        searchlookstates = lookstates;
    }
    //获取查找工人的集合
    public ArrayList<LookState> getsearchlookstateslist(){
        return searchlookstates;
    }
    //获取全局变量的lookstate
    public Boolean getseatchlookstate(){
        return loadimgstate;
    }
    //设置全局变量lookstate的state
    public void setsearchlistlookstate(Boolean lookstate) {
        loadimgstate = lookstate;
    }

    // 设置session
    public void setSession(Session session) {
        this.session = session;
    }

    // 设置Welcome
    public void setWelcome(Welcome welcome) {
        this.welcome = welcome;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    private String lastUserId;

    public String getLastUserId() {
        // The tmp file is read only while the cache is null; if nothing is stored there, it stays
        // null and is read again on the next call.
        if(lastUserId == null) {
            lastUserId = getInstance().getSharedPreferences("tmp", 0).getString("lastUserId", null);
        }

        return lastUserId;
    }

    public void setLastUserId(String lastUserId) {
        this.lastUserId = lastUserId;
        // Writes through to the tmp file so the value survives a restart; it uses local variables
        // rather than the shared preference fields.
        SharedPreferences sharedPreferences = getInstance().getSharedPreferences("tmp", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("lastUserId", lastUserId);
        editor.commit();
    }

    // 退出App
    public void exitApp(){
        // Finishes every tracked activity but does not clear the list; finished entries are
        // removed by the next addActivity once they are destroyed.
        for (int i = 0; i < listActvity.size(); i++) {
            if (listActvity.get(i)!=null){
                listActvity.get(i).finish();
            }
        }
    }
}
