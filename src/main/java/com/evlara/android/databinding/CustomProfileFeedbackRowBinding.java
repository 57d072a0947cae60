/*
 * Binds one feedback entry to a row. The comment text, star rating and formatted update date go
 * straight to views, while the sender, click handler and profile flags are handed to an included
 * UserHeaderPartialBinding. The feedback, the view model and the feedback's sender are each
 * watched through their own observer slot, and each source has its own dirty bit.
 * executeBindings() uses bit masks to refresh only what depends on the changed sources, then runs
 * the header's pending bindings in the same pass, so the row and its header update together.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import customviews.TextViewWithFont;

import java.util.Date;

import selleTia.requestReplyEntities.ShallowUserEntity;
import selleTia.requestReplyEntities.UserFeedbackEntity;

import ui.activities.ProfileActivity.ProfileClickHandler;

import utilities.AppUtils;

import models.ProfileFlags;

public class CustomProfileFeedbackRowBinding extends ViewDataBinding {

    /**
     * The root view, index 0, contains one include, user_header_partial_db, whose binding goes
     * into view slot 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(5);
    private static final SparseIntArray sViewsWithIds = null;
    static {
        sIncludes.setIncludes(0, new String[]{"user_header_partial_db"}, new int[]{4}, new int[]{R.layout.user_header_partial_db});
    }
    // views
    public final TextViewWithFont textComment;
    private final RelativeLayout rootLayout;
    public final RatingBar ratingBar;
    public final UserHeaderPartialBinding userHeader;
    public final TextViewWithFont textDate;
    // variables
    private ProfileFlags viewModel;
    private UserFeedbackEntity feedback;
    private boolean showActions;
    private ProfileClickHandler handlers;
    // bit 0: sender, bit 1: header, bit 2: view model, bit 3: feedback, bit 5: handlers, bit 6: full rebind
    private long dirtyFlags = -1L;

    public CustomProfileFeedbackRowBinding(DataBindingComponent bindingComponent, View root) {
        // Four observer slots, numbered as onFieldChange() reads them: 0 sender, 1 header, 2 view
        // model, 3 feedback.
        super(bindingComponent, root, 4);
        // Five view slots: 0 root, 1 date, 2 rating, 3 comment, and 4 the include's binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.textComment = (TextViewWithFont) bindings[3];
        this.textComment.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.ratingBar = (RatingBar) bindings[2];
        this.ratingBar.setTag(null);
        this.userHeader = (UserHeaderPartialBinding) bindings[4];
        // Registers the include as a child binding, so its pending changes count in
        // hasPendingBindings() and it is run by executeBindingsOn(userHeader).
        setContainedBinding(userHeader);
        this.textDate = (TextViewWithFont) bindings[1];
        this.textDate.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CustomProfileFeedbackRowBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/custom_profile_feedback_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomProfileFeedbackRowBinding(bindingComponent, view);
    }

    /**
     * Reached through slot 2 once setViewModel() has registered the view model. A whole-object
     * change sets bit 2, which reaches the header through setFlags() in the next pass.
     */
    private boolean onChangeViewModel(ProfileFlags viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeUserHeader(UserHeaderPartialBinding userHeader, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * The sender is watched through observer slot 0, which executeBindings() points at feedback.from.
     */
    private boolean onChangeFrom(ShallowUserEntity from, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-object change of the feedback sets bit 3, which makes the next pass re-read every
     * feedback field and the sender.
     */
    private boolean onChangeFeedback(UserFeedbackEntity feedback, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(ProfileFlags viewModel) {
        // Registering before storing moves slot 2's observer from the old view model to the new
        // one, or drops it for null.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    public void setFeedback(UserFeedbackEntity feedback) {
        // Same pattern on slot 3. The sender reached through feedback.from is registered later,
        // inside executeBindings().
        updateRegistration(3, feedback);
        this.feedback = feedback;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.feedback);
        super.requestRebind();
    }
    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }
    public void setHandlers(ProfileClickHandler handlers) {
        // Stored under the id BR.activityHandler. It has no observer slot, so the header sees new
        // handlers only through a new call to this setter.
        this.handlers = handlers;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.activityHandler);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.showActions :
                // The cast unboxes, so a null value for this id throws NullPointerException.
                setShowActions((boolean) variable);
                return true;
            case BR.activityHandler :
                setHandlers((ProfileClickHandler) variable);
                return true;
            case BR.viewModel :
                setViewModel((ProfileFlags) variable);
                return true;
            case BR.feedback :
                setFeedback((UserFeedbackEntity) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the observer slot number under which the object was registered.
        switch (localFieldId) {
            case 0 :
                return onChangeFrom((ShallowUserEntity) object, fieldId);
            case 1 :
                return onChangeUserHeader((UserHeaderPartialBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((ProfileFlags) object, fieldId);
            case 3 :
                return onChangeFeedback((UserFeedbackEntity) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step; bits set by callbacks during the pass stay for
        // the next one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String userFeedbackEntityComment = null;
        ShallowUserEntity fromInstance = null;
        int userFeedbackEntityRating = 0;
        java.lang.String stringUtilsFormatMessageDateUpdatedAt = null;
        Date userFeedbackEntityUpdatedAt = null;
        UserFeedbackEntity feedbackInstance = feedback;
        ProfileFlags viewModelInstance = viewModel;
        ProfileClickHandler handlersInstance = handlers;

        // The sender (0x1), the feedback (0x8) and a full rebind (0x40) each require the sender to
        // be read and re-registered.
        if ((dirtyFlags & 0x49L) != 0) {
            // Only a feedback change or a full rebind re-reads the row's own fields; a sender-only
            // change (0x1) skips them and leaves the three views as they are.
            if ((dirtyFlags & 0x48L) != 0) {
                if (feedbackInstance != null) {

                    userFeedbackEntityUpdatedAt = feedbackInstance.updatedAt;
                    userFeedbackEntityRating = feedbackInstance.rating;
                    userFeedbackEntityComment = feedbackInstance.comment;
                }

                // Called even with no feedback, in which case it receives null.
                stringUtilsFormatMessageDateUpdatedAt = AppUtils.formatMessageDate(userFeedbackEntityUpdatedAt);
            }
            if (feedbackInstance != null) {

                fromInstance = feedbackInstance.from;
            }
            // Moves slot 0 to the current sender, or drops it when there is none, so edits on a
            // replaced sender no longer mark this row dirty.
            updateRegistration(0, fromInstance);

        }
        // Example: a feedback change sets 0x8. Since 0x8 & 0x48 is non-zero, these three views
        // refresh, and 0x8 & 0x49 resets the header's user; 0x8 & 0x60 and 0x8 & 0x44 are zero, so
        // the handler and flags are left alone.
        if ((dirtyFlags & 0x48L) != 0) {

            TextViewBindingAdapter.setText(this.textComment, userFeedbackEntityComment);
            // With no feedback the rating shows 0.
            this.ratingBar.setRating(userFeedbackEntityRating);
            TextViewBindingAdapter.setText(this.textDate, stringUtilsFormatMessageDateUpdatedAt);
        }
        if ((dirtyFlags & 0x60L) != 0) {

                userHeader.setClickHandler(handlersInstance);
        }
        if ((dirtyFlags & 0x44L) != 0) {

                userHeader.setFlags(viewModelInstance);
        }
        if ((dirtyFlags & 0x49L) != 0) {

                userHeader.setUser(fromInstance);
        }
        // Runs the header's pending bindings now, after the setters above, so its views reflect
        // those values within this same pass.
        executeBindingsOn(userHeader);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts as pending for this row.
        if (userHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x40;
        }
        // Invalidates the included header too, so both layouts rebind fully.
        userHeader.invalidateAll();
        requestRebind();
    }
}
