/*
 * Shows a forum module's account screen as two card lists, one of account actions and one of forum
 * pages, filled by a background load and rebuilt on refresh or when a result with request code 111
 * comes back. onActivityCreated reads the module id, looks up the module, hides both cards and
 * starts LoadCardsTask. That task loads any missing configuration and account, signing in with
 * stored credentials first when not logged in, then on the main thread builds fresh card lists,
 * shows the cards and fades out the progress bar. Which rows appear depends on the module's
 * sign-in state, configuration flags and feature checks at build time, and tapping a row starts
 * the matching activity with the module id. Signing out clears the account and stored credentials,
 * ends the session in SignOutTask and refreshes the main activity's navigation.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.model.forum.ForumModule;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorReporter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.free.xbox.codes.R;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own SearchView listener, so search submission and close handling live here beside
 * the lifecycle callbacks. All inner classes read the fragment's appContext, module and moduleId
 * directly.
 */
public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener, SearchView.OnQueryTextListener {
    /**
     * Set in onCreate and read by every later callback and inner class, so it must be assigned
     * before onCreateView runs.
     */
    protected ApplicationContext appContext;
    /**
     * Stays null until onCreateOptionsMenu finds the item; onQueryTextSubmit collapses it after a
     * search starts.
     */
    protected MenuItem searchItem = null;
    private SearchView searchView;
    /**
     * Read from the arguments in onActivityCreated. It is passed as ARG_MODULE_ID to every
     * activity started here and to the forumManager calls.
     */
    protected long moduleId;
    /**
     * Looked up once and shared with the card builders and click handlers. The sign-out handler
     * mutates it by clearing its account.
     */
    private ForumModule module;
    /**
     * Both card views stay hidden until the first LoadCardsTask finishes, so no empty card is
     * shown while data loads.
     */
    private CardViewNative accountCard;
    private CardViewNative forumCard;
    /**
     * Holds the most recently started load. The refresh menu starts a new one only when this is
     * null or finished.
     */
    private LoadCardsTask loadTask;

    /**
     * setHasOptionsMenu is required for onCreateOptionsMenu and onOptionsItemSelected to be called
     * on this fragment.
     */
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        appContext = (ApplicationContext) getActivity()
                .getApplicationContext();
    }

    /**
     * Picks the dark layout only when the theme's PrimaryBgColor is exactly "DARK"; any other
     * value gets the light layout. The view is inflated with a null root and returned unattached.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = null;
        if(appContext.configManager.theme.PrimaryBgColor.equals("DARK")){
            v = inflater.inflate(R.layout.forum_account_dark, null);
        } else {
            v = inflater.inflate(R.layout.forum_account_light, null);
        }

        return v;
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Bundle.getLong returns 0 when the key is absent, so a missing argument looks up module
        // id 0.
        moduleId = getArguments().getLong("ARG_MODULE_ID");
        module = appContext.forumManager.getModule(moduleId);

        // setup cards
        accountCard = getActivity()
                .findViewById(R.id.card_account);
        // Made visible again only in LoadCardsTask.onPostExecute, after the card list has been
        // built from loaded data.
        accountCard.setVisibility(View.GONE);

        forumCard = getActivity().findViewById(
                R.id.card_forum);
        forumCard.setVisibility(View.GONE);

        // start task
        loadTask = new LoadCardsTask();
        // The first load starts as soon as the views exist. Later loads come from the refresh menu
        // or onActivityResult.
        loadTask.execute();
    }

    /**
     * Search is offered only when the module allows guest search or the user is signed in, and
     * only when hosted by MainActivity; otherwise the item is hidden. Any failure is reported and
     * the menu is left as inflated.
     */
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.forum_browse_option_menu, menu);

        try {
            MenuItem menuRefresh = menu.findItem(R.id.menu_refresh);
            searchItem = menu.findItem(R.id.menu_search);

            if ((this.module.isGuestSearchEnabled() || this.module.isSignedIn()) && getActivity() instanceof MainActivity) {
                searchItem.setVisible(true);
                searchView = (SearchView) searchItem.getActionView();
                // A failure while configuring the SearchView is reported separately, so icon
                // colouring below still runs.
                try {
                    searchView.setIconifiedByDefault(true);
                    searchView.setQueryHint(getString(R.string.search_hint));
                    SearchManager searchManager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
                    // Without a SearchManager the view keeps working but has no searchable
                    // configuration from the host activity.
                    if (searchManager != null) {
                        SearchableInfo info = searchManager.getSearchableInfo(getActivity().getComponentName());
                        searchView.setSearchableInfo(info);
                    }
                    searchView.setOnQueryTextListener(this);
                    searchView.setOnCloseListener(this);
                } catch (Exception ex) {
                    ErrorReporter.report(ex);
                }

                // set icon color
                int color = Color.parseColor(this.appContext.configManager.theme.ActionBarBgColor);
                color = ColorUtils.getContrastColor(color);
                if (color == Color.WHITE) {
                    menuRefresh.setIcon(R.drawable.ic_refresh_white_24dp);
                    searchItem.setIcon(R.drawable.ic_search_white_24dp);
                } else {
                    menuRefresh.setIcon(R.drawable.ic_refresh_black_24dp);
                    searchItem.setIcon(R.drawable.ic_search_black_24dp);
                }
            } else {
                searchItem.setVisible(false);
            }
        } catch (Exception ex) {
            ErrorReporter.report(ex);
        }
    }

    /**
     * A refresh tap while a load is still pending or running is ignored, so two loads never
     * overlap from this path. Every item, including refresh, is still passed on to super.
     */
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_refresh:
                // refresh
                if (loadTask == null || loadTask.status == BaseAsyncTask.Status.FINISHED) {
                    loadTask = new LoadCardsTask();
                    loadTask.execute();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Request code 111 reloads the cards whatever the result code is, and does so without checking
     * whether a load is already running.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 111) {
            loadTask = new LoadCardsTask();
            loadTask.execute();
        }
    }

    /**
     * Returning false leaves SearchView to do its default close behaviour.
     */
    public final boolean onClose() {
        return false;
    }

    /**
     * The query and module id are handed to ForumSearchActivity, started from the application
     * context. The search item is then collapsed so the action bar returns to normal. Returning
     * true marks the submit as handled.
     */
    public final boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(appContext, ForumSearchActivity.class);
        intent.putExtra("ARG_MODULE_ID", moduleId);
        intent.putExtra("ARG_SEARCH_QUERY", query);
        appContext.startActivity(intent);
        searchItem.collapseActionView();
        return true;
    }

    /**
     * Returning false lets SearchView handle typing itself; no live suggestions are produced here.
     */
    public final boolean onQueryTextChange(String newText) {
        return false;
    }

    /**
     * Runs the server sign-out for this module off the main thread. The local account and stored
     * credentials have already been cleared by the dialog handler before it starts.
     */
    private final class SignOutTask extends BaseAsyncTask {
        private boolean signOutResult;

        protected final void onPostExecute(Object result) {
            try {
                isAdded();
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }

        /**
         * The session and cookies are dropped only once signOut returns, whatever it returned. If
         * signOut throws, these lines are skipped.
         */
        protected final Object doInBackground() {
            // sign out
            signOutResult = appContext.forumManager.signOut(moduleId);

            appContext.forumManager.session = null;
            appContext.forumManager.cookies = null;

            return null;
        }

        protected final void onCancelled() {

        }

        protected final void onPreExecute() {

        }
    }

    /**
     * Shows the progress bar before starting, loads any missing data in the background, then
     * rebuilds both cards on the main thread.
     */
    private final class LoadCardsTask extends BaseAsyncTask {
        /**
         * The Boolean from loadAccountData is not inspected, so the cards are rebuilt even after a
         * failed load and show whatever state the module then holds.
         */
        protected final void onPostExecute(Object result) {
            // The fragment may have been detached while the background work ran. Building cards
            // then would call getString and touch views of a gone activity.
            if (isAdded()) {
                // update account card
                AccountCardList accCards = new AccountCardList(appContext);
                accCards.w();
                // The first load attaches the new list with setCard. Later loads, when a card is
                // already attached, pass the new list to the view's a method instead.
                if (accountCard.getCard() == null) {
                    accountCard.setCard(accCards);
                } else {
                    accountCard.a(accCards);
                }
                accountCard.setVisibility(View.VISIBLE);


                // update forum card
                ForumMenuCardList forumCards = new ForumMenuCardList(appContext);
                forumCards.w();
                if (forumCard.getCard() == null) {
                    forumCard.setCard(forumCards);
                } else {
                    forumCard.a(forumCards);
                }
                forumCard.setVisibility(View.VISIBLE);

                // animate view and hide progress
                try {
                    // The progress bar fades out and is only set to GONE when the animation ends,
                    // through ProgressHideListener. If there is no view, it is left as is.
                    if (getView() != null) {
                        ProgressBar progressBar = getView()
                                .findViewById(R.id.progress);
                        Animation outAnim = AnimationUtils.loadAnimation(getActivity(),
                                R.anim.fade_out_fast);
                        outAnim.setAnimationListener(new ProgressHideListener(
                                progressBar));
                        progressBar.startAnimation(outAnim);
                    }
                } catch (Exception ex) {
                    ErrorReporter.report(ex);
                }
            }
        }

        protected final Object doInBackground() {
            return loadAccountData();
        }

        protected final void onCancelled() {

        }

        /**
         * Config is fetched only when the module has none, and the account only when it is null.
         * When the manager reports no login, a login with the stored user name and password comes
         * first. Any exception is reported and gives false; otherwise the result is true. For
         * example, a refresh with config and account both already set makes no forumManager calls
         * and returns true.
         */
        private Boolean loadAccountData() {
            try {
                if (module.config == null) {
                    appContext.forumManager.loadConfig(moduleId);
                }

                if (module.account == null) {
                    // signin if not signed in
                    if (!appContext.forumManager.isLoggedIn()) {
                        String userName = appContext.credentialStore.getUserName(module);
                        String password = appContext.credentialStore.getPassword(module);
                        appContext.forumManager.login(userName, password);
                    }

                    appContext.forumManager.loadAccount(moduleId);
                }
            } catch (Exception ex) {
                ErrorReporter.report(ex);
                return false;
            }

            return true;
        }

        /**
         * If the view is gone, getView returns null and the resulting exception is reported rather
         * than thrown, so the background work still runs.
         */
        protected final void onPreExecute() {
            try {
                ProgressBar progressBar = getView().findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ErrorReporter.report(ex);
            }
        }
    }

    /**
     * Exists so the progress bar is hidden only after the fade-out ends. GONE also frees the space
     * the bar took in the layout.
     */
    final class ProgressHideListener implements Animation.AnimationListener {
        private ProgressBar progress;

        public ProgressHideListener(ProgressBar progress) {
            this.progress = progress;
        }

        public final void onAnimationStart(Animation animation) {
        }

        public final void onAnimationRepeat(Animation animation) {
        }

        public final void onAnimationEnd(Animation animation) {
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Built fresh on every load, so its rows reflect the module's sign-in state and config at that
     * moment. Row clicks are handled by each AccountMenuItemCard.
     */
    public final class AccountCardList extends CardWithList {
        private List<CardWithList.ListObject> items;

        public AccountCardList(Context context) {
            super(context);
        }

        /**
         * With a signed-in module and a non-empty user name, the header gets that name and the
         * avatar URL. Otherwise it gets the generic account string and no image URL, so the header
         * shows the theme's default avatar.
         */
        protected final CardHeader a() {
            // create the header
            AccountHeaderCard header = new AccountHeaderCard(v);
            if (module.isSignedIn() && !TextUtils.isEmpty(module.account.userName)) {
                header.A = module.account.userName;
                header.imageUrl = module.account.avatarUrl;
            } else {
                header.A = getString(R.string.account);
            }

            return header;
        }

        protected final void b() {
            // init cards list
            a(false);
        }

        /**
         * Rows are added in a fixed order: sign in, sign up, messages, conversations, profile,
         * sign out. A signed-out module gets sign in, plus sign up only when config is loaded and
         * signUpEnabled equals "1". A signed-in module gets messages and conversations when each
         * is enabled, then profile and sign out. For example, signed out with signUpEnabled "0"
         * gives one row; signed in with both features enabled gives four.
         */
        protected final List<CardWithList.ListObject> c() {
            items = new ArrayList<CardWithList.ListObject>();

            if (!module.isSignedIn()) {
                // sign in button
                AccountMenuItemCard signinItem = new AccountMenuItemCard(this);
                signinItem.label = getString(R.string.sign_in);
                signinItem.key = "SIGNIN";
                signinItem.iconResId = R.drawable.ic_person_grey600_18dp;
                items.add(signinItem);
            }

            if (!module.isSignedIn() && module.config != null && module.config.signUpEnabled != null && module.config.signUpEnabled.equals("1")) {
                // sign up button
                AccountMenuItemCard signupItem = new AccountMenuItemCard(this);
                signupItem.label = getString(R.string.sign_up);
                signupItem.key = "SIGNUP";
                signupItem.iconResId = R.drawable.ic_person_grey600_18dp;
                items.add(signupItem);
            }

            if (module.isSignedIn() && module.isMessageEnabled()) {
                // messages
                AccountMenuItemCard messageItem = new AccountMenuItemCard(this);
                messageItem.label = getString(R.string.messages);
                messageItem.key = "MESSAGE";
                messageItem.iconResId = R.drawable.ic_message_grey600_18dp;
                items.add(messageItem);
            }

            if (module.isSignedIn() && module.isConversationEnabled()) {
                // conversations
                AccountMenuItemCard conversationItem = new AccountMenuItemCard(this);
                conversationItem.label = getString(R.string.conversations);
                conversationItem.key = "CONVERSATION";
                conversationItem.iconResId = R.drawable.ic_message_grey600_18dp;
                items.add(conversationItem);
            }

            if (module.isSignedIn()) {
                // profile
                AccountMenuItemCard profileItem = new AccountMenuItemCard(this);
                profileItem.label = getString(R.string.profile);
                profileItem.key = "PROFILE";
                profileItem.iconResId = R.drawable.ic_account_circle_grey600_48dp;
                items.add(profileItem);
            }

            if (module.isSignedIn()) {
                //sign out
                AccountMenuItemCard signoutItem = new AccountMenuItemCard(this);
                signoutItem.label = getString(R.string.sign_out);
                signoutItem.key = "SIGNOUT";
                signoutItem.iconResId = R.drawable.ic_person_grey600_18dp;
                items.add(signoutItem);
            }

            return items;
        }

        /**
         * Binds one row from its AccountMenuItemCard. Icons are tinted with a colour at alpha 200
         * of 255, so some of the drawable shows through.
         */
        public final View a(CardWithList.ListObject card, View view) {
            TextView labelView = view.findViewById(R.id.row_label);
            TextView valueView = view.findViewById(R.id.row_value);
            ImageView iconView = view.findViewById(R.id.icon);
            AccountMenuItemCard menuCard = (AccountMenuItemCard) card;
            labelView.setText(menuCard.label);
            valueView.setText(menuCard.value);
            iconView.setImageResource(menuCard.iconResId);
            iconView.setColorFilter(Color.argb(200, 60, 178, 239));
            return view;
        }

        /**
         * Row layout follows the same "DARK" theme check as the fragment layout.
         */
        public final int d() {
            if(appContext.configManager.theme.PrimaryBgColor.equals("DARK")){
                return R.layout.forum_account_cardwithlist_item_dark;
            } else {
                return R.layout.forum_account_cardwithlist_item_light;
            }
        }

        /**
         * key selects what a tap does; the row builder sets label and icon for display.
         */
        public final class AccountMenuItemCard extends CardWithList.DefaultListObject {
            public String label;
            public String value;
            public int iconResId;
            public String key;

            public AccountMenuItemCard(Card parentCard) {
                super(parentCard);

                // init click listener
                a(new CardWithList.OnItemClickListener() {
                    // Dispatches on key; a key with no matching branch does nothing. Most targets
                    // are started from the application context with only the module id.
                    public void a(CardWithList.ListObject card) {
                        AccountMenuItemCard menuCard = (AccountMenuItemCard) card;
                        if (menuCard.key.equals("MESSAGE")) {
                            Intent intent = new Intent(appContext, ForumMessageActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (menuCard.key.equals("CONVERSATION")) {
                            Intent intent = new Intent(appContext, ForumConversationActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (menuCard.key.equals("SETTINGS")) {
                            Intent intent = new Intent(appContext, ForumSettingsActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (menuCard.key.equals("PEOPLE")) {
                            Intent intent = new Intent(appContext, ForumPeopleActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (menuCard.key.equals("PROFILE")) {
                            // Rows are built once per load and are not rebuilt by sign-out, so
                            // signed-in state is rechecked at tap time before module.account is
                            // read.
                            if (module.isSignedIn()) {
                                Intent intent = new Intent(appContext, ForumProfileActivity.class);
                                intent.putExtra("ARG_MODULE_ID", moduleId);
                                intent.putExtra("ARG_USER_NAME", module.account.userName);
                                intent.putExtra("ARG_USER_ID", module.account.userId);
                                appContext.startActivity(intent);
                            }
                        } else if (menuCard.key.equals("SIGNIN")) {
                            Intent intent = new Intent(appContext, ForumSignInActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            // Sign-in and sign-up are started through the host activity with
                            // request codes 3 and 7, so their results are delivered to that
                            // activity.
                            getActivity().startActivityForResult(intent, 3);
                        } else if (menuCard.key.equals("SIGNUP")) {
                            Intent intent = new Intent(appContext, ForumSignUpActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            getActivity().startActivityForResult(intent, 7);
                        } else if (menuCard.key.equals("SIGNOUT")) {
                            // Sign-out asks for confirmation first; "no" only dismisses the
                            // dialog. On "yes", the account and stored credentials are cleared on
                            // the main thread before SignOutTask starts, then the main activity's
                            // navigation is refreshed.
                            new AlertDialog.Builder(getActivity()).setIcon(android.R.drawable.ic_dialog_alert).setMessage(getString(R.string.sign_out_prompt))
                                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public final void onClick(DialogInterface dialog, int which) {
                                            // clear account
                                            module.account = null;

                                            // clear stored credentials
                                            appContext.credentialStore.setUserName(module, null);
                                            appContext.credentialStore.setPassword(module, null);

                                            SignOutTask signOutTask = new SignOutTask();
                                            signOutTask.execute();

                                            ((MainActivity) getActivity()).refreshNavigation();
                                        }
                                    }).setNegativeButton(getString(R.string.no), null).show();
                        }
                    }
                });
            }
        }

        /**
         * Draws the account card header: the avatar image plus themed title text.
         */
        public final class AccountHeaderCard extends CardHeader {
            public String imageUrl;

            public AccountHeaderCard(Context context) {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            /**
             * Does nothing for a null view and skips any child view that is missing. Image setup
             * failures are reported, so the title is still set.
             */
            public void a(View view) {
                if (view != null) {
                    SimpleDraweeView cardImage = view
                            .findViewById(R.id.card_header_ico);

                    if (cardImage != null) {
                        try {
                            // An empty or null URL shows the bundled default avatar for the
                            // current theme instead of loading from the network.
                            if (TextUtils.isEmpty(imageUrl)) {
                                if(appContext.configManager.theme.PrimaryBgColor.equals("DARK")){
                                    // Reusing the old controller lets Fresco recycle the previous
                                    // request. Autoplay is off, so animated images stay still.
                                    cardImage.setController(Fresco.newDraweeControllerBuilder()
                                            .setOldController(cardImage.getController())
                                            .setAutoPlayAnimations(false)
                                            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build())
                                            .build());
                                } else {
                                    cardImage.setController(Fresco.newDraweeControllerBuilder()
                                            .setOldController(cardImage.getController())
                                            .setAutoPlayAnimations(false)
                                            .setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build())
                                            .build());
                                }
                            } else {
                                cardImage.setController(Fresco.newDraweeControllerBuilder()
                                        .setOldController(cardImage.getController())
                                        .setAutoPlayAnimations(false)
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build())
                                        .build());
                            }
                        } catch (Exception ex) {
                            ErrorReporter.report(ex);
                        }

                    }

                    TextView title = view
                            .findViewById(R.id.card_header_title);
                    if (title != null) {
                        // Title colour follows the same "DARK" theme check used for layouts.
                        title.setText(A);
                        if(appContext.configManager.theme.PrimaryBgColor.equals("DARK")){
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }
        }
    }

    /**
     * Holds the forum-wide pages, people and statistics, under a fixed forum header. Like the
     * account list, it is rebuilt on every load.
     */
    public final class ForumMenuCardList extends CardWithList {
        private List<CardWithList.ListObject> items;

        public ForumMenuCardList(Context context) {
            super(context);
        }

        protected final CardHeader a() {
            // create the header
            ForumMenuHeaderCard header = new ForumMenuHeaderCard(v);
            header.A = getString(R.string.forum);

            return header;
        }

        protected final void b() {
            // init cards list
            a(false);
        }

        /**
         * People needs a loaded config and an unrestricted module, plus either membersPublic equal
         * to "1" or a signed-in user. Statistics is always added. For example, with config still
         * null the list holds only statistics.
         */
        protected final List<CardWithList.ListObject> c() {
            items = new ArrayList<CardWithList.ListObject>();

            if (module.config != null && !module.isRestricted() && ((module.config.membersPublic != null && module.config.membersPublic.equals("1")) || module.isSignedIn())) {
                // people
                ForumMenuItemCard peopleItem = new ForumMenuItemCard(this);
                peopleItem.label = getString(R.string.people);
                peopleItem.key = "PEOPLE";
                peopleItem.iconResId = R.drawable.ic_group_grey600_48dp;
                items.add(peopleItem);
            }

            // stats
            ForumMenuItemCard statisticsItem = new ForumMenuItemCard(this);
            statisticsItem.label = getString(R.string.statistics);
            statisticsItem.key = "STATISTICS";
            statisticsItem.iconResId = R.drawable.ic_view_list_grey600_18dp;
            items.add(statisticsItem);

            return items;
        }

        /**
         * Same binding and tint as the account rows, applied to ForumMenuItemCard.
         */
        public final View a(CardWithList.ListObject card, View view) {
            TextView labelView = view.findViewById(R.id.row_label);
            TextView valueView = view.findViewById(R.id.row_value);
            ImageView iconView = view.findViewById(R.id.icon);
            ForumMenuItemCard menuCard = (ForumMenuItemCard) card;
            labelView.setText(menuCard.label);
            valueView.setText(menuCard.value);
            iconView.setImageResource(menuCard.iconResId);
            iconView.setColorFilter(Color.argb(200, 60, 178, 239));
            return view;
        }

        public final int d() {
            if(appContext.configManager.theme.PrimaryBgColor.equals("DARK")){
                return R.layout.forum_account_cardwithlist_item_dark;
            } else {
                return R.layout.forum_account_cardwithlist_item_light;
            }
        }

        /**
         * Taps are handled only for the STATISTICS and PEOPLE keys, the two keys the list builder
         * produces.
         */
        public final class ForumMenuItemCard extends CardWithList.DefaultListObject {
            public String label;
            public String value;
            public int iconResId;
            public String key;

            public ForumMenuItemCard(Card parentCard) {
                super(parentCard);

                // init click listener
                a(new CardWithList.OnItemClickListener() {
                    public void a(CardWithList.ListObject card) {
                        ForumMenuItemCard menuCard = (ForumMenuItemCard) card;
                        if (menuCard.key.equals("STATISTICS")) {
                            Intent intent = new Intent(appContext, ForumStatisticsActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        } else if (menuCard.key.equals("PEOPLE")) {
                            Intent intent = new Intent(appContext, ForumPeopleActivity.class);
                            intent.putExtra("ARG_MODULE_ID", moduleId);
                            appContext.startActivity(intent);
                        }
                    }
                });
            }
        }

        /**
         * Same layout as the account header, but with no default avatar.
         */
        public final class ForumMenuHeaderCard extends CardHeader {
            public String imageUrl;

            public ForumMenuHeaderCard(Context context) {
                super(context, R.layout.forum_account_cardwithlist_header_main);
            }

            public void a(View view) {
                if (view != null) {
                    SimpleDraweeView cardImage = view
                            .findViewById(R.id.card_header_ico);

                    if (cardImage != null) {
                        // Unlike the account header, an empty URL hides the icon view entirely.
                        if (TextUtils.isEmpty(imageUrl)) {
                            cardImage.setVisibility(View.GONE);
                        } else {
                            try {
                                cardImage.setController(Fresco.newDraweeControllerBuilder()
                                        .setOldController(cardImage.getController())
                                        .setAutoPlayAnimations(false)
                                        .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build())
                                        .build());
                            } catch (Exception ex) {
                                ErrorReporter.report(ex);
                            }
                        }
                    }

                    TextView title = view
                            .findViewById(R.id.card_header_title);
                    if (title != null) {
                        // Title colour uses the same theme check as the account header.
                        title.setText(A);
                        if(appContext.configManager.theme.PrimaryBgColor.equals("DARK")){
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
                        } else {
                            title.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
                        }
                    }
                }
            }
        }
    }
}
