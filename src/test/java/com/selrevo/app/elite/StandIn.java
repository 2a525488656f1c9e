/*
 * Helpers shared by the web service tests. start launches the local web service once and waits for
 * its port, and until pumps the main looper while polling a condition. refreshUnposted splits a
 * pull-to-refresh so a check runs before and after the background work, and snackbar reads the
 * visible Snackbar text.
 */
package com.selrevo.app.elite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the web service stand-in (stubs/server) for the tests unless it already runs, and lets
 * the app's AsyncTasks, which work on real threads, post their results to the main looper.
 */
final class StandIn {
    private StandIn() {
    }

    static synchronized void start() throws Exception {
        // Probing first lets several test classes, or a service that is already running, share one
        // process; synchronized stops two callers from both starting it.
        if (listening()) {
            return;
        }
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/WebService.java")
                .redirectErrorStream(true).redirectOutput(new File("target/web-service.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polls up to 300 times at 100 ms, about 30 seconds, and returns even if the port never
        // opens.
        for (int i = 0; i < 300 && !listening(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening() {
        // Any accepted connection to loopback port 443 counts as running.
        try (Socket s = new Socket(InetAddress.getLoopbackAddress(), 443)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static void until(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds with a 20 ms sleep, about 10 seconds, then one last idle. A condition
        // that stays false is not reported here, so the caller's next assertion fails instead.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the listener that pulling the swipe layout calls, then runs the background work of the
     * reload on another thread. The check runs after each step, before the result is posted.
     */
    static void refreshUnposted(SwipeRefreshLayout swipe, Runnable check) throws Exception {
        final List<Runnable> work = new ArrayList<>();
        // Tasks started by onRefresh are collected instead of run, and the executor is reset in
        // finally even if the reflection throws.
        ShadowPausedAsyncTask.overrideExecutor(work::add);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        check.run();
        // Onto another thread as an AsyncTask's work would be. Its result is only posted to the
        // main looper, which nothing idles before the second check.
        Thread background = new Thread(() -> work.forEach(Runnable::run));
        background.start();
        background.join();
        check.run();
    }

    static String snackbar(Activity activity) {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }
}
