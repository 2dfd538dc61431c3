/*
 * Splash screen that asks for privacy consent before starting the app, then runs a three-second
 * countdown before opening the guide or the main screen. Without the stored "isStart" flag it
 * shows a consent popup: agreeing stores the flag, initializes the app and calls init, while
 * declining ends the process. If consent was already given, it initializes at once and, on the
 * first launch of each calendar day, requests the ad configuration. init reports a start event,
 * gets a device identifier that feeds a one-time activation request, and starts the timer whose
 * onFinish chooses GuideActivity or MainActivity from the "isGuide" flag. Flags that must last
 * between launches are kept through RXSPTool.
 */
package com.example.light_year.view.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bytedance.applog.tracker.Tracker;
import com.example.light_year.MainActivity;
import com.example.light_year.R;
import com.example.light_year.apps.InitUtil;
import com.example.light_year.base.BaseActivity;
import com.example.light_year.constans.Constant;
import com.example.light_year.constans.HuoShanEvent;
import com.example.light_year.interfaces.IPresenter;
import com.example.light_year.manager.AdManager;
import com.example.light_year.manager.PSEquipmentInfoManager;
import com.example.light_year.manager.PSUserManager;
import com.example.light_year.network.NetUtil;
import com.example.light_year.utils.GsonUtils;
import com.example.light_year.utils.Loger;
import com.example.light_year.utils.OaidHelper;
import com.example.light_year.utils.RXSPTool;
import com.example.light_year.utils.RxUtils;
import com.example.light_year.utils.SystemUtils;
import com.example.light_year.utils.TextSubstringUtil;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import pl.droidsonroids.gif.GifImageView;

public class StartPageActivity extends BaseActivity {
    /**
     * Countdown length in seconds; createTimer multiplies it by 1000, so 3 becomes a 3000 ms
     * timer.
     */
    private static final long COUNTER_TIME = 3;

    private static final String TAG = "StartPageActivity";
    private MyCountDownTimer myCountDownTimer;
    /**
     * Whole seconds left, rounded up, written by onTick and zeroed in onFinish.
     */
    private long secondsRemaining;
    /**
     * Snapshot of "isGuide" taken in initView. onFinish uses this copy, so a change to the
     * preference during this screen's life is not seen.
     */
    private boolean isGuideShowed;
    private Intent intent;
    private boolean isAgreePrivacy;
    private PopupWindow popupWindow;
    private GifImageView startPageGif;
    private ImageView startPageText;

    @BindView(R.id.activity_start_page_relativelayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.flAdContainer)
    FrameLayout flAdContainer;
    @BindView(R.id.start_page_edition_text)
    TextView editionText;

    /*存储权限*/
    private final static int REQUEST_EXTERNAL_STORAGE = 1;

    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final long FOR_THE_FIRST_TIME = 3;

    @Override
    protected int getLayout() {
        return R.layout.activity_start_page;
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        startPageGif = findViewById(R.id.start_page_gif);
        startPageText = findViewById(R.id.start_page_text);
        Constant.initConstant(this);

        // "isGuide" is only set to true by startMainActivity here, so it stays false until the
        // main screen has been reached once.
        isGuideShowed = RXSPTool.getBoolean(mContext, "isGuide");
        editionText.setText(getString(R.string.app_name) + SystemUtils.getVersionName(this));
        isAgreePrivacy = RXSPTool.getBoolean(mContext, "isStart");
        if (!isAgreePrivacy) {
            HuoShanEvent.sendEvent_FIRST_START(mContext);
            // Posting defers the popup until the layout is attached; showAtLocation needs an
            // attached anchor view to get a window token.
            relativeLayout.post(this::showPrivacyDialog);
        } else {
            InitUtil.initApp(mContext);
            init(false);

            //每天首次进入时请求广告配置并统计用户
            Date day = new Date();
            // The date has day resolution, so the comparison below passes once per calendar day.
            // For example, a stored "2-digit-day" string from yesterday differs from today's, so
            // today is stored and the ad configuration and user count request is sent; later
            // launches that day skip it.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String today = df.format(day);
            String isUserTime = RXSPTool.getString(mContext, "isUserCount");
            if (!isUserTime.equals(today)) {
                RXSPTool.putString(mContext, "isUserCount", today);
                AdManager.getAdConfigAndUserCount(this,null);
            }
        }

    }

