/*
 * Drives HomeFragment inside a bare AppCompatActivity under Robolectric and checks the day-card
 * pager, the title that follows a swipe, the record and share buttons, and the unlock of a locked
 * card. Each test starts from host(), which stores the cycle preferences before the fragment is
 * added, so the fragment reads them when it is created. host() then runs the main looper's pending
 * tasks. Cards are read through CardPagerAdapter.getCardViewAt, and text lookups reuse
 * HomeTwoFragmentTest.text. The looper clock moves only when a test idles, so delayed work such as
 * the unlock wait runs only then.
 */
package com.melnelin.qcf.mjhz.fragment;

import static com.melnelin.qcf.mjhz.fragment.HomeTwoFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.activity.RecordActivity;
import com.melnelin.qcf.mjhz.adapter.CardPagerAdapter;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The older day-card home, added by a plain host: cards, swipes, record, share and unlock. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends LocalServerTest {
    /**
     * Today in the app's own date-string format, computed once per class load, so every preference
     * and assertion here compares the same string.
     */
    private static final String TODAY = CommonUtil.getDateToString(System.currentTimeMillis());

    /** Day 21 of a 28-day cycle with a 5-day period: the second of the last nine normal days. */
    private static AppCompatActivity host() {
        // lastDate is 20 days back, so today is day 21 when lastDate counts as day 1.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(TODAY, -20));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        AppCompatActivity host = host(new HomeFragment());
        // Runs the tasks already due on the main looper without moving its clock, so work the
        // fragment posts while starting is done before any view is read.
        idle(Duration.ZERO);
        return host;
    }

    /** A plain activity that adds the fragment. */
    static AppCompatActivity host(Fragment fragment) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup() runs onCreate, because AppCompat widgets
        // need an AppCompat theme by then.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity host = controller.setup().get();
        FrameLayout container = new FrameLayout(host);
        container.setId(R.id.tb);
        host.setContentView(container);
        // commitNow attaches the fragment synchronously, so its view exists when host returns.
        host.getSupportFragmentManager().beginTransaction().add(R.id.tb, fragment).commitNow();
        return host;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void showsTheDayCardsFollowsTheSwipeAndSharesTheDay() {
        AppCompatActivity host = host();
        ViewPager pager = host.findViewById(R.id.viewPager);
        CardPagerAdapter cards = (CardPagerAdapter) pager.getAdapter();
        // One card a day from lastDate to a week ahead, opened on today's.
        assertEquals(28, cards.getCount());
        assertEquals(20, pager.getCurrentItem());
        assertEquals("Normal day 2", text(host.getWindow().getDecorView(), R.id.tv_home_title));
        assertEquals("Normal day 2", text(cards.getCardViewAt(20), R.id.tv_adapter_title_day));
        assertEquals(CommonUtil.transTodayDate(TODAY), text(host.getWindow().getDecorView(), R.id.tv_home_day));

        pager.setCurrentItem(21, false);
        idle(Duration.ZERO);
        assertEquals("Normal day 3", text(host.getWindow().getDecorView(), R.id.tv_home_title));
        // With card 21 shown, the pager holds 29 cards, again seven past the shown one (21 + 7 +
        // 1).
        assertEquals(29, cards.getCount());
        host.findViewById(R.id.tv_top_log_today).performClick();
        idle(Duration.ZERO);
        assertEquals(20, pager.getCurrentItem());

        cards.getCardViewAt(20).findViewById(R.id.iv_adapter_add).performClick();
        Intent record = shadowOf(host).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(TODAY, record.getStringExtra("selectDate"));

        host.findViewById(R.id.iv_home_share).performClick();
        idle(Duration.ZERO);
        assertEquals("Normal day 2", text(host.findViewById(R.id.csl_share), R.id.tv_adapter_title_day));
    }

    @Test
    public void lockedCardUnlocksWhenTheAdWaitEndsTheSecondTime() {
        AppCompatActivity host = host();
        CardPagerAdapter cards = (CardPagerAdapter) ((ViewPager) host.findViewById(R.id.viewPager)).getAdapter();
        View lock = cards.getCardViewAt(20).findViewById(R.id.ll_lock_adapter);
        assertEquals(View.VISIBLE, lock.getVisibility());
        lock.performClick();
        idle(Duration.ZERO);

        host.findViewById(R.id.btn_not_now).performClick();
        // idleFor advances the looper clock by five seconds and runs the wait's delayed work. The
        // first completed wait only shows the try-again toast.
        idle(Duration.ofSeconds(5));
        assertEquals(host.getString(R.string.try_again), ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.btn_not_now).performClick();
        idle(Duration.ofSeconds(5));
        // Only the second completed wait unlocks: lockDay holds today's date string, the dialog is
        // gone, and the card's lock is hidden.
        assertEquals(TODAY, PreferenceUtil.getString("lockDay", ""));
        assertNull(host.findViewById(R.id.btn_not_now));
        assertEquals(View.GONE, cards.getCardViewAt(20).findViewById(R.id.ll_lock_adapter).getVisibility());
    }
}
