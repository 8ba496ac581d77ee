/*
 * Shows the server's "conversations" list through the shared list screen.
 */
package com.wellaren.activity.forum;

public class ForumConversationActivity extends ForumListActivity {
    protected String path() {
        return "conversations";
    }
}
