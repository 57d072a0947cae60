/*
 * Binds an array of comments to RecyclerView rows showing avatar, text, time, like and reply
 * counts, plus a hidden input used both for replying and for editing. A like tap changes the
 * comment and redraws the row at once, then sends the like or unlike request. Edit, delete and
 * report are offered through a per-row dialog chosen by whether the session user owns the comment.
 * Replies load on demand into a nested list backed by a new CommentsAdapter sharing the activity,
 * refreshCallback and refreshToken. Edits and deletes end by calling refreshCallback, while
 * posting a reply reloads only the affected list.
 */
package ui.comments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.CommentDeleteRequest;
import connectivity.CommentLikeDeleteRequest;
import connectivity.CommentLikeNewRequest;
import connectivity.CommentNewRequest;
import connectivity.CommentReportRequest;
import connectivity.CommentUpdateRequest;
import connectivity.CommentsRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.TextViewWithFont;

import session.UserSession;

import search.views.UserHeaderBinder;

import selleTia.requestReplyEntities.CommentEntity;
import selleTia.requestReplyEntities.ShallowCommentsArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;
import ui.fragments.ReportAbuseDialogFragment;
import ui.fragments.callbacks.RefreshCallback;

import utilities.AppUtils;
import utilities.PlaceCallback;

public class CommentsAdapter extends RecyclerView.Adapter {

    private BaseActivity activity;
    /**
     * Replaced wholesale when a reply to a reply is posted; null gives zero rows.
     */
    CommentEntity[] comments;
    RecyclerView recyclerView;
    boolean allowReplies;
    RefreshCallback refreshCallback;
    /**
     * Passed unchanged to every refreshCallback.onRefresh call and on to nested adapters.
     */
    Object refreshToken;

    /**
     * Caches the views of one comments_row layout; avatar binding goes through a UserHeaderBinder
     * built on the same view.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView menuButton;
        private TextViewWithFont timeView;
        private TextView likeCounter;
        private ImageView likeButton;
        private TextView replyCounter;
        private UserHeaderBinder avatar;
        private RelativeLayout commentTextLayout;
        private RecyclerView repliesList;
        private LinearLayout newCommentLayout;
        private LinearLayout replyCounterLayout;
        private EditText replyInput;
        private ImageView sendButton;
        private ImageView pictureSmall;
        private TextView letterSmall;

        CommentViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.text);
            menuButton = (ImageView) view.findViewById(R.id.menu_button);
            timeView = (TextViewWithFont) view.findViewById(R.id.when);
            likeCounter = (TextView) view.findViewById(R.id.like_counter);
            likeButton = (ImageView) view.findViewById(R.id.like_button);
            replyCounter = (TextView) view.findViewById(R.id.comment_counter);
            avatar = new UserHeaderBinder(view);
            commentTextLayout = (RelativeLayout) view.findViewById(R.id.comment_text_layout);
            repliesList = (RecyclerView) view.findViewById(R.id.comments_list);
            newCommentLayout = (LinearLayout) view.findViewById(R.id.new_comment);
            replyCounterLayout = (LinearLayout) view.findViewById(R.id.comment_counter_layout);
            replyInput = (EditText) view.findViewById(R.id.editText);
            sendButton = (ImageView) view.findViewById(R.id.send_button);
            pictureSmall = (ImageView) view.findViewById(R.id.diglerPictureSmall);
            letterSmall = (TextView) view.findViewById(R.id.diglerLetterSmall);

        }
    }

    /**
     * Keeps references only; the array is used as given.
     */
    public CommentsAdapter(BaseActivity activity, RefreshCallback refreshCallback, Object refreshToken, RecyclerView recyclerView, CommentEntity[] comments, boolean allowReplies) {
        this.activity = activity;
        this.comments = comments;
        this.recyclerView = recyclerView;
        this.allowReplies = allowReplies;
        this.refreshCallback = refreshCallback;
        this.refreshToken = refreshToken;
    }

