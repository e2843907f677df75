/*
 * Base screen for the app's activities. The parent BFYBaseActivity obtains the layout through
 * getBaseLayout and then calls initBaseView, which creates the optional presenter, inflates and
 * binds views, runs the subclass's initView, hides the status bar and pads content on notched
 * screens. It also supplies a bottom purchase sheet whose prices come from PayUtil's SKU list, or
 * from fixed fallbacks when that list is empty, and whose countdown runs to a stored "proEndTime".
 * Pressing back on that sheet opens a second offer sheet. The file adds a rotating loading layer,
 * EventBus wiring routed to one listener, a press-scale effect, click debouncing and time
 * formatting. The purchase layer and countdownTimer are fields shared with onDestroy and
 * hideProDialog, which release them.
 */
package com.melnelin.qcf.mjhz.base;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.billingclient.api.SkuDetails;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.blankj.utilcode.util.SizeUtils;
import com.gyf.immersionbar.BarHide;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeActivity;
import com.melnelin.qcf.mjhz.activity.SplashActivity;
import com.melnelin.qcf.mjhz.bean.MessageEvent;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.LanguageUtil;
import com.melnelin.qcf.mjhz.util.NotchScreenTool;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.smarx.notchlib.NotchScreenManager;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Subclasses must supply getLayout and initView, and may override createPresenter to get an
 * mPresenter typed as PRESENTER.
 */
public abstract class BaseActivity<PRESENTER extends BasePresenter> extends BFYBaseActivity {
    /**
     * Set to this in initBaseView, so it is null until the parent calls that method.
     */
    protected Activity activity;
    /**
     * Holds whichever purchase layer was shown last. Pressing back on the first sheet replaces it
     * with the second sheet, so hideProDialog closes the one currently in use.
     */
    protected AnyLayer mAnyLayer;
    /**
     * Stays null unless a subclass overrides createPresenter; onDestroy detaches it only when it
     * is non-null.
     */
    protected PRESENTER mPresenter;
    private Unbinder bind;

    /**
     * Fetched lazily by hideSoftKeyBoard and dropped in onDestroy.
     */
    private InputMethodManager imm;

    protected abstract int getLayout();

    protected abstract void initView(Bundle savedInstanceState);

    @Override
    protected int getBaseLayout() {
        return getLayout();
    }

    @Override
    protected void initBaseView(Bundle savedInstanceState) {
        activity = this;
        // A presenter a subclass has already assigned is kept, and createPresenter is not called
        // over it.
        if (mPresenter == null) {
            mPresenter = createPresenter();
        }
        // The layout must be inflated before ButterKnife.bind looks up views by id, and initView
        // runs after both steps so subclasses see bound fields.
        setContentView(getLayout());
        bind = ButterKnife.bind(this);
        // Each screen overwrites the "className" preference with its simple class name as it
        // initializes, leaving the most recently initialized screen stored.
        PreferenceUtil.put("className", getClass().getSimpleName());
        initView(savedInstanceState);
        getSwipeBackLayout();

        mImmersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        // Home and splash screens are skipped. On other screens with a notch, the content root is
        // made to fit system windows so it is laid out clear of the cutout.
        if (!(this instanceof HomeActivity) && !(this instanceof SplashActivity)) {
            if (NotchScreenTool.isNotch(activity)) {
                initFitsSystemWindows();
            }
        }
    }

    private void initFitsSystemWindows() {
        // Window.ID_ANDROID_CONTENT is the frame that setContentView fills, so its first child is
        // the root of getLayout's layout; a null check covers an empty frame.
        ViewGroup content = findViewById(Window.ID_ANDROID_CONTENT);
        View contentChild = content.getChildAt(0);
        if (contentChild != null) {
            contentChild.setFitsSystemWindows(true);
        }
    }

