/*
 * Shows one search as a three-tab card (search details, finds, chatroom) with one shared row of
 * action buttons whose roles depend on how the signed-in user relates to the search. Loading
 * chains three server requests (the search, then its comments, then its finds), and only when all
 * have arrived does it resolve the user's role, rebuild the buttons and either build the tabs
 * (first load) or refresh the finds tab title (reload). The pager adapter copies activity state
 * into each fragment's arguments at creation. Actions that change server state end in a reload or
 * in finishing.
 */
package ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;

import connectivity.FindDeleteRequest;
import connectivity.SearchCommentsRequest;
import connectivity.SearchDeleteRequest;
import connectivity.SearchFetchRequest;
import connectivity.SearchFindsFetchRequest;
import connectivity.SearchOnItAddRequest;
import connectivity.SearchOnItRemoveRequest;
import connectivity.SearchSaveRequest;
import connectivity.SearchUnSaveRequest;
import connectivity.listeners.ServerSuccessListener;

import events.PermissionResultEvent;

import org.greenrobot.eventbus.EventBus;

import selleTia.enums.SearchFindRating;
import selleTia.enums.WhoAmI;
import selleTia.requestReplyEntities.FindEntity;
import selleTia.requestReplyEntities.FindsArray;
import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowCommentsArray;
import selleTia.requestReplyEntities.ShallowUserEntity;
import selleTia.requestReplyEntities.base.JsonEntity;
import selleTia.requestReplyEntities.base.SearchOnItRemoveEntity;
import selleTia.requestReplyEntities.base.SearchSearchOnItAddEntity;

import session.UserSession;

import ui.activities.base.BaseActivity;
import ui.fragments.CardSearchFragment;
import ui.fragments.FindsFragment2;
import ui.fragments.SearchChatroomFragment;
import ui.fragments.tabs.FragmentTabsManager;
import ui.fragments.tabs.TabEntry;

import utilities.AppUtils;

public class CardActivity extends BaseActivity {

    /**
     * Private members
     */
    private String searchId = "";
    /**
     * Filled from the intent in onCreate. initialTab falls back to 0 when "arg_tab_to_open" is
     * absent. It is passed again on every resume, but only the first, non-reload fetch uses it to
     * pick the opening tab.
     */
    private int initialTab = 0;
    /**
     * search, finds and comments stay null until the whole fetch chain in fetchSearch first
     * succeeds; each later reload replaces them with the fresh responses.
     */
    private SearchEntity search;
    private FindsArray finds;
    /**
     * Role of the signed-in user, recomputed by resolveWhoAmI after every fetch; updateButtons
     * reads it and the adapter hands it to each fragment.
     */
    private WhoAmI whoAmI;
    /**
     * The user's own find among the fetched finds and its id. resolveWhoAmI resets them to empty
     * and null before scanning, but leaves them untouched when the user owns the search.
     */
    private String myFindId;
    private FindEntity myFind;

    private ShallowCommentsArray comments;

    /**
     * Tab fragments recorded by the adapter's creation listener; each stays null until the pager
     * creates that tab.
     */
    private CardSearchFragment searchFragment;
    private FindsFragment2 findsFragment;
    private SearchChatroomFragment chatroomFragment;

    /**
     * Buttons for tab layout (using the same buttons for all fragments,
     * just changing visibility and onClick actions.
     */
    private RelativeLayout buttonsLayout;

