package com.melnelin.qcf.mjhz.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.blankj.utilcode.util.UriUtils;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Fragment hooked to the calendar's select, year-change and intercept callbacks and to a service
 * connection. The share dialog reads selectDate, cycleLength, dateTimeStamp and mData from here.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    private String selectDate = "";
    private int cycleLength;
    private List<Long> dateTimeStamp = new ArrayList<>();
    List<CardItem> mData = new ArrayList<>();
    @BindView(R.id.iv_logs_bottom_logo)
    ImageView iv_logs_bottom_logo;

    // 权限
    private String[] writePermissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE"};
    private Bitmap topBitmap = null;
    // 1为相册按钮,2为更多分享按钮
    private int shareClick = 0;

    private String nextOvStarDate = "";
    private String nextOvEndDate = "";





    /**
     * Builds the share card for the day in selectDate, styled by that day's cycle phase. It also
     * scans a window around today to find the upcoming ovulation days and their highest pregnancy
     * rate.
     */
    private void showShareDialog(){

        // Outside taps never close the layer. Only the card itself (csl_share) or iv_close
        // dismisses it.
        AnyLayer.with(requireActivity())
                .contentView(R.layout.layout_logs_share)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.csl_share)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ConstraintLayout csl_share = anyLayer.getView(R.id.csl_share);
                        ConstraintLayout csl_share_image = anyLayer.getView(R.id.csl_share_image);
                        ImageView iv_close = anyLayer.getView(R.id.iv_close);
                        ImageView iv_home_bg = anyLayer.getView(R.id.iv_home_bg);
                        ImageView iv_logs_bottom_logo = anyLayer.getView(R.id.iv_logs_bottom_logo);
                        // 更多分享
                        RelativeLayout rl_more_shares = anyLayer.getView(R.id.rl_more_shares);
                        // 精美相册
                        RelativeLayout rl_album = anyLayer.getView(R.id.rl_album);
                        // 今日怀孕率
                        TextView tv_todays_pregnancy = anyLayer.getView(R.id.tv_todays_pregnancy);
                        // 下次排卵期
                        TextView tv_next_ovulation_period = anyLayer.getView(R.id.tv_next_ovulation_period);
                        // 怀孕率达到
                        TextView tv_pregnancy_up_to = anyLayer.getView(R.id.tv_pregnancy_up_to);
                        // 获取选中日期的数据
                        int ss = 0;
                        // Keeps the last index whose timestamp matches selectDate. If nothing
                        // matches, ss stays 0 and the first card is used.
                        for (int i = 0; i < dateTimeStamp.size(); i++) {
                            if (CommonUtil.getStringToDate(selectDate) == dateTimeStamp.get(i)) {
                                ss = i;
                            }
                        }
                        // dateTimeStamp and mData are read as parallel lists, so mData must hold
                        // at least as many entries as the matched index. An empty mData throws
                        // here.
                        CardItem item = mData.get(ss);
                        // 周期名称
                        TextView tv_adapter_title_day = anyLayer.getView(R.id.tv_adapter_title_day);
                        // vip分享到指定日期
                        TextView tv_vip_share = anyLayer.getView(R.id.tv_vip_share);
                        List<CardItem> mDatas = new ArrayList<>();
                        // 864000000 ms is 10 days (10 × 86,400,000), so the scan starts 10 days
                        // before today.
                        String startDate = CommonUtil.getDateToString(new Date().getTime() - 864000000L);
                        String endDate = CommonUtil.getDateToString(new Date().getTime());
                        // The window runs from 10 days ago to cycleLength days after today. For
                        // cycleLength 28 that spans 38 days.
                        String[] days = CommonUtil.getDays(startDate, CommonUtil.getDateAfter(endDate, cycleLength));
                        for (String day : days) {
                            mDatas.add(addItemCard1(day));
                        }
                        String pindex = "";
                        String windex = "";
                        // 怀孕率
                        int pl = 0;
                        // 是否已找到排卵期第一天
                        int js = 0;
                        if (mDatas.size() > 0) {
                            for (CardItem itemCard : mDatas) {
                                // The first ovulation-phase day (cycleNum 1) marks the start.
                                // Because the window reaches 10 days back, a recent or current
                                // ovulation stretch counts as the next one.
                                if (itemCard.getCycleNum() == 1 && js == 0) {
                                    pindex = itemCard.getDate();
                                    pl = itemCard.getPregnancy();
                                    js = 1;
                                    nextOvStarDate = itemCard.getDate();
                                }
                                // Later ovulation days replace pindex only on a strictly higher
                                // rate, so ties keep the earliest date.
                                if (js != 0 && itemCard.getCycleNum() == 1 && itemCard.getPregnancy() > pl) {
                                    pindex = itemCard.getDate();
                                    pl = itemCard.getPregnancy();
                                }
                                // The first non-ovulation day after the start ends the stretch.
                                // windex still holds the previous day, which becomes the end date.
                                // If no ovulation day is found, pindex stays empty, pl stays 0 and
                                // nextOvEndDate keeps its old value.
                                if (js != 0 && itemCard.getCycleNum() != 1) {
                                    // 排卵期最后一天
                                    nextOvEndDate = windex;
                                    break;
                                } else {
                                    windex = itemCard.getDate();
                                }

                            }
                        }
                        // 设置怀孕率
                        tv_pregnancy_up_to.setText(pl + " %");
                        if (CommonUtil.isVip()) {
                            // pindex is split on dashes. Its second part is parsed to an int, so
                            // "05" is passed on as "5", and its third part is appended after a
                            // dot.
                            if (pindex.split("-").length > 1) {
                                // 设置下个排卵期
                                tv_next_ovulation_period.setText(CommonUtil.getMonthEnglish(String.valueOf(Integer.parseInt(pindex.split("-")[1]))) + "." + pindex.split("-")[2]);
                            }

                        } else {
                            tv_next_ovulation_period.setText("?");
                        }

                        // Phase codes as used below: 0 is the period, 1 is ovulation, and any
                        // other value is the normal phase. Each sets its own card background,
                        // header image and logo.
                        if (item.getCycleNum() == 0) {
                            csl_share.setBackgroundResource(R.drawable.bg_share_period);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_period);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("姨妈期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Period    day " + item.getDays());
                            }

                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(ss).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Low");
                            }
                        } else if (item.getCycleNum() == 1) {
                            csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_ovulation);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_ovulation);
                            // A rate from 83 to 87 inclusive shows the fixed ovulation-date label
                            // instead of the day count.
                            if (item.getPregnancy() >= 83 && item.getPregnancy() <= 87) {
                                tv_adapter_title_day.setText(getResources().getString(R.string.adapter_ovulation_date));
                            } else {
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    tv_adapter_title_day.setText("排卵期第" + item.getDays() + "天");
                                } else {
                                    tv_adapter_title_day.setText("Ovulation    day " + item.getDays());
                                }
                            }

                            if (CommonUtil.isVip()) {
                                // mData.get(ss) is the same card as item.
                                tv_todays_pregnancy.setText(mData.get(ss).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Highly");
                            }
                        } else {
                            csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                            iv_home_bg.setImageResource(R.mipmap.bg_home_normal);
                            iv_logs_bottom_logo.setImageResource(R.mipmap.icon_logs_bottom_logo_normal);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_adapter_title_day.setText("安全期第" + item.getDays() + "天");
                            } else {
                                tv_adapter_title_day.setText("Normal    day " + item.getDays());
                            }

                            if (CommonUtil.isVip()) {
                                tv_todays_pregnancy.setText(mData.get(ss).getPregnancy() + " %");
                            } else {
                                tv_todays_pregnancy.setText("Low");
                            }
                        }


                        // VIP users, and non-VIP users whose saved lockDay string contains the
                        // selected date, get both share options. Everyone else loses the album
                        // button and sees the VIP prompt. The lockDay check is a plain substring
                        // match.
                        if (CommonUtil.isVip()) {
                            rl_more_shares.setVisibility(View.VISIBLE);
                            rl_album.setVisibility(View.VISIBLE);
                            tv_vip_share.setVisibility(View.GONE);
                        } else {
                            if (PreferenceUtil.getString("lockDay", "").contains(CommonUtil.compleDate(selectDate))) {
                                rl_more_shares.setVisibility(View.VISIBLE);
                                rl_album.setVisibility(View.VISIBLE);
                                tv_vip_share.setVisibility(View.GONE);
                            } else {
                                rl_more_shares.setVisibility(View.VISIBLE);
                                rl_album.setVisibility(View.GONE);
                                tv_vip_share.setVisibility(View.VISIBLE);
                            }

                        }
                        // The order matters here. Hide the close icon and swap in the home
                        // backdrop, capture the view, then restore. Otherwise the saved image
                        // would include the close icon or the share background.
                        rl_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareClick = 1;
                                iv_close.setVisibility(View.INVISIBLE);
                                if (item.getCycleNum() == 0) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_period);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_ovulation);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_ovulation);
                                } else {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_normal);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_normal);
                                }
                                topBitmap = CommonUtil.viewConversionBitmap(csl_share_image);
                                if (item.getCycleNum() == 0) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                                } else {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                                }
                                // The image area's background is cleared after capture, so the
                                // dialog goes back to showing only csl_share's share background.
                                csl_share_image.setBackground(null);
                                iv_close.setVisibility(View.VISIBLE);
                                // Without write permission this only requests it with code 14 and
                                // saves nothing. The user has to tap again after granting.
                                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 请求权限
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 14);
                                } else {
                                    try {
                                        // A millisecond timestamp names each image. Two saves in
                                        // the same millisecond would reuse the name.
                                        String filename = System.currentTimeMillis() + ".png";
                                        CommonUtil.saveFile(topBitmap, filename, requireActivity());
                                        Toast.makeText(requireActivity(), requireActivity().getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                        // The layer is closed before the upgrade dialog opens, so the two are not
                        // stacked.
                        tv_vip_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                anyLayer.dismiss();
                                showProDialog(1);
                            }
                        });
                        // Same capture sequence as the album button, but after saving, the image
                        // is also handed to a system share sheet.
                        rl_more_shares.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareClick = 2;
                                iv_close.setVisibility(View.INVISIBLE);
                                if (item.getCycleNum() == 0) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_period);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_ovulation);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_ovulation);
                                } else {
                                    csl_share_image.setBackgroundResource(R.drawable.bg_home_normal);
                                    csl_share.setBackgroundResource(R.drawable.bg_home_normal);
                                }
                                topBitmap = CommonUtil.viewConversionBitmap(csl_share_image);

                                csl_share_image.setBackground(null);
                                if (item.getCycleNum() == 0) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_period);
                                } else if (item.getCycleNum() == 1) {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_ovulation);
                                } else {
                                    csl_share.setBackgroundResource(R.drawable.bg_share_normal);
                                }
                                iv_close.setVisibility(View.VISIBLE);
                                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        != PackageManager.PERMISSION_GRANTED) {
                                    // 请求权限
                                    ActivityCompat.requestPermissions(requireActivity(), writePermissions, 14);
                                } else {
                                    try {
                                        String filename = System.currentTimeMillis() + ".png";
                                        Log.e("23123213", "onClick:1 ");
                                        CommonUtil.saveFile(topBitmap, filename, requireActivity());
                                        Log.e("23123213", "onClick:2 ");
                                        // This path has to match where CommonUtil.saveFile writes.
                                        // The two are linked only by filename.
                                        File f = new File(CommonUtil.getSDCardPath() + "/Pictures/" + filename);
                                        Log.e("23123213", "onClick:3 "+CommonUtil.getSDCardPath() + "/Pictures/" + filename);
                                        Uri imageUri = UriUtils.file2Uri(f);
                                        Log.e("23123213", "onClick:4 "+f.exists());
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND);
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                        // The chooser title is fixed in Chinese, whatever the
                                        // locale.
                                        startActivity(Intent.createChooser(shareIntent, "分享到"));
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });


                    }
                })
                .onClickToDismiss(R.id.iv_close)
                .show();
    }


}
