/*
 * Shows the message thread of one search in a RecyclerView, lets permitted users post to it, and
 * polls for new messages while the user is engaged. The first load in onUserVisibilityChanged
 * builds a MessageAdapter wrapped in a ListFooterAdapter and then starts a Timer. Each timer tick
 * calls pullNewMessages, which asks the server for the latest message id and appends newer
 * messages through fetchMessagesAfter. The pollInProgress flag is shared by the initial load, the
 * timer thread and the request callbacks so that only one pull runs at a time. Scrolling older
 * messages into view goes through loadMore, which prepends pages.
 */
package ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import connectivity.MessagesPullRequest;
import connectivity.SearchMessageNewRequest;
import connectivity.SearchMessagesFetchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import selleTia.enums.WhoAmI;
import selleTia.requestReplyEntities.MessageEntity;
import selleTia.requestReplyEntities.MessagesPagingArray;
import selleTia.requestReplyEntities.MessagesPullEntity;
import selleTia.requestReplyEntities.NewMessageEntity;
import selleTia.requestReplyEntities.SearchEntity;

import session.UserSession;

import ui.activities.CardActivity;
import ui.activities.ProfileActivity;
import ui.fragments2.RefreshableListFragment;

import utilities.AppUtils;
import utilities.ListFooterAdapter;

public class SearchChatroomFragment extends RefreshableListFragment {

    /**
     * Read from the fragment arguments in onCreateView; its searchId scopes every request here,
     * and its owner decides which rows use the searcher layout.
     */
    SearchEntity searchEntity;
    /**
     * The signed-in user's id, taken from the session; rows whose owner matches it use the
     * right-hand layout, and it is sent with each pull request.
     */
    String userId;
    /**
     * True when the thread is empty or the last loadMore found no previous page; it blocks further
     * loadMore calls and keeps the footer shown.
     */
    boolean noMessages;
    // Time elapsed since polling started, in milliseconds
    int pollElapsed;
    /**
     * Wraps the message adapter to add a footer row; it is the adapter actually set on the
     * RecyclerView.
     */
    ListFooterAdapter messageHelper;
    private WhoAmI whoAmI;

    /**
     * Null until the first successful load; startPolling does nothing while it is null.
     */
    private MessageAdapter adapter;

    /**
     * Each pull adds 5000 to pollElapsed, so pulls 1 to 11 run (at 5000 to 55000 ms) and the
     * 12th reaches 60000 and stops polling, which is about one minute of polling per start.
     */
    final int pollInterval = 5000;
    final int pollTimeout = 60000;
    /**
     * A single Timer serves the fragment; tasks are cancelled and replaced, and the Timer itself
     * is reused.
     */
    Timer pollTimer = new Timer();
    TimerTask pollTask = null;
    /**
     * Set while a pull or the initial load is outstanding, so overlapping timer ticks skip their
     * request instead of queueing.
     */
    boolean pollInProgress = false;

    public SearchChatroomFragment() {
    }

