package com.melnelin.qcf.mjhz;

import com.raldator.en.server.ReplacementServer;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** Tests of the running program: the SDK talks to the local replacement server, started first. */
public abstract class LocalServerTest {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ReplacementServer(0, "YOUR_APP_KEY", new HashMap<>());
        server.start();
        System.setProperty("bfy.server.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Waits up to 10 s for what the SDK's or the app's worker threads bring. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            Thread.sleep(20);
        }
    }
}
