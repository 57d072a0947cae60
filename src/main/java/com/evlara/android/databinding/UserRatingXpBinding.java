/*
 * Binds a ShallowUserEntity to a layout with two font text views and two image views, writing the
 * user's ranking string and shortened points into the texts. The setters and the change callback
 * only raise bits in dirtyFlags and request a rebind. executeBindings later reads the user once,
 * clears the flags under the lock and pushes both strings to the views. Bit 0x1 means the user
 * changed and bit 0x2 means everything was invalidated.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import customviews.TextViewWithFont;

import selleTia.requestReplyEntities.ShallowUserEntity;

public class UserRatingXpBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Only the two image views are found by id, at slots 3 and 4; the root and text views are
        // found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.star, 3);
        sViewsWithIds.put(R.id.xpIcon, 4);
    }
    // views
    public final TextViewWithFont rankingText;
    public final TextViewWithFont pointsText;
    public final ImageView star;
    public final ImageView xpIcon;
    private final LinearLayout rootLayout;
    private ShallowUserEntity user;
    /**
     * Every bit starts set, so the binding counts as pending until the constructor's invalidateAll
     * narrows it to 2.
     */
    private long dirtyFlags = -1L;

    public UserRatingXpBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observed-object slot, which the user uses as local id 0.
        super(bindingComponent, root, 1);
        // Slots are 0 root, 1 rankingText, 2 pointsText, 3 star and 4 xpIcon; the casts below
        // depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rankingText = (TextViewWithFont) bindings[1];
        this.rankingText.setTag(null);
        this.pointsText = (TextViewWithFont) bindings[2];
        this.pointsText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.star = (ImageView) bindings[3];
        this.xpIcon = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static UserRatingXpBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other tag, null included, ends
        // in the exception below.
        if ("layout/user_rating_xp_db_0".equals(view.getTag())) {
            return new UserRatingXpBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());

    }

    // Reports whether any bindings are still waiting to be applied.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    private boolean onChangeUser(ShallowUserEntity user, int fieldId) {
        // Only a whole-object change marks the user dirty; a single property id returns false and
        // triggers no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setUser(ShallowUserEntity user) {
        // Registering under local id 0 routes the user's change notices to case 0 of
        // onFieldChange.
        updateRegistration(0, user);
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // BR.user is the id accepted by setVariable(int, Object) below, so the two must stay in step.
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    // Sets a binding variable by its id; returns false for unknown ids.
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((ShallowUserEntity) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Handles a change reported by an observed field.
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUser((ShallowUserEntity) object, fieldId);
        }
        return false;
    }

    // Applies the pending changes to the views.
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and zeroed under the lock, so a change that arrives during this
        // pass sets fresh bits and schedules another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String rankingTextUserRankingString = null;
        ShallowUserEntity user = this.user;
        java.lang.String pointsTextUserPointsShortened = null;

        // Mask 0x3 takes in both the user bit and the invalidate-all bit, so either one refreshes
        // both texts; a null user writes null into both.
        if ((dirtyFlags & 0x3L) != 0) {

            if (user != null) {
                // read user.rankingString()
                rankingTextUserRankingString = user.rankingString();
                // read user.pointsShortened
                pointsTextUserPointsShortened = user.pointsShortened;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.rankingText, rankingTextUserRankingString);
            TextViewBindingAdapter.setText(this.pointsText, pointsTextUserPointsShortened);
        }
    }
}
