/*
 * Shows the finds of one search as a scrolling list of cards, each with like, comment, report and
 * rating controls. The data first comes from the fragment arguments in onCreateView. Later it is
 * read again from the hosting CardActivity whenever onUserVisibilityChanged runs. Both paths set
 * each find's flaggedRight and flaggedWrong from its server rating before the adapter draws. Row
 * actions send server requests: likes and comments rebind the affected row when the reply arrives,
 * while rating actions ask the activity to reload the search. Anything that touches cardActivity
 * needs onActivityCreated to have run first.
 */
package ui.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.FindCommentNewRequest;
import connectivity.FindCommentsRequest;
import connectivity.FindLikeDeleteRequest;
import connectivity.FindLikeNewRequest;
import connectivity.FindRateRequest;
import connectivity.FindReportRequest;
import connectivity.listeners.ServerSuccessListener;

import selleTia.enums.SearchFindRating;
import selleTia.enums.WhoAmI;
import selleTia.requestReplyEntities.FindEntity;
import selleTia.requestReplyEntities.FindsArray;
import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowCommentsArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import search.views.SearchDetailsBinder;
import search.views.UserHeaderBinder;
import session.UserSession;
import ui.activities.CardActivity;
import ui.comments.CommentsAdapter;
import ui.fragments.callbacks.RefreshCallback;
import ui.fragments2.BaseFragment;
import utilities.AppUtils;
import utilities.PlaceCallback;

public class FindsFragment2 extends BaseFragment {


    /**
     * Assigned in onViewCreated; the refresh listener reads this field to stop the spinner, so it
     * has to be set before the first pull gesture.
     */
    SwipeRefreshLayout swipeRefresh;

    private RecyclerView findsList;
    private FindsAdapter adapter;
    private SearchEntity search;
    private FindsArray finds;

    /**
     * Chooses the row controls: searchers get Good, Wrong and Winner buttons, and everyone else
     * gets read-only rating labels.
     */
    private WhoAmI whoAmI;
    private String myFindId;
    /**
     * Set in onActivityCreated and used by the visibility, refresh, activity-result and comment
     * callbacks.
     */
    CardActivity cardActivity;

