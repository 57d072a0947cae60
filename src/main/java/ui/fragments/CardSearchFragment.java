/*
 * Shows the detail card of one search inside CardActivity: owner header, info and stats,
 * description, pictures, conditions, links, places, likes, comments and a countdown or status
 * label. On first creation the search and viewer role come from the fragment arguments; on each
 * visibility change they come from the host activity's getters. Either way, populateStatus
 * rebuilds the whole card through populateCard and its populate methods. The like, comment and
 * comment-list requests change the held SearchEntity in their success callbacks and then redraw
 * the sections they affect. Pull-to-refresh and returned activity results ask the activity to
 * reload the search.
 */
package ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;

import search.views.SearchInfoBinder;
import search.views.SearchStatsBinder;
import search.views.UserHeaderBinder;

import connectivity.SearchCommentNewRequest;
import connectivity.SearchCommentsRequest;
import connectivity.SearchLikeDeleteRequest;
import connectivity.SearchLikeNewRequest;
import connectivity.SearchReportRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.CountDownView;

import java.util.ArrayList;
import java.util.List;

import listeners.RecyclerItemClickListener;

import selleTia.enums.ConditionType;
import selleTia.enums.WhoAmI;
import selleTia.requestObjects.ConditionObject;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowCommentsArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import ui.activities.CardActivity;
import ui.activities.MapActivity;
import ui.activities.OnItUsersActivity;
import ui.activities.PicturesActivity;
import ui.comments.CommentsAdapter;
import ui.fragments2.BaseFragment;
import ui.fragments.callbacks.RefreshCallback;

import utilities.AppUtils;

/**
 * Holds the shown search, its comments and the viewer role as mutable fields. Every populate
 * method reads these fields, so they must be set before populateStatus runs.
 */
public class CardSearchFragment extends BaseFragment implements RefreshCallback {
    /**
     * Replaced from the activity on a visibility change and changed in place by the like and
     * comment callbacks, so each redraw reads the latest values.
     */
    private SearchEntity searchEntity;
    /**
     * Starts as the activity's comment list. onRefresh swaps in the freshly fetched array
     * before setupComments rebuilds the list from it.
     */
    private ShallowCommentsArray commentsArray;
    /**
     * Decides whether the report button shows. It is set from the arguments, then from the
     * activity, and onActivityResult forces it to FINDER for request code 1.
     */
    private WhoAmI whoAmI;
    CardActivity cardActivity;
    SwipeRefreshLayout refreshLayout;

    private ScrollView scrollView;
    private ImageView reportButton;
    /** The places list's tap listener, replaced on each rebuild rather than added again. */
    private RecyclerItemClickListener placesClickListener;

