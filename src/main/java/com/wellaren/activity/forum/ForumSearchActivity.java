/*
 * Passes the "ARG_SEARCH_QUERY" extra, escaped by Uri.encode, as the q parameter of the server's
 * search list.
 */
package com.wellaren.activity.forum;

import android.net.Uri;

/** The topics whose title holds "ARG_SEARCH_QUERY". */
public class ForumSearchActivity extends ForumListActivity {
    protected String path() {
        return "search?q=" + Uri.encode(getIntent().getStringExtra("ARG_SEARCH_QUERY"));
    }
}
