/*
 * Hosts the account screen of the configured forum module. onCreate colours the action bar from
 * the theme and installs a ForumAccountFragment. refreshNavigation swaps in a new fragment
 * whenever the sign-in or sign-up screen returns. The module id reaches the fragment as the
 * "ARG_MODULE_ID" argument.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;

/** The launcher: shows the account screen of the settings' forum module. */
public class MainActivity extends AppCompatActivity {
    protected ApplicationContext appContext;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext) getApplicationContext();
        // Color.parseColor throws IllegalArgumentException when ActionBarBgColor is missing or not
        // a colour, so a bad setting stops the launch.
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor(appContext.configManager.theme.ActionBarBgColor)));
        // After recreation the fragment manager brings back the previous fragment itself, so a new
        // one is only made on a fresh start.
        if (savedInstanceState == null) {
            refreshNavigation();
        }
    }

    /** Puts a fresh account screen in place, so it shows the current sign-in state. */
    public void refreshNavigation() {
        Bundle args = new Bundle();
        args.putLong("ARG_MODULE_ID", appContext.configManager.forumModule.id);
        ForumAccountFragment fragment = new ForumAccountFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment).commit();
    }

    /** Sign-in (request code 3) and sign-up (7) may have changed the account. */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, so a cancelled sign-in also rebuilds the screen.
        if (requestCode == 3 || requestCode == 7) {
            refreshNavigation();
        }
    }
}
