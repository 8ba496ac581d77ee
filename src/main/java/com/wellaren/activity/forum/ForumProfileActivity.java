/*
 * Shows the server's profile list for one user, passing the "ARG_USER_ID" extra as the id query
 * parameter.
 */
package com.wellaren.activity.forum;

import android.net.Uri;
import android.os.Bundle;

/** The profile of "ARG_USER_ID", titled with "ARG_USER_NAME". */
public class ForumProfileActivity extends ForumListActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("ARG_USER_NAME"));
    }

    protected String path() {
        // Uri.encode escapes the id, so a value like "a b" goes out as "a%20b".
        return "profile?id=" + Uri.encode(getIntent().getStringExtra("ARG_USER_ID"));
    }
}
