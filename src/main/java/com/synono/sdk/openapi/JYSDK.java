package com.synono.sdk.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;

import com.synono.sdk.openapi.base.open.bean.ADSize;
import com.synono.sdk.openapi.base.open.bean.DeviceInfo;
import com.synono.sdk.openapi.base.open.bean.JYGameInfo;
import com.synono.sdk.openapi.base.open.bean.PayOrderData;
import com.synono.sdk.openapi.base.open.bean.UpgradeInfo;
import com.synono.sdk.openapi.base.open.listener.ABTestListener;
import com.synono.sdk.openapi.base.open.listener.AppSplashListener;
import com.synono.sdk.openapi.base.open.listener.BannerListener;
import com.synono.sdk.openapi.base.open.listener.FullScreenVideoListener;
import com.synono.sdk.openapi.base.open.listener.FuncStatusListener;
import com.synono.sdk.openapi.base.open.listener.GameNoticeListener;
import com.synono.sdk.openapi.base.open.listener.InteractionExpressListener;
import com.synono.sdk.openapi.base.open.listener.NativeExpressListener;
import com.synono.sdk.openapi.base.open.listener.OnlineConfigListener;
import com.synono.sdk.openapi.base.open.listener.OpenMiniProgramListener;
import com.synono.sdk.openapi.base.open.listener.PermissionListener;
import com.synono.sdk.openapi.base.open.listener.PreLoadADListener;
import com.synono.sdk.openapi.base.open.listener.RewardVideoListener;
import com.synono.sdk.openapi.base.open.listener.SDKGlobalListener;
import com.synono.sdk.openapi.base.open.listener.ShareListener;
import com.synono.sdk.openapi.base.open.listener.SplashListener;
import com.synono.sdk.openapi.base.open.utils.LogUtils;
import com.synono.sdk.openapi.base.open.utils.PermissionUtils;
import com.synono.sdk.openapi.base.open.utils.UUIDUtils;
import com.synono.sdk.openapi.union.ReportManager;
import com.synono.sdk.openapi.union.UnionSdkDispatcher;

import java.util.Map;

/**
 * JYSDK : SDK接口单例及接口方法汇总
 * <p>
 */
public class JYSDK
{
    /**
     * This field is public and can be written from outside. getInstance only creates an instance
     * while it is null.
     */
    public static volatile JYSDK instance;

