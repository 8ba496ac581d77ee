package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum settings screen; no row of the account screen opens it yet. */
public class ForumSettingsActivity extends AppCompatActivity {
}
