/*
 * Builds a one-column list in code, then loads its rows on a BaseAsyncTask. The subclass names the
 * server list in path(), ForumManager.loadList fetches it in the background, and onPostExecute
 * either fills the adapter on the main thread or shows a toast. A failed request and a refused one
 * look the same to the user, since both arrive as null.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.free.xbox.codes.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ErrorReporter;

import java.util.List;

/**
 * The screen that the forum's lists share: the lines of one server list for the module of
 * "ARG_MODULE_ID", one a row.
 */
public abstract class ForumListActivity extends AppCompatActivity {
    protected ApplicationContext appContext;
    protected long moduleId;
    private ArrayAdapter<String> adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = (ApplicationContext) getApplicationContext();
        // Defaults to 0 when the extra is missing.
        moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
        ListView list = new ListView(this);
        // The id android.R.id.list lets callers, such as the tests, find the list view.
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);

        // path() is read here on the main thread, before the task starts, so subclasses may read
        // the intent in it.
        final String path = path();
        new BaseAsyncTask() {
            protected Object doInBackground() {
                try {
                    return appContext.forumManager.loadList(moduleId, path);
                } catch (Exception ex) {
                    // The error is logged and turned into null, so onPostExecute shows the same
                    // toast as for a refusal.
                    ErrorReporter.report(ex);
                    return null;
                }
            }

            @SuppressWarnings("unchecked")
            protected void onPostExecute(Object result) {
                if (result == null) {
                    Toast.makeText(ForumListActivity.this, R.string.list_refused, Toast.LENGTH_SHORT).show();
                } else {
                    // An empty list leaves the screen empty and shows no toast.
                    adapter.addAll((List<String>) result);
                }
            }
        }.execute();
    }

    /** The server list this screen shows, as a path below the module's URL. */
    protected abstract String path();
}
