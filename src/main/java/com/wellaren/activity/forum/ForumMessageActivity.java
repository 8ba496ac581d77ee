/*
 * Shows the server's "messages" list through the shared list screen.
 */
package com.wellaren.activity.forum;

public class ForumMessageActivity extends ForumListActivity {
    protected String path() {
        return "messages";
    }
}