    private void setupMenu(final CommentViewHolder holder, final CommentEntity comment) {
        // Swaps the text display for the input prefilled with the current text and retargets the
        // send button from posting a reply to updating this comment; that listener stays until the
        // row is bound again or a reply is posted.
        PlaceCallback editAction = new PlaceCallback() {
            @Override
            public void run() {
                holder.commentTextLayout.setVisibility(View.GONE);
                holder.newCommentLayout.setVisibility(View.VISIBLE);
                holder.replyInput.setText(comment.text);
                holder.sendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input is ignored; the local comment and the row text change before
                        // the request, so the row shows the new text while the update is in
                        // flight.
                        if (!AppUtils.isEmptyValue(holder.replyInput)) {
                            AppUtils.hideKeyboard(activity);
                            comment.text = holder.replyInput.getText().toString();
                            holder.commentTextLayout.setVisibility(View.VISIBLE);
                            holder.newCommentLayout.setVisibility(View.GONE);
                            holder.textView.setText(holder.replyInput.getText().toString());

                            activity.showLoading();
                            new CommentUpdateRequest(activity, new ServerSuccessListener() {
                                @Override
                                public void onSuccessResponse(String result, JsonEntity entity) {
                                    refreshCallback.onRefresh(refreshToken);
                                }
                            }, null)
                                    .setText(holder.replyInput.getText().toString())
                                    .setCommentId(comment.commentId)
                                    .execute(activity);
                        }
                    }
                });
            }
        };
        // Nothing is removed locally; on success the row's removal is left to the reload triggered
        // through refreshCallback.
        PlaceCallback deleteAction = new PlaceCallback() {
            @Override
            public void run() {
                activity.showLoading();
                new CommentDeleteRequest(new ServerSuccessListener() {
                    @Override
                    public void onSuccessResponse(String result, JsonEntity entity) {
                        refreshCallback.onRefresh(refreshToken);
                    }
                }, null)
                        .setCommentId(comment.commentId)
                        .execute(activity);
            }
        };
        // Opens the report dialog with a fresh CommentReportRequest for this comment id.
        PlaceCallback reportAction = new PlaceCallback() {
            @Override
            public void run() {
                ReportAbuseDialogFragment.show(activity.getSupportFragmentManager(), new CommentReportRequest(), comment.commentId);
            }
        };
        holder.menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ownership is checked on each click against the session user: owners get edit and
                // delete, everyone else gets report only.
                if (UserSession.isCurrentUser(comment.owner.userId))
                    AppUtils.showItemDialog(activity, null, R.array.comment_menu_owner, new PlaceCallback[]{editAction, deleteAction}).show();
                else
                    AppUtils.showItemDialog(activity, null, R.array.comment_menu_other, new PlaceCallback[]{reportAction}).show();

            }
        });
    }

    /**
     * Resets the input to an empty reply field and binds send to posting a reply; it also runs
     * after each successful post, clearing the input and restoring this listener if an edit had
     * replaced it.
     */
    private void setupReplyInput(final CommentViewHolder holder, final CommentEntity comment) {
        holder.replyInput.setHint(R.string.add_reply);
        holder.replyInput.setText("");
        holder.replyInput.clearFocus();
        holder.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isEmptyValue(holder.replyInput)) {
                    AppUtils.hideKeyboard(activity);
                    activity.showLoading();

                    // A reply to a reply is prefixed with the replied-to author's username and a
                    // space, e.g. "<username> " + "thanks" gives "<username> thanks"; replies to
                    // top-level comments get no prefix.
                    String content = AppUtils.isEmptyValue(comment.parentId) ? "" : comment.owner.getUsername() + " ";

                    // A reply to a reply is posted under that reply's parent, whose list is what
                    // gets reloaded below; otherwise under this comment.
                    new CommentNewRequest(activity, new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String result, JsonEntity entity) {
                            // Clears the input and restores the reply listener before any list
                            // reload.
                            setupReplyInput(holder, comment);
                            if (AppUtils.isEmptyValue(comment.parentId)) {
                                // Top-level comment: its own replies are reloaded into this row's
                                // nested list, with replies allowed in the new adapter.
                                loadReplies(holder, comment, true);
                            } else {
                                activity.showLoading();
                                // Reply: the parent's replies are refetched and replace this
                                // adapter's whole array, so every row rebinds.
                                new CommentsRequest(new ServerSuccessListener<ShallowCommentsArray>() {
                                    @Override
                                    public void onSuccessResponse(String result, ShallowCommentsArray entity) {
                                        comments = entity.commentEntities;
                                        notifyDataSetChanged();
                                        activity.hideLoading();
                                    }
                                }, null)
                                        .setLimit(1000)
                                        .setOffset(0)
                                        .setCommentId(comment.parentId)
                                        .execute(activity);
                            }
                        }
                    }, null)
                            .setText(content + holder.replyInput.getText().toString())
                            .setCommentId(AppUtils.isEmptyValue(comment.parentId) ? comment.commentId : comment.parentId)
                            .execute(activity);
                }
            }
        });
    }

    /**
     * Redraws time, like count, like icon and reply count from the comment and rebuilds the
     * listener shared by the like icon and counter; it is called again after every local change so
     * the row mirrors the comment.
     */
    private void updateLikeButton(final CommentViewHolder holder, final CommentEntity comment) {
        holder.timeView.setText(AppUtils.formatMessageDate(comment.updatedAt));
        holder.likeCounter.setText("" + comment.likeCount);
        holder.likeButton.setImageResource(comment.liked ? R.drawable.like_full : R.drawable.like_empty_thick);
        View.OnClickListener likeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both like controls stay disabled until the server answers, so one tap cannot be
                // toggled twice; they are re-enabled in the success listeners.
                holder.likeButton.setEnabled(false);
                holder.likeCounter.setEnabled(false);
                // like or unlike immediately
                if (comment.liked) {
                    // E.g. liked with count 5 becomes unliked with 4, and the row is redrawn
                    // before CommentLikeDeleteRequest is sent.
                    comment.liked = false;
                    comment.likeCount--;
                    updateLikeButton(holder, comment);
                    new CommentLikeDeleteRequest(new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String result, JsonEntity entity) {
                            holder.likeButton.setEnabled(true);
                            holder.likeCounter.setEnabled(true);
                        }
                    }, null)
                            .setCommentId(comment.commentId)
                            .execute(activity);
                } else {
                    // E.g. unliked with count 5 becomes liked with 6 before CommentLikeNewRequest
                    // is sent.
                    comment.liked = true;
                    comment.likeCount++;
                    updateLikeButton(holder, comment);
                    new CommentLikeNewRequest(new ServerSuccessListener() {
                        @Override
                        public void onSuccessResponse(String result, JsonEntity entity) {
                            holder.likeButton.setEnabled(true);
                            holder.likeCounter.setEnabled(true);
                        }
                    }, null)
                            .setCommentId(comment.commentId)
                            .execute(activity);
                }
            }
        };
        holder.likeButton.setOnClickListener(likeClick);
        holder.likeCounter.setOnClickListener(likeClick);

        // Zero replies shows an empty counter rather than "0"; e.g. 3 shows "3".
        holder.replyCounter.setText(comment.replyCount == 0 ? "" : "" + comment.replyCount);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching to the parent, since RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comments_row, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding resets state a recycled holder may carry: input cleared, send back to posting a
        // reply, edit layout hidden, and every listener rebuilt for this position's comment.
        final CommentViewHolder vh = (CommentViewHolder) holder;
        final CommentEntity comment = comments[ position ];

        vh.avatar.bind(activity, comment.owner);
        vh.textView.setText(comment.text);
        updateLikeButton(vh, comment);
        AppUtils.setEnterKeyAction(vh.replyInput, vh.sendButton, EditorInfo.IME_ACTION_SEND);
        // The small picture beside the reply input is the session user's, not the comment
        // author's.
        AppUtils.loadUserPicture(activity, vh.pictureSmall, vh.letterSmall, UserSession.getCurrentUser());
        setupReplyInput(vh, comment);
        // An empty parentId marks a top-level comment; only those rows show a replies list, and
        // only when this adapter allows replies.
        final boolean isTopLevel = AppUtils.isEmptyValue(comment.parentId);
        vh.repliesList.setVisibility(allowReplies && isTopLevel ? View.VISIBLE : View.GONE);
        vh.newCommentLayout.setVisibility(View.GONE);
        // Replies are not loaded at bind time; a tap on the counter opens the reply input and, for
        // a top-level comment with at least one reply, fetches them.
        vh.replyCounterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.newCommentLayout.setVisibility(View.VISIBLE);
                if (isTopLevel && comment.replyCount > 0)
                    loadReplies(vh, comment, false);
            }
        });
        setupMenu(vh, comment);
    }

    /**
     * Fetches up to 1000 replies, syncs replyCount and the counters to what arrived, then installs
     * a fresh adapter in the row's replies list; the allowReplies parameter, not the field, goes
     * to that adapter.
     */
    public void loadReplies(final CommentViewHolder vh, final CommentEntity comment, final boolean allowReplies) {
        activity.showLoading();
        new CommentsRequest(new ServerSuccessListener<ShallowCommentsArray>() {
            @Override
            public void onSuccessResponse(String result, ShallowCommentsArray entity) {
                // The count follows what came back, so with more than 1000 replies it shows 1000.
                comment.replyCount = entity.commentEntities.length;
                updateLikeButton(vh, comment);
                vh.repliesList.setVisibility(View.VISIBLE);
                // Variable size and disabled nested scrolling let the inner list grow with its
                // content and scroll with the outer list rather than on its own.
                vh.repliesList.setHasFixedSize(false);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                vh.repliesList.setLayoutManager(linearLayoutManager);
                vh.repliesList.setNestedScrollingEnabled(false);
                vh.repliesList.setAdapter(new CommentsAdapter(activity, refreshCallback, refreshToken, vh.repliesList, entity.commentEntities, allowReplies));
                activity.hideLoading();
            }
        }, null)
                .setLimit(1000)
                .setOffset(0)
                .setCommentId(comment.commentId)
                .execute(activity);
    }

    @Override
    public int getItemCount() {
        // A null array yields no rows rather than an exception.
        return comments == null ? 0 : comments.length;
    }

}
