/*
 * Opens each screen that the main activity reaches and checks what it shows. The rows of both
 * cards must start list screens carrying the module id and showing the server's lines, and the
 * search menu must start the search screen. The menu must also follow the bar colour and the
 * guest-search flag. Screens are started from the intents that the application recorded, then read
 * after their list tasks finish.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.free.xbox.codes.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.task.BaseAsyncTask;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

public class ScreensTest extends AppTestBase {
    @Test
    public void rowsOpenTheirScreensWithTheServersLists() {
        // Stored credentials make the account card show the Messages, Conversations and Profile
        // rows.
        storeCredentials("alice", "wonderland");
        MainActivity activity = launch();

        // The expected lines come from stubs/forum-data.txt on the local server.
        assertEquals(asList("bob: Did the code work for you?"),
                open(activity, R.id.card_account, "Messages", ForumMessageActivity.class));
        assertEquals(asList("Weekend plans", "Forum rules draft"),
                open(activity, R.id.card_account, "Conversations", ForumConversationActivity.class));
        assertEquals(asList("Name: alice", "Posts: 1"),
                open(activity, R.id.card_account, "Profile", ForumProfileActivity.class));
        assertEquals(asList("alice", "bob"), open(activity, R.id.card_forum, "People", ForumPeopleActivity.class));
        assertEquals(asList("Members: 2", "Topics: 3", "Posts: 3"),
                open(activity, R.id.card_forum, "Statistics", ForumStatisticsActivity.class));
    }

    @Test
    public void searchOpensTheResultsAndCollapses() {
        MenuItem search = menu(launch()).findItem(R.id.menu_search);
        // Submitting the query must start the search and collapse the search view.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("FORUM", true);
        assertFalse(search.isActionViewExpanded());

        // Screens are started through ApplicationContext.startActivity, so the application's
        // shadow records the intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("FORUM", intent.getStringExtra("ARG_SEARCH_QUERY"));
        assertEquals(asList("Welcome to the forum", "Rules of the forum"), lines(start(ForumSearchActivity.class, intent)));
        // Reusing the intent with a query that matches nothing must give an empty list.
        intent.putExtra("ARG_SEARCH_QUERY", "nothing like it");
        assertEquals(asList(), lines(start(ForumSearchActivity.class, intent)));
    }

    @Test
    public void menuIconsContrastWithTheBarAndSearchNeedsPermission() {
        assertEquals(R.drawable.ic_refresh_white_24dp, refreshIcon(launch()));
        // A light bar, with a brightness of about 0.87 by ColorUtils' weights, must switch the
        // refresh icon to black.
        app.configManager.theme.ActionBarBgColor = "#FFEB3B";
        assertEquals(R.drawable.ic_refresh_black_24dp, refreshIcon(launch()));

        server.config.put("guestSearchEnabled", "0");
        // Cleared so the next launch fetches the changed flag; a guest must then get no visible
        // search item.
        app.configManager.forumModule.config = null;
        assertFalse(menu(launch()).findItem(R.id.menu_search).isVisible());
    }

    /** The options menu, built again now that the config is loaded. */
    private static Menu menu(MainActivity activity) {
        // Asks for the menu to be rebuilt; the single looper pass inside waitUntil lets that
        // happen with the loaded config.
        activity.supportInvalidateOptionsMenu();
        waitUntil(() -> true);
        return shadowOf(activity).getOptionsMenu();
    }

    private static int refreshIcon(MainActivity activity) {
        // The shadow reports which drawable resource the icon was made from.
        return shadowOf(menu(activity).findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId();
    }

    /** Taps the row, checks the screen it opens and its extras, and returns the lines it shows. */
    private List<String> open(MainActivity activity, int cardId, String row, Class<? extends Activity> screenClass) {
        tapRow(activity, cardId, row);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screenClass.getName(), intent.getComponent().getClassName());
        // Every row must pass module id 1 as "ARG_MODULE_ID".
        assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
        return lines(start(screenClass, intent));
    }

    private static Activity start(Class<? extends Activity> screenClass, Intent intent) {
        return Robolectric.buildActivity(screenClass, intent).setup().get();
    }

    /** The lines a list screen shows once the tasks before this call have finished. */
    private static List<String> lines(Activity screen) {
        // A no-op task queued after the screen's list task on the same single-thread executor.
        BaseAsyncTask marker = new BaseAsyncTask() {
            protected Object doInBackground() {
                return null;
            }
        };
        marker.execute();
        // Tasks finish in order, so once the marker is FINISHED the screen's onPostExecute has
        // already filled the adapter.
        waitUntil(() -> marker.status == BaseAsyncTask.Status.FINISHED);
        // ForumListActivity gives its list view the id android.R.id.list.
        ListAdapter adapter = ((ListView) screen.findViewById(android.R.id.list)).getAdapter();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            lines.add((String) adapter.getItem(i));
        }
        return lines;
    }
}
