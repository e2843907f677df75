/*
 * Settings screen that lets the user toggle calendar period reminders, sell the pro plans, and
 * open the feedback, rating, sharing, status, about and password screens. Turning the switch on
 * checks both calendar permissions and asks for them when missing. Once allowed, it clears the
 * app's calendar events and queues notifications for selected days of the stored cycle; turning
 * the switch off clears the events. The "switch" preference is the shared state: onResume restores
 * the switch from it and reschedules while it is true. The result handed back to the caller
 * depends on the MyStatusActivity result stored in code and on the purchase and free-use paths.
 */
package com.melnelin.qcf.mjhz.activity;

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
import com.raldator.en.bafenyilib.config.BFYConfig;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.base.BaseActivity;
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

public class SettingActivity extends BaseActivity {

    /**
     * Pro upsell row; onResume shows it only for non-VIP users, and showGoPro hides it after a
     * purchase.
     */
    @BindView(R.id.csl_setting_pro)
    ConstraintLayout csl_setting_pro;
    @BindView(R.id.switch_reminder)
    SwitchButton switch_reminder;
    /**
     * Time of the last accepted tap, shared by every throttled button in onViewClicked, so a tap
     * on one button blocks taps on the others for 1000 ms.
     */
    private long currentTime = 0;

    /**
     * Order matters: the switch handler checks permissions[0] alone, and
     * onRequestPermissionsResult matches a two-entry result by READ_CALENDAR in the first slot.
     */
    private String permissions[] = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Writes the "switch" preference only on paths that schedule or clear reminders; when the
        // permission prompt is shown, the preference is set later in onRequestPermissionsResult,
        // and only if access is granted.
        switch_reminder.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                Log.e("1907", "isChecked: " + isChecked);
                if (isChecked) {
                    if (!lacksPermissions(SettingActivity.this, permissions)) {
                        openReminder();
                        PreferenceUtil.put("switch", isChecked);
                        Toast.makeText(SettingActivity.this, getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                    } else {
                        // Reached when at least one calendar permission is missing, and only
                        // READ_CALENDAR decides whether to prompt. A result other than 0
                        // (PERMISSION_GRANTED) requests both with code 0. If READ_CALENDAR is held
                        // but WRITE_CALENDAR is not, reminders are scheduled without the success
                        // toast.
                        int checkSelfPermission = ContextCompat.checkSelfPermission(SettingActivity.this, permissions[0]);
                        if (checkSelfPermission != 0) {
                            ActivityCompat.requestPermissions(SettingActivity.this, permissions, 0);
                        } else {
                            openReminder();
                            PreferenceUtil.put("switch", isChecked);
                        }

                    }
                } else {
                    // Turning off without both permissions stores nothing, so the preference stays
                    // true and onResume checks the switch again.
                    if (!lacksPermissions(SettingActivity.this, permissions)) {
                        CalendarReminderUtils.WORKER.execute(new Runnable() {
                            @Override
                            public void run() {
                                //删除日历中本应用的事件
                                try {
                                    CalendarReminderUtils.deleteCalendarEvent(SettingActivity.this, getResources().getString(R.string.app_name));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        PreferenceUtil.put("switch", isChecked);
                    }
                }
            }
        });
    }

    /**
     * Clears this app's calendar events on the reminders' worker thread. It then walks every day
     * from lastDate to lastDate + cycleLength and queues a notification for the selected days on
     * the same thread, after the clearing.
     */
    private void openReminder() {
        // cycleLength must not be 0 when any day is walked, because the modulo below would throw
        // ArithmeticException.
        String userStartDate = PreferenceUtil.getString("lastDate", null);
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int nowPeriodLength = PreferenceUtil.getInt("nowPeriodLength", 0);
        CalendarReminderUtils.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                //删除日历中本应用的事件
                try {
                    CalendarReminderUtils.deleteCalendarEvent(SettingActivity.this, getResources().getString(R.string.app_name));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Spans one full cycle starting at the stored last date, using the day lists produced by
        // CommonUtil.
        String endDate = CommonUtil.getDateAfter(userStartDate, cycleLength);
        List<String> days = CommonUtil.getDays(userStartDate, endDate);
        for (int i = 0; i < days.size(); i++) {
            String date = days.get(i);
            // 这一天是周期中的第几天
            int cycleNow = (CommonUtil.getGapCount(userStartDate, date) + 1) % cycleLength;
            // Gaps of more than 19 days between period length and cycle length remind on three
            // fixed days, and gaps of 10 to 19 defer to calculatePregnancyNow; 9 or fewer schedule
            // nothing.
            if (cycleLength - nowPeriodLength > 19) {
                int nextTime = cycleLength - nowPeriodLength - 19;
                // Example: cycleLength 28 and nowPeriodLength 5 give nextTime 4, so the window is
                // cycleNow 10 to 19 and days5 = cycleNow - 9. A days5 of 5, 6 or 7 selects cycle
                // days 14, 15 and 16.
                if (cycleNow > nowPeriodLength + nextTime && cycleNow <= nowPeriodLength + nextTime + 10) {
                    int days5 = cycleNow - nowPeriodLength - nextTime;
                    if (days5 == 6) {
                        addReminder(date);
                    } else if (days5 - 6 == 1) {
                        addReminder(date);
                    } else if (days5 == 5) {
                        addReminder(date);
                    }
                }
            } else if (cycleLength - nowPeriodLength > 9 && cycleLength - nowPeriodLength <= 19) {
                // The upper bound reduces to cycleLength - 9, so startDay runs from 1 to
                // cycleLength - nowPeriodLength - 9. Example: cycleLength 20 and nowPeriodLength 5
                // pass startDay 1 to 6 for cycleNow 6 to 11.
                if (cycleNow > nowPeriodLength && cycleNow <= nowPeriodLength + cycleLength - nowPeriodLength - 9) {
                    calculatePregnancyNow(cycleLength, nowPeriodLength, cycleNow - nowPeriodLength, date);
                }
            }
        }
    }

    // 按周期与经期长度之差决定该日是否提醒
    private void calculatePregnancyNow(int cycleLength, int nowPeriodLength, int startDay, String date) {
        // From the caller, day is 1 to 10 and startDay runs 1 to day. Selected startDays: for day
        // 1 and 2 every startDay; 3 to 5 startDay 1 and 2; 6 startDay 1 to 3; 7 startDay 2 to 4; 8
        // startDay 3 to 5; 9 startDay 4 to 6; 10 startDay 5 to 7. Continuing the 20 and 5 example,
        // day is 6, so cycle days 6, 7 and 8 get reminders.
        int day = cycleLength - nowPeriodLength - 9;
        if (day == 1) {
            addReminder(date);
        } else if (day == 2) {
            if (startDay == 1) {
                addReminder(date);
            } else {
                addReminder(date);
            }
        } else if (day == 3) {
            if (startDay == 1) {
                addReminder(date);
            } else if (startDay == 2) {
                addReminder(date);
            }
        } else if (day == 4) {
            if (startDay == 1) {
                addReminder(date);
            } else if (startDay == 2) {
                addReminder(date);
            }
        } else if (day == 5) {
            if (startDay == 1) {
                addReminder(date);
            } else if (startDay == 2) {
                addReminder(date);
            }
        } else if (day == 6) {
            if (startDay == 1) {
                addReminder(date);
            } else if (startDay == 2) {
                addReminder(date);
            } else if (startDay == 3) {
                addReminder(date);
            }
        } else if (day == 7) {
            if (startDay == 2) {
                addReminder(date);
            } else if (startDay == 3) {
                addReminder(date);
            } else if (startDay == 4) {
                addReminder(date);
            }
        } else if (day == 8) {
            if (startDay == 3) {
                addReminder(date);
            } else if (startDay == 4) {
                addReminder(date);
            } else if (startDay == 5) {
                addReminder(date);
            }
        } else if (day == 9) {
            if (startDay == 4) {
                addReminder(date);
            } else if (startDay == 5) {
                addReminder(date);
            } else if (startDay == 6) {
                addReminder(date);
            }
        } else if (day == 10) {
            if (startDay == 5) {
                addReminder(date);
            } else if (startDay == 6) {
                addReminder(date);
            } else if (startDay == 7) {
                addReminder(date);
            }
        }
    }

    // 推送提醒
    private void addReminder(final String date) {
        // Each reminder is queued as its own task on the calendar worker rather than run inline,
        // with this activity as the context.
        CalendarReminderUtils.WORKER.execute(new Runnable() {
            @Override
            public void run() {
                // nextInt(6) - 1 gives -1 to 4, and -1 is folded into 0, so n is 0 to 4 with 0
                // picked twice as often; both reminder arrays need at least five entries.
                int n = new Random().nextInt(6) - 1;
                if (n == -1) {
                    n = n + 1;
                }
                Log.e("1907", "n: " + n);
                // Chinese text is used only when the locale language is exactly "zh"; every other
                // language gets the English array.
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    CommonUtil.notifyMonth(SettingActivity.this, date, AppConstant.reminderZh[n]);
                } else {
                    CommonUtil.notifyMonth(SettingActivity.this, date, AppConstant.reminderEn[n]);
                }
            }
        });
    }

    /**
     * Returns true as soon as any permission is denied; an empty array returns false.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) ==
                PackageManager.PERMISSION_DENIED;
    }

    /**
     * Result code of the last activity that returned here, 0 until one arrives; it decides what
     * result this screen reports when closed.
     */
    private int code = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stored whatever the requestCode, so any returning activity overwrites it.
        code = resultCode;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reschedules on every resume while the switch is on and both calendar permissions are
        // held. The switch always mirrors the "switch" pref, which defaults to false.
        if (!lacksPermissions(this, permissions) && PreferenceUtil.getBoolean("switch", false)) {
            openReminder();
            switch_reminder.setChecked(PreferenceUtil.getBoolean("switch", false));
        } else {
            switch_reminder.setChecked(PreferenceUtil.getBoolean("switch", false));
        }
        // Re-evaluated from CommonUtil.isVip() on every resume.
        if (!CommonUtil.isVip()) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back reports 101 only after a nonzero result came back; otherwise it finishes with the
        // default result.
        if (code != 0) {
            setResult(101);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("1907", "permissions: " + permissions.length);
        // Dispatches on how many permissions were asked, not on requestCode: one entry is treated
        // as a phone-state request, two as the switch's calendar request.
        if (permissions.length > 0) {
            switch (permissions.length) {
                case 1:
                    if (permissions[0].equals("android.permission.READ_PHONE_STATE") && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    if (permissions[0].equals("android.permission.READ_CALENDAR")) {
                        // Only the READ_CALENDAR grant is checked; on grant the preference becomes
                        // true, so onResume keeps the switch checked.
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            openReminder();
                            PreferenceUtil.put("switch", true);
                            Toast.makeText(this, getResources().getString(R.string.reminder_success), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void showProDialog() {
        // The second argument 1 is passed through to BaseActivity's dialog. Both open-now buttons
        // buy with isSevenPro false, and the seven button with true.
        showProDialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_open_now:
                    case R.id.tv_open_now1:
                        buy(false);
                        break;
                    case R.id.tv_open_now_seven:
                        buy(true);
                        break;
                    case R.id.tv_free_use:
                        // Free use stores the current time under splash_time and returns 1002 to
                        // the caller before closing.
                        PreferenceUtil.put("splash_time", System.currentTimeMillis());
                        setResult(1002);
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }, 1);
    }

    private void buy(boolean isSevenPro) {
        String skuPayString = AppConstant.skuPayString;
        Date date = new Date();
        long time = date.getTime();
        long proEndTime = PreferenceUtil.getLong("proEndTime", 0);
        // With proEndTime unset (0) or already past, skuPayString2 replaces the first regular SKU;
        // isSevenPro then overrides both.
        if (time > proEndTime) {
            skuPayString = AppConstant.skuPayString2;
        }
        if (isSevenPro) {
            skuPayString = AppConstant.skuPaySevenString;
        }
        Log.e("hhca", "buy: " + isSevenPro);
        final boolean finalIsSevenPro = isSevenPro;
        // Only success is handled; showGoPro then runs with the same isSevenPro flag.
        PayUtil.pay(this, skuPayString, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                showGoPro(finalIsSevenPro);
            }
        });
    }

    private void showGoPro(boolean isSevenPro) {
        hideProDialog();
        csl_setting_pro.setVisibility(View.GONE);
        // The layer can only be closed through ivDismiss, which returns 1001 and finishes the
        // screen.
        AnyLayer.with(this)
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.ivDismiss, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        setResult(1001);
                        finish();
                    }
                })
                .show();
        // Flags are written right after show() returns, not when the layer closes; the seven plan
        // also records today's date as yyyy-MM-dd under startSevenProDate.
        if (!isSevenPro) {
            PreferenceUtil.put("isPro", true);
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String da = dateFormat.format(new Date());
            PreferenceUtil.put("startSevenProDate", da);
            PreferenceUtil.put("isSevenPro", true);
        }
    }

