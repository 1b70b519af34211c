package com.ralmenex.in.Main;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dealer.DealerApiServer;

/**
 * Runs a test class's tests under Robolectric against one dealer API stand-in, each test starting
 * with no filter or sort chosen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OnDealerServer {

    /**
     * One server per test class, shared by its tests; a test may replace it.
     */
    protected static DealerApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppDriver.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void resetChoices() throws Exception {
        // Static choices outlive activities, so each test empties them first.
        AppDriver.resetStaticChoices();
    }
}
