/*
 * Checks the article screens reached from the home. The first test builds the home host for day 3
 * of a 28-day cycle, taps the second article tile, and builds MessageActivity from the intent that
 * tap started. It then compares the rows with TextConstant.getText(1) and checks the closing note.
 * The second test builds NoticeActivity directly, waits for both pager pictures to load, and
 * checks that the title and the page dots follow the current page.
 */
package com.melnelin.qcf.mjhz.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melnelin.qcf.mjhz.LocalServerTest;
import com.melnelin.qcf.mjhz.R;
import com.melnelin.qcf.mjhz.util.CommonUtil;
import com.melnelin.qcf.mjhz.util.PreferenceUtil;
import com.melnelin.qcf.mjhz.util.TextConstant;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's article tiles open their articles; the glossary turns its pages. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest extends LocalServerTest {
    /**
     * Rows line up with the article's text array by index, plus one extra row at the end. An
     * article of n elements gives n+1 rows, and row n is the closing note.
     */
    private static String row(MessageActivity article, int i) {
        ViewGroup rows = article.findViewById(R.id.llt_context);
        return ((TextView) rows.getChildAt(i).findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void aHomeTileOpensItsArticleWithEveryParagraph() {
        // lastDate two days ago makes today day 3 of the cycle.
        PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(CommonUtil.getDateToString(System.currentTimeMillis()), -2));
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        HomeTwoActivity home = Robolectric.buildActivity(HomeTwoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        ViewGroup tiles = home.findViewById(R.id.rc_message);
        assertEquals(5, tiles.getChildCount());
        // The tile at index 1 is tapped, and its article is compared with TextConstant.getText(1).
        tiles.getChildAt(1).findViewById(R.id.iv_title).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        MessageActivity article = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();

        String[] text = TextConstant.getText(1);
        assertEquals(text.length + 1, ((ViewGroup) article.findViewById(R.id.llt_context)).getChildCount());
        assertEquals("What is Ovulation?", row(article, 0));
        assertEquals(text[3], row(article, 3)); // the Key Facts list keeps its own text
        assertEquals(text[7], row(article, 7)); // the two phases, built as a styled paragraph
        assertEquals(text[8], row(article, 8));
        assertEquals("*Articles and information are collected on the network.", row(article, text.length));
    }

    @Test
    public void theGlossaryShowsItsPicturesAndTurnsItsPagesAndDots() throws InterruptedException {
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        ViewPager pager = notice.findViewById(R.id.vp_skill);
        for (int i = 0; i < 2; i++) {
            ImageView picture = pager.getChildAt(i).findViewById(R.id.iv_item_first);
            // Waits up to 100 × 50 ms, five seconds, per picture. The real sleep lets the decoding
            // threads work, and idle delivers the result on the main thread.
            for (int wait = 0; picture.getDrawable() == null && wait < 100; wait++) {
                Thread.sleep(50); // Glide decodes on its own threads
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNotNull(picture.getDrawable());
        }
        LinearLayout dots = notice.findViewById(R.id.ll_point_group);
        TextView title = notice.findViewById(R.id.tv_notice_title);
        // Two pages with one dot each; the enabled dot marks the current page.
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isEnabled());

        // Without smooth scrolling the page change and its listener run at once, so the title and
        // dots can be checked right after.
        pager.setCurrentItem(1, false);
        assertEquals("Glossary", title.getText().toString());
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());

        pager.setCurrentItem(0, false);
        assertEquals("Cycle glossary", title.getText().toString());
        assertTrue(dots.getChildAt(0).isEnabled());
    }
}
