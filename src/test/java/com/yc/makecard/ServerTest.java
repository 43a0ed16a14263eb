package com.yc.makecard;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/** The tests that talk to the server stand-in, which they start and stop. */
public abstract class ServerTest extends AppTest {

    @BeforeClass
    public static void startStandIn() throws Exception {
        startServer();
    }

    @AfterClass
    public static void stopStandIn() throws Exception {
        stopServer();
    }
}