    /**
     * Returning null means no presenter by default.
     */
    protected PRESENTER createPresenter() {
        return null;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped with the locale stored under "language", defaulting to an
        // empty string, before super runs. Resources loaded later in the lifecycle then resolve
        // for that language.
        Context context = LanguageUtil.attachBaseContext(newBase, PreferenceUtil.getString("language", ""));
        super.attachBaseContext(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and views unbound after super.onDestroy has run.
        if (mPresenter != null) mPresenter.detachView();
        if (bind != null) bind.unbind();
        imm = null;
        // Cancelling the purchase countdown stops onTick from writing to views of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The screen is registered only when createEventBus was called, so unregistering is
        // guarded by this check.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // The keyboard is hidden against whichever view still has focus as the screen finishes.
        hideSoftKeyBoard();
    }

    //隐藏软键盘
    public void hideSoftKeyBoard() {
        // With no focused view there is no window token to pass, and nothing is done.
        View view = this.getCurrentFocus();
        if (imm == null)
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            // HIDE_NOT_ALWAYS leaves a keyboard that was shown with the forced flag on screen.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Builds the bottom purchase sheet, replacing mAnyLayer. Every buy button on this sheet and on
     * the follow-up sheet forwards its click to proBuyListener with the pressed view, so the
     * view's id tells the plans apart.
     */
    public void showProDialog(View.OnClickListener proBuyListener, int message) {
        mAnyLayer = AnyLayer.with(this);
        // Touch-outside and back-key cancelling are off, so the sheet closes only through the
        // iv_pro_back handler or hideProDialog.
        mAnyLayer.contentView(R.layout.dialog_pro_vip)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {

                        ImageView ivTop = anyLayer.getView(R.id.iv_top);
                        // Sizes the top image to the cached or measured cutout height (see
                        // setStatusHeight).
                        setStatusHeight(ivTop);
                        TextView tv_price = anyLayer.getView(R.id.tv_price);
                        TextView tvPriceSeven = anyLayer.getView(R.id.tv_price_seven);
                        TextView tv_origin_price = anyLayer.getView(R.id.tv_origin_price);
                        TextView tv_time = anyLayer.getView(R.id.tv_time);
                        ImageView ivProTips = anyLayer.getView(R.id.ivProTips);
                        tv_origin_price.getPaint().setAntiAlias(true);//抗锯齿
                        // setFlags replaces every paint flag, so anti-aliasing is set again here
                        // together with the strike-through.
                        tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                        tv_origin_price.setText("Original price $ 18.99");
                        TextView tv_open_now = anyLayer.getView(R.id.tv_open_now);
                        TextView tvOpenNowSeven = anyLayer.getView(R.id.tv_open_now_seven);

                        // The main plan starts selected, which matches the state that the cl_pro
                        // click handler sets.
                        tv_open_now.setVisibility(View.VISIBLE);
                        tvOpenNowSeven.setVisibility(View.INVISIBLE);

                        // proEndTime is an epoch time in milliseconds, and the promotion counts as
                        // running while now <= proEndTime. For example, with 90 seconds left,
                        // skuPayString's price fills the main price and button, and
                        // skuPayString2's price becomes the struck-through original. After that
                        // moment, skuPayString2's price becomes the main price and the
                        // strike-through and tips image are hidden.
                        if (PayUtil.getSkuDetailsList().size() > 0) {
                            for (SkuDetails skuDetails : PayUtil.getSkuDetailsList()) {
                                // The seven plan shows its SKU price whether or not the promotion
                                // is running.
                                if (skuDetails.getSku().equals(AppConstant.skuPaySevenString)) {
                                    tvPriceSeven.setText(skuDetails.getPrice());
                                    tvOpenNowSeven.setText(skuDetails.getPrice() + " Open Now");
                                }
                                if (skuDetails.getSku().equals(AppConstant.skuPayString)) {
                                    // With no stored end time the default of 0 applies, so this
                                    // branch is skipped and the promotion counts as over.
                                    if (new Date().getTime() <= PreferenceUtil.getLong("proEndTime", 0)) {
                                        tv_price.setText(skuDetails.getPrice());
                                        tv_open_now.setText(skuDetails.getPrice() + " Open Now");
                                        tv_origin_price.setVisibility(View.VISIBLE);
                                        ivProTips.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (skuDetails.getSku().equals(AppConstant.skuPayString2)) {
                                    if (new Date().getTime() > PreferenceUtil.getLong("proEndTime", 0)) {
                                        tv_price.setText(skuDetails.getPrice());
                                        tv_open_now.setText(skuDetails.getPrice() + " Open Now");
                                        tv_origin_price.setVisibility(View.INVISIBLE);
                                        ivProTips.setVisibility(View.INVISIBLE);
                                    } else {
                                        tv_origin_price.setText("Original price $ " + skuDetails.getPrice());
                                        tv_origin_price.setVisibility(View.VISIBLE);
                                        ivProTips.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // No SKU details are loaded, so fixed prices stand in, chosen by the
                            // same promotion test.
                            if (new Date().getTime() > PreferenceUtil.getLong("proEndTime", 0)) {
                                tv_price.setText("US$19.99");
                                tv_open_now.setText("US$19.99 Open Now");
                                tv_origin_price.setVisibility(View.INVISIBLE);
                                ivProTips.setVisibility(View.INVISIBLE);
                            } else {
                                tv_origin_price.setVisibility(View.VISIBLE);
                                ivProTips.setVisibility(View.VISIBLE);
                                tv_price.setText("US$5.99");
                                tv_open_now.setText("US$5.99 Open Now");
                            }
                            tvOpenNowSeven.setText("US$6.99 Open Now");
                            tvPriceSeven.setText("US$6.99");

                        }

                        if (new Date().getTime() <= PreferenceUtil.getLong("proEndTime", 0)) {
                            Log.i("weibo", "bind: " + new Date().getTime() + "ssss" + PreferenceUtil.getLong("proEndTime", 0));
                            tv_time.setVisibility(View.VISIBLE);

                            // Milliseconds left, which is not negative inside this branch. For
                            // example, 3,725,000 ms becomes 3725 seconds and shows as "01:02:05".
                            long resultTime = (PreferenceUtil.getLong("proEndTime", 0) - (new Date().getTime()));
                            tv_time.setText("End after：" + timeConversion((int) resultTime / 1000));
                            // The timer is stored in the field so onDestroy, hideProDialog and the
                            // back handler can cancel it. Each tick recomputes the time left from
                            // the clock and the stored end time rather than from the tick
                            // argument.
                            countDownTimer = new CountDownTimer(resultTime, 1000) {
                                @Override
                                public void onTick(long l) {
                                    long resultTime = (PreferenceUtil.getLong("proEndTime", 0) - (new Date().getTime()));
                                    tv_time.setText("End after：" + timeConversion((int) resultTime / 1000));
                                }

                                @Override
                                public void onFinish() {
                                    // When the promotion runs out on screen, the field is cleared
                                    // and the sheet switches to the post-promotion price, with the
                                    // strike-through and tips hidden.
                                    countDownTimer = null;
                                    tv_time.setVisibility(View.INVISIBLE);
                                    tv_origin_price.setVisibility(View.INVISIBLE);
                                    ivProTips.setVisibility(View.INVISIBLE);
                                    // Stops at the first skuPayString2 entry.
                                    if (PayUtil.getSkuDetailsList().size() > 0) {
                                        for (SkuDetails skuDetails : PayUtil.getSkuDetailsList()) {
                                            if (skuDetails.getSku().equals(AppConstant.skuPayString2)) {
                                                tv_price.setText(skuDetails.getPrice());
                                                tv_open_now.setText(skuDetails.getPrice() + " Open Now");
                                                break;
                                            }
                                        }
                                    } else {
                                        tv_open_now.setText("US$19.99 Open Now");
                                    }

                                }
                            };
                            countDownTimer.start();
                        } else {
                            tv_time.setVisibility(View.INVISIBLE);
                        }
                        ConstraintLayout cl_pro = anyLayer.getView(R.id.cl_pro);
                        ConstraintLayout cl_pro_seven = anyLayer.getView(R.id.cl_pro_seven);
                        // Selecting the main plan shows the countdown again only while the
                        // promotion is still running, and swaps the selected background and
                        // visible buy button.
                        cl_pro.setOnClickListener(view -> {
                            if (new Date().getTime() <= PreferenceUtil.getLong("proEndTime", 0)) {
                                tv_time.setVisibility(View.VISIBLE);
                            }
                            cl_pro.setBackgroundResource(R.drawable.bg_pro_select_s);
                            cl_pro_seven.setBackgroundResource(R.drawable.bg_pro_select_n);

                            tv_open_now.setVisibility(View.VISIBLE);
                            tvOpenNowSeven.setVisibility(View.INVISIBLE);
                        });
                        // Selecting the seven plan hides the countdown and the main buy button in
                        // favour of its own button.
                        cl_pro_seven.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                tv_time.setVisibility(View.INVISIBLE);
                                cl_pro.setBackgroundResource(R.drawable.bg_pro_select_n);
                                cl_pro_seven.setBackgroundResource(R.drawable.bg_pro_select_s);
                                tv_open_now.setVisibility(View.INVISIBLE);
                                tvOpenNowSeven.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                })
                .onClick(R.id.tv_open_now, (layer, view) -> {
                    // Both buy buttons call the same listener, which receives the pressed view.
                    proBuyListener.onClick(view);
                })
                .onClick(R.id.tv_open_now_seven, (layer, view) -> {
                    proBuyListener.onClick(view);
                })
                .onClick(R.id.iv_pro_back, (anyLayer, view) -> {
                    // The timer is cancelled before dismissing, so no tick writes into the
                    // dismissed layer's views.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    anyLayer.dismiss();

                    // Reassigning mAnyLayer lets hideProDialog close this second sheet instead of
                    // the dismissed first one.
                    mAnyLayer = AnyLayer.with(this);
                    mAnyLayer.contentView(R.layout.dialog_ad_second)
                            .cancelableOnTouchOutside(false)
                            .cancelableOnClickKeyBack(false)
                            .backgroundColorInt(getResources().getColor(R.color.black_80))
                            .gravity(Gravity.BOTTOM)
                            .contentAnim(new LayerManager.IAnim() {
                                @Override
                                public Animator inAnim(View target) {
                                    return AnimHelper.createBottomInAnim(target);
                                }

                                @Override
                                public Animator outAnim(View target) {
                                    return AnimHelper.createBottomOutAnim(target);
                                }
                            })
                            .bindData(layer -> {
                                TextView tvBack = layer.getView(R.id.tvBack);
                                TextView tvOpenNow1 = layer.getView(R.id.tv_open_now1);
                                // setFlags replaces every paint flag, leaving only the underline
                                // on the back link.
                                tvBack.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

                                // Chooses the button price with the same promotion rules as the
                                // first sheet's main plan.
                                if (PayUtil.getSkuDetailsList().size() > 0) {
                                    for (SkuDetails skuDetails : PayUtil.getSkuDetailsList()) {
                                        if (skuDetails.getSku().equals(AppConstant.skuPayString)) {
                                            if (new Date().getTime() <= PreferenceUtil.getLong("proEndTime", 0)) {
                                                tvOpenNow1.setText(skuDetails.getPrice() + " Open Now");
                                            }
                                        }
                                        if (skuDetails.getSku().equals(AppConstant.skuPayString2)) {
                                            if (new Date().getTime() > PreferenceUtil.getLong("proEndTime", 0)) {
                                                tvOpenNow1.setText(skuDetails.getPrice() + " Open Now");
                                            }
                                        }
                                    }
                                } else {
                                    if (new Date().getTime() > PreferenceUtil.getLong("proEndTime", 0)) {
                                        tvOpenNow1.setText("US$19.99 Open Now");
                                    } else {
                                        tvOpenNow1.setText("US$5.99 Open Now");
                                    }
                                }

                            })
                            .onClickToDismiss(R.id.tvBack)
                            .onClick(R.id.tv_open_now1, new LayerManager.OnLayerClickListener() {
                                @Override
                                public void onClick(AnyLayer Layer, View view) {
                                    // Buying from the second sheet uses the same listener, while
                                    // tvBack is set to dismiss the sheet.
                                    proBuyListener.onClick(view);
                                }
                            })
                            .show();
                })
                .show();
    }

    /**
     * Closes the last purchase layer only if it is still showing. The timer is cancelled
     * separately because dismissing the layer does not stop it.
     */
    public void hideProDialog() {
        if (mAnyLayer != null) {
            if (mAnyLayer.isShow()) {
                mAnyLayer.dismiss();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Overrides the parent hook with no action.
     */
    @Override
    protected void initAnylayerShow() {
    }


    /**
     * Overrides the parent hook with no action.
     */
    @Override
    protected void onPrepareCreate() {

    }

    /**
     * Kept apart from mAnyLayer so the loading layer and the purchase layers can be dismissed
     * independently.
     */
    private AnyLayer loadingAnyLayer;

    /**
     * Shows a centred loading layer on a black background that neither touch nor back can cancel;
     * hideLoadingAnylayer is the way to close it here.
     */
    protected void showIDProductionDialog() {
        loadingAnyLayer = AnyLayer.with(this);
        loadingAnyLayer.contentView(R.layout.dialog_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }
                })
                .bindData(layer -> {
                    LinearLayout ll_dialog_production = layer.getView(R.id.ll_dialog_production);
                    // The rotate animation gets a linear interpolator, so the spin runs at a
                    // constant speed instead of easing in and out.
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate);
                    LinearInterpolator lin = new LinearInterpolator();
                    animation.setInterpolator(lin);
                    ll_dialog_production.startAnimation(animation);

                }).show();
    }

    protected void hideLoadingAnylayer() {
        if (loadingAnyLayer != null) {
            if (loadingAnyLayer.isShow()) {
                loadingAnyLayer.dismiss();
            }
        }
    }

    /**
     * Counts down from time in milliseconds, passing the remaining milliseconds to calculationTime
     * about once a second.
     */
    private void countDownTime(TextView textView, long time) {
        new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                calculationTime(textView, millisUntilFinished);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }

    //计算时间
    private void calculationTime(TextView time_validity, long time) {
        // Splits milliseconds into whole units. For example, 93,784,000 ms gives 1 day, 2 hours, 3
        // minutes and 4 seconds.
        long days = time / (1000 * 60 * 60 * 24);
        long hours = (time - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = ((time - days * (1000 * 60 * 60 * 24)) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (((time - days * (1000 * 60 * 60 * 24)) - hours * (1000 * 60 * 60)) - minutes * (1000 * 60)) / 1000;
        // The Chinese text shows hours, minutes and seconds as two-digit fields below 10.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            String format = String.format("%s时%s分%s秒", hours < 10 ? "0" + hours : hours, minutes < 10 ? "0" + minutes : minutes, seconds < 10 ? "0" + seconds : seconds);
            time_validity.setText("试用时间：" + format);
        } else {
            // The English text adds whole days to the hours. For example, 3,723,000 ms shows as
            // "Trial time: 01h 02m 03s".
            String format = String.format("%sh %sm %ss", hours < 10 ? "0" + (hours + days * 24) : hours + days * 24, minutes < 10 ? "0" + minutes : minutes, seconds < 10 ? "0" + seconds : seconds);
            time_validity.setText("Trial time: " + format);
        }
    }

    /**
     * Receives the events that arrive through onMessageEvent once createEventBus has registered
     * the screen.
     */
    public interface OnEventBusListener {
        void onMessageEvent(MessageEvent messageEvent);
    }

    private OnEventBusListener onEventBusListener;

    /**
     * The view shrinks to 90% over 50 ms when pressed and returns to full size when released.
     * Returning false leaves the touch unconsumed, so the view's own click handling still runs.
     */
    protected void addScaleTouch(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(50).start();
                        //按下事件
                        break;
                    case MotionEvent.ACTION_UP:
                        view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(50).start();
                        //抬起事件
                        break;
                }
                return false;
            }
        });
    }

    /**
     * A cached "screenTopH" pixel height is reused when present. Otherwise the notch library is
     * asked once and its answer cached for later screens.
     */
    protected void setStatusHeight(View view) {
        if (PreferenceUtil.getInt("screenTopH", 0) > 0) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = PreferenceUtil.getInt("screenTopH", 0);
            view.setLayoutParams(layoutParams);
        } else {
            // 1.设置可以延伸到刘海区
            NotchScreenManager.getInstance().setDisplayInNotch(this);
            // 2.设置监听,在界面创建完成后会收到回调
            NotchScreenManager.getInstance().getNotchInfo(this, notchScreenInfo -> {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (notchScreenInfo.hasNotch && notchScreenInfo.notchRects.size() > 0) {
                    // The bottom edge of the first cutout rectangle, in pixels, becomes the
                    // height.
                    layoutParams.height = notchScreenInfo.notchRects.get(0).bottom;
                    PreferenceUtil.put("screenTopH", layoutParams.height);
                } else {
                    // Without a notch, 10 dp is used, which is 30 px at a density of 3.
                    PreferenceUtil.put("screenTopH", SizeUtils.dp2px(10));
                    layoutParams.height = SizeUtils.dp2px(10);
                }
                view.setLayoutParams(layoutParams);
            });
        }

    }

    /**
     * Registers only once per instance, and the listener is stored only on that first
     * registration. A later call with a different listener leaves the first one in place.
     */
    public void createEventBus(OnEventBusListener onEventBusListener) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            this.onEventBusListener = onEventBusListener;
        }
    }

