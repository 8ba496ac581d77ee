/*
 * Shows the server's "people" list through the shared list screen.
 */
package com.wellaren.activity.forum;

public class ForumPeopleActivity extends ForumListActivity {
    protected String path() {
        return "people";
    }
}
