/*
 * Robolectric test that starts the local server, runs the app from splash to home, and checks that
 * the three home tabs appear in order and that the event from the server appears. The server is
 * started before each test and stopped after it, so each test gets a fresh one.
 */
package com.zalviren.carbon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.tabs.TabLayout;
import com.zalviren.carbon.view.home.HomeActivity;

import carbonstub.AppHost;
import carbonstub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashLoadsTheUserAndOpensHomeWithItsThreePagesAndTheSeedEvent() {
        HomeActivity home = AppHost.startToHome();

        TabLayout tabs = home.findViewById(R.id.tab_layout_home);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Events", tabs.getTabAt(0).getText().toString());
        assertEquals("Connections", tabs.getTabAt(1).getText().toString());
        assertEquals("Me", tabs.getTabAt(2).getText().toString());
        // The event list fills after its load, so the check goes through AppHost.waitFor instead
        // of reading the texts once.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("Carbon Summit")));
    }
}
