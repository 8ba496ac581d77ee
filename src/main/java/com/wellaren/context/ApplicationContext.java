/*
 * Creates the shared objects once per process in onCreate, in dependency order: Fresco, then the
 * settings, then a ForumManager built on the settings' forum module, then the credential store.
 * Screens reach these objects by casting getApplicationContext().
 */
package com.wellaren.context;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.forum.CredentialStore;
import com.wellaren.forum.ForumManager;

/**
 * The application: holds the settings, the forum connection and the stored credentials that the
 * screens share.
 */
public class ApplicationContext extends Application {
    public ConfigManager configManager;
    public ForumManager forumManager;
    public CredentialStore credentialStore;

    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        configManager = new ConfigManager(this);
        // ForumManager keeps the same ForumModule object that the settings hold, so changes to it,
        // such as a new url, reach every request.
        forumManager = new ForumManager(configManager.forumModule);
        credentialStore = new CredentialStore(this);
    }

    /**
     * Screens are started from this application context, which on SDK 28 and later needs a new
     * task.
     */
    public void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }
}
