/*
 * Shows the server's "statistics" list through the shared list screen.
 */
package com.wellaren.activity.forum;

public class ForumStatisticsActivity extends ForumListActivity {
    protected String path() {
        return "statistics";
    }
}
