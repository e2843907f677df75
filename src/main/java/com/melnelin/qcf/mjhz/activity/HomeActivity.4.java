package com.melnelin.qcf.mjhz.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import com.fadai.particlesmasher.ParticleSmasher;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.listener.RewardCallBack;
import com.melnelin.qcf.mjhz.util.MoPubRewardAdUtils;
import com.melnelin.qcf.mjhz.widget.LightningView;
import com.plattysoft.leonids.ParticleSystem;
import java.util.ArrayList;
import java.util.List;

/**
 * Home screen that shows the calendar, the card pager built from mData and the unlock and pro
 * banners, and plays the "unlocked" celebration.
 */
public class HomeActivity extends BaseActivity
        implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener , ServiceConnection {

    /**
     * Card data for the pager. It is cleared before initData() runs again, so a refresh does not
     * append duplicate cards.
     */
    private List<CardItem> mData = new ArrayList<>();



    @BindView(R.id.tv_main_tip)
    TextView tv_main_tip;

    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;

    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;

    @BindView(R.id.lv_light)
    LightningView lv_light;

    @BindView(R.id.iv_tips)
    ImageView iv_tips;

    @BindView(R.id.iv_open_pro)
    ImageView iv_open_pro;

    @BindView(R.id.iv_close_vip)
    ImageView iv_close_vip;

    @BindView(R.id.vipShow)
    LinearLayout vipShow;

    @BindView(R.id.noVipShow)
    LinearLayout noVipShow;

    private ParticleSmasher smasher;

    /**
     * Switches to the VIP layout at once, then runs two delayed chains. The pager rebuild runs at
     * 200 ms. The tips popup shows at 300 ms and is torn down 3000 ms after that. The source
     * argument is not read here.
     */
    public void showUnlockDialog(int source) {
        vipShow.setVisibility(View.VISIBLE);
        noVipShow.setVisibility(View.GONE);
        iv_open_pro.setVisibility(View.GONE);
        iv_close_vip.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The rebuild is skipped if the activity is finishing, because the 200 ms delay
                // can outlive it.
                if (isFinishing()) {
                    return;
                }
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);

        // The pager rebuild is already scheduled, so it still runs when the tip view is absent.
        // Only the tips popup is skipped.
        if (tv_main_tip == null) {
            return;
        }
        tv_main_tip.setText("Successfully Unlocked");
        Drawable drawableImage =  getResources().getDrawable(R.mipmap.icon_remove_all_ad);
        //必须添加，要不然无法显示图标
        drawableImage.setBounds(0, 0, drawableImage.getIntrinsicWidth(), drawableImage.getIntrinsicHeight());
        tv_main_tip.setCompoundDrawables(drawableImage, null, null, null);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAdOverTipsDialog1();
                // Timing example: the smash starts about 1000 ms after the popup appears (500 ms
                // scale plus 500 ms wait). This reset runs at 3000 ms, so it undoes the smash and
                // hides the popup again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // reShowView restores ll_tips after the smasher has hidden it, so the next
                        // popup starts from a visible view.
                        if (smasher != null && ll_tips != null) {
                            smasher.reShowView(ll_tips);
                        }
                        if (cl_show_ad_over_tips != null) {
                            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                            ll_tips.clearAnimation();
                        }
                    }
                }, 3000);
            }
        }, 300);
    }



    /**
     * Pops ll_tips from 30% to full size over 500 ms. At 100 ms it bursts particles from iv_tips,
     * and 500 ms after the scale ends it smashes ll_tips.
     */
    private void showAdOverTipsDialog1() {
        if (cl_show_ad_over_tips == null) {
            return;
        }
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1);
        animator1.setDuration(500);
        animator2.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.start();
        new Handler().postDelayed(()->{
            if (cl_show_ad_over_tips == null) {
                return;
            }
            // Up to 130 particles, each living 450 ms. oneShot emits 100 of them from iv_tips.
            new ParticleSystem(this, 130, R.drawable.circle_white_8, 450)
                    .setSpeedRange(0.2f, 0.35f)
                    .setScaleRange(0.8f, 1.3f)
                    .setAcceleration(0.0001f, 90)
                    .setRotationSpeedRange(90, 180)
                    .setFadeOut(200, new AccelerateInterpolator())
                    .oneShot(iv_tips, 100);
        }, 100);

        // The listener is added after start(), but the end callback still fires because the 500 ms
        // set has not finished yet.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The smash runs only if the popup is still visible, so it is skipped when the
                // popup was hidden within this delay.
                new Handler().postDelayed(()->{
                    if (cl_show_ad_over_tips != null) {
                        if ( cl_show_ad_over_tips.getVisibility() == View.VISIBLE) {
                            if (smasher != null) {
                                smasher.with(ll_tips)
                                        .setStyle(1)
                                        .setHorizontalMultiple(1.3f)
                                        .setVerticalMultiple(6)
                                        .start();
                            }
                        }
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }


            @Override
            public void onAnimationStart(Animator animator) {

            }
        });
    }

    /**
     * Same pop-in animation, but it runs the lightning sweep instead of particles. It has no null
     * checks, so the bound views must exist when it is called.
     */
    private void showAdOverTipsDialog() {
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1);
        animator1.setDuration(500);
        animator2.setDuration(500);
        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.start();
        lv_light.startAnimation();

    }



    /**
     * Shows a rewarded video. On reward, the success callback runs 500 ms later on the calling
     * thread's looper. The source argument is not read here.
     */
    private void showRewardVideoAd(RewardCallBack rewardCallBack,  int source) {
        MoPubRewardAdUtils.showVideoAdNormal(this, new MoPubRewardAdUtils.RewardCallbackInterface() {
            @Override
            public void adRewardCallback() {
                Log.e("MoPubReward", "获得奖励");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardCallBack.onRewardSuccessShow();
                    }
                }, 500);
            }

            @Override
            public void adShow() {
                Log.e("MoPubReward", "广告显示");
            }
        });
    }
    /**
     * Builds at most three icons for one day. Flow, sex and mood are always added when not empty.
     * Leucorrhea, the first symptom, the first medicine and notes are added only while fewer than
     * three icons exist, in that order. Example: flow and mood set, with symptoms and notes also
     * set, gives flow, mood and the first symptom; the notes icon is dropped.
     */
    private List<MoodListBean> addMoodListWithAdapter(SymptomBean symptomBean) {
        List<MoodListBean> moodListBeans = new ArrayList<>();
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean1 = new MoodListBean();
            if (symptomBean.getFlow().equals("Light")) {
                moodListBean1.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptomBean.getFlow().equals("Medium")) {
                moodListBean1.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean1.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            moodListBeans.add(moodListBean1);
        }
        if (!"".equals(symptomBean.getSex())) {
            MoodListBean moodListBean2 = new MoodListBean();
            if (symptomBean.getSex().equals("Once")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (symptomBean.getSex().equals("Twice")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptomBean.getSex().equals("Thrice")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptomBean.getSex().equals("Quartic")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptomBean.getSex().equals("Quintic")) {
                moodListBean2.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            // An unmatched sex value is still added, with no image set.
            moodListBeans.add(moodListBean2);
        }
        if (!"".equals(symptomBean.getMood())) {
            MoodListBean moodListBean3 = new MoodListBean();
            if (symptomBean.getMood().equals("I'm   OK")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (symptomBean.getMood().equals("Happy")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (symptomBean.getMood().equals("Angry")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (symptomBean.getMood().equals("Sad")) {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodListBean3.setImageSrc(R.mipmap.icon_mood_worried);
            }
            moodListBeans.add(moodListBean3);
        }
        if (!"".equals(symptomBean.getLeucorrhea())) {
            MoodListBean moodListBean4 = new MoodListBean();
            if (symptomBean.getLeucorrhea().equals("Dry")) {
                moodListBean4.setImageSrc(R.mipmap.icon_dry);
            } else if (symptomBean.getLeucorrhea().equals("Sticky")) {
                moodListBean4.setImageSrc(R.mipmap.icon_sticky);
            } else if (symptomBean.getLeucorrhea().equals("Emulsion")) {
                moodListBean4.setImageSrc(R.mipmap.icon_emulsion);
            } else if (symptomBean.getLeucorrhea().equals("Water")) {
                moodListBean4.setImageSrc(R.mipmap.icon_water);
            } else {
                moodListBean4.setImageSrc(R.mipmap.icon_albumen);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean4);
            }
        }
        if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) {
            // Only the first symptom is shown; later ones are ignored.
            String symptom = symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean5 = new MoodListBean();
            if (symptom.equals("Fine")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_fine);
            } else if (symptom.equals("Cramps")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_cramps);
            } else if (symptom.equals("Tender   Breasts")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            } else if (symptom.equals("Headache")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_headache);
            } else if (symptom.equals("Acne")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_acne);
            } else if (symptom.equals("Fatigue")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_fatigue);
            } else if (symptom.equals("Diarrhea")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            } else if ( symptom.equals("BackAche")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_backache);
            } else if (symptom.equals("Constipation")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_constipation);
            } else if ( symptom.equals("Insomnia")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_insomnia);
            } else if ( symptom.equals("Bloating")) {
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_bloating);
            } else {
                // Any unmatched symptom falls back to the nausea icon.
                moodListBean5.setImageSrc(R.mipmap.icon_symptom_nausea);
            }
            if (moodListBeans.size() < 3) {
                moodListBeans.add(moodListBean5);
            }
        }
                if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) {
                    String medicine = symptomBean.getMedicines().get(0);
                    MoodListBean moodListBean6 = new MoodListBean();
                    if (medicine.equals("Folic   acid")) {
                        moodListBean6.setImageSrc(R.mipmap.icon_folic_acid);
                    } else if ( medicine.equals("Multidimensional")) {
                        moodListBean6.setImageSrc(R.mipmap.icon_multidimensional);
                    }
                    // An unmatched medicine is still added (if room remains), with no image set.
                    if (moodListBeans.size() < 3) {
                        moodListBeans.add(moodListBean6);
                    }
                }


            if (!"".equals(symptomBean.getNotes())) {
                MoodListBean moodListBean7 = new MoodListBean();
                moodListBean7.setImageSrc(R.mipmap.icon_notes_edit);
                if (moodListBeans.size() < 3) {
                    moodListBeans.add(moodListBean7);
                }
            }
            return moodListBeans;
        }
}
