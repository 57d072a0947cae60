/*
 * Binds a UserProfileEntity to the profile edit screen in both directions. executeBindings()
 * copies the entity's phone, email, first name, last name and bio into five text views, and a text
 * watcher on each of those views writes edits back through the matching setter. The setters and
 * invalidateAll() only set bits in dirtyFlags and request a rebind; executeBindings() later
 * snapshots and clears those bits and decides what to refresh. Nothing registers the entity as an
 * observable, so changes made to it outside the views show up only after setProfile() or
 * invalidateAll() is called again.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evlara.android.BR;
import com.evlara.android.R;

import customviews.ButtonWithFont;
import customviews.EditTextWithFont;
import customviews.TextViewWithFont;

import selleTia.requestReplyEntities.UserProfileEntity;

public class ActivityProfileEditBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with no binding expressions are found by id. Each value is their slot in the array
     * mapBindings returns, after slots 0-5, which hold the root and the five bound views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 6);
        sViewsWithIds.put(R.id.scrollView, 7);
        sViewsWithIds.put(R.id.location, 8);
        sViewsWithIds.put(R.id.btnSave, 9);
    }
    // views
    public final ButtonWithFont btnSave;
    public final EditTextWithFont editPhone;
    public final TextViewWithFont textEmail;
    public final EditTextWithFont editFirstname;
    public final EditTextWithFont editLastname;
    public final TextViewWithFont textLocation;
    private final LinearLayout rootLayout;
    public final ScrollView scrollView;
    public final EditTextWithFont editBio;
    public final View toolbar;
    // variables
    private UserProfileEntity profile;
    // listeners
    private InverseBindingListener phoneCallback = new InverseBindingListener() {
        // Runs when the text watcher attached in executeBindings() sees the phone field change; it
        // reads the view's current text and stores it in the bound profile.
        @Override
        public void onChange() {
            // Inverse of profile.getPhone()
            String profilePhone = TextViewBindingAdapter.getTextString(editPhone);
            // Set it
            UserProfileEntity profileInstance = profile;
            boolean profileJavaNull = false;

            // With no profile bound the edit is dropped: the view keeps the text, but nothing
            // stores it.
            profileJavaNull = (profileInstance) != null;
            if (profileJavaNull) {

                profileInstance.setPhone(profilePhone);
            }
        }
    };
    /**
     * Same write-back as phoneCallback, for the email view; it is attached like the others even
     * though that view is a TextViewWithFont rather than an edit field.
     */
    private InverseBindingListener emailCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.getEmail()
            String userProfileEntityEmail = TextViewBindingAdapter.getTextString(textEmail);
            // Set it
            UserProfileEntity profileInstance = profile;
            boolean profileJavaNull = false;

            profileJavaNull = (profileInstance) != null;
            if (profileJavaNull) {

                profileInstance.setEmail(userProfileEntityEmail);
            }
        }
    };
    /**
     * Like every callback here, it reads the profile field at call time, so after setProfile(q)
     * the first name edits go to q rather than to the entity that was bound when the watcher was
     * attached.
     */
    private InverseBindingListener firstnameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.getFirstname()
            String profileFirstname = TextViewBindingAdapter.getTextString(editFirstname);
            // Set it
            UserProfileEntity profileInstance = profile;
            boolean profileJavaNull = false;

            profileJavaNull = (profileInstance) != null;
            if (profileJavaNull) {

                profileInstance.setFirstname(profileFirstname);
            }
        }
    };
    /**
     * Writes the last name view's text back through setLastname(), and only when a profile is
     * bound.
     */
    private InverseBindingListener lastnameCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.getLastname()
            String profileLastname = TextViewBindingAdapter.getTextString(editLastname);
            // Set it
            UserProfileEntity profileInstance = profile;
            boolean profileJavaNull = false;

            profileJavaNull = (profileInstance) != null;
            if (profileJavaNull) {

                profileInstance.setLastname(profileLastname);
            }
        }
    };
    /**
     * Writes the bio view's text back through setBio(), and only when a profile is bound.
     */
    private InverseBindingListener bioCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.getBio()
            String userProfileEntityBio = TextViewBindingAdapter.getTextString(editBio);
            // Set it
            UserProfileEntity profileInstance = profile;
            boolean profileJavaNull = false;

            profileJavaNull = (profileInstance) != null;
            if (profileJavaNull) {

                profileInstance.setBio(userProfileEntityBio);
            }
        }
    };
    // bit 0: profile changed, bit 1: text watchers still to be attached
    private long dirtyFlags = -1L;

    /**
     * Expects root to be the inflated profile edit layout. mapBindings fills 10 slots: slot 0 is
     * the root LinearLayout, slots 1-5 are the views tagged for binding, and slots 6-9 are the
     * views listed in sViewsWithIds.
     */
    public ActivityProfileEditBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves no observer slots, which matches onFieldChange() always
        // returning false.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.btnSave = (ButtonWithFont) bindings[9];
        this.editPhone = (EditTextWithFont) bindings[4];
        // Clearing the tag on each bound view removes the marker mapBindings used to find it;
        // views found by id keep their own tags.
        this.editPhone.setTag(null);
        this.textEmail = (TextViewWithFont) bindings[3];
        this.textEmail.setTag(null);
        this.editFirstname = (EditTextWithFont) bindings[1];
        this.editFirstname.setTag(null);
        this.editLastname = (EditTextWithFont) bindings[2];
        this.editLastname.setTag(null);
        this.textLocation = (TextViewWithFont) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[7];
        this.editBio = (EditTextWithFont) bindings[5];
        this.editBio.setTag(null);
        this.toolbar = (View) bindings[6];
        // invalidateAll runs last so the first bind sees every field already assigned.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The root's tag must equal this layout's tag string, so a view inflated from any other layout
     * is rejected with a RuntimeException before any slot is cast.
     */
    public static ActivityProfileEditBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_profile_edit_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProfileEditBinding(bindingComponent, view);
    }

    /**
     * Stores the entity, marks bit 0 and requests a rebind; the views are updated in the next
     * executeBindings(), not here. Null is accepted: the next pass writes null text to all five
     * views, and the callbacks stop storing edits.
     */
    public void setProfile(UserProfileEntity profile) {
        this.profile = profile;
        synchronized(this) {
            // Uses the same lock that executeBindings() holds while it snapshots and clears the
            // flags, so a bit set during a running pass is kept for the next pass.
            dirtyFlags |= 1;
        }
        // BR.user has to match the value handled in setVariable(int, Object), or bind-by-id calls
        // will not reach this setter.
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only BR.user is accepted. Any other id returns false, telling the caller the variable
        // does not belong to this layout, and a value of another type fails the cast with
        // ClassCastException.
        switch(variableId) {
            case BR.user :
                setProfile((UserProfileEntity) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observer slot exists, so no field change is ever accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags in one locked step, so the rest of the pass works on a
        // stable snapshot while setters may set new bits.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String userProfileEntityEmail = null;
        java.lang.String profileLastname = null;
        java.lang.String profileFirstname = null;
        java.lang.String profilePhone = null;
        java.lang.String userProfileEntityBio = null;
        // Read once into a local, so the whole pass uses one entity even if setProfile() runs
        // meanwhile.
        UserProfileEntity profileInstance = profile;

        // Both a new profile (bit 0) and a full invalidate (bit 1) refresh all five texts.
        // Example: setProfile(p) right after construction gives flags 2 | 1 = 3, so the texts are
        // filled and the watchers attached; a later setProfile(q) gives 1, so only the texts
        // change.
        if ((dirtyFlags & 0x3L) != 0) {

            boolean profileJavaNull = false;

            profileJavaNull = (profileInstance) != null;
            if (profileJavaNull) {


                userProfileEntityEmail = profileInstance.getEmail();
                profileLastname = profileInstance.getLastname();
                profileFirstname = profileInstance.getFirstname();
                profilePhone = profileInstance.getPhone();
                userProfileEntityBio = profileInstance.getBio();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.editPhone, profilePhone);
            TextViewBindingAdapter.setText(this.textEmail, userProfileEntityEmail);
            TextViewBindingAdapter.setText(this.editFirstname, profileFirstname);
            TextViewBindingAdapter.setText(this.editLastname, profileLastname);
            TextViewBindingAdapter.setText(this.editBio, userProfileEntityBio);
        }
        // Watchers are attached only when bit 1 is set, which happens through invalidateAll, so
        // each view gets one watcher and not one per rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.editPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneCallback);
            TextViewBindingAdapter.setTextWatcher(this.textEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailCallback);
            TextViewBindingAdapter.setTextWatcher(this.editFirstname, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, firstnameCallback);
            TextViewBindingAdapter.setTextWatcher(this.editLastname, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, lastnameCallback);
            TextViewBindingAdapter.setTextWatcher(this.editBio, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, bioCallback);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        // True from the moment a setter or invalidateAll() sets a bit until the next
        // executeBindings() clears it.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, so a pending bit 0 is replaced; bit 1 alone still passes
            // the 0x3 mask and triggers the full text refresh plus watcher attachment. The
            // constructor calls this method, so the -1 initializer is overwritten before any pass.
            dirtyFlags = 2;
        }
        // Only schedules the pass; the views change when executeBindings() runs.
        requestRebind();
    }
}
