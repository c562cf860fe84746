/*
 * Shared base for the Robolectric tests. Before each test it makes sure a stub HTTP server listens
 * on the port of api_base_url, starting it as a child Java process at most once per JVM. Its
 * helpers let background work and the paused main Looper run, wait for list contents, tap rows and
 * drag.
 */
package com.ixladex.app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.ixladex.app.wallpaper.entity.Wallpaper;
import com.ixladex.app.wallpaper.ui.MainActivity;
import com.ixladex.app.wallpaper.ui.PhotoActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Base of the tests: the app runs under Robolectric against the stub server of stubs/server,
 * started once on the port of the app's api_base_url.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    /**
     * The child process this class started, or null when none is running from here; it is static
     * so it lives across tests.
     */
    private static Process server;

    @Before
    public void startServer() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
        // A server that is already listening, for example one started by hand, is reused rather
        // than started again.
        if (server == null && !listening(port)) {
            // Runs the server's single Java source file with this JVM's own java launcher, passing
            // the port and the data file; its output goes to target/stub-server.log.
            server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                    "stubs/server/WallpaperServer.java", "" + port, "stubs/server/data.txt")
                    .redirectErrorStream(true).redirectOutput(new File("target/stub-server.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            // Polls up to 300 times at 100 ms, 30 s in all, for the port to open.
            for (int i = 0; i < 300 && !listening(port); i++) {
                Thread.sleep(100);
            }
        }
    }

    private static boolean listening(int port) {
        // A connection that opens means something is listening; try-with-resources closes it again
        // at once.
        try (Socket socket = new Socket("localhost", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the action with the stub server stopped, as without a network, then starts it again. */
    public void offline(Runnable action) throws Exception {
        server.destroy();
        // Waiting for the exit lets the port close before the action runs; setting null lets
        // startServer start the server again.
        server.waitFor();
        server = null;
        action.run();
        settle();
        startServer();
    }

    /** Gives the io threads a second, then runs what they handed to the main Looper. */
    public static void settle() throws Exception {
        // A fixed pause, used where the expected outcome is that nothing happens, so no condition
        // could end the wait.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the io threads and the main Looper run until the condition holds, for 20 s at most. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Each round sleeps for the background threads and advances the paused main Looper's clock
        // by 20 ms, running whatever is due.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // The condition is checked once more, so a timeout fails the test with this message.
        assertTrue("timed out", condition.call());
    }

    public static void waitForItems(final RecyclerView recyclerView, final int count) throws Exception {
        waitUntil(() -> recyclerView.getAdapter().getItemCount() == count);
    }

    /** Home's grid once it shows page 1 of "new". */
    public static RecyclerView homeGrid(MainActivity activity) throws Exception {
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.swipeToLoadLayout).findViewById(R.id.swipe_target);
        waitForItems(grid, 9);
        return grid;
    }

    /** Taps the row at position and returns the Intent that the tap started. */
    public static Intent tap(Activity activity, RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Letting the Looper run lays out the scrolled list, so the holder for this position
        // exists; otherwise the lookup returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Takes the next Intent the shadow recorded, so each started activity is returned only
        // once; null if the tap started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the row at position; returns the id of the wallpaper that the photo screen opens with. */
    public static int tappedId(Activity activity, RecyclerView list, int position) {
        Intent intent = tap(activity, list, position);
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        return ((Wallpaper) intent.getSerializableExtra("key_obj")).getId();
    }

    /** A finger moves from fromY to toY on the view, then rests and lifts, as a user drags. */
    public static void drag(View view, float fromY, float toY) {
        // Runs pending layout first, so the view has its width for the centre x.
        shadowOf(Looper.getMainLooper()).idle();
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth of the way: 400 to 0 passes 360, 320, … down to
            // 0.
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger rests at toY until 400 ms after the down, then lifts 10 ms later.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_MOVE, x, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 410, MotionEvent.ACTION_UP, x, toY, 0));
        // A second of Looper time lets the gesture's animations and callbacks finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
