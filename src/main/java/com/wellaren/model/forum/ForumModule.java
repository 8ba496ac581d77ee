/*
 * One forum shared by the whole app. The id and url come from the settings, while ForumManager
 * later fills config with the server's flags and account with the signed-in user. The is* helpers
 * read a flag as on only when config is loaded and the flag is exactly "1"; a null config, a
 * missing flag or any other text counts as off.
 */
package com.wellaren.model.forum;

/**
 * One forum: its id and server URL, the config its server sends and the signed-in account.
 */
public final class ForumModule {
    public final long id;
    /**
     * Not final, so the url can be pointed elsewhere after start, as the tests do.
     */
    public String url;
    public Config config;
    public Account account;

    public ForumModule(long id, String url) {
        this.id = id;
        this.url = url;
    }

    public boolean isSignedIn() {
        // True only once loadAccount has filled account.
        return account != null;
    }

    public boolean isGuestSearchEnabled() {
        return config != null && "1".equals(config.guestSearchEnabled);
    }

    public boolean isMessageEnabled() {
        return config != null && "1".equals(config.messageEnabled);
    }

    public boolean isConversationEnabled() {
        return config != null && "1".equals(config.conversationEnabled);
    }

    public boolean isRestricted() {
        return config != null && "1".equals(config.restricted);
    }

    /** The server's flags, each "1" or "0". */
    public static final class Config {
        public String membersPublic;
        public String signUpEnabled;
        public String guestSearchEnabled;
        public String messageEnabled;
        public String conversationEnabled;
        public String restricted;
    }

    public static final class Account {
        public String userName;
        public String userId;
        public String avatarUrl;
    }
}
