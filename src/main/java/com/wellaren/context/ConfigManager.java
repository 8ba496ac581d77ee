/*
 * Loads assets/settings.properties once, in the constructor, and exposes its values as public
 * fields. These are the mutable Theme strings read by the screens and one ForumModule built from
 * forum.id and forum.url.
 */
package com.wellaren.context;

import android.content.Context;

import com.wellaren.model.forum.ForumModule;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the bundled settings (assets/settings.properties): the theme colours and the forum
 * module.
 */
public final class ConfigManager {
    public final Theme theme = new Theme();
    public final ForumModule forumModule;

    public ConfigManager(Context context) {
        Properties settings = new Properties();
        try (InputStream in = context.getAssets().open("settings.properties")) {
            settings.load(in);
        } catch (IOException ex) {
            // Without the file the app cannot start; the IOException is kept as the cause.
            throw new IllegalStateException("settings.properties is missing", ex);
        }
        theme.PrimaryBgColor = settings.getProperty("PrimaryBgColor");
        theme.ActionBarBgColor = settings.getProperty("ActionBarBgColor");
        // forum.id must be present and a decimal long; otherwise Long.parseLong throws
        // NumberFormatException here.
        forumModule = new ForumModule(Long.parseLong(settings.getProperty("forum.id")),
                settings.getProperty("forum.url"));
    }

    /**
     * Plain mutable strings that the tests change before launching; a missing key leaves its field
     * null.
     */
    public static final class Theme {
        /** "DARK" selects the dark layouts; any other value the light ones. */
        public String PrimaryBgColor;
        /** The action bar colour, such as "#3F51B5". */
        public String ActionBarBgColor;
    }
}