    /**
     * Runs after onCreateView in the fragment lifecycle, so findView can reach the inflated
     * layout. The arguments give the first search and role, while the comments come straight from
     * the activity.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardActivity = (CardActivity) getActivity();
        commentsArray = cardActivity.getComments();
        searchEntity = (SearchEntity) getArguments().getSerializable("arg_search_entity");
        whoAmI = (WhoAmI) getArguments().getSerializable("arg_who_am_i");

        // Builds the whole card, including the comment button handler, before scrollView is
        // assigned. That handler reads the field only when clicked, so assigning it afterwards is
        // enough.
        populateStatus();

        scrollView = (ScrollView) findView(R.id.scrollView);

        // The spinner is cleared right after the reload request, so it never stays up waiting for
        // the reload to finish.
        refreshLayout = AppUtils.setupSwipeRefresh(getView(), scrollView, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cardActivity.reloadSearch(0);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Binds the header, info and stats through the binders, wires the stats and title actions,
     * then fills every other section in a fixed order. reportButton is looked up first because
     * updateReportVisibility needs it.
     */
    private void populateCard() {
        reportButton = (ImageView) findView(R.id.report);
        new UserHeaderBinder(getView()).bind(cardActivity, searchEntity.owner);
        new SearchInfoBinder(getView()).bind(cardActivity, searchEntity);

        SearchStatsBinder searchStatsBinder = new SearchStatsBinder(getView());
        searchStatsBinder.bind(cardActivity, searchEntity);

        // Tapping the finds count switches the activity to its finds tab instead of starting a new
        // screen.
        searchStatsBinder.setFindsClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardActivity.showFindsTab();
            }
        });

        // Tapping the on-it count opens the user list and passes the whole search entity as an
        // extra.
        searchStatsBinder.setOnItClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(cardActivity, OnItUsersActivity.class)
                        .putExtra("extra_search_entity", searchEntity));
            }
        });

        final TextView titleView = ((TextView) findView(R.id.search_title));
        // A long press copies the title text to the system clipboard as plain text and shows a
        // confirmation toast.
        titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) cardActivity.getSystemService(
                        Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("evlara", titleView.getText().toString());
                clipboard.setPrimaryClip(clip);

                AppUtils.showShortToast(R.string.text_copied_to_clipboard);
                return false;
            }
        });
        // An empty description hides both its label and its text view, so no blank section is left
        // behind.
        if (searchEntity.getDescription().length() > 0) {
            ((TextView) findView(R.id.search_description)).setText(searchEntity.getDescription());
        } else {
            hideView(R.id.labelDescription);
            hideView(R.id.search_description);
        }
        populatePictures();
        updateReportVisibility();
        populateLikesAndComments();
        populateConditions();
        populateLinks();
        populatePlaces();
        setupComments();
    }

    /**
     * Only non-searcher roles get a visible report button, whose click opens the report dialog
     * with a new SearchReportRequest for this search id. For a searcher the button is set to GONE,
     * so it takes no space.
     */
    private void updateReportVisibility() {
        if (!whoAmI.isSearcher()) {
            reportButton.setVisibility(View.VISIBLE);
            reportButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReportAbuseDialogFragment.show(getChildFragmentManager(),
                            new SearchReportRequest(), searchEntity.searchId);
                }
            });
        } else {
            reportButton.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the large URL of each attachment in attachment order, so index i matches the i-th
     * thumbnail built by populatePictures. For example, tapping the third thumbnail passes 2, and
     * PicturesActivity gets all the URLs with starting_position 2.
     */
    private void openPictures(int selectedAttachment) {
        String[] pictures = new String[searchEntity.attachments.length];
        for (int i = 0; i < searchEntity.attachments.length; i++) {
            pictures[i] = searchEntity.attachments[i].URLs.large;
        }
        Intent intent = new Intent(cardActivity, PicturesActivity.class)
                .putExtra("picture_urls",
                        pictures)
                .putExtra("starting_position", selectedAttachment);
        startActivity(intent);
    }

    /**
     * Rebuilds the card first, then fills the status area. A submitted search shows a countdown to
     * expiresIn under the time-left caption. Any other status shows its name, with the first
     * letter capitalized, under the status caption.
     */
    private void populateStatus() {
        populateCard();
        CountDownView countDownView = (CountDownView) findView(R.id.countdownView);
        TextView labelView = (TextView) findView(R.id.statusText);
        if (searchEntity.status.isSubmitted()) {
            countDownView.setEndTime(searchEntity.expiresIn);
            labelView.setText(R.string.timeLeftCaption);
        } else {
            countDownView.setLabel(AppUtils.capitalizeFirst(searchEntity.status.toString()));
            labelView.setText(R.string.statusCaption);
        }
    }

    private void populateConditions() {
        // A NullPointerException, for example from a null conditions array, is caught and printed,
        // and the section is left as the layout defines it.
        try {
            // MUST conditions go first, in their original order, followed by the rest
            List<ConditionObject> mustAndMustNotConditionArrayList = new ArrayList<>();
            // must is the insertion index for the next MUST item and grows by one for each MUST,
            // while other items are appended. For [A other, B MUST, C other, D MUST] the list goes
            // [A], [B, A], [B, A, C], [B, D, A, C].
            int must = 0;
            for (ConditionObject conditionObject : searchEntity.conditions) {
                if (conditionObject.conditionType == ConditionType.MUST) {
                    mustAndMustNotConditionArrayList.add(must, conditionObject);
                    must++;
                } else {
                    mustAndMustNotConditionArrayList.add(conditionObject);
                }
            }
            RecyclerView mustMustnot = (RecyclerView) findView(R.id.mustMustnotList);
            mustMustnot.setHasFixedSize(false);
            LinearLayoutManager mustMustnotManager = new LinearLayoutManager(cardActivity);
            mustMustnotManager.setOrientation(LinearLayoutManager.VERTICAL);
            mustMustnot.setLayoutManager(mustMustnotManager);
            // Nested scrolling is turned off so the list does not scroll on its own inside the
            // outer ScrollView.
            mustMustnot.setNestedScrollingEnabled(false);

            ConditionObject[] conditionsArray = new ConditionObject[mustAndMustNotConditionArrayList.size()];
            mustAndMustNotConditionArrayList.toArray(conditionsArray);
            mustMustnot.setAdapter(new ConditionsAdapter(cardActivity, conditionsArray));
            // The label and the list are hidden together when there are no conditions, and both
            // show when there is at least one.
            findView(R.id.labelConditions).setVisibility(
                    conditionsArray.length > 0 ? View.VISIBLE : View.GONE);
            findView(R.id.mustMustnotList).setVisibility(
                    conditionsArray.length > 0 ? View.VISIBLE : View.GONE);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A static adapter over the already reordered condition array. Its rows only display content.
     */
    private static class ConditionsAdapter extends RecyclerView.Adapter<ConditionsAdapter.ConditionViewHolder> {
        private Context context;
        private ConditionObject[] conditionObjectArray;

        ConditionsAdapter(Context context, ConditionObject[] conditionObjectArray) {
            this.context = context;
            this.conditionObjectArray = conditionObjectArray;
        }

        @Override
        public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onViewAttachedToWindow(ConditionViewHolder holder) {
            onHolderAttached(holder);
        }

        /**
         * Disables each row as it attaches to the window, so the rows act as display only. The
         * super call keeps the base adapter's handling.
         */
        public void onHolderAttached(ConditionViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            holder.itemView.setEnabled(false);
        }

        @Override
        public void onBindViewHolder(ConditionViewHolder holder, int position) {
            bindCondition(holder, position);
        }

        @Override
        public int getItemCount() {
            return conditionObjectArray.length;
        }

        static class ConditionViewHolder extends RecyclerView.ViewHolder {
            ImageView iconView;
            TextView textView;

            ConditionViewHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(R.id.mustMustnotIcon);
                textView = (TextView) itemView.findViewById(R.id.mustMustnotText);
            }
        }

        public ConditionViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_card_must_mustnot, parent, false);
            return new ConditionViewHolder(itemView);
        }

        /**
         * Every type other than MUST, not only a must-not type, gets the must_not icon.
         */
        public void bindCondition(ConditionViewHolder holder, int position) {
            holder.textView.setText(conditionObjectArray[position].conditionContent);
            holder.iconView.setImageResource(
                    conditionObjectArray[position].conditionType == ConditionType.MUST ?
                            R.drawable.must : R.drawable.must_not);
        }
    }

    /**
     * Clears the container first because the card is rebuilt on every visibility change. Without
     * this, the thumbnails would be added again each time.
     */
    private void populatePictures() {
        final LinearLayout picturesLayout = (LinearLayout) findView(R.id.search_pictures_layout);
        picturesLayout.removeAllViews();

        for (int i = 0; i < searchEntity.attachments.length; i++) {
            final ImageView imageView = new ImageView(cardActivity);
            // The view id is simply the attachment index.
            imageView.setId(i);
            imageView.setPadding(2, 2, 2, 2);
            // Picasso loads the thumbnail asynchronously and resizes it to the square picture-size
            // dimension before it fills the view.
            Picasso.with(cardActivity).load(searchEntity.attachments[i].URLs.thumb)
                    .resizeDimen(R.dimen.search_screen_picture_size, R.dimen.search_screen_picture_size)
                    .into(imageView);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            picturesLayout.addView(imageView);
            // Copied into a final local so each listener keeps its own index rather than the loop
            // variable.
            final int position = i;
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPictures(position);
                }
            });
        }
    }

    /**
     * Shows each link string as text in its own row. No row click handling is set up here.
     */
    private class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.LinkViewHolder> {

        private String[] linksArray;

        LinksAdapter(String[] linksArray) {
            this.linksArray = linksArray;
        }

        @Override
        public LinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(LinkViewHolder holder, int position) {
            bindLink(holder, position);
        }

        @Override
        public int getItemCount() {
            return linksArray.length;
        }

        public LinkViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_card_links_row, parent, false);
            return new LinkViewHolder(itemView);
        }

        public void bindLink(LinkViewHolder holder, final int position) {
            holder.linkText.setText(linksArray[position]);
        }

        class LinkViewHolder extends RecyclerView.ViewHolder {
            public TextView linkText;

            LinkViewHolder(View itemView) {
                super(itemView);
                linkText = (TextView) itemView.findViewById(R.id.link);
            }
        }
    }

    /**
     * Uses the same vertical, non-nested setup as the conditions list. A NullPointerException
     * during setup is caught, and the links list is left without an adapter.
     */
    private void populateLinks() {
        try {
            RecyclerView links = (RecyclerView) findView(R.id.links);
            links.setHasFixedSize(false);
            LinearLayoutManager linksManager = new LinearLayoutManager(cardActivity);
            linksManager.setOrientation(LinearLayoutManager.VERTICAL);
            links.setLayoutManager(linksManager);
            links.setNestedScrollingEnabled(false);
            links.setAdapter(new LinksAdapter(searchEntity.links));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Shows the name and formatted address of each place, in the same order as
     * searchEntity.places.
     */
    private class PlacesAdapter extends RecyclerView.Adapter<PlacesAdapter.PlaceViewHolder> {
        private PlaceObject[] places;

        PlacesAdapter(PlaceObject[] places) {
            this.places = places;
        }

        class PlaceViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            TextView addressText;

            PlaceViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.placeName);
                addressText = (TextView) itemView.findViewById(R.id.placeAddress);
            }
        }

        @Override
        public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(PlaceViewHolder holder, int position) {
            bindPlace(holder, position);
        }

        @Override
        public int getItemCount() {
            return places.length;
        }

        public PlaceViewHolder createHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.search_card_places_row, parent, false);
            return new PlaceViewHolder(itemView);
        }

        public void bindPlace(PlaceViewHolder holder, final int position) {
            PlaceObject place = places[position];
            holder.nameText.setText(place.placeName);
            holder.addressText.setText(place.formattedAddress);
        }
    }

    private void populatePlaces() {
        try {
            RecyclerView places = (RecyclerView) findView(R.id.places);
            places.setHasFixedSize(false);
            LinearLayoutManager placesManager = new LinearLayoutManager(cardActivity);
            placesManager.setOrientation(LinearLayoutManager.VERTICAL);
            places.setLayoutManager(placesManager);
            places.setNestedScrollingEnabled(false);
            places.setAdapter(new PlacesAdapter(searchEntity.places));
            // Taps are handled by a touch listener on the list rather than on the rows. The
            // position indexes searchEntity.places, which is the same array the adapter shows, and
            // the chosen PlaceObject goes to MapActivity as arg_place.
            places.removeOnItemTouchListener(placesClickListener);
            places.addOnItemTouchListener(placesClickListener =
                    new RecyclerItemClickListener(cardActivity, new RecyclerItemClickListener.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            startActivity(new Intent(cardActivity, MapActivity.class)
                                    .putExtra("arg_place", searchEntity.places[position]));
                        }
                    }));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Refreshes the date, like and comment sections from searchEntity. It runs again from each
     * like or comment callback, and the click listeners it sets replace the earlier ones. A
     * comment count of zero leaves the counter empty, while the label still shows 0 with the
     * plural form from resources.
     */
    private void populateLikesAndComments() {
        ((TextView) findView(R.id.when)).setText(AppUtils.formatMessageDate(searchEntity.updatedAt));

        final TextView likeCounter = (TextView) findView(R.id.like_counter);
        final ImageView likeButton = (ImageView) findView(R.id.like_button);

        likeCounter.setText(searchEntity.getLikeCount());
        likeButton.setImageResource(
                searchEntity.liked ? R.drawable.like_full : R.drawable.like_empty);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until the request succeeds, so a second tap cannot
                // send another request while one is pending.
                likeButton.setEnabled(false);
                // The current liked flag picks the request: a liked search sends a delete, any
                // other sends a new like.
                if (searchEntity.liked) {
                    new SearchLikeDeleteRequest(new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity responseJson) {
                            likeButton.setEnabled(true);
                            // The local state changes only after the server confirms, and then the
                            // section is redrawn from it. For example, liked with count 5 becomes
                            // not liked with count 4.
                            searchEntity.liked = false;
                            searchEntity.likeCount--;
                            populateLikesAndComments();
                        }
                    }, null).setSearchId(searchEntity.searchId).execute(cardActivity);
                } else {
                    new SearchLikeNewRequest(new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity responseJson) {
                            likeButton.setEnabled(true);
                            // Mirror of the delete path: not liked with count 4 becomes liked with
                            // count 5 before the redraw.
                            searchEntity.liked = true;
                            searchEntity.likeCount++;
                            populateLikesAndComments();
                        }
                    }, null).setSearchId(searchEntity.searchId).execute(cardActivity);

                }
            }
        });

        ((TextView) findView(R.id.comment_counter))
                .setText(searchEntity.commentCount == 0 ? "" : "" + searchEntity.commentCount);
        ((TextView) findView(R.id.comment_label)).setText(
                searchEntity.commentCount + " " +
                        getResources().getQuantityString(R.plurals.commentsNumber, searchEntity.commentCount));
        ImageView commentButton = ((ImageView) findView(R.id.comment_button));
        final View commentsLayout = findView(R.id.comments_layout);
        // Posts the scroll to the scroll view's queue with a 50 ms delay, then scrolls smoothly to
        // the comments layout's top position.
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, commentsLayout.getTop());
                    }
                }, 50L);
            }
        });
    }

    /**
     * Pulls the latest search, comments and role from the activity and rebuilds the whole card.
     * Anything the activity has reloaded appears on the next visibility change.
     */
    @Override
    public void onUserVisibilityChanged(boolean refresh) {
        searchEntity = cardActivity.getSearch();
        commentsArray = cardActivity.getComments();
        whoAmI = cardActivity.getWhoAmI();

        populateStatus();
    }

    /**
     * Fetches up to 1000 comments from offset 0 in one request. On success the new array replaces
     * commentsArray, and commentCount is set from its length, so the count covers only the entries
     * returned. Then the counters and the list are rebuilt and any dialogs are dismissed.
     */
    @Override
    public void onRefresh(final Object caller) {
        new SearchCommentsRequest(new ServerSuccessListener() {
            public void onCommentsReceived(String resultJson, ShallowCommentsArray shallowCommentsArray) {
                commentsArray = shallowCommentsArray;
                searchEntity.commentCount = commentsArray.commentEntities.length;
                populateLikesAndComments();
                setupComments();
                dismissDialogs();
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity responseJson) {
                // Casts the generic response entity to ShallowCommentsArray before passing it on.
                onCommentsReceived(resultJson, (ShallowCommentsArray) responseJson);
            }
        }, null).setLimit(1000).setOffset(0).setSearchId(searchEntity.searchId).execute(cardActivity);
    }

    @Override
    public void onActiveChanged(boolean active) {
        // Reports the screen only when it becomes active, tagged with the search id as a query
        // parameter.
        if (active) {
            AppUtils.trackScreen("search?search_id=" + searchEntity.searchId);
        }
    }

    /**
     * Resets the comment input (hint, empty text, no focus), wires sending and rebuilds the list
     * from commentsArray. It is called after each load, so the input clears once a comment is
     * posted.
     */
    public void setupComments() {
        // A NullPointerException, for example when commentsArray is null, is caught, and the
        // comments section stays as it was.
        try {
            final ImageView pictureSmall = (ImageView) findView(R.id.diglerPictureSmall);
            final TextView letterSmall = (TextView) findView(R.id.diglerLetterSmall);

            AppUtils.loadUserPicture(cardActivity, pictureSmall, letterSmall, UserSession.getCurrentUser());

            final EditText editText = (EditText) findView(R.id.editText);
            editText.setHint(R.string.add_comment);
            editText.setText("");
            editText.clearFocus();

            final ImageView sendButton = (ImageView) findView(R.id.send_button);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank input returns early, so no request is sent.
                    if (AppUtils.isEmptyValue(editText)) {
                        return;
                    }
                    AppUtils.hideKeyboard(cardActivity);
                    showWaitDialog();
                    new SearchCommentNewRequest(cardActivity, new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String resultJson, JsonEntity responseJson) {
                            // A successful post starts a full reload of the comments, which
                            // updates the count and rebuilds both the list and the input.
                            onRefresh(searchEntity.searchId);
                        }
                    }, null).setText(editText.getText().toString())
                            .setSearchId(searchEntity.searchId)
                            .execute(cardActivity);
                }
            });
            AppUtils.setEnterKeyAction(editText, sendButton, EditorInfo.IME_ACTION_SEND);

            RecyclerView commentsList = (RecyclerView) findView(R.id.comments_list);
            commentsList.setHasFixedSize(false);
            LinearLayoutManager commentsManager = new LinearLayoutManager(cardActivity);
            commentsManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentsList.setLayoutManager(commentsManager);
            commentsList.setNestedScrollingEnabled(false);
            // The fragment itself is passed to the adapter, along with the search id and the list
            // view.
            commentsList.setAdapter(new CommentsAdapter(cardActivity, this,
                    searchEntity.searchId, commentsList, commentsArray.commentEntities, false));
        } catch (NullPointerException e) {
        }
    }

    /**
     * Any returned result asks the activity to reload the search with 0. A result for request code
     * 1 first switches the role to FINDER.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            whoAmI = WhoAmI.FINDER;
        }
        cardActivity.reloadSearch(0);
    }

    /**
     * Only inflates the card layout. The sections are found and filled later, once
     * onActivityCreated runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_card_search, container, false);
    }
}
