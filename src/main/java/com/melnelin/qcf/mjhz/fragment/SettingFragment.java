/*
 * Drives the settings screen: a reminder switch that writes calendar reminders for predicted
 * fertile days of the next cycle, a set of navigation and sharing rows, and a purchase flow for
 * the pro tier. finishCreateView first syncs the switch and the pro banner from preferences
 * through onResumes, then attaches the switch listener. Turning the switch on either schedules
 * reminders through openReminder or asks for calendar permission with request code 13, whose
 * answer comes back through onRequestPermissionsResultCallBack. Calendar work is queued on
 * CalendarReminderUtils.WORKER, and the switch state, cycle data and purchase flags are kept in
 * PreferenceUtil under string keys.
 */
package com.melnelin.qcf.mjhz.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.raldator.en.bafenyienpaylib.PayListener;
import com.raldator.en.bafenyienpaylib.PayUtil;
import com.raldator.en.bafenyilib.BFYMethod;
import com.raldator.en.bafenyilib.base.BFYBaseActivity;
import com.raldator.en.bafenyilib.config.BFYConfig;
import com.raldator.en.bafenyilib.util.Enum.UrlType;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.AboutActivity;
import com.melnelin.qcf.mjhz.activity.HomeTwoActivity;
import com.melnelin.qcf.mjhz.activity.MyStatusActivity;
import com.melnelin.qcf.mjhz.activity.PwdProtectActivity;
import com.melnelin.qcf.mjhz.base.BaseActivity;
import com.melnelin.qcf.mjhz.base.BaseFragment;
import com.melnelin.qcf.mjhz.util.AppConstant;
import com.melnelin.qcf.mjhz.util.CalendarReminderUtils;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.suke.widget.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class SettingFragment extends BaseFragment {


    @BindView(R.id.switch_reminder)
    SwitchButton switch_reminder;

    /**
     * Time of the last accepted click in onViewClicked; one value shared by all throttled rows, so
     * a tap on any of them blocks the others for 1000 ms.
     */
    private long currentTime = 0L;
    /**
     * Order matters: the switch listener treats index 0 as the read permission, and the permission
     * callback expects the first result to be READ_CALENDAR.
     */
    private String[] permissions = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private int code = 0;

    @Override
    public void finishCreateView(Bundle state) {
        // Runs before the listener is attached, so restoring the saved checked state here does not
        // go through onCheckedChanged.
        onResumes();

        switch_reminder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Log.e("1907", "isChecked: " + isChecked);
                if (isChecked) {
                    // lacksPermissions is true when either permission is denied. If READ_CALENDAR
                    // alone is held, reminders are still written and the switch saved, without a
                    // toast; otherwise the request goes out with code 13 and the preference is
                    // written later in the callback.
                    if (lacksPermissions(requireActivity(), permissions)) {//缺少权限
                        if (ContextCompat.checkSelfPermission(requireActivity(), permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                            openReminder();
                            PreferenceUtil.put("switch", isChecked);
                        } else {
                            ActivityCompat.requestPermissions(requireActivity(), permissions, 13);
                        }
                    } else {//有权限
                        openReminder();
                        PreferenceUtil.put("switch", isChecked);
                        Toast.makeText(requireActivity(), getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Events titled with the app name are removed only when both permissions are
                    // held; the switch is saved as off either way.
                    if (!lacksPermissions(requireActivity(), permissions)) {//有权限
                        final Context context = requireActivity();
                        CalendarReminderUtils.WORKER.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    CalendarReminderUtils.deleteCalendarEvent(context, context.getString(R.string.app_name));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    PreferenceUtil.put("switch", isChecked);
                }
            }
        });
    }

    /**
     * Rebuilds calendar reminders for one cycle starting at the saved lastDate, using cycleLength
     * and nowPeriodLength from preferences; cycleLength must be non-zero because it is a divisor
     * below.
     */
    private void openReminder() {
        String lastDate = PreferenceUtil.getString("lastDate", null);
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int nowPeriodLength = PreferenceUtil.getInt("nowPeriodLength", 0);
        final Context context = requireActivity();
        // Clears earlier events before new ones are added; this delete is queued on the worker
        // ahead of the adds that addReminder queues later in this same call.
        CalendarReminderUtils.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    CalendarReminderUtils.deleteCalendarEvent(context, context.getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Every day from lastDate up to the date cycleLength days later is checked; n is gapCount
        // plus one, taken modulo cycleLength.
        String endDate = CommonUtil.getDateAfter(lastDate, cycleLength);
        List<String> days = CommonUtil.getDays(lastDate, endDate);
        for (int i = 0; i < days.size(); i++) {
            String d = days.get(i);
            int gapCount = CommonUtil.getGapCount(lastDate, d);
            gapCount += 1;
            int n = gapCount % cycleLength;
            // Gap after the period longer than 19 days: the window is the 10 values of n after
            // length. Example: cycleLength 28 and nowPeriodLength 5 give length 9, window n 10 to
            // 19, n rewritten as n minus 9 to 1 through 10, and reminders for rewritten 5, 6 and
            // 7, that is n 14, 15 and 16.
            if (cycleLength - nowPeriodLength > 19) {
                int length = nowPeriodLength + (cycleLength - nowPeriodLength - 19);
                if (n > length && (n <= length + 10)) {
                    n = n - nowPeriodLength - (cycleLength - nowPeriodLength - 19);
                    if (n == 6) {//排卵日
                        addReminder(d);
                    } else if (n - 6 == 1) {//最优受孕日
                        addReminder(d);
                    } else if (n == 5) {//排卵日
                        addReminder(d);
                    }
                }
            } else if ((cycleLength - nowPeriodLength > 9) && (cycleLength - nowPeriodLength <= 19)) {
                if (n > nowPeriodLength && (n <= nowPeriodLength + (cycleLength - nowPeriodLength - 9))) {
                    calculatePregnancyNow(cycleLength, nowPeriodLength, n - nowPeriodLength, d);
                }
            }
        }
    }

    /**
     * len is the window size from openReminder, 1 to 10, and each len selects fixed relative days
     * n; for len 1 and 2 every day qualifies, and any other len adds nothing. Example: cycleLength
     * 20 and nowPeriodLength 5 give len 6, so relative days 1, 2 and 3 get reminders.
     */
    private void calculatePregnancyNow(int cycleLength, int nowPeriodLength, int n, String d) {
        int len = cycleLength - nowPeriodLength - 9;
        if (len == 1) {
            addReminder(d);
        } else if (len == 2) {
            if (n == 1) {
                addReminder(d);
            } else {
                addReminder(d);
            }
        } else if (len == 3) {
            if (n == 1) {
                addReminder(d);
            } else if (n == 2) {
                addReminder(d);
            }
        } else if (len == 4) {
            if (n == 1) {
                addReminder(d);
            } else if (n == 2) {
                addReminder(d);
            }
        } else if (len == 5) {
            if (n == 1) {
                addReminder(d);
            } else if (n == 2) {
                addReminder(d);
            }
        } else if (len == 6) {
            if (n == 1) {
                addReminder(d);
            } else if (n == 2) {
                addReminder(d);
            } else if (n == 3) {
                addReminder(d);
            }
        } else if (len == 7) {
            if (n == 2) {
                addReminder(d);
            } else if (n == 3) {
                addReminder(d);
            } else if (n == 4) {
                addReminder(d);
            }
        } else if (len == 8) {
            if (n == 3) {
                addReminder(d);
            } else if (n == 4) {
                addReminder(d);
            } else if (n == 5) {
                addReminder(d);
            }
        } else if (len == 9) {
            if (n == 4) {
                addReminder(d);
            } else if (n == 5) {
                addReminder(d);
            } else if (n == 6) {
                addReminder(d);
            }
        } else if (len == 10) {
            if (n == 5) {
                addReminder(d);
            } else if (n == 6) {
                addReminder(d);
            } else if (n == 7) {
                addReminder(d);
            }
        }
    }

    /**
     * Queues one calendar notification for date d, with a message taken from the Chinese or
     * English reminder list depending on the device language.
     */
    private void addReminder(String d) {
        final Context context = requireActivity();
        CalendarReminderUtils.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // nextInt(6) minus 1 gives -1 to 4; -1 is folded into 0, so indexes 0 to 4 are
                // used and 0 is picked twice as often as each of the others.
                int n = new Random().nextInt(6) - 1;
                if (n == -1) {
                    n++;
                }
                Log.e("1907", "n: " + n);
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    CommonUtil.notifyMonth(context, d, AppConstant.reminderZh[n]);
                } else {
                    CommonUtil.notifyMonth(context, d, AppConstant.reminderEn[n]);
                }
            }
        });
    }

    /**
     * True as soon as any listed permission is denied; false for an empty array.
     */
    public static boolean lacksPermissions(Context mContexts, String[] permission) {
        for (String s : permission) {
            if (lacksPermission(mContexts, s)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否缺少权限
     */
    private static boolean lacksPermission(Context mContexts, String permission) {
        return ContextCompat.checkSelfPermission(mContexts, permission) == PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    private void restoreSkin() {
    }

    /**
     * The isAdded guard matters because requireActivity throws when the fragment is detached. With
     * both permissions held and the switch saved on, reminders are rebuilt on every call before
     * the switch is shown checked; the pro banner shows only for non-VIP users.
     */
    public void onResumes() {
        if (!isAdded()) {
            return;
        }
        if (!lacksPermissions(requireActivity(), permissions) && PreferenceUtil.getBoolean("switch", false)) {//有权限
            openReminder();
            switch_reminder.setChecked(PreferenceUtil.getBoolean("switch", false));
        } else {
            switch_reminder.setChecked(PreferenceUtil.getBoolean("switch", false));
        }

        if (!CommonUtil.isVip()) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }

    //权限回调
    public void onRequestPermissionsResultCallBack(int requestCode, String[] permissions, int[] grantResults) {
        // Receives the activity's permission result; the permissions parameter hides the field.
        // Request code 13 is the one sent from the switch listener.
        Log.e("1907", "permissions: " + permissions.length);
        if (!isAdded()) {
            return;
        }
        if (requestCode == 13 && permissions.length > 0) {
            if (permissions.length == 1) {
                // A lone READ_PHONE_STATE answer only shows a toast on denial.
                if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (permissions.length == 2) {
                // For the calendar pair only the first result decides: granted writes reminders
                // and saves the switch on, denied shows a toast.
                if (permissions[0].equals(Manifest.permission.READ_CALENDAR)) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openReminder();
                        PreferenceUtil.put("switch", true);
                        Toast.makeText(requireActivity(), getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(requireActivity(), getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * Every case except rl_setting_score ignores taps within 1000 ms of the previous accepted tap
     * on any row, on top of the debouncing already in the binding.
     */
    @OnClick({R.id.csl_setting_pro, R.id.rl_setting_invited, R.id.rl_setting_feedback, R.id.rl_setting_score, R.id.rl_setting_share, R.id.rl_setting_my_status, R.id.rl_setting_pwd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csl_setting_pro:
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                showProDialog();
                break;
            case R.id.rl_setting_invited:
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                startActivity(new Intent(requireActivity(), AboutActivity.class));
                break;
            case R.id.rl_setting_feedback:
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                BFYMethod.openUrl((BFYBaseActivity) requireActivity(), UrlType.UrlTypeFeedBack, R.mipmap.icon_back, R.color.black);
                break;
            case R.id.rl_setting_score:
                BFYMethod.score(requireActivity());
                break;
            case R.id.rl_setting_share:
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                // Shares the googleMarketUrl value from BFYConfig, with an empty string as the
                // fallback.
                BFYMethod.share(requireActivity(), BFYConfig.getOtherParamsForKey("googleMarketUrl", ""));
                break;
            case R.id.rl_setting_my_status:
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                startActivityForResult(new Intent(requireActivity(), MyStatusActivity.class), 0);
                break;
            case R.id.rl_setting_pwd:
                if (System.currentTimeMillis() - currentTime < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                startActivity(new Intent(requireActivity(), PwdProtectActivity.class));
                break;
        }
    }

    /**
     * The host must be HomeTwoActivity; its pro dialog routes clicks back here, where the free-use
     * button records splash_time and the three buy buttons start a purchase, tv_open_now_seven as
     * the seven-day plan.
     */
    private void showProDialog() {
        ((HomeTwoActivity) requireActivity()).showProDialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_free_use:
                        update1002();
                        break;
                    case R.id.tv_open_now_seven:
                        buy(true);
                        break;
                    case R.id.tv_open_now:
                        buy(false);
                        break;
                    case R.id.tv_open_now1:
                        buy(false);
                        break;
                }
            }
        }, 1);
    }

    public void update1002() {
        PreferenceUtil.put("splash_time", System.currentTimeMillis());
    }

    /**
     * SKU choice: once now is past proEndTime (0 when never saved, so always past) skuPayString2
     * is used, before that skuPayString, and the seven-day flag overrides both. Only onSuccess is
     * handled, and it runs showGoPro.
     */
    private void buy(boolean isSevernPro) {
        String skuPay = "";
        if (new Date().getTime() > PreferenceUtil.getLong("proEndTime", 0L)) {
            skuPay = AppConstant.skuPayString2;
        } else {
            skuPay = AppConstant.skuPayString;
        }
        if (isSevernPro) {
            skuPay = AppConstant.skuPaySevenString;
        }
        Log.e("hhca", "buy: " + isSevernPro);
        PayUtil.pay((BaseActivity) requireActivity(), skuPay, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                showGoPro(isSevernPro);
            }
        });
    }

    @BindView(R.id.csl_setting_pro)
    ConstraintLayout csl_setting_pro;

    /**
     * Closes the host dialog, hides the pro banner and shows a dialog that touching outside cannot
     * dismiss; its dismiss button calls the host's update1001. The full plan sets isPro, while the
     * seven-day plan stores today's date as yyyy-MM-dd under startSevenProDate and sets
     * isSevenPro.
     */
    private void showGoPro(boolean isSevenPro) {
        ((HomeTwoActivity) requireActivity()).hideProDialog();
        csl_setting_pro.setVisibility(View.GONE);
        AnyLayer.with(requireActivity())
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        ((HomeTwoActivity) requireActivity()).update1001();
                    }
                })
                .show();
        if (!isSevenPro) {
            PreferenceUtil.put("isPro", true);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String startDate = sdf.format(new Date());
            PreferenceUtil.put("startSevenProDate", startDate);
            PreferenceUtil.put("isSevenPro", true);
        }
    }
}
