package com.melnelin.qcf.mjhz;

import com.raldator.en.server.ReplacementServer;

import java.util.HashMap;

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
}
