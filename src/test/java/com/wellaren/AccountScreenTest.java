/*
 * Launches the main activity against the local forum server and checks its account and forum
 * cards. The tests cover the header and row labels for a guest, the dark theme's layouts, rows
 * hidden by the server's flags, and reloading after a refresh or an activity result. Each test
 * changes the settings or server flags before launch, since the cards read them while loading.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.free.xbox.codes.R;
import com.wellaren.activity.MainActivity;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.view.CardViewNative;

import org.junit.Test;

public class AccountScreenTest extends AppTestBase {
    @Test
    public void guestSeesAccountAndForumCards() {
        // No credentials are stored, so the cards show the guest rows.
        MainActivity activity = launch();

        assertEquals(asList("Account", "Sign in", "Sign up"), texts(activity, R.id.card_account));
        assertEquals(asList("Forum", "People", "Statistics"), texts(activity, R.id.card_forum));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_account).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.card_forum).getVisibility());
        View forumCard = activity.findViewById(R.id.card_forum);
        assertEquals(View.GONE, forumCard.findViewById(R.id.card_header_ico).getVisibility());
        assertEquals(app.getColor(R.color.theme_light_title), headerColor(activity));
    }

    @Test
    public void darkThemeUsesTheDarkLayouts() {
        // Robolectric gives each test a fresh application, so this theme change stays inside this
        // test.
        app.configManager.theme.PrimaryBgColor = "DARK";
        MainActivity activity = launch();

        assertEquals(asList("Account", "Sign in", "Sign up"), texts(activity, R.id.card_account));
        assertEquals(app.getColor(R.color.theme_dark_title), headerColor(activity));
    }

    @Test
    public void rowsFollowTheServerConfig() {
        // With sign-up and public members turned off, the Sign up and People rows must disappear.
        server.config.put("signUpEnabled", "0");
        server.config.put("membersPublic", "0");
        MainActivity activity = launch();
        assertEquals(asList("Account", "Sign in"), texts(activity, R.id.card_account));
        assertEquals(asList("Forum", "Statistics"), texts(activity, R.id.card_forum));

        server.config.put("membersPublic", "1");
        server.config.put("restricted", "1");
        // The module keeps the config loaded by the first launch, so it is cleared for the second
        // launch to fetch the changed flags. With restricted set, People must stay hidden even
        // though membersPublic is "1".
        app.configManager.forumModule.config = null;
        assertEquals(asList("Forum", "Statistics"), texts(launch(), R.id.card_forum));
    }

    @Test
    public void refreshAndResult111ReloadTheCards() {
        MainActivity activity = launch();
        CardViewNative accountCard = activity.findViewById(R.id.card_account);
        Card first = accountCard.getCard();

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // A refresh must build a new Card object, so waiting for a different one shows that the
        // card reloaded.
        waitUntil(() -> accountCard.getCard() != first);

        storeCredentials("alice", "wonderland");
        // Result code 111 with RESULT_CANCELED must still reload the account card, whose header
        // then shows the stored user name.
        activity.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .onActivityResult(111, Activity.RESULT_CANCELED, null);
        waitUntil(() -> texts(activity, R.id.card_account).get(0).equals("alice"));
    }

    private static int headerColor(MainActivity activity) {
        // findViewById returns the first header title in the view tree.
        return ((TextView) activity.findViewById(R.id.card_header_title)).getCurrentTextColor();
    }
}
