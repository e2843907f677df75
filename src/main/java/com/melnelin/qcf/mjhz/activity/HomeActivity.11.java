package com.melnelin.qcf.mjhz.activity;
import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.MoodListBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home screen activity that keeps the per-date cards and the log entries shown in its share and
 * log dialogs.
 */
public class HomeActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    private String selectDate = "" ;

    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    /**
     * Parallel to mData: the timestamp at index i belongs to the card at index i, which the share
     * dialog relies on.
     */
    private List<Long>  dateTimeStamp= new ArrayList<>();
    private List<CardItem> mData  = new ArrayList<>();
    private String[] writePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private Bitmap topBitmap = null;
    private AnyLayer anyLayer;
    //分享联动 1 完全分享 2更多分享
    private int shareClick = 0;
    /**
     * Shows the share card for selectDate. Touching outside does not close it; only csl_share or
     * the upgrade link dismisses it.
     */
    private void showShareDialog() {
        AnyLayer.with(HomeActivity.this)
                .contentView(R.layout.layout_logs_share)
                .backgroundColorInt(ContextCompat.getColor(HomeActivity.this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.csl_share)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        final RelativeLayout moreShares = anyLayer.getView(R.id.rl_more_shares);
                        final ConstraintLayout rl_share_top = anyLayer.getView(R.id.rl_share_top);
                        final RelativeLayout album = anyLayer.getView(R.id.rl_album);
                        TextView tv_add_symptoms_date = anyLayer.getView(R.id.tv_add_symptoms_date);
                        tv_add_symptoms_date.setText( CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        int position = 0;
                        // Finds the card for the selected date. With no match, position stays 0
                        // and the first card is shown; with duplicates, the last match wins. mData
                        // must hold at least one item and share its indexes with dateTimeStamp.
                        for (int i = 0; i < dateTimeStamp.size(); i++) {
                            if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                                position = i;
                            }
                        }
                        // Colours, image and title below all follow this card's cycle number.
                        CardItem item = mData.get(position);
                        TextView tv_days = anyLayer.getView(R.id.tv_days);
                        TextView contentTextView = anyLayer.getView(R.id.contentTextView);
                        TextView tv_adapter_title_day = anyLayer.getView(R.id.tv_adapter_title_day);
                        ImageView iv_adapter_top = anyLayer.getView(R.id.iv_adapter_top);
                        ConstraintLayout ll_adapter_days = anyLayer.getView(R.id.ll_adapter_days);
                        TextView tv_vip_share = anyLayer.getView(R.id.tv_vip_share);
                        tv_days.setText(item.getPregnancy() + "");
                        // 0 is the period phase, 1 is ovulation, and any other value is the normal
                        // phase. Each branch sets its own colours, top image and title.
                        if (item.getCycleNum() == 0) {
                            tv_days.setTextColor(getResources().getColor(R.color.date_red));
                            contentTextView.setTextColor(getResources().getColor(R.color.date_red));
                            iv_adapter_top.setImageResource(R.mipmap.icon_home_card);
                            if (("zh").equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("姨妈期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Period day " + item.getDays());
                            }
                        } else if (item.getCycleNum() == 1) {
                            tv_days.setTextColor(getResources().getColor(R.color.home_text_ovulation));
                            contentTextView.setTextColor(getResources().getColor(R.color.home_text_ovulation));
                            iv_adapter_top.setImageResource(R.mipmap.icon_top_ovulation);
                            //如果是排卵日
                            if (item.getPregnancy() >= 83 && item.getPregnancy() <= 87) {
                                tv_adapter_title_day.setText(getResources().getString(R.string.adapter_ovulation_date));
                            } else {
                                if (("zh").equals(CommonUtil.localeLanguage())) {
                                    tv_adapter_title_day.setText("排卵期第" + item.getDays() + "天");
                                } else {
                                    tv_adapter_title_day.setText("Ovulation day " + item.getDays());
                                }
                            }
                        } else {
                            tv_days.setTextColor(getResources().getColor(R.color.logs_normal));
                            contentTextView.setTextColor(getResources().getColor(R.color.logs_normal));
                            iv_adapter_top.setImageResource(R.mipmap.icon_top_normal);
                            if (("zh").equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("安全期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Normal day " + item.getDays());
                            }
                        }
                        //完全是否vip解锁
                        if (CommonUtil.isVip()) {
                            moreShares.setVisibility(View.VISIBLE);
                            album.setVisibility(View.VISIBLE);
                            tv_vip_share.setVisibility(View.GONE);
                        } else {
                            //当天已解锁
                            if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) {
                                moreShares.setVisibility(View.VISIBLE);
                                album.setVisibility(View.VISIBLE);
                                tv_vip_share.setVisibility(View.GONE);
                            } else {
                                moreShares.setVisibility(View.GONE);
                                album.setVisibility(View.GONE);
                                tv_vip_share.setVisibility(View.VISIBLE);
                            }
                        }
                        album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The choice and the bitmap are kept in fields because, when
                                // permission is missing, this click only sends the request with
                                // code 0 and saves nothing.
                                shareClick = 1;
                                // Captured before the permission check so the image shows the
                                // dialog as it looked when tapped.
                                topBitmap = CommonUtil.viewConversionBitmap(rl_share_top);
                                //运行时权限处理
                                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(HomeActivity.this, writePermissions, 0);
                                } else {
                                    try {
                                        // A millisecond timestamp keeps repeated saves from
                                        // overwriting each other, unless two land in the same
                                        // millisecond.
                                        String imageName = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, imageName,HomeActivity.this);
                                        Toast.makeText(HomeActivity.this, getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                        tv_vip_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This anyLayer is the bind parameter, which shadows the field. So
                                // it is the share dialog itself that is dismissed before the
                                // upgrade dialog opens.
                                anyLayer.dismiss();
                                showProDialog(1);
                            }
                        });
                        moreShares.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Same flow as the album button, but after saving, the file is
                                // handed to another app through ACTION_SEND.
                                shareClick = 2;
                                topBitmap = CommonUtil.viewConversionBitmap(rl_share_top);
                                //运行时权限处理
                                if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(HomeActivity.this, writePermissions, 0);
                                } else {
                                    try {
                                        String imageName = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, imageName,HomeActivity.this);
                                        // This path has to match where saveFile writes. The file
                                        // must also sit under a path declared for this
                                        // FileProvider, or getUriForFile throws
                                        // IllegalArgumentException.
                                        File f = new File(CommonUtil.getSDCardPath() + "/Pictures/" + imageName);
                                        // Must equal the authority declared for the FileProvider
                                        // in the manifest.
                                        String authority = getPackageName() + ".fileprovider";
                                        Uri uri = FileProvider.getUriForFile(HomeActivity.this, authority, f);
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                        startActivity(shareIntent);

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });

                    }
                }).show();

    }

    /**
     * Rebuilds dialogMoodListBeans from one day's record in a fixed order: flow, sex, mood,
     * leucorrhea, symptoms, medicines, notes. The string fields must be non-null. An empty string
     * means not recorded, while null passes the check and then fails on equals. The symptom and
     * medicine lists may be null or empty and are then skipped.
     */
    private void   addDialogMoodList(SymptomBean symptomBean){
        // Cleared first so opening the dialog for another day does not append to the previous
        // day's entries.
        dialogMoodListBeans.clear(); //=========日志类型
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getFlow());
            // Any flow other than Light or Medium shows the heavy icon.
            if (symptomBean.getFlow().equals("Light")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            } else if (symptomBean.getFlow().equals("Medium")) {
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            }
            dialogMoodListBeans.add(moodListBean);
            // The size check is true only right after the first entry is added, because the list
            // is cleared once and then only grows. So exactly one "ad" placeholder lands at index
            // 1 whenever any entry exists, and none when the record is empty. The same check
            // follows every add so that whichever field comes first triggers it.
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }

        if (!"".equals(symptomBean.getSex())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getSex());
            // This chain has no final else, so an unlisted sex value is still added but with no
            // image set.
            if (symptomBean.getSex().equals("Once")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            } else if (symptomBean.getSex().equals("Twice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            } else if (symptomBean.getSex().equals("Thrice")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            } else if (symptomBean.getSex().equals("Quartic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            } else if (symptomBean.getSex().equals("Quintic")) {
                moodListBean.setImageSrc(R.mipmap.icon_sex_quintic);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }

        if (!"".equals(symptomBean.getMood())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getMood());
            // Labels are matched exactly, including the repeated spaces. A label spelled any other
            // way falls to the last branch.
            if (symptomBean.getMood().equals("I'm   OK")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            } else if (symptomBean.getMood().equals("Happy")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            } else if (symptomBean.getMood().equals("Angry")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            } else if (symptomBean.getMood().equals("Sad")) {
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }

        if (!"".equals(symptomBean.getLeucorrhea())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getLeucorrhea());
            if (symptomBean.getLeucorrhea().equals("Dry")) {
                moodListBean.setImageSrc(R.mipmap.icon_dry);
            } else if (symptomBean.getLeucorrhea().equals("Sticky")) {
                moodListBean.setImageSrc(R.mipmap.icon_sticky);
            } else if (symptomBean.getLeucorrhea().equals("Emulsion")) {
                moodListBean.setImageSrc(R.mipmap.icon_emulsion);
            } else if (symptomBean.getLeucorrhea().equals("Water")) {
                moodListBean.setImageSrc(R.mipmap.icon_water);
            } else {
                moodListBean.setImageSrc(R.mipmap.icon_albumen);
            }
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }

        }
        // Each symptom adds its own entry. Unlisted names show the nausea icon.
        if (symptomBean.getSymptoms() != null && symptomBean.getSymptoms().size() > 0) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                String symptom = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                if (symptom.equals("Fine")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
                } else if (symptom.equals("Cramps")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                } else if (symptom.equals("Tender   Breasts")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                } else if (symptom.equals("Headache")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
                } else if (symptom.equals("Acne")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
                } else if (symptom.equals("Fatigue")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                } else if (symptom.equals("Diarrhea")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                } else if (symptom.equals("BackAche")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
                } else if (symptom.equals("Constipation")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                } else if (symptom.equals("Insomnia")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                } else if (symptom.equals("Bloating")) {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                } else {
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                }
                dialogMoodListBeans.add(moodListBean);

                if (dialogMoodListBeans.size() == 1) {
                    MoodListBean moodListBeanAt = new MoodListBean();
                    moodListBeanAt.setMood("ad");
                    moodListBeanAt.setType(1);
                    dialogMoodListBeans.add(moodListBeanAt);
                }
            }
        }
        if (symptomBean.getMedicines() != null && symptomBean.getMedicines().size() > 0) {
            for (int i = 0; i < symptomBean.getMedicines().size(); i++) {
                String medicine = symptomBean.getMedicines().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getMedicines().get(i));
                // Only folic acid has its own icon. Every other medicine shows the
                // multidimensional one.
                if (medicine.equals("Folic   acid")) {
                    moodListBean.setImageSrc(R.mipmap.icon_folic_acid);
                } else {
                    moodListBean.setImageSrc(R.mipmap.icon_multidimensional);
                }
                dialogMoodListBeans.add(moodListBean);
                if (dialogMoodListBeans.size() == 1) {
                    MoodListBean moodListBeanAt = new MoodListBean();
                    moodListBeanAt.setMood("ad");
                    moodListBeanAt.setType(1);
                    dialogMoodListBeans.add(moodListBeanAt);
                }
            }
        }
        if (!"".equals(symptomBean.getNotes())) {
            MoodListBean moodListBean = new MoodListBean();
            // Notes are the only entries typed 2. Every other entry, including the placeholder, is
            // typed 1.
            moodListBean.setType(2);
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
            if (dialogMoodListBeans.size() == 1) {
                MoodListBean moodListBeanAt = new MoodListBean();
                moodListBeanAt.setMood("ad");
                moodListBeanAt.setType(1);
                dialogMoodListBeans.add(moodListBeanAt);
            }
        }
    }


}
