/*
 * Reuses the sign-in screen with sign-up labels and makes signIn register the name first.
 */
package com.wellaren.activity.forum;

import com.free.xbox.codes.R;

/** The sign-in screen that registers the name on the server first. */
public class ForumSignUpActivity extends ForumSignInActivity {
    {
        labelResId = R.string.sign_up;
        failedResId = R.string.sign_up_failed;
    }

    protected boolean signIn(String userName, String password) throws Exception {
        // && stops at a refused registration, so no login is tried then; a registration that
        // succeeds followed by a failed login still gives false.
        return appContext.forumManager.register(userName, password) && super.signIn(userName, password);
    }
}
