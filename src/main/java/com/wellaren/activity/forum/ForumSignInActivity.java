/*
 * Reads a name and password from the forum_sign_in layout, checks them when the button is pressed,
 * then runs signIn on a BaseAsyncTask. signIn logs in, stores the credentials and loads the
 * account into the shared module. onPostExecute finishes with RESULT_OK on true; otherwise it
 * shows failedResId and keeps the form open. The label and the failure message sit in protected
 * fields so ForumSignUpActivity can change them, and signIn is protected so it can register first.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.free.xbox.codes.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ErrorReporter;

/**
 * Signs in to the module of "ARG_MODULE_ID" with a name and password, keeps them and loads the
 * account, then returns RESULT_OK. A refusal shows a message and stays.
 */
public class ForumSignInActivity extends AppCompatActivity {
    protected ApplicationContext appContext;
    protected ForumModule module;
    /**
     * A subclass's instance initializer runs after these initializers and before onCreate, so its
     * values are the ones used.
     */
    protected int labelResId = R.string.sign_in;
    protected int failedResId = R.string.sign_in_failed;
    private EditText nameField;
    private EditText passwordField;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_sign_in);
        setTitle(labelResId);
        appContext = (ApplicationContext) getApplicationContext();
        // The extra must hold the configured module's id: getModule returns null for any other id,
        // including the default 0.
        module = appContext.forumManager.getModule(getIntent().getLongExtra("ARG_MODULE_ID", 0));
        nameField = findViewById(R.id.name);
        passwordField = findViewById(R.id.password);
        Button button = findViewById(R.id.submit);
        button.setText(labelResId);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The name is trimmed but the password is sent as typed.
                submit(nameField.getText().toString().trim(), passwordField.getText().toString());
            }
        });
    }

    private void submit(final String userName, final String password) {
        // The check comes after trimming, so a name of only spaces is refused here without a
        // network call.
        if (userName.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, R.string.fields_required, Toast.LENGTH_SHORT).show();
            return;
        }
        new BaseAsyncTask() {
            protected Object doInBackground() {
                try {
                    return signIn(userName, password);
                } catch (Exception ex) {
                    ErrorReporter.report(ex);
                    // An exception reads as a refusal, so the user sees the same failure message.
                    return false;
                }
            }

            protected void onPostExecute(Object result) {
                // The result arrives boxed as a Boolean; equals also treats a null result as
                // failure.
                if (Boolean.TRUE.equals(result)) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(ForumSignInActivity.this, failedResId, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /** Runs in the background: signs in, keeps the credentials and loads the account. */
    protected boolean signIn(String userName, String password) throws Exception {
        if (!appContext.forumManager.login(userName, password)) {
            return false;
        }
        // Credentials are stored as soon as login succeeds, so they stay stored even when
        // loadAccount then returns false.
        appContext.credentialStore.setUserName(module, userName);
        appContext.credentialStore.setPassword(module, password);
        return appContext.forumManager.loadAccount(module.id);
    }
}
