/*
 * Runs the bafenyilib SDK against a local ReplacementServer on a free port. setUp serves a fixed
 * set of params, puts the server's address in the bfy.server.url system property, gives
 * Robolectric an ANDROID_ID and calls BFYConfig.init. The tests then advance the main looper and
 * poll with await until the fetched params appear in BFYConfig, the report counter is stored, or
 * the update type changes after setParam and updateParams. tearDown stops the server and clears
 * the property, so no later test reaches it.
 */
package com.raldator.en.bafenyilib;

import static com.melnelin.qcf.mjhz.LocalServerTest.await;
import static com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeForceUpdate;
import static com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeNone;
import static com.raldator.en.bafenyilib.util.Enum.ShowUpdateType.ShowUpdateTypeUpdate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.raldator.en.bafenyilib.config.BFYConfig;
import com.raldator.en.bafenyilib.util.Enum.ShowUpdateType;
import com.raldator.en.bafenyilib.util.PreferenceUtil;
import com.raldator.en.server.ReplacementServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BFYServerTest {
    private ReplacementServer server;

    @Before
    public void setUp() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("update_version", "5");
        params.put("new_forceUpdate", "off");
        params.put("new_more_app", "review");
        params.put("googleMarketUrl", "https://play.example/details?id=com.melnelin.qcf.mjhz");
        // Port 0 lets the system pick a free port; the same app key is given to BFYConfig.init
        // below.
        server = new ReplacementServer(0, "YOUR_APP_KEY", params);
        server.start();
        // Set after start so that url() includes the port that was chosen.
        System.setProperty("bfy.server.url", server.url());
        // A device answers ANDROID_ID through Settings.System too; Robolectric holds none.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // As App.onCreate does; the app's versionCode is 1.
        BFYConfig.init("Period Tracker", "com.melnelin.qcf.mjhz", "YOUR_APP_ID", "YOUR_APP_KEY", "1.0", "1",
                "google", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("bfy.server.url");
    }

    @Test
    public void initFetchesParamsThatConfigReadsBack() throws Exception {
        // Half a second of looper time lets init's posted work run; await then polls until the
        // served update_version 5 is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> "5".equals(BFYConfig.getUpdateVersion()));
        assertEquals("https://play.example/details?id=com.melnelin.qcf.mjhz", BFYConfig.getOtherParamsForKey("googleMarketUrl", ""));
        assertEquals("review", BFYConfig.getNewMoreApp());
        assertTrue(BFYMethod.isShowAd());
        assertTrue(!BFYConfig.getLastUpdateTime().isEmpty());
    }

    @Test
    public void initReportsOnceSigned() throws Exception {
        // Three seconds of looper time reach the report that init schedules.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The SDK stores the count of failed reports once the answer is in.
        await(() -> PreferenceUtil.getInt("report_num", -1) == 0);
        assertEquals(1, server.reports());
    }

    @Test
    public void updateCheckFollowsServerParams() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> "5".equals(BFYConfig.getUpdateVersion()));
        // Server version 5 is above the app's versionCode 1 and forceUpdate is off, so a plain
        // update is offered.
        assertEquals(ShowUpdateTypeUpdate, updateType());
        // Shown today: the main screen is not asked again for 10 days.
        assertEquals(ShowUpdateTypeNone, updateType());

        server.setParam("new_forceUpdate", "on");
        BFYMethod.updateParams();
        await(() -> "on".equals(BFYConfig.getNewForceUpdate()));
        // With forceUpdate on, the force type comes back even though the plain prompt was already
        // shown today.
        assertEquals(ShowUpdateTypeForceUpdate, updateType());

        server.setParam("update_version", "1");
        BFYMethod.updateParams();
        await(() -> "1".equals(BFYConfig.getUpdateVersion()));
        // Version 1 equals the app's own versionCode, so nothing is offered even with forceUpdate
        // on.
        assertEquals(ShowUpdateTypeNone, updateType());
        // init's report came due at 3 s; it must not outlive this test's server.
        await(() -> server.reports() == 1);
    }

    private static ShowUpdateType updateType() {
        // The callback may run later on the main looper, so its value is kept in an
        // AtomicReference and read after a second of idling; null means it was not called in time.
        AtomicReference<ShowUpdateType> type = new AtomicReference<>();
        BFYMethod.getUpdateType(true, false, type::set);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        return type.get();
    }
}
