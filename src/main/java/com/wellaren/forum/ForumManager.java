/*
 * Every call goes through request. It opens a new HttpURLConnection to the module's url plus a
 * path, sends the last kept cookie, POSTs a form when given one and parses the JSON answer; any
 * status other than 200 gives null. login keeps the session field, loadConfig and loadAccount
 * write their results onto the shared ForumModule, and loadList turns an "items" array into
 * strings. The cookies field links the calls: a cookie set by one answer goes out with every later
 * request, so what account and lists come back depends on the cookie kept from login.
 */
package com.wellaren.forum;

import com.wellaren.model.forum.ForumModule;
import com.wellaren.util.ErrorReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the module's forum server: JSON over HTTP, the session carried as a cookie. Calls
 * block, so they run on background tasks.
 */
public final class ForumManager {
    /**
     * One module per manager; its url is read on each request, so changing it later takes effect
     * at once.
     */
    private final ForumModule module;
    /**
     * Set by login from the answer's "session" field; isLoggedIn tests only this field.
     */
    public String session;
    /**
     * The name=value pair from the latest Set-Cookie header, sent back on every request.
     */
    public String cookies;

    public ForumManager(ForumModule module) {
        this.module = module;
    }

    public ForumModule getModule(long moduleId) {
        // Any other id gives null, and loadConfig and loadAccount then throw NullPointerException
        // when they store their result.
        return module.id == moduleId ? module : null;
    }

    public boolean isLoggedIn() {
        return session != null;
    }

    public void loadConfig(long moduleId) throws IOException, JSONException {
        JSONObject json = request("config", null);
        ForumModule.Config config = new ForumModule.Config();
        // optString with a null fallback leaves a flag null when its key is missing; ForumModule's
        // checks then read it as off.
        config.membersPublic = json.optString("membersPublic", null);
        config.signUpEnabled = json.optString("signUpEnabled", null);
        config.guestSearchEnabled = json.optString("guestSearchEnabled", null);
        config.messageEnabled = json.optString("messageEnabled", null);
        config.conversationEnabled = json.optString("conversationEnabled", null);
        config.restricted = json.optString("restricted", null);
        getModule(moduleId).config = config;
    }

    /** Signs in; false when the server refuses the name and password. */
    public boolean login(String userName, String password) throws IOException, JSONException {
        JSONObject json = request("login", form(userName, password));
        // A non-200 status means refusal; a 200 answer without "session" throws JSONException
        // instead.
        if (json == null) {
            return false;
        }
        session = json.getString("session");
        return true;
    }

    /** Registers a new user; false when the server refuses the name. */
    public boolean register(String userName, String password) throws IOException, JSONException {
        return request("register", form(userName, password)) != null;
    }

    /** Fills the module's account from the session; false when there is none. */
    public boolean loadAccount(long moduleId) throws IOException, JSONException {
        JSONObject json = request("account", null);
        if (json == null) {
            return false;
        }
        ForumModule.Account account = new ForumModule.Account();
        // userName and userId are required and throw JSONException when absent; avatarUrl may be
        // missing.
        account.userName = json.getString("userName");
        account.userId = json.getString("userId");
        account.avatarUrl = json.optString("avatarUrl", null);
        getModule(moduleId).account = account;
        return true;
    }

    /** Ends the session on the server; false when it could not. */
    public boolean signOut(long moduleId) {
        try {
            // The empty form turns this call into a POST with no body.
            return request("logout", "") != null;
        } catch (Exception ex) {
            ErrorReporter.report(ex);
            return false;
        }
    }

    /** The lines of one of the server's lists, such as "people"; null when it refuses them. */
    public List<String> loadList(long moduleId, String path) throws IOException, JSONException {
        JSONObject json = request(path, null);
        if (json == null) {
            return null;
        }
        // An answer without an "items" array throws JSONException; an empty array gives an empty
        // list, not null.
        JSONArray items = json.getJSONArray("items");
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < items.length(); i++) {
            lines.add(items.getString(i));
        }
        return lines;
    }

    private static String form(String userName, String password) throws IOException {
        // Both values are URL-encoded as UTF-8 and null becomes empty, so "a b" and "p&q" are sent
        // as "name=a+b&password=p%26q".
        return "name=" + URLEncoder.encode(userName == null ? "" : userName, "UTF-8")
                + "&password=" + URLEncoder.encode(password == null ? "" : password, "UTF-8");
    }

    /** GET, or POST of a form when there is one; the answer's JSON, or null when refused. */
    private JSONObject request(String path, String form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(module.url + "/" + path)
                .openConnection();
        try {
            // Without a kept cookie, the request goes out with none.
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            if (form != null) {
                // setDoOutput makes HttpURLConnection send the body as a POST.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // getResponseCode sends the request; any status but 200 is returned as null rather
            // than thrown.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            String setCookie = connection.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // Only the part before the first ';' is kept, so "sid=42; Path=/" becomes
                // "sid=42".
                cookies = setCookie.split(";")[0];
            }
            try (InputStream in = connection.getInputStream()) {
                // A 200 answer whose body is not a JSON object throws JSONException.
                return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
            }
        } finally {
            // The finally block disconnects on every path, including the early null return.
            connection.disconnect();
        }
    }
}
