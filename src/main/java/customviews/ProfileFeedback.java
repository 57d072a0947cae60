/*
 * A vertical list of feedback entries shown on a profile. The constructor inflates the feedback
 * layout. setUserFeedbacksEntity finds the feedback RecyclerView from the window's root view and
 * attaches a FeedbackAdapter when entries are present. Each row binding gets the feedback, a
 * ProfileFlags built from whether its author is the signed-in user, and the click handler held by
 * this view. That handler is read when a row is bound, so setClicksListener matters only for rows
 * bound after it.
 */
package customviews;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import models.ProfileFlags;

import session.UserSession;

import selleTia.requestReplyEntities.UserFeedbackEntity;
import selleTia.requestReplyEntities.UserFeedbacksArray;

import ui.activities.ProfileActivity;

public class ProfileFeedback extends LinearLayout {
    /**
     * Read by bindRow at bind time; rows bound while it is unset receive null as their
     * activityHandler.
     */
    private ProfileActivity.ProfileClickHandler clicksListener;
    private boolean isMyProfile;

    public ProfileFeedback(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileFeedback(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileFeedback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_profile_feedback_layout, this, true);
    }

    public ProfileActivity.ProfileClickHandler getClicksListener() {
        return clicksListener;
    }

    public void setClicksListener(ProfileActivity.ProfileClickHandler clicksListener) {
        this.clicksListener = clicksListener;
    }

    public void setIsMyProfile(boolean isMyProfile) {
        this.isMyProfile = isMyProfile;
    }

    public void setUserFeedbacksEntity(UserFeedbacksArray userFeedbacksEntity) {
        // The search starts from the window's root view, not from this view, and uses the first
        // matching view in that tree.
        RecyclerView rv = (RecyclerView) getRootView().findViewById(R.id.feedbackRV);
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        // A null entity or a null array skips the adapter, leaving any earlier one attached.
        if (userFeedbacksEntity != null && userFeedbacksEntity.feedbacks != null)
            rv.setAdapter(new FeedbackAdapter(userFeedbacksEntity.feedbacks));
    }

    class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder> {
        private UserFeedbackEntity[] feedbacks;

        FeedbackAdapter(UserFeedbackEntity[] feedbacks) {
            this.feedbacks = feedbacks;
        }

        @Override
        public FeedbackViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_profile_feedback_row, parent, false);
            return new FeedbackViewHolder(view);
        }

        /**
         * Public entry points that run the same row creation and binding as the framework
         * callbacks.
         */
        public FeedbackViewHolder createRow(ViewGroup parent, int viewType) {
            return onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(FeedbackViewHolder holder, int position) {
            bindRow(holder, position);
        }

        public void bindRow(FeedbackViewHolder holder, int position) {
            UserFeedbackEntity feedback = feedbacks[position];
            holder.getBinding().setVariable(BR.feedback, feedback);
            // The third ProfileFlags argument comes from UserSession.isCurrentUser on the author's
            // id, which reads feedback.from.
            holder.getBinding().setVariable(BR.viewModel, new ProfileFlags(false, false, UserSession.isCurrentUser(feedback.from.userId), null));
            holder.getBinding().setVariable(BR.activityHandler, clicksListener);
            holder.getBinding().executePendingBindings();
        }

        @Override
        public int getItemCount() {
            // Shows every entry, up to a cap of 9999.
            return Math.min(9999, feedbacks.length);
        }

        class FeedbackViewHolder extends RecyclerView.ViewHolder {
            private ViewDataBinding binding;

            FeedbackViewHolder(View view) {
                super(view);
                this.binding = DataBindingUtil.bind(view);
            }

            public ViewDataBinding getBinding() {
                return binding;
            }
        }
    }
}