    public static JYSDK getInstance()
    {
        // Double-checked locking: volatile plus the second check under the lock make racing
        // threads build one instance and never see a half-built one.
        if (instance == null)
        {
            synchronized (JYSDK.class)
            {
                if (instance == null)
                {
                    instance = new JYSDK();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化<br/>
     * 使用方式如下：<br/>
     * public class MainActivity extends AppCompatActivity{ @Override protected void
     * onCreate(@Nullable Bundle savedInstanceState){ super.onCreate(savedInstanceState);
     * setContentView(R.layout.activity_main); findViewById(R.id.init).setOnClickListener(new
     * View.OnClickListener(){ @Override public void onClick(View v){ JYSDK.getInstance().init(this);
     * //其他代码的使用 } }); } }
     *
     * @param activity Activity
     */
    public void init(Activity activity)
    {
        LogUtils.d("JYSDK 初始化");
        // Runs with the dispatcher's default listener, so no result comes back through this call.
        UnionSdkDispatcher.getInstance().initWithDefaultListener(activity);
    }

    /**
     * 设置JYSDK日志开关
     *
     * @param isDebug true表示开启日志，false表示关闭日志
     */
    public void setDebug(boolean isDebug)
    {
        // Switches log output only.
        UnionSdkDispatcher.getInstance().setLogEnabled(isDebug);
    }

    /**
     * 登录
     *
     * @param activity Activity
     */
    public void login(Activity activity)
    {
        UnionSdkDispatcher.getInstance().loginWithDefaultListener(activity);
    }

    /**
     * 登出
     *
     * @param activity Activity
     */
    public void logout(Activity activity)
    {
        UnionSdkDispatcher.getInstance().logoutWithDefaultListener(activity);
    }

    /**
     * 支付
     *
     * @param activity     Activity
     * @param payOrderData 支付订单数据PayOrderData
     * @see PayOrderData
     */
    public void pay(Activity activity, PayOrderData payOrderData)
    {
        // Uses the dispatcher's default listener, and nothing about the payment result is returned
        // here.
        UnionSdkDispatcher.getInstance().payWithDefault(activity, payOrderData);
    }

    /**
     * 初始化Activity上下文<br/>
     * 使用方式如下：<br/>
     * public class WelcomeActivity extends AppCompatActivity{
     * @Override protected void onCreate(@Nullable Bundle savedInstanceState){ super.onCreate(savedInstanceState);
     * setContentView(R.layout.activity_welcome); JYSDK.getInstance().openApiCheck(this); //略中间的跳转操作
     * JYSDK.getInstance().init(this); } }
     */
    public void openApiCheck(Activity activity)
    {
        // Registers the activity with the dispatcher. The documented usage calls this before init.
        UnionSdkDispatcher.getInstance().initActivity(activity);
    }

    /**
     * Activity的onCreate方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onCreate(Bundle savedInstanceState) { JYSDK.getInstance().onCreate(savedInstanceState); } }
     */
    public void onCreate(Bundle savedInstanceState)
    {
        LogUtils.d("onCreate");
        // Each lifecycle method below logs its name and hands the call straight to the dispatcher.
        // Each one must be called from the matching host Activity callback, or the dispatcher
        // never sees that event.
        UnionSdkDispatcher.getInstance().onCreate(savedInstanceState);
    }

    /**
     * Activity的onConfigurationChanged方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onConfigurationChanged(Configuration newConfig) {
     * JYSDK.getInstance().onConfigurationChanged(newConfig); } }
     */
    public void onConfigurationChanged(Configuration newConfig)
    {
        LogUtils.d("onConfigurationChanged");
        UnionSdkDispatcher.getInstance().onConfigurationChanged(newConfig);
    }

    /**
     * Activity的onStart方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onStart() { JYSDK.getInstance().onStart(); } }
     */
    public void onStart()
    {
        LogUtils.d("onStart");
        UnionSdkDispatcher.getInstance().onStart();
    }

    /**
     * Activity的onRestart方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onRestart() { JYSDK.getInstance().onRestart(); } }
     */
    public void onRestart()
    {
        LogUtils.d("onRestart");
        UnionSdkDispatcher.getInstance().onRestart();
    }

    /**
     * Activity的onResume方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onResume() { JYSDK.getInstance().onResume(); } }
     */
    public void onResume()
    {
        LogUtils.d("onResume");
        UnionSdkDispatcher.getInstance().onResume();
    }

    /**
     * Activity的onStop方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onStop() { JYSDK.getInstance().onStop(); } }
     */
    public void onStop()
    {
        LogUtils.d("onStop");
        UnionSdkDispatcher.getInstance().onStop();
    }

    /**
     * Activity的onPause方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onPause() { JYSDK.getInstance().onPause(); } }
     */
    public void onPause()
    {
        LogUtils.d("onPause");
        UnionSdkDispatcher.getInstance().onPause();
    }

    /**
     * Activity的onDestroy方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onDestroy() { JYSDK.getInstance().onDestroy(); } }
     */
    public void onDestroy()
    {
        LogUtils.d("onDestroy");
        UnionSdkDispatcher.getInstance().onDestroy();
    }

    /**
     * Activity的onRestoreInstanceState方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override protected void onRestoreInstanceState(Bundle savedInstanceState) {
     * super.onRestoreInstanceState(savedInstanceState); JYSDK.getInstance().onRestoreInstanceState(savedInstanceState); } }
     */
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        LogUtils.d("onRestoreInstanceState");
        UnionSdkDispatcher.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Activity的onSaveInstanceState方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override protected void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState);
     * JYSDK.getInstance().onSaveInstanceState(outState); } }
     */
    public void onSaveInstanceState(Bundle outState)
    {
        LogUtils.d("onSaveInstanceState");
        UnionSdkDispatcher.getInstance().onSaveInstanceState(outState);
    }

    /**
     * Activity的onNewIntent方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override protected void onNewIntent(Intent intent) { JYSDK.getInstance().onNewIntent(intent); } }
     */
    public void onNewIntent(Intent intent)
    {
        LogUtils.d("onNewIntent");
        UnionSdkDispatcher.getInstance().onNewIntent(intent);
    }

    /**
     * Activity的onActivityResult方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     * super.onActivityResult(requestCode, resultCode, data); JYSDK.getInstance().onActivityResult(requestCode, resultCode, data); } }
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogUtils.d("onActivityResult");
        UnionSdkDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Activity的onWindowFocusChanged方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onWindowFocusChanged(boolean hasFocus) { super.onWindowFocusChanged(hasFocus);
     * JYSDK.getInstance().onWindowFocusChanged(hasFocus); } }
     */
    public void onWindowFocusChanged(boolean hasFocus)
    {
        LogUtils.d("onWindowFocusChanged");
        UnionSdkDispatcher.getInstance().onWindowFocusChanged(hasFocus);
    }

    /**
     * Activity的onBackPressed方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onBackPressed() { JYSDK.getInstance().onBackPressed(); } }
     */
    public void onBackPressed()
    {
        LogUtils.d("onBackPressed");
        UnionSdkDispatcher.getInstance().onBackPressed();
    }

    /**
     * Activity的onRequestPermissionsResult方法内调用<br/>
     * public class MainActivity extends Activity{
     * @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
     * super.onRequestPermissionsResult(requestCode, permissions, grantResults); JYSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults); } }
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        LogUtils.d("onRequestPermissionsResult");
        UnionSdkDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Application的onCreate方法内调用<br/>
     * public class MainApplication extends Application{
     * @Override public void onCreate() { JYSDK.getInstance().applicationOnCreate(this); } }
     */
    public void applicationOnCreate(Application application)
    {
        LogUtils.d("JYSDK application onCreate");
        // JYApplicationLike calls this after its own module setup, inside a try that prints any
        // exception.
        UnionSdkDispatcher.getInstance().applicationOnCreate(application);
    }

    /**
     * Application的attachBaseContext方法内调用<br/>
     * public class MainApplication extends Application{
     * @Override protected void attachBaseContext(Context base) {
     * super.attachBaseContext(base); JYSDK.getInstance().attachBaseContext(base); } }
     */
    public void attachBaseContext(Context base)
    {
        LogUtils.d("JYSDK application attachBaseContext");
        // JYApplicationLike calls this at the end of its attachBaseContext, after the WebView data
        // directory suffix is set.
        UnionSdkDispatcher.getInstance().attachBaseContext(base);
    }

    /**
     * Application的onConfigurationChanged方法内调用<br/>
     * public class MainApplication extends Application{
     * @Override public void onConfigurationChanged(Configuration newConfig) {
     * super.onConfigurationChanged(newConfig); JYSDK.getInstance().applicationOnConfigurationChanged(newConfig); } }
     */
    public void applicationOnConfigurationChanged(Configuration newConfig)
    {
        LogUtils.d("JYSDK application onConfigurationChanged");
        UnionSdkDispatcher.getInstance().applicationOnConfigurationChanged(newConfig);
    }

    /**
     * Application的onTerminate方法内调用<br/>
     * public class MainApplication extends Application{
     * @Override public void onTerminate() { JYSDK.getInstance().applicationOnTerminate(); } }
     */
    public void applicationOnTerminate()
    {
        LogUtils.d("JYSDK application onTerminate");
        // JYApplicationLike calls this after ModuleManager has been released.
        UnionSdkDispatcher.getInstance().applicationOnTerminate();
    }

    /**
     * Application的onLowMemory方法内调用<br/>
     * public class MainApplication extends Application{
     * @Override public void onLowMemory() { JYSDK.getInstance().applicationOnLowMemory(); } }
     */
    public void applicationOnLowMemory()
    {
        LogUtils.d("JYSDK application onLowMemory");
        UnionSdkDispatcher.getInstance().applicationOnLowMemory();
    }

    /**
     * Application的onTrimMemory方法内调用<br/>
     * public class MainApplication extends Application{
     * @Override public void onTrimMemory(int level) { JYSDK.getInstance().applicationOnTrimMemory(level); } }
     */
    public void applicationOnTrimMemory(int level)
    {
        LogUtils.d("JYSDK application onTrimMemory");
        UnionSdkDispatcher.getInstance().applicationOnTrimMemory(level);
    }

    /**
     * 获取当前Activity上下文
     *
     * @return Activity当前上下文
     */
    public Activity getContextActivity()
    {
        return UnionSdkDispatcher.getInstance().getCurrentActivity();
    }

    /**
     * 获取Application上下文
     *
     * @return Application
     */
    public Application getApplication()
    {
        return UnionSdkDispatcher.getInstance().getApplication();
    }

    /**
     * 获取Application的BaseContext
     *
     * @return Context
     */
    public Context getApplicationBaseContext()
    {
        return UnionSdkDispatcher.getInstance().getBaseContext();
    }

    /**
     * 重启应用程序
     *
     * @param context 从Activity或Application都可以
     */
    public void restartApp(Context context)
    {
        // The package must declare a launcher activity, because getLaunchIntentForPackage gives
        // null otherwise.
        PackageManager packageManager = context.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
        // CLEAR_TOP drops activities above the launch activity if it is already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        // The start request reaches the system before this process is killed, so the app comes
        // back in a new process. Callers should expect their own process to end here.
        Process.killProcess(Process.myPid());
    }

    /**
     * 获取渠道号
     *
     * @param context Context
     */
    public String getChannel(Context context)
    {
        return UnionSdkDispatcher.getInstance().getChannelId(context);
    }

    /**
     * 获取UUID
     *
     * @param context Context
     */
    public String getUUID(Context context)
    {
        return UUIDUtils.getUUID(context);
    }

    /**
     * 获取设备信息
     *
     * @return DeviceInfo
     */
    public DeviceInfo getDeviceInfo()
    {
        return UnionSdkDispatcher.getInstance().getDeviceInfo();
    }

    /**
     * 获取游戏信息
     *
     * @return String
     */
    public String getAppInfo()
    {
        // ReportManager.appInfo must already be set, because toString is called on it directly.
        return ReportManager.appInfo.toString();
    }

    /**
     * SDK全局监听回调
     *
     * @param listener SDKGlobalListener
     */
    public void initSDKGlobalListener(SDKGlobalListener listener)
    {
        LogUtils.d("初始化SDK全局监听");
        UnionSdkDispatcher.getInstance().setGlobalListener(listener);
    }

    /**
     * 判断SDK是否初始化成功
     *
     * @return 若返回true表示成功，false表示未成功
     */
    public boolean isSDKInited()
    {
        return UnionSdkDispatcher.getInstance().isSDKInited();
    }

    /**
     * 判断账号是否已登录
     *
     * @return 若返回true表示已登录，false表示未登录
     */
    public boolean isLogined()
    {
        return UnionSdkDispatcher.getInstance().isLogined();
    }

    //SDK申请动态权限
    public void requestPermission(Activity activity, String[] permissions, PermissionListener permissionListener)
    {
        LogUtils.d("开启权限申请");
        // The caller supplies the permission list.
        PermissionUtils.requestPermission(activity, permissions, permissionListener);
    }

    //SDK申请动态权限
    public void requestPermission(Activity activity, PermissionListener permissionListener)
    {
        LogUtils.d("开启权限申请");
        // No list is given, so PermissionUtils decides which permissions to request.
        PermissionUtils.requestPermission(activity, permissionListener);
    }

    //JYSDK A/B测试数据上报与获取
    public void abTest(String plane_id, ABTestListener listener)
    {
        LogUtils.d("A/B测试：plane_id：" + plane_id);
        ReportManager.requestABTest(plane_id, listener);
    }

    //JYSDK 角色等级数据上报
    public void sendLevelLog(int level)
    {
        LogUtils.d("等级上报：level：" + level);
        // The level is reported twice: to ReportManager, then to the dispatcher's roleLevel.
        ReportManager.sendLevelLog(level);
        //原生sdk
        UnionSdkDispatcher.getInstance().roleLevel(level);
    }

    //JYSDK 广告日志数据上报
    public void sendAdLog(String adSceneId, int adStyle, int adAction)
    {
        LogUtils.d("广告日志上报：adSceneId：" + adSceneId + " | adStyle：" + adStyle + " | adAction：" + adAction);
        // Only scene id, style and action come from the caller. The other three fields are sent as
        // empty strings.
        ReportManager.sendAdLog(adSceneId, "", "", adStyle, "", adAction);
    }

    //JYSDK 游戏公告数据上报
    public void sendNoticeAction(int noticeId, String action, String extra)
    {
        LogUtils.d("游戏公告动作行为上报：noticeId：" + noticeId + " | action：" + action + " | event：" + extra);
        ReportManager.sendNoticeAction(noticeId, action, extra);
    }

    //JYSDK 自定义事件数据上报
    public void sendEvent(String eventName)
    {
        LogUtils.d("自定义事件上报：" + eventName);
        ReportManager.sendEventLog(eventName);
    }

    //JYSDK 自定义事件数据上报
    public void sendEvent(String eventName, Map<String, String> extra)
    {
        // extra must not be null, because it is logged with toString before being passed on.
        LogUtils.d("自定义事件上报：" + eventName + " | " + extra.toString());
        ReportManager.sendEventLog(eventName, extra);
    }

    //JYSDK 性能数据分析上报
    public void sendLoadingLog(String event)
    {
        LogUtils.d("性能分析：" + event);
        ReportManager.sendLoadingLog(event);
    }

    //JYSDK 游戏登录完成上报
    public void sendGameLoginLog(JYGameInfo jyGameInfo)
    {
        LogUtils.d("游戏登录完成上报");
        ReportManager.sendGameLogin(jyGameInfo);
    }

    //JYSDK 进入游戏上报
    public void sendEnterGameLog(JYGameInfo jyGameInfo)
    {
        LogUtils.d("进入游戏上报");
        // As with sendLevelLog, the data goes to ReportManager and then to the dispatcher.
        ReportManager.sendEnterGame(jyGameInfo);
        //原生sdk
        UnionSdkDispatcher.getInstance().enterGame(jyGameInfo);
    }

    //JYSDK 关卡上报
    public void sendStageLog(String type, int stageId, String event)
    {
        LogUtils.d("关卡上报：type：" + type + " | stageId：" + stageId + " | event：" + event);
        ReportManager.sendStageLog(type, stageId, event);
    }

    //JYSDK 错误日志数据上报
    public void sendErrorLog(String event, String level, String filePath, int errorLine, String errorMsg)
    {
        LogUtils.d("错误日志上报：event：" + event + " | level：" + level + " | filePath：" + filePath + " | errorLine：" + errorLine + " | errorMsg：" + errorMsg);
        ReportManager.sendErrorLog(event, level, filePath, errorLine, errorMsg);
    }

    //JYSDK 广告转化分析数据上报
    public void sendADTrackLog(String event)
    {
        LogUtils.d("广告转化分析事件日志上报：event：" + event);
        ReportManager.sendAdTrackLog(event);
    }

    //获取在线参数配置
    public void getOnlineConfig(OnlineConfigListener listener)
    {
        LogUtils.d("获取在线参数配置");
        ReportManager.getOnlineConfig(listener);
    }

    /**
     * JYSDK 监控报警
     *
     * @param type   事件类型
     * @param level  监控级别
     * @param params 异常参数配置
     */
    public void sentry(String type, String level, Map<String, String> params)
    {
        // Null params are logged as an empty string but passed to ReportManager unchanged.
        LogUtils.d("监控报警：event：" + type + " | level：" + level + " | extra：" + (params != null ? params.toString() : ""));
        ReportManager.sentry(type, level, params);
    }

    //获取功能开关
    public void getFuncStatus(String key, FuncStatusListener listener)
    {
        LogUtils.d("获取功能开关：key：" + key);
        ReportManager.requestFuncStatus(key, listener);
    }

    //拉取游戏公告
    public void pullNotice(int num, String sort, GameNoticeListener listener)
    {
        LogUtils.d("获取游戏公告：num：" + num + " | sort：" + sort);
        ReportManager.requestNotice(num, sort, listener);
    }

    //展现Banner广告
    public void showBanner(Activity activity, ADSize adSize, String slotId, BannerListener listener)
    {
        // Size-based variant. The other overload places the banner into a caller-supplied
        // parentView.
        UnionSdkDispatcher.getInstance().showBanner(activity, adSize, slotId, listener);
    }

    //展现Banner广告
    public void showBanner(Activity activity, ViewGroup parentView, String slotId, BannerListener listener)
    {
        UnionSdkDispatcher.getInstance().showBanner(activity, parentView, slotId, listener);
    }

    //隐藏Banner广告
    public void hideBanner(String slotId)
    {
        // Banners are addressed by slotId here.
        UnionSdkDispatcher.getInstance().hideBanner(slotId);
    }

    //展现插屏广告
    public void showInteractionExpress(Activity activity, String slotId, InteractionExpressListener listener)
    {
        UnionSdkDispatcher.getInstance().showInteractionExpress(activity, slotId, listener);
    }

    //展现信息流广告
    public void showNativeExpress(Activity activity, ADSize adSize, String slotId, NativeExpressListener listener)
    {
        UnionSdkDispatcher.getInstance().showNativeExpress(activity, adSize, slotId, listener);
    }

    //展现全屏广告
    public void showFullScreenVideo(Activity activity, String slotId, FullScreenVideoListener listener)
    {
        UnionSdkDispatcher.getInstance().showFullScreenVideo(activity, slotId, listener);
    }

    //展现开屏广告
    public void showSplash(Activity activity, String slotId, SplashListener listener)
    {
        UnionSdkDispatcher.getInstance().showSplash(activity, slotId, listener);
    }

    //展现开屏广告
    public void showSplash(Activity activity, ViewGroup parentView, String slotId, SplashListener listener)
    {
        // Variant that takes the parent view for the splash from the caller.
        UnionSdkDispatcher.getInstance().showSplash(activity, parentView, slotId, listener);
    }

    //展现激励视频
    public void showRewardVideo(Activity activity, String slotId, RewardVideoListener listener)
    {
        UnionSdkDispatcher.getInstance().showRewardVideo(activity, slotId, listener);
    }

    //预加载Banner广告
    public void preLoadBanner(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener)
    {
        // Same split as showBanner: this one by ADSize, the next by parentView.
        UnionSdkDispatcher.getInstance().preLoadBanner(activity, slotId, adSize, listener);
    }

    //预加载Banner广告
    public void preLoadBanner(Activity activity, String slotId, ViewGroup parentView, PreLoadADListener listener)
    {
        UnionSdkDispatcher.getInstance().preLoadBanner(activity, slotId, parentView, listener);
    }

    //预加载插屏广告
    public void preLoadInteractionExpress(Activity activity, String slotId, PreLoadADListener listener)
    {
        UnionSdkDispatcher.getInstance().preLoadInteractionExpress(activity, slotId, listener);
    }

    //预加载信息流广告
    public void preLoadNativeExpress(Activity activity, String slotId, ADSize adSize, PreLoadADListener listener)
    {
        UnionSdkDispatcher.getInstance().preLoadNativeExpress(activity, slotId, adSize, listener);
    }

    //预加载全屏广告
    public void preLoadFullScreenVideo(Activity activity, String slotId, PreLoadADListener listener)
    {
        UnionSdkDispatcher.getInstance().preLoadFullScreenVideo(activity, slotId, listener);
    }

    //预加载激励视频
    public void preLoadRewardVideo(Activity activity, String slotId, PreLoadADListener listener)
    {
        UnionSdkDispatcher.getInstance().preLoadRewardVideo(activity, slotId, listener);
    }

    /**
     * 版本更新
     *
     * @param activity    当前activity
     * @param upgradeInfo UpgradeInfo
     */
    public void appUpgrade(Activity activity, UpgradeInfo upgradeInfo)
    {
        UnionSdkDispatcher.getInstance().checkUpgrade(activity, upgradeInfo);
    }

    /**
     * 分享到QQ
     *
     * @param activity
     * @param shareTitle         分享主标题
     * @param shareContent       分享内容
     * @param webpageUrl         URL地址，发起分享后点击可以直接跳去该页面跳去落地页
     * @param imageUrl           分享时携带的图片地址，URL地址
     * @param shareInviteContent 分享时携带的邀请码
     * @param callbackListener   回调信息
     */
    public void shareQQ(Activity activity, String shareTitle, String shareContent, String webpageUrl, String imageUrl, String shareInviteContent, ShareListener callbackListener)
    {
        UnionSdkDispatcher.getInstance().shareQQ(activity, shareTitle, shareContent, webpageUrl, imageUrl, shareInviteContent, callbackListener);
    }

    /**
     * 分享到QQ空间
     *
     * @param activity
     * @param shareTitle         分享主标题
     * @param shareContent       分享内容
     * @param webpageUrl         URL地址，发起分享后点击可以直接跳去该页面跳去落地页
     * @param imageUrl           分享时携带的图片地址，URL地址
     * @param shareInviteContent 分享时携带的邀请码
     * @param callbackListener   回调信息
     */
    public void shareQQZone(Activity activity, String shareTitle, String shareContent, String webpageUrl, String imageUrl, String shareInviteContent, ShareListener callbackListener)
    {
        UnionSdkDispatcher.getInstance().shareQQZone(activity, shareTitle, shareContent, webpageUrl, imageUrl, shareInviteContent, callbackListener);
    }

    /**
     * 分享到微信
     *
     * @param activity
     * @param shareTitle         分享主标题
     * @param shareThumb         分享图标
     * @param shareContent       分享内容
     * @param shareInviteContent 分享时携带的邀请码
     * @param callbackListener   回调信息
     */
    public void shareWX(Activity activity, String shareTitle, Bitmap shareThumb, String shareContent, String shareInviteContent, ShareListener callbackListener)
    {
        // WeChat shares take a Bitmap thumbnail, whereas the QQ variants take an image URL.
        UnionSdkDispatcher.getInstance().shareWX(activity, shareTitle, shareThumb, shareContent, shareInviteContent, callbackListener);
    }

    /**
     * 分享到微信朋友圈
     *
     * @param activity
     * @param shareTitle         分享主标题
     * @param shareThumb         分享图标
     * @param shareContent       分享内容
     * @param shareInviteContent 分享时携带的邀请码
     * @param callbackListener   回调信息
     */
    public void shareWXTimeLine(Activity activity, String shareTitle, Bitmap shareThumb, String shareContent, String shareInviteContent, ShareListener callbackListener)
    {
        UnionSdkDispatcher.getInstance().shareWXTimeLine(activity, shareTitle, shareThumb, shareContent, shareInviteContent, callbackListener);
    }

    /**
     * 设置android融合平台app内部调试开关
     *
     * @param enabled 开关
     */
    public void openBIDev(boolean enabled)
    {
        // This is separate from setDebug, which only switches logging.
        UnionSdkDispatcher.getInstance().setDebugMode(enabled);
    }

    /**
     * 启动微信小游戏
     *
     * @param activity         当前Activity
     * @param userName         游戏原始id
     * @param path             方案id
     * @param listener         回调监听
     */
    public void openWXMiniProgram(Activity activity, String userName, String path, OpenMiniProgramListener listener)
    {
        UnionSdkDispatcher.getInstance().openWXMiniProgram(activity, userName, path, listener);
    }

    /**
     * 微信小程序支付
     *
     * @param activity   当前Activity
     * @param orderData  订单信息数据
     */
    public void miniProgramPay(Activity activity, PayOrderData orderData)
    {
        // Uses the dispatcher's default listener, as pay does.
        UnionSdkDispatcher.getInstance().miniProgramPayWithDefault(activity, orderData);
    }

    /**
     * web支付
     *
     * @param activity   当前Activity
     * @param orderData  订单信息数据
     */
    public void webPay(Activity activity, PayOrderData orderData)
    {
        // Uses the dispatcher's default listener, as pay does.
        UnionSdkDispatcher.getInstance().webPayWithDefault(activity, orderData);
    }

    /**
     * 闪屏监听
     *
     * @param listener 闪屏监听回调
     */
    public void onAppSplashListener(AppSplashListener listener)
    {
        LogUtils.d("闪屏监听");
        UnionSdkDispatcher.getInstance().onAppSplashListener(listener);
    }
}