    /**
     * MAIN thread mode delivers events on the UI thread, so the listener may update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {
        onEventBusListener.onMessageEvent(messageEvent);
    }

    public void postEventBus(int code, Object o) {
        // Every registered subscriber to MessageEvent receives the post, including this screen if
        // createEventBus was called.
        EventBus.getDefault().post(new MessageEvent(code, o));
    }

    /**
     * Formats a count of seconds as "HH:MM:SS". For example, 3725 gives "01:02:05" and 754 gives
     * "00:12:34". Values of 3600 and above take the hour branch.
     */
    public String timeConversion(int second) {
        int temp;
        StringBuilder sb = new StringBuilder();
        // Whole hours form the first field, so 7200 gives "02:00:00", and 100 hours or more print
        // three digits, as in 360000 giving "100:00:00".
        if (second >= 3600) {
            //大于时
            int hour = second / 3600;
            sb.append((hour < 10) ? "0" + hour : hour + "").append(":");
            temp = second % 3600;
            if (temp != 0) {
                //大于分
                if (temp >= 60) {
                    int minute = temp / 60;
                    sb.append((minute < 10) ? "0" + minute : minute + "").append(":");
                    temp = temp % 60;
                    if (temp != 0) {
                        //剩余秒数
                        sb.append((temp < 10) ? "0" + temp : temp + "");
                    } else {
                        //秒数为零
                        sb.append("00");
                    }
                } else {
                    //小于分
                    sb.append("00").append(":");
                    sb.append((temp < 10) ? "0" + temp : temp + "");
                }
            } else {
                sb.append("00").append(":").append("00");
            }
        } else {
            //不足一小时
            sb.append("00").append(":");
            // Below an hour the hour field is fixed at "00", so 59 gives "00:00:59".
            int minute = second / 60;
            sb.append((minute < 10) ? "0" + minute : minute + "").append(":");
            temp = second % 60;
            if (temp != 0) {
                sb.append((temp < 10) ? "0" + temp : temp + "");
            } else {
                sb.append("00");
            }
        }
        return sb.toString();
    }

    /**
     * Shared by the purchase sheet's countdown and by the cleanup in onDestroy, hideProDialog and
     * the back handler. It is null whenever no countdown is running.
     */
    protected CountDownTimer countDownTimer;
    /**
     * Static, so one timestamp is shared by every screen and a tap in one screen can debounce a
     * tap in another.
     */
    private static long lastClickTime;

    /**
     * Returns true for a tap within 500 ms of the last accepted one, and only accepted taps move
     * the timestamp. For example, taps at 0, 300 and 600 ms return false, true and false. Math.abs
     * also treats a clock that moved back by under 500 ms as a fast tap.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (Math.abs(time - lastClickTime) < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }


}