    /**
     * Reads all state from the host activity instead of the arguments, so a reload done by the
     * activity is picked up here. It runs the same way whether visible is true or false, and
     * finishes by redrawing every row.
     */
    @Override
    public void onUserVisibilityChanged(boolean visible) {

        search = cardActivity.getSearch();
        finds = cardActivity.getFinds();
        whoAmI = cardActivity.getWhoAmI();
        myFindId = cardActivity.getMyFindId();

        // Unlike onCreateView, this path also hides the label again, using INVISIBLE so its layout
        // space is kept when finds arrive.
        findView(R.id.labelNoFinds).setVisibility(finds.finds.length == 0 ? View.VISIBLE : View.INVISIBLE);

        // Flags are rebuilt only from the server rating, so any local toggle is replaced. For
        // example, rating WRONG gives flaggedWrong true and flaggedRight false, while NOTRATED or
        // ACCEPTED clears both.
        for (FindEntity find : finds.finds) {
            find.flaggedWrong = find.rating == SearchFindRating.WRONG;
            find.flaggedRight = find.rating == SearchFindRating.RIGHT;
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActiveChanged(boolean active) {
        if (active) {
            // Relies on search already being set, which onCreateView does from the arguments.
            AppUtils.trackScreen("search/finds?search_id=" + search.searchId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cardActivity = (CardActivity) getActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, whatever its request or result code, triggers a reload with
        // argument 1.
        cardActivity.reloadSearch(1);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_card_finds, container, false);

        Bundle args = getArguments();

        // The arguments must hold a FindsArray under "arg_finds_entity", because finds.finds is
        // read straight away below without a null check.
        search = (SearchEntity) args.getSerializable("arg_search_entity");
        finds = (FindsArray) args.getSerializable("arg_finds_entity");
        whoAmI = (WhoAmI) args.getSerializable("arg_who_am_i");
        myFindId = (String) args.getSerializable("arg_my_find_id");

        for (FindEntity find : finds.finds) {
            find.flaggedWrong = find.rating == SearchFindRating.WRONG;
            find.flaggedRight = find.rating == SearchFindRating.RIGHT;
        }

        findsList = (RecyclerView) view.findViewById(R.id.findsList);

        findsList.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        findsList.setLayoutManager(layoutManager);
        // Turning off change animations makes the notifyItemChanged calls after a rating toggle
        // redraw the row in place instead of cross-fading it.
        RecyclerView.ItemAnimator itemAnimator = findsList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        adapter = new FindsAdapter();

        findsList.setAdapter(adapter);

        // Only shows the label; when there are finds, the visibility from the layout stays as it
        // is.
        if (finds.finds.length == 0) {
            view.findViewById(R.id.labelNoFinds).setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner is stopped right after the reload is requested, so it doesn't wait for the
        // reload to finish.
        swipeRefresh = AppUtils.setupSwipeRefresh(getView(), findsList, new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                cardActivity.reloadSearch(1);
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Uses a single row type. It implements RefreshCallback so that each row's CommentsAdapter can
     * call onRefresh with a FindPair for that row.
     */
    public class FindsAdapter extends RecyclerView.Adapter implements RefreshCallback {
        /**
         * Binds the owner header of a row and keeps a reference to the holder it belongs to.
         */
        private class FindRowHelper extends UserHeaderBinder {
            public RecyclerView.ViewHolder viewHolder;

            FindRowHelper(RecyclerView.ViewHolder viewHolder, View view) {
                super(view);
                this.viewHolder = viewHolder;
            }
        }

        /**
         * Hides the keyboard and sends the rating for one find. Only a success listener is passed,
         * so dismissDialogs and the optional callback run only when the server reply succeeds.
         */
        private void rateFind(String findId, SearchFindRating rating, final PlaceCallback callback) {
            showWaitDialog();
            new FindRateRequest(new ServerSuccessListener<JsonEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity data) {
                    dismissDialogs();

                    if (callback != null)
                        callback.onComplete();
                }
            }, null).setRating(rating).setFindId(findId).execute(getActivity(), thisFragment);
        }

        private ShallowCommentsArray comments;

        /**
         * Can be called again after a like change: it re-reads find.liked and likeCount and
         * installs new listeners that capture the updated state.
         */
        private void bindFooter(final FindViewHolder holder, final FindEntity find) {
            holder.whenText.setText(AppUtils.formatMessageDate(find.updatedAt));

            holder.likeCounter.setText(find.getLikeCount());
            holder.likeButton.setImageResource(find.liked ? R.drawable.like_full : R.drawable.like_empty);
            holder.likeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays disabled until a success reply re-enables it, so repeated
                    // taps don't send overlapping like requests.
                    holder.likeButton.setEnabled(false);
                    // Toggles the like. A liked find sends a delete, otherwise a new like is sent.
                    // For example, liked=true and likeCount=5 become liked=false and likeCount=4
                    // with the like_empty icon once the delete succeeds.
                    if (find.liked) {
                        new FindLikeDeleteRequest(new ServerSuccessListener() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity data) {
                                holder.likeButton.setEnabled(true);
                                find.liked = false;
                                find.likeCount--;
                                bindFooter(holder, find);
                            }
                        }, null).setFindId(find.findId).execute(getActivity());
                    } else {
                        new FindLikeNewRequest(new ServerSuccessListener() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity data) {
                                holder.likeButton.setEnabled(true);
                                find.liked = true;
                                find.likeCount++;
                                bindFooter(holder, find);
                            }
                        }, null).setFindId(find.findId).execute(getActivity());
                    }
                }
            });
            // A count of zero shows an empty label instead of "0"; for example, 3 shows "3".
            holder.commentCounter.setText(find.commentCount == 0 ? "" : "" + find.commentCount);
            holder.commentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This only opens the comment area; it is closed again when bindComments runs
                    // with open=false on the next row bind.
                    holder.commentsArea.setVisibility(View.VISIBLE);
                }
            });
        }

        /**
         * Caches the views of card_finds_row. Two binders share the item view: helper binds the
         * owner header and detailsBinder is fed find.getDetails().
         */
        class FindViewHolder extends RecyclerView.ViewHolder {
            FindRowHelper helper;
            SearchDetailsBinder detailsBinder;

            TextView whenText;
            ImageView reportButton;

            Button markWinnerButton;
            Button markGoodButton;
            Button markWrongButton;

            TextView isWinnerText;
            TextView isGoodText;
            TextView isWrongText;
            TextView isDraftText;

            TextView likeCounter;
            ImageView likeButton;

            TextView commentCounter;
            ImageView commentButton;
            LinearLayout commentsLayout;

            LinearLayout commentsArea;
            LinearLayout background;

            ImageView pictureSmall;
            TextView letterSmall;
            EditText commentEditText;
            ImageView sendButton;
            RecyclerView commentsList;

            FindViewHolder(View itemView) {
                super(itemView);
                helper = new FindRowHelper(this,
                        itemView
                );
                detailsBinder = new SearchDetailsBinder(
                        itemView, getActivity()
                );

                whenText = (TextView) itemView.findViewById(R.id.when);
                reportButton = (ImageView) itemView.findViewById(R.id.report);
                markWinnerButton = (Button) itemView.findViewById(R.id.markWinner);
                markGoodButton = (Button) itemView.findViewById(R.id.markGood);
                markWrongButton = (Button) itemView.findViewById(R.id.markWrong);

                isWinnerText = (TextView) itemView.findViewById(R.id.isWinner);
                isGoodText = (TextView) itemView.findViewById(R.id.isGood);
                isWrongText = (TextView) itemView.findViewById(R.id.isWrong);
                isDraftText = (TextView) itemView.findViewById(R.id.isDraft);

                likeCounter = (TextView) itemView.findViewById(R.id.like_counter);
                likeButton = (ImageView) itemView.findViewById(R.id.like_button);

                commentCounter = (TextView) itemView.findViewById(R.id.comment_counter);
                commentButton = (ImageView) itemView.findViewById(R.id.comment_button);
                commentsLayout = (LinearLayout) itemView.findViewById(R.id.layout_comments);

                background = (LinearLayout) itemView.findViewById(R.id.background);

                pictureSmall = (ImageView) itemView.findViewById(R.id.diglerPictureSmall);
                letterSmall = (TextView) itemView.findViewById(R.id.diglerLetterSmall);
                commentEditText = (EditText) itemView.findViewById(R.id.editText);
                sendButton = (ImageView) itemView.findViewById(R.id.send_button);
                commentsList = (RecyclerView) itemView.findViewById(R.id.comments_list);
                commentsArea = (LinearLayout) itemView.findViewById(R.id.finds_comment_area);
            }
        }

        /**
         * viewType is ignored because every row uses the same layout.
         */
        public FindViewHolder inflateRow(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_finds_row, parent, false);
            return new FindViewHolder(itemView);
        }

        /**
         * =================== MAIN ROW ===================================
         */
        public void bindRow(final FindViewHolder holder, final int position) {
            // Recycled holders keep the state of the previous find, so every control below is
            // first reset to hidden. After that the owner, winner and role checks decide what to
            // show again.
            final FindEntity find = finds.finds[position];

            holder.detailsBinder.bind(getActivity(), find.getDetails());
            holder.helper.bind(getActivity(), find.owner);


            holder.whenText.setText(getString(R.string.updated_at) + AppUtils.formatMessageDate(find.updatedAt));

            // Binding the comments here starts a comments request for this find every time the row
            // is bound, and leaves the comment area closed.
            bindFooter(holder, find);
            bindComments(holder, find, false);

            // CONTROLS
            holder.markGoodButton.setVisibility(View.GONE);
            holder.markWrongButton.setVisibility(View.GONE);
            holder.markWinnerButton.setVisibility(View.GONE);

            holder.isWinnerText.setVisibility(View.GONE);
            holder.isDraftText.setVisibility(View.GONE);
            // Good and Wrong labels use INVISIBLE instead of GONE, so they keep their space in the
            // row.
            holder.isGoodText.setVisibility(View.INVISIBLE);
            holder.isWrongText.setVisibility(View.INVISIBLE);
            // Only an owned draft and the winner get a background colour below.
            holder.background.setBackgroundResource(0);

            // The owner of a find can't report it. An owned draft gets the draft label and a light
            // grey background.
            if (UserSession.isCurrentUser(find.owner.userId)) {
                holder.reportButton.setVisibility(View.GONE);

                if (find.status.isDraft()) {
                    holder.isDraftText.setVisibility(View.VISIBLE);
                    holder.background.setBackgroundColor(getColorValue(R.color.extraLightGrey));
                }
            } else {
                holder.reportButton.setVisibility(View.VISIBLE);
                holder.reportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the report dialog for this find, keyed by its find id as a string.
                        ReportAbuseDialogFragment.show(getChildFragmentManager(), new FindReportRequest(), find.findId.toString());
                    }
                });
            }

            // an empty or "0" find id on the search means no winner has been chosen yet
            boolean hasWinner = !(AppUtils.isEmptyValue(search.findId) || search.findId.equals("0"));
            // A find counts as the winner only when a winner exists and the ids match as strings.
            // For example, search.findId "0" means no winner even for a find whose id is "0". With
            // search.findId "42", only the find with id "42" gets the winner label and background.
            boolean isWinner = hasWinner && search.findId.equals(find.findId);

            if (isWinner) {
                holder.isWinnerText.setVisibility(View.VISIBLE);
                holder.background.setBackgroundColor(getColorValue(R.color.colorWinner));
            }

            // Searchers can rate rows that aren't the winner, and get a winner button only while
            // no winner is chosen. Everyone else sees a read-only label taken from find.rating.
            if (whoAmI.isSearcher()) {
                if (!isWinner) {
                    holder.markGoodButton.setVisibility(View.VISIBLE);
                    holder.markGoodButton.setBackgroundResource(find.flaggedRight ? R.drawable.find_good_selected : R.drawable.find_good);
                    holder.markGoodButton.setTextColor(getColorValue(find.flaggedRight ? R.color.white : R.color.earlGreen));
                    holder.markGoodButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Good and Wrong exclude each other. For example, with flaggedRight
                            // false and flaggedWrong true, a tap gives flaggedRight true and
                            // flaggedWrong false and sends RIGHT; a second tap sends NOTRATED.
                            find.flaggedRight = !find.flaggedRight;
                            find.flaggedWrong = false;
                            rateFind(find.findId, find.flaggedRight ? SearchFindRating.RIGHT : SearchFindRating.NOTRATED, new PlaceCallback() {
                                @Override
                                public void onComplete() {
                                    CardActivity cardActivity = (CardActivity) FindsFragment2.this.getActivity();
                                    cardActivity.reloadSearch(0);
                                }
                            });
                            // The row is redrawn from the local flags as soon as the request is
                            // sent, not when the reply arrives; the activity reloads with argument
                            // 0 only after success.
                            FindsAdapter.this.notifyItemChanged(position);
                        }
                    });
                    holder.markWrongButton.setVisibility(View.VISIBLE);
                    holder.markWrongButton.setBackgroundResource(find.flaggedWrong ? R.drawable.find_wrong_selected : R.drawable.find_wrong);
                    holder.markWrongButton.setTextColor(getColorValue(find.flaggedWrong ? R.color.white : R.color.red));
                    holder.markWrongButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            find.flaggedRight = false;
                            // Mirror of the Good button: it clears Right, toggles Wrong, and sends
                            // WRONG or NOTRATED to match.
                            find.flaggedWrong = !find.flaggedWrong;
                            rateFind(find.findId, find.flaggedWrong ? SearchFindRating.WRONG : SearchFindRating.NOTRATED, new PlaceCallback() {
                                @Override
                                public void onComplete() {
                                    CardActivity cardActivity = (CardActivity) FindsFragment2.this.getActivity();
                                    cardActivity.reloadSearch(0);
                                }
                            });
                            FindsAdapter.this.notifyItemChanged(position);
                        }
                    });
                }
                // With no winner yet, isWinner is false for every row, so every row of a searcher
                // gets both the rating toggles and the winner button.
                if (!hasWinner) {
                    holder.markWinnerButton.setVisibility(View.VISIBLE);
                    holder.markWinnerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The ACCEPTED rating is sent only from the dialog listener passed
                            // last. When that request succeeds, the winner dialog is shown and the
                            // search is reloaded.
                            AppUtils.showSimpleDialog(getActivity(),
                                    getString(R.string.mark_winner_dialog_title),
                                    getString(R.string.mark_winner_dialog_message),
                                    null,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            rateFind(find.findId, SearchFindRating.ACCEPTED, new PlaceCallback() {
                                                @Override
                                                public void onComplete() {
                                                    FeedbackDialogFragment.show(getChildFragmentManager(), find);
                                                    CardActivity cardActivity = (CardActivity) FindsFragment2.this.getActivity();
                                                    cardActivity.reloadSearch(0);
                                                }
                                            });
                                        }
                                    });
                        }
                    });
                }
            } else {
                // Ratings without a case, such as NOTRATED, leave every label hidden from the
                // reset above. ACCEPTED shows the winner label whether or not it matches
                // search.findId.
                switch (find.rating) {
                    case ACCEPTED:
                        holder.isWinnerText.setVisibility(View.VISIBLE);
                        break;
                    case RIGHT:
                        holder.isGoodText.setVisibility(View.VISIBLE);
                        break;
                    case WRONG:
                        holder.isWrongText.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

        /**
         * On every bind this resets the comment input to empty and unfocused, wires the send
         * button, and sets up the nested list. Nested scrolling is turned off so the list moves
         * with the outer list. It then fetches up to 1000 comments from offset 0 and installs a
         * new CommentsAdapter for them. The open argument decides whether the comment area is
         * visible.
         */
        void bindComments(final FindViewHolder holder, final FindEntity find, final boolean open) {
            try {
                AppUtils.loadUserPicture(cardActivity, holder.pictureSmall, holder.letterSmall, UserSession.getCurrentUser());
                holder.commentEditText.setHint(R.string.add_comment);
                holder.commentEditText.setText("");
                holder.commentEditText.clearFocus();
                AppUtils.setEnterKeyAction(holder.commentEditText, holder.sendButton, EditorInfo.IME_ACTION_SEND);
                holder.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input is ignored. On success the comments are fetched again
                        // through onRefresh, which also rebinds the row and so clears
                        // the input.
                        if (!AppUtils.isEmptyValue(holder.commentEditText)) {
                            AppUtils.hideKeyboard(cardActivity);
                            showWaitDialog();
                            new FindCommentNewRequest(cardActivity, new ServerSuccessListener() {
                                @Override
                                public void onSuccessResponse(String resultJson, JsonEntity data) {
                                    onRefresh(new FindPair(holder, find));
                                }
                            }, null).setText(holder.commentEditText.getText().toString()).setFindId(find.findId).execute(cardActivity);
                        }
                    }
                });
                holder.commentsList.setHasFixedSize(false);
                LinearLayoutManager llm = new LinearLayoutManager(cardActivity);
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                holder.commentsList.setLayoutManager(llm);
                holder.commentsList.setNestedScrollingEnabled(false);
                holder.commentsArea.setVisibility(open ? View.VISIBLE : View.GONE);
                // The list keeps the find it was last bound to, so a reply that comes after the
                // row was bound to another find is dropped.
                holder.commentsList.setTag(find);
                new FindCommentsRequest(
                        new ServerSuccessListener<ShallowCommentsArray>() {
                            public void showComments(String resultJson, final ShallowCommentsArray data) {
                                if (holder.commentsList.getTag() != find)
                                    return;
                                // CommentsAdapter gets this adapter as its callback and a FindPair
                                // for this row, so it can ask for the comments to be refreshed.
                                holder.commentsList.setAdapter(
                                        new CommentsAdapter(
                                                cardActivity, FindsAdapter.this, new FindPair(holder, find),
                                                holder.commentsList,
                                                data.commentEntities,
                                                false
                                        ));
                            }

                            @Override
                            public void onSuccessResponse(String resultJson, ShallowCommentsArray data) {
                                showComments(resultJson, data);
                            }
                        },
                        null
                ).setLimit(1000).setOffset(0).setFindId(find.findId).execute(cardActivity);
            } catch (NullPointerException e) {
            }
        }

        /**
         * pairObject must be a FindPair. The comment count is set to the length of the returned
         * array, which holds at most 1000 comments because of the limit. Then the footer is
         * rebound and bindComments runs with open=true, so the area stays visible; bindComments
         * fetches the list once more for display.
         */
        @Override
        public void onRefresh(final Object pairObject) {
            final FindPair pair = (FindPair) pairObject;

            new FindCommentsRequest(
                    new ServerSuccessListener<ShallowCommentsArray>() {
                        public void applyComments(String resultJson, final ShallowCommentsArray data) {
                            comments = data;

                            pair.find.commentCount = data.commentEntities.length;
                            bindFooter(pair.holder, pair.find);
                            bindComments(pair.holder, pair.find, true);
                            dismissDialogs();
                        }

                        @Override
                        public void onSuccessResponse(String resultJson, ShallowCommentsArray data) {
                            applyComments(resultJson, data);
                        }
                    },
                    null
            ).setLimit(1000).setOffset(0).setFindId(pair.find.findId).execute(cardActivity);
        }

        @Override
        public int getItemCount() {
            // Reads the current finds array, which onUserVisibilityChanged replaces with the
            // activity's copy.
            return finds.finds.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow(
                    (FindViewHolder) holder,
                    position
            );
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateRow(
                    parent,
                    viewType
            );
        }
    }

    /**
     * Ties a row holder to the find it showed, so asynchronous comment callbacks know which row
     * and which find to rebind.
     */
    class FindPair {
        FindsAdapter.FindViewHolder holder;
        FindEntity find;

        public FindPair(FindsAdapter.FindViewHolder holder, FindEntity find) {
            this.holder = holder;
            this.find = find;
        }
    }
}
