/*
 * Gives server-backed Robolectric tests a running ChatServer and helpers to drive the app against
 * it. startServer runs before every test but starts a server only when the static field is null,
 * so tests in one JVM share it until stopServer clears it. The port comes from the loginFriendUrl
 * string, so the app's own URLs reach this server. register posts users straight to it, and
 * newUserName keeps their names apart in the shared database.
 */
package com.elreto.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.elreto.chat.utils.StreamTool;
import com.sun.net.httpserver.HttpServer;

import chatserver.ChatServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Runs the chat server stand-in on the port that the app's strings name, with a database of its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    /**
     * Static, so it outlives each test instance; null means no server is running and the next
     * startServer makes one.
     */
    private static HttpServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        if (server == null) {
            // Each server start gets a new temporary database that is deleted at JVM exit, so
            // users never carry over between runs, while tests within one run share them.
            File database = File.createTempFile("chat-server", ".db");
            database.deleteOnExit();
            server = ChatServer.start(Uri.parse(app.getString(R.string.loginFriendUrl)).getPort(), database.getPath());
        }
    }

    /** Stops the server, for a post that finds no server; the next test starts a new one. */
    protected static void stopServer() {
        server.stop(0);
        server = null;
    }

    protected static String newUserName() {
        // The nanosecond clock keeps names distinct across tests, which matters because userName
        // is the table's primary key and the database lasts as long as the server.
        return "user" + System.nanoTime();
    }

    /** Registers a user as RegisterActivity posts it; the nickname is "nick " + userName. */
    protected void register(String userName, String passWord) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(app.getString(R.string.registerFriendUrl)).openConnection();
        conn.setDoOutput(true);
        conn.getOutputStream().write(("[{\"niceName\":\"nick " + userName + "\",\"userName\":\"" + userName
                + "\",\"passWord\":\"" + passWord + "\",\"sex\":\"1\",\"userImage\":\"a.jpg\"}]").getBytes("UTF-8"));
        assertTrue(StreamTool.read(conn.getInputStream()).contains("chat:success"));
    }

    /** Runs the main looper until the condition holds, for the app's background posts. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten-second limit: each round idles the looper, checks the condition, then sleeps 20 ms,
        // so the condition is always checked once more after the latest idle.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks only the first view whose text matches; get(0) throws IndexOutOfBoundsException
        // when nothing matches.
        views.get(0).performClick();
    }
}
