/*
 * Before each test, starts a ForumServer on a free port with the data in stubs/forum-data.txt and
 * points the shared forum module at it; after each test, stops it. The helpers launch the main
 * activity, drive the main looper until a condition holds, and read or tap a card's rows by their
 * labels.
 */
package com.wellaren;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.xbox.codes.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

import forum.server.ForumServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app against the forum server stand-in, started on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ForumServer server;
    protected ApplicationContext app;

    @Before
    public void startServer() throws Exception {
        server = new ForumServer("stubs/forum-data.txt");
        app = (ApplicationContext) RuntimeEnvironment.getApplication();
        // start(0) binds any free port and returns it; ForumManager reads module.url on each
        // request, so setting it after the application has started still takes effect.
        app.configManager.forumModule.url = "http://127.0.0.1:" + server.start(0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected void storeCredentials(String userName, String password) {
        app.credentialStore.setUserName(app.configManager.forumModule, userName);
        app.credentialStore.setPassword(app.configManager.forumModule, password);
    }

    /** Starts the app and waits until its cards have loaded. */
    protected static MainActivity launch() {
        // setup() creates, starts, resumes and shows the activity; the cards then load on
        // background tasks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitForCards(activity);
        return activity;
    }

    protected static void waitForCards(MainActivity activity) {
        // The cards count as loaded once the progress view is GONE.
        waitUntil(() -> activity.findViewById(R.id.progress).getVisibility() == View.GONE);
    }

    /** Runs the main looper, while background tasks run, until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // A do-while loop, so the looper runs at least once even when the condition already holds;
        // ScreensTest.menu relies on this with a condition of true.
        do {
            // The limit is wall-clock time, 10 seconds from the call.
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Advances the main looper by 50 ms and runs whatever is due, such as posted
            // onPostExecute calls; background threads keep running on their own meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        } while (!condition.getAsBoolean());
    }

    /** The texts a card shows: its header's title, then each row's label. */
    protected static List<String> texts(MainActivity activity, int cardId) {
        List<String> texts = new ArrayList<String>();
        ViewGroup card = activity.findViewById(cardId);
        for (int i = 0; i < card.getChildCount(); i++) {
            // Child 0 is the header, found by its title; every later child is a row with a
            // row_label.
            View title = card.getChildAt(i).findViewById(i == 0 ? R.id.card_header_title : R.id.row_label);
            texts.add(((TextView) title).getText().toString());
        }
        return texts;
    }

    protected static void tapRow(MainActivity activity, int cardId, String label) {
        // The label must be shown: otherwise indexOf gives -1, getChildAt(-1) gives null and the
        // click throws NullPointerException.
        int row = texts(activity, cardId).indexOf(label);
        ((ViewGroup) activity.findViewById(cardId)).getChildAt(row).performClick();
    }
}
