/*
 * Binds a leaderboard row, which has no views of its own to fill, by passing its user, flags and
 * click listener on to the included header binding. Each setter stores its value, sets a dirty
 * bit, notifies listeners and asks for a rebind. executeBindings then takes and clears the bits
 * under the lock, hands only the changed values to the header, and runs the header's bindings. The
 * dirtyFlags field is the state shared between the setters and executeBindings, and
 * synchronized(this) guards every read-modify-write of it.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.evlara.android.BR;
import com.evlara.android.R;

import models.ProfileFlags;

import selleTia.requestReplyEntities.ShallowUserEntity;

/**
 * Binds leaderboard_row, whose slot 1 is an included user_header_partial_db binding that gets the
 * row's user, flags and click listener.
 */
public class LeaderboardRowBinding extends ViewDataBinding {

    /**
     * Sized 2 to match the binding array: slot 0 is the root and slot 1 is the include.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(2);
    /**
     * Null because no view besides the include needs looking up.
     */
    private static final SparseIntArray sViewsWithIds = null;
    static {
        // The include sits inside root slot 0, and its binding goes into slot 1.
        sIncludes.setIncludes(0, new String[]{"user_header_partial_db"}, new int[]{1}, new int[]{R.layout.user_header_partial_db});
    }
    // views
    public final UserHeaderPartialBinding userHeader;
    // variables
    private ShallowUserEntity user;
    private ProfileFlags viewModel;
    private View.OnClickListener clickListener;
    // bit 0: user, bit 1: view model, bit 2: click listener, bit 3: full rebind
    private long dirtyFlags = -1L;

    public LeaderboardRowBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields: the included header registers the user and the flags itself.
        super(bindingComponent, root, 0);
        // The returned array has the include's binding instance in slot 1, as set up in sIncludes.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.userHeader = (UserHeaderPartialBinding) bindings[1];
        // Registers the header as contained in this binding, so its rebinds are scheduled through
        // the row.
        setContainedBinding(userHeader);
        // Stores this binding on the root view, so it can be found again from the view.
        setRootTag(root);
        // This must come after userHeader is assigned, because invalidateAll calls
        // userHeader.invalidateAll().
        invalidateAll();
    }

    public static LeaderboardRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // The literal's equals also handles a null tag, which ends in the exception rather than a
        // NullPointerException.
        if (!"layout/leaderboard_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LeaderboardRowBinding(bindingComponent, view);
    }

    public void setUser(ShallowUserEntity user) {
        this.user = user;
        // The bit is set under the lock so that a concurrent take-and-clear in executeBindings
        // cannot lose it.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public void setViewModel(ProfileFlags viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * Dispatches a BR id to the typed setter; a wrong object type throws ClassCastException, and
     * other ids such as BR.badge (1) return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.user :
                setUser((ShallowUserEntity) variable);
                return true;
            case BR.viewModel :
                setViewModel((ProfileFlags) variable);
                return true;
            case BR.clickListener :
                setClickListener((View.OnClickListener) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Taking a snapshot and clearing it means bits set by setters during this pass stay
            // set for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // 0x9 is the user bit 0x1 plus the full-rebind bit 0x8. After only setViewModel,
        // dirtyFlags is 0x2, so just the 0xa test (0x2|0x8) passes and only setFlags runs.
        if ((dirtyFlags & 0x9L) != 0) {

                userHeader.setUser(user);
        }
        if ((dirtyFlags & 0xaL) != 0) {

                userHeader.setFlags(viewModel);
        }
        if ((dirtyFlags & 0xcL) != 0) {

                userHeader.setClickListener(clickListener);
        }
        // Runs the include's own pending bindings right after its inputs have been set.
        executeBindingsOn(userHeader);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (userHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This assigns rather than ORs, since bit 3 alone makes all three tests in
            // executeBindings pass.
            dirtyFlags = 0x8;
        }
        userHeader.invalidateAll();
        requestRebind();
    }
}