    /**
     * Requests up to 20 messages newer than lastMessageId and appends them; an empty reply changes
     * nothing, and failures have no handler.
     */
    private void fetchMessagesAfter(final String lastMessageId){
        new SearchMessagesFetchRequest(new ServerSuccessListener<MessagesPagingArray>() {
            @Override
            public void onSuccessResponse(String resultJson, MessagesPagingArray response) {
                if (response.messages.length > 0) {
                    showEmptyState(false, null, null, null);
                    adapter.appendMessages(response.messages);
                    adapter.notifyDataSetChanged();
                    // The 50 ms delays let the RecyclerView lay out the new rows before it scrolls
                    // to the last one, and only then is the footer hidden.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                            // The footer is hidden only while older pages may still exist; with
                            // noMessages set it stays visible.
                            if(!noMessages){
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageHelper.hideFooter();
                                    }
                                },50);
                            }
                        }
                    },50);
                }
            }
        }, null)
                .setLimit(20)
                .setAfter(lastMessageId)
                .setSearchId(searchEntity.searchId)
                .execute(getActivity(), thisFragment);
    }

    /**
     * Visitors and draft searches get a read-only label instead of the send bar; this runs again
     * on every visibility change because whoAmI can change.
     */
    private void setupSendBar(View v) {
        final EditText messageField = (EditText)findView(R.id.message);
        if (whoAmI.isVisitor() || searchEntity.isDraft()) {
            v.findViewById(R.id.send_layout).setVisibility(View.GONE);
            v.findViewById(R.id.readonly_label).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.send_layout).setVisibility(View.VISIBLE);
            v.findViewById(R.id.readonly_label).setVisibility(View.GONE);
            View sendButton = v.findViewById(R.id.send);
            AppUtils.setEnterKeyAction(messageField, sendButton, EditorInfo.IME_ACTION_SEND);
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Trimmed empty input is ignored; the same trimmed text is read again for the
                    // request body.
                    if (!AppUtils.isEmptyValue(messageField.getText().toString().trim())) {
                        showWaitDialog();
                        new SearchMessageNewRequest(new ServerSuccessListener<NewMessageEntity>() {
                            @Override
                            public void onSuccessResponse(String resultJson, NewMessageEntity response) {
                                // Pulling right after a successful send shows the new message
                                // without waiting for the next tick. The elapsed time starts
                                // over, so this pull runs after a timeout too; while a pull is
                                // still out, the next tick brings the message.
                                pollElapsed = 0;
                                pullNewMessages();
                                messageField.setText("");
                                AppUtils.hideKeyboard(getActivity());
                                dismissDialogs();
                            }
                        }, null).setMessage(messageField.getText().toString().trim())
                                .setSearchId(searchEntity.searchId)
                                .execute(getActivity(), thisFragment);
                    }
                }
            });
        }
    }

    /**
     * Polling restarts only after stopPolling has cleared pollTask; a new start resets the elapsed
     * time, so scrolling after a timeout gives another full minute.
     */
    private void startPolling() {
        if (pollTask == null && adapter != null) {
            pollElapsed = 0;
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    pullNewMessages();
                }
            };
            // The first tick fires one interval after scheduling and later ticks follow at a fixed
            // rate on the Timer's own thread, not on the UI thread.
            pollTimer.scheduleAtFixedRate(pollTask, pollInterval, pollInterval);
        }
    }

    private void pullNewMessages(){
        // The check and set of pollInProgress happen under the fragment's lock because both the
        // timer thread and UI callbacks call this method.
        synchronized (this) {
            synchronized (this) {
                if(!pollInProgress){
                    pollInProgress = true;
                    pollElapsed += pollInterval;
                    // The elapsed time grows only when a pull is actually attempted; ticks skipped
                    // because a pull is still running do not count.
                    if(pollElapsed < pollTimeout){
                        new MessagesPullRequest(new ServerSuccessListener<MessagesPullEntity>() {
                            @Override
                            public void onSuccessResponse(String resultJson, final MessagesPullEntity response) {
                                pollInProgress = false;
                                String lastMessageId = adapter.getLastMessageId();
                                // Fetch only when the server knows of a newer message than the last one shown
                                if (response != null && response.lastMessage != null && response.lastMessage.messageId != null && !response.lastMessage.messageId.equals(lastMessageId)) {
                                    fetchMessagesAfter(lastMessageId);
                                }
                            }
                        }, new ServerErrorListener() {
                            @Override
                            public void onErrorResponse(ServerRequestError error) {
                                pollInProgress = false;
                            }
                        }).setSearchId(searchEntity.searchId).setUserId(userId)
                                .execute(getActivity(), thisFragment);
                    } else {
                        // Polling timed out
                        stopPolling();
                    }
                }
            }
        }
    }

    /**
     * This also clears pollInProgress, so any reply still in flight cannot keep later pulls
     * blocked.
     */
    private void stopPolling() {
        pollInProgress = false;
        if(pollTask != null){
            pollTask.cancel();
            pollTask = null;
        }
    }

    @Override
    public void onFragmentHidden() {
        // When the fragment is hidden it stops the timer, hides the host's buttons and dismisses
        // the keyboard; the host must be a CardActivity.
        stopPolling();
        if(getActivity() != null){
            ((CardActivity) getActivity()).setButtonsVisible(false);
        }
        AppUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onUserVisibilityChanged(final boolean refresh) {
        super.onUserVisibilityChanged(refresh);
        whoAmI = ((CardActivity) getActivity()).getWhoAmI();
        setupSendBar(getView());
        if (!pollInProgress || refresh) {
            if (!refresh && (adapter == null || adapter.getItemCount() == 0) && !isEmptyStateShown()) {
                showLoading(true);
                recyclerView.setVisibility(View.INVISIBLE);
                // Marking a pull in progress during the first load stops timer ticks and repeat
                // calls from sending requests before the adapter exists.
                pollInProgress = true;
            }else if(!refresh){
                return;
            }
            new SearchMessagesFetchRequest(new ServerSuccessListener<MessagesPagingArray>() {
                @Override
                public void onSuccessResponse(String resultJson, final MessagesPagingArray response) {
                    // This branch builds the adapter and footer wrapper, also for a refresh that
                    // comes before any first load has set them; the refresh branch reuses them.
                    if(!refresh || adapter == null){
                        stopRefreshing();
                        adapter = new MessageAdapter(response.messages);
                        messageHelper = new ListFooterAdapter(getActivity(),adapter,SearchChatroomFragment.this,true);
                        messageHelper.showFooter();
                        recyclerView.setAdapter(messageHelper);
                    }else{
                        messageHelper.showFooter();
                        adapter.setMessages(response.messages);
                        stopRefreshing();
                        adapter.notifyDataSetChanged();
                    }
                    showLoading(false);
                    // An empty thread sets noMessages so loadMore stays idle, and shows the
                    // empty-state text instead of the list.
                    if (response.messages.length == 0) {
                        noMessages = true;
                        showEmptyState(true, getString(R.string.no_messages_yet), null, null);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        noMessages = false;
                        showEmptyState(false, null, null, null);
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The reply holds the whole current page, so its last index is the
                                // newest message; the list is made visible only after it has
                                // scrolled there.
                                recyclerView.scrollToPosition(response.messages.length - 1);
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageHelper.hideFooter();
                                    }
                                },50);
                            }
                        },50);
                    }
                    // Polling begins only after a successful load; on error the flag is cleared
                    // but no timer starts until the next scroll or active change.
                    pollInProgress = false;
                    startPolling();
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError error) {
                    pollInProgress = false;
                    showLoading(false);
                    AppUtils.showServerError(getActivity(), error);
                }
            }).setSearchId(searchEntity.searchId)
                    .execute(getActivity(), thisFragment);
        }
    }

    @Override
    public void onActiveChanged(boolean active) {
        startPolling();
        if (active) {
            if(getActivity() != null){
                ((CardActivity) getActivity()).setButtonsVisible(true);
            }
            AppUtils.trackScreen("search/chatroom?search_id=" + searchEntity.searchId);
        }
    }

    @Override
    public void loadMore(){
        if(!noMessages){
            messageHelper.showFooter();
            new SearchMessagesFetchRequest(new ServerSuccessListener<MessagesPagingArray>() {
                @Override
                public void onSuccessResponse(String resultJson, final MessagesPagingArray response) {
                    // A null previous link means the server has no older page, so this is the last
                    // loadMore that will run.
                    noMessages = (response.paging.previous == null);
                    adapter.prependMessages(response.messages);
                    adapter.notifyDataSetChanged();
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Scrolling to the last index of the prepended batch keeps the
                            // previously first message just below the view rather than jumping to
                            // the top.
                            recyclerView.scrollToPosition(response.messages.length - 1);
                            if(!noMessages){
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageHelper.hideFooter();
                                    }
                                },50);
                            }
                        }
                    },50);
                }
            }, null)
                    .setLimit(20)
                    .setBefore(adapter.getFirstMessageId())
                    .setSearchId(searchEntity.searchId)
                    .execute(getActivity(), thisFragment);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The RecyclerView is looked up through the activity, not the fragment view, and is kept
        // in the field inherited from RefreshableListFragment.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        setupSendBar(getView());
        // Any scroll restarts polling if it has stopped, so reading the thread keeps it live.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                startPolling();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search_chatroom, container, false);
        Bundle args = getArguments();
        // The arguments bundle must hold both serialized entries, or the casts and later uses
        // fail.
        whoAmI = (WhoAmI) args.getSerializable("arg_who_am_i");
        searchEntity = (SearchEntity) args.getSerializable("arg_search_entity");
        userId = UserSession.getUserId();

        return view;
    }

    /**
     * Holds the messages in oldest-to-newest order; all changes come from the fragment's fetch
     * callbacks, which notify the list after each change.
     */
    public class MessageAdapter extends RecyclerView.Adapter {

        private ArrayList<MessageEntity> messages;

        /**
         * INVISIBLE keeps the picture's space in the layout so the row does not shift when the
         * letter replaces it.
         */
        private void showInitialLetter(MessageViewHolder holder, MessageEntity messageEntity) {
            holder.pictureView.setVisibility(View.INVISIBLE);
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(AppUtils.firstLetterOf(messageEntity.owner.username));
        }

        void setMessages(MessageEntity[] messages) {
            // Builds a fresh list each time, so later prepends and appends never write into the
            // response array.
            this.messages = new ArrayList<MessageEntity>();
            Collections.addAll(this.messages, messages);
        }

        public MessageAdapter(MessageEntity[] messages) {
            setMessages(messages);
        }

        private int highlightedIndex = -1;

        void prependMessages(MessageEntity[] newMessages) {
            // Inserting from the last element down to index 0 keeps the batch's order: with [a, b]
            // prepended to [c], b goes in first to give [b, c], then a gives [a, b, c].
            for(int n = newMessages.length - 1; n >= 0; n --){
                MessageEntity message = newMessages[n];
                this.messages.add(0, message);
            }
        }

        void appendMessages(MessageEntity[] newMessages) {
            Collections.addAll(this.messages, newMessages);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        // 0: own message, 2: message of the search owner, 1: anyone else
        @Override
        public int getItemViewType(int position) {
            MessageEntity entity = messages.get(position);
            // Own messages are checked first, so if the current user owns the search, their
            // messages still use the right-hand layout.
            if (entity.owner.userId.equals(userId)) {
                return 0;
            } else if(entity.owner.userId.equals(searchEntity.owner.userId)) {
                return 2;
            } else {
                return 1;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
            final MessageViewHolder holder = (MessageViewHolder) viewHolder;
            final MessageEntity messageEntity = messages.get(index);
            holder.whenView.setText(AppUtils.formatMessageDate(messageEntity.createdAt));
            holder.userNameView.setText(messageEntity.owner.getUsername());
            holder.messageView.setText(messageEntity.message);
            // Tapping the avatar area opens the poster's profile, passing their user id as an
            // extra.
            holder.userPictureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(new Intent(getActivity(), ProfileActivity.class)
                            .putExtra("extra_user_id", messageEntity.owner.getUserId()));
                }
            });
            // Without a picture URL set the row falls back straight to the initial letter;
            // otherwise Picasso loads the normal-size URL asynchronously.
            if (messageEntity.owner.picture != null && messageEntity.owner.picture.URLs != null) {
                Picasso.with(getActivity()).load(messageEntity.owner.picture.URLs.normal).into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
                        try {
                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getActivity().getResources(), bitmap);
                            // A corner radius of half the height turns a square bitmap into a
                            // circle, for example 48 for a 96-pixel image; the integer division
                            // drops odd halves.
                            drawable.setCornerRadius(bitmap.getHeight() / 2);
                            holder.pictureView.setImageDrawable(drawable);
                            holder.pictureView.setVisibility(View.VISIBLE);
                            holder.letterView.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        showInitialLetter(holder, messageEntity);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                        showInitialLetter(holder, messageEntity);
                    }
                });
            } else {
                showInitialLetter(holder, messageEntity);
            }
        }

        public String getFirstMessageId(){
            // With an empty list this returns an empty string rather than null, which the caller
            // passes on as the paging cursor.
            return messages.size() > 0 ? messages.get(0).messageId : "";
        }

        public String getLastMessageId(){
            return messages.size() > 0 ? messages.get(messages.size() - 1).messageId : "";
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            if (0 == viewType) {
                layout = R.layout.list_item_message_right;
            } else if (2 == viewType){
                layout = R.layout.list_item_message_left_searcher;
            } else {
                layout = R.layout.list_item_message_left_other;
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    layout, parent, false);
            return new MessageViewHolder(view);
        }

        /**
         * Caches the row's views once per inflated layout; all three layouts must provide the same
         * ids.
         */
        class MessageViewHolder extends RecyclerView.ViewHolder {

            TextView whenView, userNameView, messageView;
            private ImageView pictureView;
            private TextView letterView;
            RelativeLayout userPictureLayout;

            MessageViewHolder(View v) {
                super(v);
                whenView = (TextView) v.findViewById(R.id.when);
                userNameView = (TextView) v.findViewById(R.id.userName);
                messageView = (TextView) v.findViewById(R.id.msgText);
                pictureView = (ImageView) v.findViewById(R.id.diglerPicture);
                letterView = (TextView) v.findViewById(R.id.diglerLetter);
                userPictureLayout = (RelativeLayout)v.findViewById(R.id.user_picture);
            }
        }
    }
}
