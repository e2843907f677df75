/*
 * Hosts the home, calendar and settings fragments in one container and switches between them with
 * hide and show transactions, passing permission results, activity results and resume calls on to
 * them. On creation it moves the stored period start date forward by the whole cycles that have
 * passed and, after the first launch, saves one HistogramBean for each cycle passed. It also
 * refills a shared English-to-Chinese label map and, for non-VIP users, shows a loading dialog
 * while an app-open ad loads, with a five-second cutoff. It binds PwdService on start, may show an
 * update dialog, plays a timed unlock animation for rewards, and exits only on a second back press
 * within two seconds.
 */
package com.melnelin.qcf.mjhz.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.en.bafenyilib.BFYMethod;
import com.fadai.particlesmasher.ParticleSmasher;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.fragment.CalendarFragment;
import com.melnelin.qcf.mjhz.fragment.HomeTwoFragment;
import com.melnelin.qcf.mjhz.fragment.SettingFragment;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.listener.RewardCallBackTwo;
import com.melnelin.qcf.mjhz.service.PwdService;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.MoPubRewardAdUtils;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.widget.DialogHelper;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.melnelin.qcf.mjhz.widget.WaitDialog;
import com.plattysoft.leonids.ParticleSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Implements ServiceConnection so the activity can pass itself to bindService in onStart; its
 * connection callbacks do nothing with the binder.
 */
public class HomeTwoActivity extends BaseActivity implements ServiceConnection {

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set in initView to today's date as year-month-day without zero padding; for example, March 5
     * gives "...-3-5".
     */
    private String selectDate = "";
    /**
     * The three fragments are created once, the first time getFragments runs, and are then reused.
     * Every forwarding method checks each one for null before calling it.
     */
    private HomeTwoFragment homeTwoFragment = null;
    private CalendarFragment calendarFragment = null;
    private SettingFragment settingFragment = null;

    @BindView(R.id.rbt_main_home)
    RadioButton rbt_main_home;
    @BindView(R.id.rbt_main_two)
    RadioButton rbt_main_two;
    @BindView(R.id.rbt_main_setting)
    RadioButton rbt_main_setting;

    private FragmentManager fm;
    /**
     * The list order is fixed at home (0), calendar (1) and settings (2); the tab click handler
     * and lastSelectedPosition use these indices.
     */
    private ArrayList<Fragment> fragments;
    /**
     * Index of the fragment now shown. toggleFragment hides this one before it shows the new one,
     * so it must always match what is on screen.
     */
    private int lastSelectedPosition = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;
    private WaitDialog mWaitDialog;
    private int clickBuyWay = 0;
    private String[] writePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Keeps the loaded app-open ad while it is showing; the dismiss callback sets it back to null.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * True while the ad is still allowed to appear. The five-second timer sets it to false, so an
     * ad that loads later is not shown.
     */
    private boolean isShowAd = true;
    @BindView(R.id.tv_main_tip)
    TextView tv_main_tip;
    /**
     * Particle effect that shatters ll_tips during the unlock animation and later restores it with
     * reShowView.
     */
    private ParticleSmasher smasher;
    @BindView(R.id.lv_light)
    LightningView lv_light;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;

    @Override
    protected int getLayout() {
        return R.layout.activity_home2;
    }

