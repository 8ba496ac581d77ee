/*
 * Drives the main screen's sign-in, sign-up and sign-out flows under Robolectric, and after each
 * step checks the account card's row texts, the stored password, the forum cookies and the
 * server's sessions. Each test launches the main activity through the base class. submit makes the
 * same round trip the app makes: a row tap starts a form screen for a result, and the test builds,
 * fills and submits that screen. Only when the screen finishes does it hand RESULT_OK back to the
 * main activity and wait for the cards to reload.
 */
package com.wellaren;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.free.xbox.codes.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionTest extends AppTestBase {
    @Test
    public void signInRefusesAWrongPasswordOrAnEmptyFieldThenSignsIn() {
        MainActivity activity = launch();
        // A wrong password and then an empty one each keep the sign-in screen open with a toast,
        // so no result reaches the main activity.
        submit(activity, 3, "alice", "wrong");
        assertEquals("Wrong name or password", ShadowToast.getTextOfLatestToast());
        submit(activity, 3, "alice", "");
        assertEquals("Enter a name and a password", ShadowToast.getTextOfLatestToast());

        submit(activity, 3, "alice", "wonderland");
        // A good sign-in stores the password under the configured forum module.
        assertEquals("wonderland", app.credentialStore.getPassword(app.configManager.forumModule));
        assertEquals(asList("alice", "Messages", "Conversations", "Profile", "Sign out"),
                texts(activity, R.id.card_account));
    }

    @Test
    public void signUpRegistersANewNameAndRefusesATakenOne() {
        MainActivity activity = launch();
        // "alice" already exists, so registering that name again is refused with a toast.
        submit(activity, 7, "alice", "again");
        assertEquals("That name cannot be registered", ShadowToast.getTextOfLatestToast());

        submit(activity, 7, "carol", "secret");
        assertEquals(asList("carol", "Messages", "Conversations", "Profile", "Sign out"),
                texts(activity, R.id.card_account));
    }

    @Test
    public void storedCredentialsSignInAndSignOutAsksFirst() {
        // Stored before launch, so the app signs in at startup without the form.
        storeCredentials("alice", "wonderland");
        MainActivity activity = launch();
        assertEquals("alice", texts(activity, R.id.card_account).get(0));

        tapRow(activity, R.id.card_account, "Sign out");
        // The negative button cancels, so the card keeps the name and the single server session
        // stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitForCards(activity);
        assertEquals("alice", texts(activity, R.id.card_account).get(0));
        assertEquals(1, server.sessions.size());

        tapRow(activity, R.id.card_account, "Sign out");
        // Confirming clears the stored password, the forum cookies and the server session.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForCards(activity);
        assertEquals(asList("Account", "Sign in", "Sign up"), texts(activity, R.id.card_account));
        assertNull(app.credentialStore.getPassword(app.configManager.forumModule));
        assertNull(app.forumManager.cookies);
        assertTrue(server.sessions.isEmpty());
    }

    /** Taps Sign in (3) or Sign up (7), submits the name and password there, returns the result. */
    private void submit(MainActivity activity, int requestCode, String name, String password) {
        tapRow(activity, R.id.card_account, requestCode == 3 ? "Sign in" : "Sign up");
        Class<? extends ForumSignInActivity> screenClass =
                requestCode == 3 ? ForumSignInActivity.class : ForumSignUpActivity.class;
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        assertEquals(screenClass.getName(), started.intent.getComponent().getClassName());
        // ForumSignUpActivity fits the ForumSignInActivity bound, so the same steps and field ids
        // drive both forms.
        ForumSignInActivity screen = Robolectric.buildActivity(screenClass, started.intent).setup().get();
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // Cleared so that the wait below reacts only to a toast from this submit.
        ShadowToast.reset();
        screen.findViewById(R.id.submit).performClick();
        // Success finishes the screen, while a refusal shows a toast and leaves it open.
        waitUntil(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
        if (screen.isFinishing()) {
            assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
            // Robolectric does not deliver the result by itself, so it is passed to the main
            // activity here, with no data.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
            waitForCards(activity);
        }
    }
}