    private void showPrivacyDialog() {
        // Dims the whole activity window while the popup is open; the agree handler restores it to
        // 1.
        backgroundAlpha(0.5f); //背景灰色
        View contentView = LayoutInflater.from(this).inflate(R.layout.start_page_popupwindow, null);
        TextView contentText = contentView.findViewById(R.id.start_page_popupwindow_content1);
        TextView agreeText = contentView.findViewById(R.id.start_page_popupwindow_bottom1);
        TextView disagreeText = contentView.findViewById(R.id.start_page_popupwindow_bottom2);
        disagreeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreeText.setOnClickListener(view -> {
            Tracker.onClick(view);
            backgroundAlpha(1);
            popupWindow.dismiss();
            // Storing "isStart" makes the next launch take the else-branch of initView and skip
            // this dialog.
            RXSPTool.putBoolean(this, "isStart", true);
            InitUtil.initApp(mContext);

            // The "activation" flag is set right after init, so the analytics SDK is initialized
            // here only on the first agreement per install.
            if (!RXSPTool.getBoolean(mContext, "activation")) {// 友盟初始化，只执行一次
                UMConfigure.init(mContext, "YOUR_UMENG_APPKEY", "_default_", UMConfigure.DEVICE_TYPE_PHONE, "");
                RXSPTool.putBoolean(mContext, "activation", true);
            }

            init(false);
        });
        disagreeText.setOnClickListener(view -> {
            Tracker.onClick(view);
            popupWindow.dismiss();//取消
            finish();
            // finish alone would leave the process running; System.exit(0) stops it so nothing
            // starts without consent.
            System.exit(0);
        });

        String fullText = contentText.getText().toString();
        // The movement method lets clickable spans in the generated text respond to taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setText(TextSubstringUtil.generateSp(this, fullText));

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable()); //控制点击屏幕弹框是否消失
        popupWindow.setFocusable(false);  //弹框不获取焦点
        popupWindow.setOnDismissListener(null);//popupwind关闭事件处理
        popupWindow.showAtLocation(relativeLayout, Gravity.CENTER, 0, 0);
    }

    //上报启动事件，获取设备标识并开始倒计时
    private void init(boolean gowgh) {
        HuoShanEvent.sendEvent_PRE_START(mContext);

        initAd();
        createTimer(COUNTER_TIME);

    }
	private void initAd() {
        // On API 21 to 28 the Android ID is used directly as the identifier. On other versions it
        // comes asynchronously from OaidHelper, so callGetLoginActive may run after the timer has
        // started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            PSUserManager.oaid = DeviceIdentifier.getAndroidID(this);
            callGetLoginActive();
        } else {
            OaidHelper oaidHelper = new OaidHelper(result -> {
                PSUserManager.oaid = result;
                callGetLoginActive();
            });
            oaidHelper.getDeviceIds(mContext);
        }
    }

    private void callGetLoginActive() {
        // "isLoginActive" is only set after a successful response, so activation is retried on
        // every launch until the server returns code 200.
        boolean afterActivate = RXSPTool.getBoolean(this, "isLoginActive");
        if (!afterActivate) {
            getLoginActive();
        }
    }

    // 根据设备信息上报激活
    private void getLoginActive() {
        // The device information map is serialized to JSON and sent as an application/json request
        // body.
        String equipmentInfoJson = GsonUtils.toJson(PSEquipmentInfoManager.getEquipmentInfo(getApplicationContext(), "getLoginActiveData").getHashMap());
        NetUtil.getHomeApi().getLoginActiveData(RequestBody.create(MediaType.parse("application/json"), equipmentInfoJson))
                .compose(RxUtils.rxScheduler())
                .subscribe(login -> {
                    // Any other code, or a network error, leaves every stored value unchanged.
                    if (login.code == 200) {
                        //激活后设置为true
                        RXSPTool.putBoolean(mContext, "isLoginActive", true);
                        // Activation time is stored as epoch milliseconds converted to a string.
                        RXSPTool.putString(mContext, "activate_time", System.currentTimeMillis() + "");
                        RXSPTool.putString(mContext, "advertiserId", login.result.advertiserId);
                        RXSPTool.putString(mContext, "aid", login.result.aid);
                    }
                }, throwable -> {
                    // Failures are only logged; the countdown and navigation go on regardless of
                    // the result.
                    Loger.e(TAG, throwable.getMessage());
                });
    }

    /**
     * 创建定时器
     */
    private void createTimer(long seconds) {
        // Cancels any running timer first, so two timers can never both reach onFinish and start
        // two activities.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
            myCountDownTimer = null;
        }
        myCountDownTimer = new MyCountDownTimer(seconds * 1000);
        myCountDownTimer.start();
    }

    /**
     * 跳转到主页
     */
    public void startMainActivity() {
        Loger.e(TAG,"startMainActivity");
        // Setting "isGuide" here means later launches skip GuideActivity and go straight to the
        // main screen.
        RXSPTool.putBoolean(mContext, "isGuide", true);
        Intent mainIntent = new Intent(StartPageActivity.this, MainActivity.class);
        startActivity(mainIntent);
        // Zero animation resources make the switch from the splash instant; finish then removes
        // the splash from the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * 计时器
     */
    private class MyCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         */
        public MyCountDownTimer(long millisInFuture) {
            // A 1000 ms interval gives one tick per second for the length passed in.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Loger.e(TAG,"onTick millisUntilFinished = "+millisUntilFinished);
            if (!isFinishing()) {
                // Integer division plus one rounds up: a tick with 1998 ms left gives 1 + 1 = 2,
                // and a tick with 2998 ms gives 3.
                secondsRemaining = (millisUntilFinished / 1000) + 1;
                // The image choice runs once per countdown, on the tick that reports 2 seconds
                // left.
                if (secondsRemaining == 2){
                    Date day = new Date();
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    String today = df.format(day);
                    String isTodayTime = RXSPTool.getString(mContext,"isTodayTime");
                    // "isTodayTime" is a separate key from "isUserCount", so the animated image
                    // shows on the first countdown of each day independently of the ad request.
                    if (!isTodayTime.equals(today)){
                        RXSPTool.putString(mContext,"isTodayTime",today);
                        if (startPageGif!=null&&startPageText!=null){
                            startPageGif.setImageResource(R.mipmap.start_page_text_gif);
                            startPageText.setVisibility(View.INVISIBLE);
                            startPageGif.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if (startPageGif!=null&&startPageText!=null){
                            startPageText.setVisibility(View.VISIBLE);
                            startPageGif.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

        }

        @Override
        public void onFinish() {
            // Skips navigation if the activity is already finishing, for example after the user
            // declined consent.
            if (!isFinishing()) {
                secondsRemaining = 0;
                if (isGuideShowed) {
                    startMainActivity();
                } else {
                    long firstDayTime = System.currentTimeMillis();// 安装后的第一天时间
                    // Saved just before the guide opens. The guide is shown until its
                    // button sets "isGuide".
                    RXSPTool.putLong(StartPageActivity.this, "FirstDayTime", firstDayTime);
                    // No "isGuide" write happens on this path; it stays false until
                    // startMainActivity runs later.
                    intent = new Intent(StartPageActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    // 设置窗口透明度。
    public void backgroundAlpha(float f1) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // FLAG_BLUR_BEHIND is added on every call and never cleared, including when alpha is
        // restored to 1.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        lp.alpha = f1;
        getWindow().setAttributes(lp);
    }

    //    屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super means the default back handling never runs, so
        // back cannot close the splash or the consent popup.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from starting another activity after this one is destroyed,
        // and dismissing the popup releases its window.
        if (myCountDownTimer != null) {
            myCountDownTimer.cancel();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