    /**
     * init() runs before initFragment, so the stored lastDate and the history records are already
     * updated when the first fragment is committed.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        init();
        //用于控件消除的时候粉碎效果
        smasher = new ParticleSmasher(this);
        // The shared map is cleared before it is filled again, so recreating the activity does not
        // leave old entries behind. Lookups must match each key exactly, including keys with runs
        // of several spaces.
        AppConstant.enTozhMap.clear();
        AppConstant.enTozhMap.put("No sex", "没有");
        AppConstant.enTozhMap.put("Protected", "保护性行为");
        AppConstant.enTozhMap.put("Unprotected", "无保护性行为");
        AppConstant.enTozhMap.put("Masturbation", "自慰");
        AppConstant.enTozhMap.put("I'm   OK", "正常");
        AppConstant.enTozhMap.put("Happy", "开心");
        AppConstant.enTozhMap.put("Angry", "生气");
        AppConstant.enTozhMap.put("Sad", "伤心");
        AppConstant.enTozhMap.put("Worried", "苦恼");
        AppConstant.enTozhMap.put("Light", "少量");
        AppConstant.enTozhMap.put("Medium", "适中");
        AppConstant.enTozhMap.put("Heavy", "较多");
        AppConstant.enTozhMap.put("Fine", "正常");
        AppConstant.enTozhMap.put("Cramps", "绞痛");
        AppConstant.enTozhMap.put("Tender   Breasts", "乳房压痛");
        AppConstant.enTozhMap.put("Headache", "头痛");
        AppConstant.enTozhMap.put("Acne", "粉刺");
        AppConstant.enTozhMap.put("Fatigue", "疲倦");
        AppConstant.enTozhMap.put("Diarrhea", "腹泻");
        AppConstant.enTozhMap.put("BackAche", "背痛");
        AppConstant.enTozhMap.put("Constipation", "便秘");
        AppConstant.enTozhMap.put("Insomnia", "失眠");
        AppConstant.enTozhMap.put("Bloating", "腹胀");
        AppConstant.enTozhMap.put("Nausea", "恶心");
        AppConstant.enTozhMap.put("Folic   acid", "叶酸");
        AppConstant.enTozhMap.put("Multidimensional", "多维片");
        AppConstant.enTozhMap.put("Dry", "干燥");
        AppConstant.enTozhMap.put("Sticky", "黏稠");
        AppConstant.enTozhMap.put("Emulsion", "乳液状");
        AppConstant.enTozhMap.put("Water", "水状");
        AppConstant.enTozhMap.put("Albumen", "蛋清状");
        AppConstant.enTozhMap.put("Once", "一次");
        AppConstant.enTozhMap.put("Twice", "两次");
        AppConstant.enTozhMap.put("Thrice", "三次");
        AppConstant.enTozhMap.put("Quartic", "四次");
        AppConstant.enTozhMap.put("Quintic", "五次");
        createEventBus(event -> {
            int msg = event.getMessage();
        });
        // Turns off the swipe-back gesture so this root screen cannot be swiped closed.
        getSwipeBackLayout().setEnableGesture(false);
        //初始化选择的时间
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH counts from zero, so 1 is added; for example, MONTH 0 becomes "1" for
        // January.
        selectDate = year + "-" + (month + 1) + "-" + day;
        initFragment();
        // The wait dialog is created here because ShowAd, on the next line, calls showDialog right
        // away.
        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");
        ShowAd();
    }

    /**
     * The first fragment is placed with replace, which attaches it, so toggleFragment later finds
     * it already added. The other two fragments are added the first time their tab is chosen.
     */
    private void initFragment() {
        fragments = getFragments();
        fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.tb, fragments.get(lastSelectedPosition));
        transaction.commit();
        toggleState(true, false, false);
    }

    /**
     * Returns a new list on each call, but the fragment instances are the same ones each time; the
     * order of the add calls sets the tab indices.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fList = new ArrayList<>();
        if (homeTwoFragment == null) {
            homeTwoFragment = new HomeTwoFragment();
        }if (calendarFragment == null) {
            calendarFragment = new CalendarFragment();
        }if (settingFragment == null) {
            settingFragment = new SettingFragment();
        }
        fList.add(homeTwoFragment);
        fList.add(calendarFragment);
        fList.add(settingFragment);
        return fList;
    }

    /**
     * Sets all three radio buttons explicitly, so callers pass exactly one true value to mark the
     * selected tab.
     */
    private void toggleState(boolean isFirst, boolean isSecond, boolean isThird) {
        rbt_main_home.setChecked(isFirst);
        rbt_main_two.setChecked(isSecond);
        rbt_main_setting.setChecked(isThird);
    }

    /**
     * Every result goes to all three fragments, whichever one made the request, so each fragment
     * must check requestCode itself; the settings fragment uses a method with a different name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(homeTwoFragment != null){
            homeTwoFragment.OnPermissionResult(requestCode, permissions, grantResults);
        }
        if(calendarFragment != null){
            calendarFragment.OnPermissionResult(requestCode, permissions, grantResults);
        }
        if(settingFragment != null){
            settingFragment.onRequestPermissionsResultCallBack(requestCode, permissions, grantResults);
        }
    }

    /**
     * Moves the stored period start forward by the cycles that have passed. For example, with
     * cycleLength 28 and a gap of 70, the gap is at least 56, and 70 / 28 = 2, so lastDate moves
     * 56 days ahead. A gap from 28 to 55 moves it one cycle. A smaller gap leaves it unchanged.
     */
    private void init(){
        // These values are read once into locals. The records below use the local cycleLength and
        // periodLength, while the comparisons read cycleLength from preferences again.
        String lastDate = PreferenceUtil.getString("lastDate", null);
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int periodLength = PreferenceUtil.getInt("periodLength", 0);
        // On the first launch only the start date is moved. nowPeriodLength is seeded and the flag
        // is set, so later launches take the else branch that records history.
        if(!PreferenceUtil.getBoolean("isNotFirstInto", false)){
            if(CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0) * 2){
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0) * PreferenceUtil.getInt("cycleLength", 0)));
            }else if(CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0)){
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
            }
            PreferenceUtil.put("nowPeriodLength", periodLength);
            PreferenceUtil.put("isNotFirstInto", true);
        }else{
            // On later launches, passing two or more cycles saves one record for each whole cycle
            // passed.
            if(CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0) * 2){
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0) * PreferenceUtil.getInt("cycleLength", 0)));
                // The local lastDate still holds the old start after the put above. The loop
                // therefore counts and dates the cycles from the old start: with cycle 28 and gap
                // 70 it saves records for lastDate plus 0 and plus 28 days.
                Log.e("2006", "forGap: "+CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0));
                for(int cycleIndex = 0; cycleIndex < CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0); cycleIndex++){
                    String realLastDate = CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0) * cycleIndex);
                    Log.e("2006", "realLastDate: "+realLastDate);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(realLastDate);
                    histogramBean.setCycle(cycleLength);
                    histogramBean.setPeriod(periodLength);
                    // disTime is the number of days in the cycle after the period ends, and it
                    // sets cycleNum. For example, cycle 28 and period 5 give 23, which is over 19,
                    // so cycleNum is 4, disTime becomes 4, and the ovulation start is 5 + 4 = 9
                    // days after the cycle start.
                    int disTime = cycleLength - periodLength;
                    if(disTime > 19){
                        histogramBean.setCycleNum(4);
                        disTime = disTime - 19;
                        int ovuTime = periodLength + disTime;
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(realLastDate, ovuTime));
                    }else if(disTime > 9 && disTime <= 19){
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(realLastDate, periodLength));
                    }else if(disTime <= 9){
                        histogramBean.setCycleNum(2);
                    }
                    // Saves the record for this past cycle.
                    histogramBean.save();
                }
            }else if(CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0)){
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
                HistogramBean histogramBean = new HistogramBean();
                histogramBean.setMonth(lastDate);
                histogramBean.setCycle(cycleLength);
                histogramBean.setPeriod(periodLength);
                int disTime = cycleLength - periodLength;
                if(disTime > 19){
                    histogramBean.setCycleNum(4);
                    disTime = disTime - 19;
                    int ovuTime = periodLength + disTime;
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, ovuTime));
                }else if(disTime > 9 && disTime <= 19){
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, periodLength));
                }else if(disTime <= 9){
                    histogramBean.setCycleNum(2);
                }
                histogramBean.save();
            }
        }
    }

    /**
     * Binds PwdService each time the activity starts; BIND_AUTO_CREATE creates the service if it
     * is not running. Any exception is printed and ignored, so the start still goes ahead.
     */
    @Override
    protected void onStart() {
        try {
            Intent serviceIntent = new Intent(HomeTwoActivity.this, PwdService.class);
            bindService(serviceIntent, HomeTwoActivity.this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();
    }

    /**
     * Runs the unlock sequence. It updates the tip text and icon at once. After 300 ms it plays
     * the celebration; 3000 ms after that it restores ll_tips, hides the overlay and calls the
     * callback, about 3.3 s in total. If tv_main_tip is not bound, it returns at once and the
     * callback is never called.
     */
    public void OnReword(RewardCallBack rewardCallBack) {
        if(tv_main_tip == null){
            return;
        }
        tv_main_tip.setText("Successfully Unlocked");
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_remove_all_ad);
        // setCompoundDrawables draws the drawable with its current bounds, so the bounds are set
        // to its natural size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        tv_main_tip.setCompoundDrawables(drawable, null, null, null);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdOverTipsDialog1();
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restores the shattered view only once it has been laid out with a real
                        // size; reShowView needs width and height greater than 0.
                        if(smasher != null && ll_tips != null && ll_tips.getWidth() > 0 && ll_tips.getHeight() > 0){
                            smasher.reShowView(ll_tips);
                        }
                        if(cl_show_ad_over_tips != null) {
                            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                            ll_tips.clearAnimation();
                        }
                        // The callback runs even when the overlay views are null, so the caller
                        // always gets the success signal once the timers have run.
                        rewardCallBack.onRewardSuccessShow();
                    }
                }, 3000);
            }
        }, 300);
    }

    /**
     * Shows the overlay and scales ll_tips from 0.3 to 1 over 500 ms. After 100 ms it sends a
     * one-shot burst of 130 particles from iv_tips. When the scaling ends it waits 500 ms and
     * shatters ll_tips, about 1 s in, well before OnReword hides the overlay at 3 s.
     */
    private void showAdOverTipsDialog1() {
        if(cl_show_ad_over_tips == null){
            return;
        }
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1f);
        animator1.setDuration(500);
        animator2.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();

        // The null check is repeated inside the delayed task because the view binding can be gone
        // by the time it runs.
        new Handler().postDelayed(() -> {
            if(cl_show_ad_over_tips == null){
                return;
            }
            new ParticleSystem(this, 130, R.drawable.circle_white_8, 450)
                    .setSpeedRange(0.2f, 0.35f)
                    .setScaleRange(0.8f,1.3f)
                    .setAcceleration(0.0001f, 90)
                    .setRotationSpeedRange(90,180)
                    .setFadeOut(200, new AccelerateInterpolator())
                    .oneShot(iv_tips,100);
        }, 100);
        // The listener is added after start(), but the animation ends on a later frame, so
        // onAnimationEnd still reaches it.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // do nothing
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                new Handler().postDelayed(() -> {
                    // Shatters only if the overlay is still visible and ll_tips has a real size,
                    // so a hidden or unmeasured view is left alone.
                    if(cl_show_ad_over_tips != null && cl_show_ad_over_tips.getVisibility() == View.VISIBLE){
                        if(smasher != null && ll_tips != null && ll_tips.getWidth() > 0 && ll_tips.getHeight() > 0){
                            smasher.with(ll_tips)
                                    .setStyle(1)
                                    .setHorizontalMultiple(1.3f)
                                    .setVerticalMultiple(6)
                                    .start();
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                // do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                // do nothing
            }
        });
    }

    /**
     * Same scale-in as showAdOverTipsDialog1, but with the lightning animation instead of
     * particles. It has no null checks, so the bound views must exist when it is called.
     */
    private void showAdOverTipsDialog() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1f);
        animator1.setDuration(500);
        animator2.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.start();
        lv_light.startAnimation();
    }

    /**
     * Passes resume on to the home and settings fragments only; the calendar fragment gets no call
     * here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (homeTwoFragment != null) {
            homeTwoFragment.onResumes();
        }
        if (settingFragment != null) {
            settingFragment.onResumes();
        }
    }

    /**
     * Asks BFYMethod for the update type and ignores the answer if the activity is finishing. No
     * dialog is shown for ShowUpdateTypeNone, and a forced update passes true to showUpdate.
     */
    @Override
    protected void initAnylayerShow() {
        super.initAnylayerShow();
        //获取版本升级相关信息
        BFYMethod.getUpdateType(true, false, type -> {
            if (isFinishing()) return;
            Log.e("231323", "initAnylayerShow: "+String.valueOf(type));
            if(type != com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone){
                showUpdate(type == com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate);
            }
        });
    }

    /**
     * Both back and outside touches are blocked. When canClode is true the close icon is hidden,
     * so the update button is the only way out. Tapping that button closes the layer and calls
     * BFYMethod.score.
     */
    public void showUpdate(boolean canClode) {
        AnyLayer.with(this).contentView(R.layout.dialog_update).cancelableOnTouchOutside(false).cancelableOnClickKeyBack(false).backgroundColorInt(getResources().getColor(R.color.update_bg)).gravity(Gravity.CENTER).defaultContentAnimDuration(1000).contentAnim(new LayerManager.IAnim() {
            @Override
            public Animator inAnim(View target) {
                return AnimHelper.createAlphaInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return AnimHelper.createAlphaOutAnim(target);
            }
        }).bindData((anyLayer -> {
            View view = anyLayer.getView(R.id.iv_data_error_close);
            view.setVisibility(canClode ? View.GONE : View.VISIBLE);
        })).onClickToDismiss(R.id.iv_data_error_close).onClickToDismiss(R.id.btn_update, (anyLayer, view) ->
                BFYMethod.score(HomeTwoActivity.this)).show();
    }

    /**
     * Results are ignored while the activity is finishing; otherwise they go to the home and
     * calendar fragments, which must check requestCode themselves.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isFinishing()) {
            return;
        }
        if (homeTwoFragment != null) {
            homeTwoFragment.onActivityResultCallBack(requestCode, resultCode, data);
        }
        if(calendarFragment != null){
            calendarFragment.onActivityResultCallBack(requestCode, resultCode, data);
        }
    }

    public void update1001() {
        if (homeTwoFragment != null) {
            homeTwoFragment.upDateDate1001();
        }
    }

    /**
     * Keeps isOnBoard in clickBuyWay and opens the base pro dialog. The two "open now" buttons and
     * the seven-day button each hand the clicked view to the callback. "Free use" stores the
     * current time in splash_time and closes nothing else here.
     */
    public void showProDialog(int isOnBoard, RewardCallBackTwo rewardCallBack) {
        clickBuyWay = isOnBoard;
        showProDialog(view -> {
            switch (view.getId()) {
                case R.id.tv_open_now:
                case R.id.tv_open_now1:
                    rewardCallBack.onRewardSuccessShow(view);
                    break;
                case R.id.tv_open_now_seven:
                    rewardCallBack.onRewardSuccessShow(view);
                    break;
                case R.id.tv_free_use:
                    PreferenceUtil.put("splash_time",System.currentTimeMillis());
                    break;
            }
        }, 1);
    }

    public void hideVip() {
        if (calendarFragment != null) {
            calendarFragment.hideVip();
        }
    }

    /**
     * A back press more than 2000 ms after the last recorded press only shows a toast and records
     * the time; a second press within 2000 ms finishes the activity. For example, presses at t and
     * t+1500 exit, while presses at t and t+2500 show the toast again. Returning true keeps the
     * default back handling from running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Creates the dialog again if it was cleared, and shows it only when it is not already
     * showing, so repeated calls do not stack.
     */
    public void showDialog() {
        if(mWaitDialog == null){
            mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");
        }
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    /**
     * Does nothing while finishing. Any error from dismiss, such as a window that is already
     * detached, is caught and ignored.
     */
    public void hideDialog() {
        if (isFinishing()) {
            return;
        }
        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {

    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    /**
     * Each tab switches the fragment and updates the radio buttons. The index matches the order of
     * the fragments list.
     */
    @OnClick({R.id.rl_main_home, R.id.rl_main_setting, R.id.rl_main_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_main_home:
                toggleFragment(0);
                toggleState(true, false, false);
                lastSelectedPosition = 0;
                break;
            case R.id.rl_main_two:
                toggleFragment(1);
                toggleState(false, true, false);
                lastSelectedPosition = 1;
                break;
            case R.id.rl_main_setting:
                toggleFragment(2);
                toggleState(false, false, true);
                lastSelectedPosition = 2;
                break;
        }
    }

    /**
     * Lets other code switch straight to the calendar tab with the same steps as tapping it.
     */
    public void changeTwo() {
        toggleFragment(1);
        toggleState(false, true, false);
        lastSelectedPosition = 1;
    }

    /**
     * A fragment that has never been shown is added to R.id.tb; one already attached is only shown
     * again, so its state is kept. commitAllowingStateLoss lets the switch go through after state
     * has been saved, but that change is lost if the activity is restored. lastSelectedPosition is
     * updated last because the hide step needs the old index.
     */
    private void toggleFragment(int to) {
        FragmentTransaction transaction = fm.beginTransaction();
        Fragment fragment = fragments.get(to);
        if (fragment.isAdded()) {
            transaction.hide(fragments.get(lastSelectedPosition)).show(fragment);
        } else {
            transaction.hide(fragments.get(lastSelectedPosition)).add(R.id.tb, fragment);
        }
        transaction.commitAllowingStateLoss();
        lastSelectedPosition = to;
    }

    /**
     * Runs only for non-VIP users. The loading dialog shows while a five-second timer runs. If the
     * ad loads first, the timer is cancelled and the ad is shown. Once the timer ends, the dialog
     * closes and isShowAd turns false, so a late ad is dropped. A failed load just cancels the
     * timer and closes the dialog.
     */
    private void ShowAd() {
        if (!CommonUtil.isVip()) {
            isShowAd = true;
            showDialog();
            // Only onFinish matters; with 5000 ms and 1000 ms ticks, onTick fires about once a
            // second and does nothing.
            final CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    hideDialog();
                    isShowAd = false;
                }
            };
            countDownTimer.start();

            AppOpenAd.AppOpenAdLoadCallback openAdLoadCallback =
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            hideDialog();
                            Log.e("213112", "onAdFailedToLoad: 2");
                            // Checked because the ad may load after the timer has already ended
                            // the wait.
                            if (isShowAd) {
                                appOpenAd = ad;
                                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        appOpenAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                    }
                                };
                                // The callback is set before show so the dismiss event can clear
                                // appOpenAd.
                                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                appOpenAd.show(HomeTwoActivity.this);
                            }
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            hideDialog();
                            Log.e("213112", "onAdFailedToLoad: " + loadAdError.toString());
                        }
                    };
            AdRequest request = new AdRequest.Builder().build();
            Log.e("213112", "onAdFailedToLoad: 1");
            // Loads a portrait app-open ad for the unit id in the google_splash_id string
            // resource, and reports the result to the callback above.
            AppOpenAd.load(HomeTwoActivity.this, getResources().getString(R.string.google_splash_id), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, openAdLoadCallback);
            // MoPubRewardAdUtils.initAdMob runs 200 ms later, after the app-open load has been
            // started.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MoPubRewardAdUtils.initAdMob(HomeTwoActivity.this);
                }
            }, 200);
        }
    }
}