    @OnClick({R.id.rl_setting_invited, R.id.rl_setting_feedback, R.id.rl_setting_score, R.id.rl_setting_share,
            R.id.rl_setting_my_status, R.id.rl_setting_pwd, R.id.iv_status_back,
            R.id.csl_setting_pro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csl_setting_pro:
                // Taps within 1000 ms of the last accepted tap on any throttled item are dropped.
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                showProDialog();
                break;
            // Rating and the back arrow are not throttled.
            case R.id.rl_setting_score:
                BFYMethod.score(this);
                break;
            case R.id.rl_setting_share:
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                BFYMethod.share(this, BFYConfig.getOtherParamsForKey("googleMarketUrl", ""));
                break;
            case R.id.rl_setting_feedback:
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                BFYMethod.openUrl(this, com.raldator.en.bafenyilib.util.Enum.UrlType.UrlTypeFeedBack, R.mipmap.icon_back, R.color.black);
                break;
            case R.id.rl_setting_my_status:
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                // Started for a result so that its result code lands in onActivityResult and then
                // in code.
                startActivityForResult(new Intent(this, MyStatusActivity.class), 0);
                break;
            case R.id.rl_setting_invited:
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_setting_pwd:
                if ((System.currentTimeMillis() - currentTime) < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                startActivity(new Intent(this, PwdProtectActivity.class));
                break;
            case R.id.iv_status_back:
                // The back arrow passes the stored code through as is, unlike onBackPressed, which
                // maps any nonzero code to 101.
                setResult(code);
                finish();
                break;
        }
    }

    private void restoreSkin() {
    }
}
