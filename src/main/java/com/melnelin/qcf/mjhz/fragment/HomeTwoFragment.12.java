package com.melnelin.qcf.mjhz.fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Paint;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.activity.SettingActivity;
import com.melnelin.qcf.mjhz.adapter.MoodListDialogAdapter;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.bean.CardItem;
import com.melnelin.qcf.mjhz.bean.HistogramBean;
import com.melnelin.qcf.mjhz.bean.SymptomBean;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.view.CalendarBottomView;
import com.melnelin.qcf.mjhz.view.CalendarConceiveView;
import com.melnelin.qcf.mjhz.view.HomeStatusView;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Home calendar screen. The calendar and service callbacks it implements are empty, so selection,
 * year change, range and binding events cause no action here.
 */
public class HomeTwoFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, ServiceConnection {
    @BindView(R.id.calendarLayout)
    CalendarLayout calendarLayout;
    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.csl_calendar)
    ConstraintLayout csl_calendar;
    @BindView(R.id.csl_tips)
    ConstraintLayout csl_tips;
    @BindView(R.id.iv_line)
    ImageView iv_line;
    @BindView(R.id.iv_open_pro)
    ImageView iv_open_pro;
    @BindView(R.id.tv_calendar)
    TextView tv_calendar;
    @BindView(R.id.tv_frequency_of_pregnancy_two)
    TextView tv_frequency_of_pregnancy_two;

    @BindView(R.id.csl_pop_bottom_vip)
    ConstraintLayout csl_pop_bottom_vip;
    @BindView(R.id.csl_pop_bottom)
    ConstraintLayout csl_pop_bottom;
    @BindView(R.id.hsv_status)
    HomeStatusView hsv_status;
    @BindView(R.id.tv_get_pro)
    TextView tv_get_pro;
    private int nowPeriod;
    private String lastDate;
    private AnyLayer AddDialog;
    private MoodListDialogAdapter moodListDialogAdapter;
    private String selectDate = "";
    private boolean isButtonClick = false;
    List<CardItem> mData = new ArrayList<>();
    @BindView(R.id.cbv_estimated)
    CalendarBottomView cbv_estimated;
    @BindView(R.id.ccv_conceive)
    CalendarConceiveView ccv_conceive;
    private int clickBuyWay = 0;

    boolean isExpand = false;

    public void onResumes() {
        isButtonClick = false;
    }

    /**
     * Switches the screen to the pro layout and shows the pro dialog. Unlike showGoPro, it stores
     * no purchase flags.
     */
    private void pushVip() {
        if (!isAdded()) return;
        cbv_estimated.updateVip();
        ccv_conceive.updateVip();
        iv_open_pro.setVisibility(View.GONE);
        tv_get_pro.setVisibility(View.GONE);
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);

        setCalendar();
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        // The refresh is delayed 200 ms. isAdded is checked again because the fragment may detach
        // during the delay, and the views and requireActivity would then be unusable.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mData.clear();
                initData();
                initPagerView();
            }
        }, 200);
        //show vip dialog
        AnyLayer AddVipDialog = AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {

                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                    }
                });
        AddVipDialog.show();
    }

    /**
     * Marks the user as pro and switches the layout. The non-trial path stores isPro. The
     * seven-day trial stores isSevenPro plus its start day as yyyy-MM-dd.
     */
    private void showGoPro(boolean isSevenPro) {
        if (!isAdded()) return;
        Log.e("312131312", "showGoPro: 1");
        ((HomeTwoActivity) requireActivity()).hideProDialog();
        ((HomeTwoActivity) requireActivity()).hideVip();

        iv_open_pro.setVisibility(View.GONE);
        tv_get_pro.setVisibility(View.GONE);
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);
        setCalendar();
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);

        AnyLayer AddVipDialog = AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        // clickBuyWay is set by showProDialog. Only entry points 1 and 11 lead to
                        // the share dialog after the pro dialog closes.
                        if (clickBuyWay == 1) {
                            showShareDialog();
                        } else if (clickBuyWay == 11) {
                            showShareDialog();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                    }
                });
        AddVipDialog.show();
        if (!isSevenPro)
            PreferenceUtil.put("isPro", true);
        else {
            PreferenceUtil.put("startSevenProDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            PreferenceUtil.put("isSevenPro", true);
        }

        // The same pro layout changes are applied again after the data reload. This keeps them in
        // place once initPagerView has rebuilt the pager.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                mData.clear();
                initData();
                initPagerView();
                iv_open_pro.setVisibility(View.GONE);
                cbv_estimated.updateVip();
                csl_pop_bottom_vip.setVisibility(View.VISIBLE);
                csl_pop_bottom.setVisibility(View.GONE);
                setCalendar();
                tv_get_pro.setVisibility(View.GONE);
                tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
            }
        }, 200);

    }

    /**
     * Reminder rule. count is the day gap minus 9, e.g. nowDay 20 and lastDay 8 give count 3,
     * which adds a reminder only when now is 1 or 2. Counts 1 and 2 always add one. Counts outside
     * 1..10, or a now value not listed for that count, add none. Every branch passes the same
     * nowLastDate.
     */
    private void calculatePregnancyNow(int nowDay, int lastDay, int now, String nowLastDate) {
        int count = nowDay - lastDay - 9;
        if (count == 1) {
            addReminder(nowLastDate);
        } else if (count == 2) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else {
                addReminder(nowLastDate);
            }
        } else if (count == 3) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            }
        } else if (count == 4) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            }
        } else if (count == 5) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            }
        } else if (count == 6) {
            if (now == 1) {
                addReminder(nowLastDate);
            } else if (now == 2) {
                addReminder(nowLastDate);
            } else if (now == 3) {
                addReminder(nowLastDate);
            }
        } else if (count == 7) {
            if (now == 2) {
                addReminder(nowLastDate);
            } else if (now == 3) {
                addReminder(nowLastDate);
            } else if (now == 4) {
                addReminder(nowLastDate);
            }
        } else if (count == 8) {
            if (now == 3) {
                addReminder(nowLastDate);
            } else if (now == 4) {
                addReminder(nowLastDate);
            } else if (now == 5) {
                addReminder(nowLastDate);
            }
        } else if (count == 9) {
            if (now == 4) {
                addReminder(nowLastDate);
            } else if (now == 5) {
                addReminder(nowLastDate);
            } else if (now == 6) {
                addReminder(nowLastDate);
            }
        } else if (count == 10) {
            if (now == 5) {
                addReminder(nowLastDate);
            } else if (now == 6) {
                addReminder(nowLastDate);
            } else if (now == 7) {
                addReminder(nowLastDate);
            }
        }
    }

    public void onActivityResultCallBack(int requestCode, int resultCode, Intent data) {
        if (!isAdded()) return;
        if (calendarView == null) {
            return;
        }
        if (resultCode == 101) {
            Log.e("1904", "=====onActivityResult=====");
            mData.clear();
            changeFlow();
            initData();
            initPagerView();
            // selectDate must hold three dash-separated numbers here, or parseInt throws
            // NumberFormatException.
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
            List<HistogramBean> allDate = DataSupport.findAll(HistogramBean.class);
            // The calendar's lower bound is the first month of the first stored histogram row. If
            // there are none, it falls back to lastDate's month. The upper bound is always the end
            // of 2099. With no rows and no lastDate, the range is left unchanged.
            if (allDate.size() != 0) {
                String[] s = allDate.get(0).getMonth().split("-");
                calendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
            } else {
                if (!TextUtils.isEmpty(lastDate)) {
                    String last = lastDate;
                    String[] s = last.split("-");
                    calendarView.setRange(Integer.parseInt(s[0]), Integer.parseInt(s[1]), 1, 2099, 12, 31);
                }
            }
        }
        if (resultCode == 102) {
            mData.clear();
            initData();
            initPagerView();
            hsv_status.updateVip(selectDate);
        }

        if (resultCode == 103) {
            hsv_status.updateVip(selectDate);
            mData.clear();
            // The symptom dialog is refreshed only if a record exists for the selected date.
            // Otherwise it is dismissed, since it has nothing left to list.
            List<SymptomBean> all = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
            if (all != null && all.size() != 0) {
                SymptomBean symptomBean = all.get(0);
                addDialogMoodList(symptomBean);
                if (moodListDialogAdapter != null) {
                    moodListDialogAdapter.notifyDataSetChanged();
                }
            } else {
                if (AddDialog != null) {
                    AddDialog.dismiss();
                }
            }
            initData();
            initPagerView();
        } else if (resultCode == 1001) {
            upDateDate1001();
        } else if (resultCode == 1002) {
            calendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]), Integer.parseInt(selectDate.split("-")[1]), Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    /**
     * Applies the pro layout and reloads data without touching the stored purchase flags.
     */
    public void upDateDate1001() {
        if (!isAdded()) return;
        mData.clear();
        csl_pop_bottom_vip.setVisibility(View.VISIBLE);
        csl_pop_bottom.setVisibility(View.GONE);
        iv_open_pro.setVisibility(View.GONE);
        cbv_estimated.updateVip();
        tv_get_pro.setVisibility(View.GONE);
        tv_frequency_of_pregnancy_two.setVisibility(View.VISIBLE);
        initData();
        initPagerView();
    }

    private void showProDialog(int from) {
        if (!isAdded()) return;
        // clickBuyWay is remembered so showGoPro can tell which entry point opened the purchase.
        clickBuyWay = from;
        ((HomeTwoActivity) requireActivity()).showProDialog(from, v -> {
            switch (v.getId()) {
                case R.id.tv_free_use:
                    // The free option only records the current time in milliseconds under
                    // splash_time.
                    PreferenceUtil.put("splash_time", System.currentTimeMillis());
                    break;
                case R.id.tv_open_now_seven:
                    buy(true);
                    break;
                case R.id.tv_open_now1:
                case R.id.tv_open_now:
                    buy(false);
                    break;
            }
        });
    }

    @OnClick({
            R.id.iv_home_share,
            R.id.iv_open_pro,
            R.id.tv_get_pro,
            R.id.tv_calendar,
            R.id.iv_line,
            R.id.hsv_status,
            R.id.iv_home_slide,
            2131362210,
    })
    public void onViewClicked(View view) {
        // Rapid repeat taps are dropped before any handler runs.
        if (isFastClick()) {
            return;
        }

        switch (view.getId()) {
            case R.id.tv_calendar:
                ((HomeTwoActivity) requireActivity()).changeTwo();
                break;
            case R.id.iv_line:
                // INVISIBLE marks the calendar as already expanded, so a second tap does nothing.
                if (iv_line.getVisibility() == View.INVISIBLE) {
                    return;
                }
                // isExpand lets later setCalendar calls apply the expanded height.
                isExpand = true;
                calendarLayout.expand();
                calendarLayout.setModeOnlyMonthView();
                setCalendarTwo();
                iv_line.setVisibility(View.INVISIBLE);
                tv_calendar.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                tv_calendar.setVisibility(View.VISIBLE);
                csl_tips.setVisibility(View.VISIBLE);
                break;
            case R.id.hsv_status:
                startToRecord();
                break;
            case R.id.iv_home_slide:
                startActivityForResult(new Intent(requireActivity(), SettingActivity.class), 0);
                break;
            case R.id.iv_open_pro:
            case R.id.tv_get_pro:
                showProDialog(0);
                break;
            case R.id.iv_home_share:
                showShareDialog();
                break;
        }
    }

    /**
     * The expanded height is 680dp for VIP and 650dp otherwise. The cast requires csl_calendar to
     * sit in a LinearLayout, or it throws ClassCastException.
     */
    private void setCalendarTwo() {
        LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) csl_calendar.getLayoutParams();
        plp.height = SizeUtils.dp2px(CommonUtil.isVip() ? 680f : 650f);
        csl_calendar.setLayoutParams(plp);
    }

    /**
     * This changes the height only after the calendar has been expanded. It always uses the 680dp
     * VIP height, because its callers here all run on the pro path.
     */
    private void setCalendar() {
        if (!isExpand) {
            return;
        }
        LinearLayout.LayoutParams plp = (LinearLayout.LayoutParams) csl_calendar.getLayoutParams();
        plp.height = SizeUtils.dp2px(680f);
        csl_calendar.setLayoutParams(plp);
    }

    private void startToRecord() {
        Log.e("2312313", "onViewClicked:1 ");
        // This keeps a second RecordActivity from opening while one is already on top.
        if (ActivityUtils.getTopActivity() instanceof RecordActivity) {
            return;
        }
        Log.e("2312313", "onViewClicked:2 ");
        // A negative gap means the selected date is in the future, which shows the toast instead.
        if (CommonUtil.getGapCount(selectDate) >= 0) {
            Log.e("2312313", "onViewClicked:3 ");
            Intent intent1 = new Intent(requireActivity(), RecordActivity.class);
            intent1.putExtra("selectDate", selectDate);
            PreferenceUtil.put("selectDate", selectDate);
            // 是否为月经期
            if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                    PreferenceUtil.put("isPeriod", true);
                } else {
                    PreferenceUtil.put("isPeriod", false);
                }
            } else {
                // For dates before lastDate, the period comes from the histogram row for the
                // nearest earlier cycle, and the result goes into the intent. A matching row must
                // exist, or get(0) throws IndexOutOfBoundsException.
                List<HistogramBean> all = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                HistogramBean histogramBean = all.get(0);
                int period = histogramBean.getPeriod();
                if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < period) {
                    intent1.putExtra("isPeriod", true);
                } else {
                    intent1.putExtra("isPeriod", false);
                }
            }
            startActivityForResult(intent1, 0);
        } else {
            Toast.makeText(requireActivity(), "Future time is not recordable！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home2;
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }
}
