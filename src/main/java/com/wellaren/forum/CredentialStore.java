/*
 * Wraps the private "credentials" SharedPreferences and keys each value by module id, so module 1
 * uses "1.userName" and "1.password". The getters return null for a value never set.
 */
package com.wellaren.forum;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.model.forum.ForumModule;

/** Keeps the user name and password of each module; a null value removes it. */
public final class CredentialStore {
    private final SharedPreferences preferences;

    public CredentialStore(Context context) {
        preferences = context.getSharedPreferences("credentials", Context.MODE_PRIVATE);
    }

    public String getUserName(ForumModule module) {
        return preferences.getString(module.id + ".userName", null);
    }

    public String getPassword(ForumModule module) {
        return preferences.getString(module.id + ".password", null);
    }

    public void setUserName(ForumModule module, String userName) {
        // putString with null removes the key.
        preferences.edit().putString(module.id + ".userName", userName).apply();
    }

    public void setPassword(ForumModule module, String password) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        preferences.edit().putString(module.id + ".password", password).apply();
    }
}