    /**
     * Three slots shared by every role: left and right icons with their captions, and the round
     * center text button. Each show* method sets label, image and click listener on a slot, so
     * when two are called for the same slot, the later call decides what it does.
     */
    private TextView centerButton;
    private ImageView leftButton;
    private TextView leftText;
    private ImageView rightButton;
    private TextView rightText;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_card;
    }

    /**
     * Replaces the stored search without redrawing buttons or tabs; callers redraw what they need
     * themselves.
     */
    public void setSearch(SearchEntity search) {
        this.search = search;
    }

    /**
     * Passing true always hides the whole row (GONE). Passing false shows it only if at least one
     * slot is VISIBLE. Because updateButtons first makes every slot INVISIBLE, a role with no
     * actions ends with the row gone instead of an empty bar.
     */
    public void setButtonsVisible(boolean allHidden) {
        if (!allHidden && (
                leftButton.getVisibility() == View.VISIBLE ||
                rightButton.getVisibility() == View.VISIBLE ||
                centerButton.getVisibility() == View.VISIBLE)) {

            buttonsLayout.setVisibility(View.VISIBLE);
        } else {
            buttonsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refetches everything as a reload. The tab argument has no effect here because a reload never
     * rebuilds the tabs; it only refreshes the finds title.
     */
    public void reloadSearch(int tab) {
        fetchSearch(true, tab);
    }

    @Override
    protected int getTitleResId() {
        return R.string.toolbar_searchCard;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Retrieving params from intent
         */
        searchId = (String) getIntent().getSerializableExtra("arg_search_id");
        initialTab = getIntent().getIntExtra("arg_tab_to_open", 0);

        /**
         * Buttons for tab layout (using the same buttons for all fragments,
         * just changing visibility and onClick actions.
         */
        centerButton = (TextView) findViewById(R.id.centerButton);
        leftButton = (ImageView) findViewById(R.id.left_button);
        leftText = (TextView) findViewById(R.id.left_text);
        rightButton = (ImageView) findViewById(R.id.right_button);
        rightText = (TextView) findViewById(R.id.right_text);
        buttonsLayout = (RelativeLayout) findViewById(R.id.card_buttons_layout);

        findViewById(R.id.toolbar_right_padding).setVisibility(View.GONE);

        // Screen tracking uses a path built from the id; for example, id "42" gives
        // "search?search_id=42".
        String trackingAddress = "search?search_id=" + searchId;
        AppUtils.trackScreen(trackingAddress);

        /**
         * Fetching search data (will be loaded to fragments when ready).
         * The search fetch call will cause the fragments to be created and pass the search
         * data to them. The fetched search is stored in the activity (not in any fragment).
         */
        fetchSearch(false /*whether it's reload or not*/, initialTab);
    }

    /**
     * Main menu
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item reads the fetched search's title and url; resolveWhoAmI calls
        // invalidateOptionsMenu after each fetch, so the menu is rebuilt once data exists.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sends the search title as the subject and its url as the body in a plain-text
        // ACTION_SEND, wrapped in a chooser so the user picks the target app. Before the search
        // has arrived the tap does nothing.
        if (item.getItemId() == R.id.menu_item_share && search != null) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, search.title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, search.url);
            startActivity(Intent.createChooser(sendIntent,
                    getString(R.string.share_with)));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The permission callback arrives at the activity, so it is handed on as a
        // PermissionResultEvent through the default EventBus, for other subscribers to
        // react to.
        EventBus.getDefault().post(new PermissionResultEvent(requestCode, permissions, grantResults));
    }


    @Override
    protected void onResume() {
        // Refetches on every resume, so changes made in the edit screens opened with
        // startActivityForResult show up on return. Because this takes the reload path, it only
        // shows a loading indicator and refreshes the finds title; it leaves tab setup to the
        // first fetch.
        reloadSearch(initialTab);
        super.onResume();
    }

    /**
     * Buttons handling
     */

    /**
     * Search
     */
    private void showImOnItButton() {
        // Center slot becomes the blue join button; tapping it registers the user on the search
        // and then reloads the card.
        centerButton.setVisibility(View.VISIBLE);
        centerButton.setText(R.string.searchCard_imOnIt);
        centerButton.setBackgroundResource(R.drawable.circle_blue);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addToOnIt();
            }
        });
    }

    private void showDeleteSearchButton() {
        // Left slot for the searcher; tapping opens a confirmation dialog instead of deleting at
        // once.
        leftButton.setVisibility(View.VISIBLE);
        leftText.setText(R.string.delete_search);
        leftButton.setImageResource(R.drawable.circle_delete);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeleteDialog();
            }
        });
    }

    private void showEditSearchButton() {
        rightButton.setVisibility(View.VISIBLE);
        // Caption reads extend for an expired search and edit otherwise; both open
        // SearchEditActivity with the whole search under request code 3.
        rightText.setText(search.isExpired() ? R.string.searchCard_extendSearch : R.string.searchCard_editSearch);
        rightButton.setImageResource(R.drawable.circle_edit);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SearchEditActivity.class);
                intent.putExtra("extra_search_entity", search);
                startActivityForResult(intent, 3);
            }
        });
    }

    private void showSaveButton() {
        rightButton.setVisibility(View.VISIBLE);
        // Toggles between save and unsave. On success the flag on the local search is flipped and
        // showSaveButton runs again, so label, icon and listener swap without refetching the card.
        if (!search.saved) {
            rightText.setText(R.string.searchCard_save);
            rightButton.setImageResource(R.drawable.circle_save);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    new SearchSaveRequest(new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity response) {
                            search.saved = true;
                            setSearch(search);
                            showSaveButton();
                            hideLoading();
                        }
                    }, App.createEmptyErrorListener())
                            .setSearchId(search.searchId)
                            .execute(activity, null);
                }
            });
        } else {
            rightText.setText(R.string.searchCard_unsave);
            rightButton.setImageResource(R.drawable.circle_unsave);
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    new SearchUnSaveRequest(new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity response) {
                            search.saved = false;
                            setSearch(search);
                            showSaveButton();
                            hideLoading();
                        }
                    }, App.createEmptyErrorListener())
                            .setSearchId(search.searchId)
                            .execute(activity, null);
                }
            });
        }
    }

    private void showDismissButton() {
        // Dismiss just leaves the card through onBackPressed; nothing is sent to the server.
        leftButton.setVisibility(View.VISIBLE);
        leftText.setText(R.string.searchCard_dismiss);
        leftButton.setImageResource(R.drawable.circle_grey_x_grey);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Finds
     */
    private void showAddFindButton() {
        // Opens FindEditActivity for a new find with request code 1; the edit-find button opens
        // the same screen with the find id added and code 2.
        centerButton.setVisibility(View.VISIBLE);
        centerButton.setText(R.string.searchCard_addFind);
        centerButton.setBackgroundResource(R.drawable.circle_green);
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FindEditActivity.class);
                intent.putExtra("extra_search_id", search.searchId);
                intent.putExtra("extra_search_entity", search);
                startActivityForResult(intent, 1);
            }
        });
    }

    private void showEditFindButton() {
        rightButton.setVisibility(View.VISIBLE);
        rightText.setText(R.string.searchCard_editFind);
        rightButton.setImageResource(R.drawable.circle_edit);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, FindEditActivity.class);
                intent.putExtra("extra_search_id", search.searchId);
                intent.putExtra("extra_search_entity", search);
                // myFindId comes from resolveWhoAmI and is empty when the user has no find in the
                // fetched list.
                intent.putExtra("extra_find_id", myFindId);
                startActivityForResult(intent, 2);
            }
        });
    }

    private void showDeleteFindButton() {
        leftButton.setVisibility(View.VISIBLE);
        leftText.setText(R.string.delete_find);
        leftButton.setImageResource(R.drawable.circle_delete);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion runs only after the user confirms, and it targets myFind as it stands
                // at the moment of confirmation.
                AppUtils.showSimpleDialog(activity, getString(R.string.delete_dialog_title),
                        getString(R.string.delete_dialog_msg), null,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deleteFind(myFind);
                            }
                        });
            }
        });
    }

    /**
     * OnIt-s
     */
    private void showLeaveItButton() {
        // Removes the user from the on-it list and reloads. It shares the left slot with
        // delete-find and dismiss, so whichever show* call runs last owns the slot.
        leftButton.setVisibility(View.VISIBLE);
        leftText.setText(R.string.searchCard_leaveIt);
        leftButton.setImageResource(R.drawable.circle_leave_it);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFromOnIt();
            }
        });
    }

    /**
     * Server requests
     */
    private void showDeleteDialog() {
        // Title and message switch to the has-finds variants when search.hasFinds() is true. After
        // the server confirms deletion, the activity finishes because there is no search left to
        // show.
        String message = search.hasFinds() ? getString(R.string.delete_dialog_title_has_finds) :
                getString(R.string.delete_dialog_title);
        String details = search.hasFinds() ? getString(R.string.delete_dialog_msg_has_finds) :
                getString(R.string.delete_dialog_msg);

        AppUtils.showSimpleDialog(activity, message, details, null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        new SearchDeleteRequest(new ServerSuccessListener<JsonEntity>() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity response) {
                                hideLoading();
                                finish();
                            }
                        }, null)
                                .setSearchId(search.searchId)
                                .execute(activity);
                    }
                });
    }

    private void addToOnIt() {
        showLoading();
        // On success the whole card is refetched, so the new role and buttons come from the
        // server's data. The loading indicator started here is hidden at the end of that reload.
        new SearchOnItAddRequest(new ServerSuccessListener<SearchSearchOnItAddEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, SearchSearchOnItAddEntity response) {
                reloadSearch(0);
            }
        }, null)
                .setSearchId(search.searchId)
                .execute(activity);
    }

    private void removeFromOnIt() {
        showLoading();
        // Same flow as joining: on success a full reload recomputes the role and buttons.
        new SearchOnItRemoveRequest(new ServerSuccessListener<SearchOnItRemoveEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, SearchOnItRemoveEntity response) {
                reloadSearch(0);
            }
        }, null)
                .setSearchId(search.searchId)
                .execute(activity);
    }

    private void deleteFind(FindEntity findEntity) {
        // Uses the progress dialog rather than showLoading. After the server confirms, the card
        // reloads so the find leaves the list and the role is resolved again.
        AppUtils.showProgressDialogById(activity, R.string.find_deleting);
        new FindDeleteRequest(new ServerSuccessListener<JsonEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, JsonEntity response) {
                reloadSearch(0);
                hideLoading();
            }
        }, null)
                .setFindId(findEntity.findId)
                .execute(activity);
    }

    /**
     * A first load shows a progress dialog, while a reload uses showLoading. Each request starts
     * only inside the previous one's success callback, so a failure at any step stops the chain
     * before the data is combined. The innermost finds listener is the only place where search,
     * comments and finds are all present. Comments are fetched as a single page from offset 0 with
     * up to 1000 entries.
     */
    private void fetchSearch(final boolean isReload, final int tab) {
        if (isReload) {
            showLoading();
        } else {
            AppUtils.showProgressDialogById(this, R.string.search_fetching);
        }

        new SearchFetchRequest(new ServerSuccessListener<SearchEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, SearchEntity response) {
                // Stored before comments and finds arrive; the role and buttons wait for the finds
                // response.
                search = response;

                new SearchCommentsRequest(new ServerSuccessListener<ShallowCommentsArray>() {
                    @Override
                    public void onSuccessResponse(String resultJson, ShallowCommentsArray response) {
                        comments = response;
                        new SearchFindsFetchRequest(new ServerSuccessListener<FindsArray>() {
                            @Override
                            public void onSuccessResponse(String resultJson, FindsArray response) {
                                finds = response;
                                // The role must be resolved before updateButtons, which reads
                                // whoAmI and myFind.
                                resolveWhoAmI();
                                updateButtons();

                                // Tabs are built once. On a reload, the existing fragments keep
                                // their creation-time arguments, and only the finds count in the
                                // tab title is refreshed.
                                if (!isReload) {
                                    /**
                                     * Setting up tabs with data
                                     */
                                    setupTabs(tab);
                                } else {
                                    updateFindsTabTitle();
                                }

                                hideLoading();
                            }
                        }, null).setSearchId(searchId).execute(activity);
                    }
                }, null)
                        .setLimit(1000)
                        .setOffset(0)
                        .setSearchId(searchId)
                        .execute(activity);
            }
        }, null).setSearchId(searchId).execute(this);
    }

    /**
     * Null until the first fetch chain completes and setupTabs runs, which is why
     * updateFindsTabTitle checks tabLayout first.
     */
    ViewPager viewPager;
    CardPagerAdapter pagerAdapter;
    TabLayout tabLayout;

    private void setupTabs(final int tab) {

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 10 exceeds the three tabs, so every fragment stays alive once created and
        // keeps its state while the user swipes.
        viewPager.setOffscreenPageLimit(10);

        // Tab Layout
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // setupWithViewPager creates the tabs from getPageTitle; the custom views set below
        // replace their content, so indices 0 to 2 must already exist.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.getTabAt(0)
                .setCustomView(pagerAdapter.createTabView(0, ""));
        // The finds tab appends the count: 3 finds gives the finds title followed by " (3)", and 0
        // finds gives no suffix.
        tabLayout.getTabAt(1)
                .setCustomView(pagerAdapter.createTabView(1,
                        finds.finds.length == 0 ? "" : " (" + finds.finds.length + ")"));
        tabLayout.getTabAt(2)
                .setCustomView(pagerAdapter.createTabView(2, ""));

        // Opens the tab requested through "arg_tab_to_open", or tab 0.
        viewPager.setCurrentItem(tab);
    }

    private void updateButtons() {
        // INVISIBLE rather than GONE keeps each slot's space, so the positions stay fixed while
        // the role decides what to show. For example, a user whose own find is not accepted first
        // gets delete-find on the left and edit-find on the right. If the search is open and
        // active, hasOnItOfUser matches and hasDraftFind() holds, leave-it then takes the left
        // slot.
        leftButton.setVisibility(View.INVISIBLE);
        rightButton.setVisibility(View.INVISIBLE);
        centerButton.setVisibility(View.INVISIBLE);
        leftText.setText("");
        rightText.setText("");

        boolean isFindFetched = myFind != null;
        // An accepted find can no longer be edited or deleted from the card.
        boolean canEditFind = isFindFetched && myFind.rating != SearchFindRating.ACCEPTED;
        if (canEditFind) {
            showDeleteFindButton();
            showEditFindButton();
        }

        // SEARCH
        if (whoAmI.isVisitor() && search.isActive()) {
            showSaveButton();
        }
        // All other actions require a search that is neither closed nor found. The searcher can
        // still edit or delete an inactive search, while the other roles need it active.
        if (search.isNotClosedOrFound()) {

            // SEARCHER
            if (whoAmI.isSearcher()) {
                showDeleteSearchButton();
                showEditSearchButton();
            } else if (search.isActive()) {

                // FINDER
                if (whoAmI.isFinder()) {
                    // A finder registered on the search edits their find; otherwise they are
                    // offered the join button.
                    if (search.hasOnItOfUser(UserSession.getUserId())) {
                        showEditFindButton();
                        if (whoAmI.hasDraftFind()) {
                            showLeaveItButton();
                        }
                    } else {
                        showImOnItButton();
                    }
                }

                // On It-ER
                else if (whoAmI.isOnIt()) {
                    showAddFindButton();
                    showLeaveItButton();
                }

                // VISITOR
                else if (whoAmI.isVisitor()) {
                    showDismissButton();
                    showImOnItButton();
                }
            }
        }

        /**
         * Hiding and unhiding the shadow of the center button
         */
        findViewById(R.id.centerButtonShadow).setVisibility(centerButton.getVisibility());

        // Hides the whole row when the role left every slot invisible.
        setButtonsVisible(false);
    }

    /**
     * Acts only after setupTabs has built the tab strip. It rewrites the finds tab caption with
     * the fresh count, then calls onActiveChanged(false) on each tab fragment created so far.
     */
    private void updateFindsTabTitle() {
        if (tabLayout != null) {
            View view = tabLayout.getTabAt(1).getCustomView();
            String findsNumber = finds.finds.length == 0 ? "" : " (" + finds.finds.length + ")";
            ((TextView) view.findViewById(R.id.title))
                    .setText(getString(R.string.toolbar_searchCard_finds) + findsNumber);
            if (searchFragment != null) {
                searchFragment.onActiveChanged(false);
            }
            if (findsFragment != null) {
                findsFragment.onActiveChanged(false);
            }
            if (chatroomFragment != null) {
                chatroomFragment.onActiveChanged(false);
            }
        }
    }

    public void showFindsTab() {
        // Switches the pager to index 1, the finds tab. viewPager is assigned only by setupTabs.
        viewPager.setCurrentItem(1);
    }

    private void resolveWhoAmI() {
        // Starts from VISITOR, and the owner of the search becomes SEARCHER. Otherwise all finds
        // are scanned without stopping, so if the user owns several, the last one decides myFind
        // and whether the role is FINDER (submitted) or FINDER_DRAFT. Only a user who is still
        // VISITOR after that is matched against the search's on-it users to become ONIT.
        String userId = UserSession.getUserId();
        whoAmI = WhoAmI.VISITOR;

        if (search.owner.userId.equals(userId)) {
            whoAmI = WhoAmI.SEARCHER;
        } else {
            myFindId = "";
            myFind = null;
            for (FindEntity findEntity : finds.finds) {
                if (findEntity.owner.userId.equals(userId)) {
                    myFind = findEntity;
                    myFindId = myFind.findId;
                    whoAmI = myFind.status.isSubmitted() ? WhoAmI.FINDER : WhoAmI.FINDER_DRAFT;
                }
            }

            if (whoAmI.isVisitor()) {
                for (ShallowUserEntity onitUser : search.onitUsers) {
                    if (onitUser.userId.equals(userId)) {
                        whoAmI = WhoAmI.ONIT;
                    }
                }
            }
        }
        // Rebuilds the options menu so the share item works with the search now loaded.
        invalidateOptionsMenu();
    }

    /**
     * Accessors for the state filled by fetchSearch; they return null until the first fetch chain
     * has completed.
     */
    public SearchEntity getSearch() {
        return search;
    }

    public FindsArray getFinds() {
        return finds;
    }

    public WhoAmI getWhoAmI() {
        return whoAmI;
    }

    public String getMyFindId() {
        return myFindId;
    }

    public ShallowCommentsArray getComments() {
        return comments;
    }

    /**
     * Pager backed by a FragmentTabsManager with three fixed entries: index 0 search details, 1
     * finds, 2 chatroom.
     */
    private class CardPagerAdapter extends FragmentPagerAdapter {
        private FragmentTabsManager tabsManager = new FragmentTabsManager(
            new FragmentTabsManager.OnFragmentCreatedListener() {
                @Override
                public void onFragmentCreated(int index, Fragment fragment, Object data) {
                    // Each new fragment receives the search, finds, role and own-find id as the
                    // activity holds them at that moment. Its reference is then kept by index so
                    // that reloads can reach it.
                    Bundle args = new Bundle();

                    args.putSerializable("arg_search_entity", search);
                    args.putSerializable("arg_finds_entity", finds);
                    args.putSerializable("arg_who_am_i", whoAmI);
                    args.putSerializable("arg_my_find_id", myFindId);
                    fragment.setArguments(args);

                    // Any index other than 0 and 1 falls through to the chatroom cast, so the
                    // entries must keep this order.
                    if (index == 0) {
                        searchFragment = (CardSearchFragment) fragment;
                    } else if (index == 1) {
                        findsFragment = (FindsFragment2) fragment;
                    } else {
                        chatroomFragment = (SearchChatroomFragment) fragment;
                    }
                }
            },
            new TabEntry(CardSearchFragment.class, 0,
                    R.string.toolbar_searchCard_search),
            new TabEntry(FindsFragment2.class, 1,
                    R.string.toolbar_searchCard_finds),
            new TabEntry(SearchChatroomFragment.class, 2,
                    R.string.toolbar_searchCard_chatroom));

        Context context;

        CardPagerAdapter(FragmentManager manager, Context context) {
            super(manager);
            this.context = context;
        }

        View createTabView(int index, String titleSuffix) {
            // Inflates the tab view without a parent and sets its title to the entry's string plus
            // the given suffix.
            View view = LayoutInflater.from(activity).inflate(R.layout.custom_tab_no_icon, null);

            TextView title = (TextView) view.findViewById(R.id.title);
            title.setText(getString(this.tabsManager.getEntryTitle(index)) + titleSuffix);

            return view;
        }

        @Override
        public int getCount() {
            return tabsManager.getCount();
        }

        @Override
        public Fragment getItem(int index) {
            // FragmentPagerAdapter calls this only when it holds no fragment for the index, so the
            // creation listener and its arguments run once per tab.
            return this.tabsManager.createFragment(index);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Plain titles used by setupWithViewPager before setupTabs swaps in the custom tab
            // views.
            return App.getInstance().getResources().getString(this.tabsManager.getEntryTitle(position));
        }

    }
}
