/*
 * Shows a badge's drawable in a single ImageView and keeps it current by observing the badge's
 * badgeImage ObservableField. setBadge() and invalidateAll() mark dirty bits, and onFieldChange()
 * marks bit 0 when the observed field reports a change. executeBindings() then re-reads the badge,
 * points observer slot 0 at its current badgeImage and pushes the drawable to the view.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.evlara.android.BR;

import selleTia.requestObjects.BadgeObject;

public class CustomProfileBadgeRowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ImageView imageBadge;
    // variables
    private BadgeObject badge;
    // bit 0: badge image changed, bit 1: badge changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    public CustomProfileBadgeRowBinding(DataBindingComponent bindingComponent, View root) {
        // Reserves one observer slot, which executeBindings() fills with badge.badgeImage.
        super(bindingComponent, root, 1);
        // One view slot: bindings[0] is the root, and it is the ImageView itself.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.imageBadge = (ImageView) bindings[0];
        this.imageBadge.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static CustomProfileBadgeRowBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout before anything is cast.
        if (!"layout/custom_profile_badge_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomProfileBadgeRowBinding(bindingComponent, view);
    }

    /**
     * Only BR._all, meaning the whole value, marks the image dirty; other field ids are ignored
     * and return false.
     */
    private boolean onChangeBadgeImage(ObservableField<Drawable> badgeObjectBadgeImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * No observer is registered here; that happens in executeBindings(), because the observed object is
     * badge.badgeImage and not the badge itself.
     */
    public void setBadge(BadgeObject badge) {
        this.badge = badge;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.badge);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case BR.badge :
                setBadge((BadgeObject) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot; a change reported for any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeBadgeImage((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear in one locked step, so a change arriving mid-pass keeps its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<Drawable> badgeImage = null;
        BadgeObject badgeInstance = badge;
        Drawable badgeObjectBadgeImageGet = null;
        boolean badgeJavaNull = false;

        // Any of the three bits leads to the full read, since every path ends at the same view.
        // Example: after setBadge(b), with b.badgeImage holding D, the pass registers slot 0 on
        // that field and shows D; a later badgeImage.set(E) sets bit 0 through onFieldChange(),
        // and the next pass shows E.
        if ((dirtyFlags & 0x7L) != 0) {



                badgeJavaNull = (badgeInstance) != null;
                if (badgeJavaNull) {


                    badgeImage = badgeInstance.badgeImage;
                }
                // Called even when badgeImage is null, which drops the observer on a previous
                // badge's field; otherwise the new field replaces it, so only the current badge's
                // image is watched.
                this.updateRegistration(0, badgeImage);


                if (badgeImage != null) {
                    badgeObjectBadgeImageGet = badgeImage.get();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null drawable, from a missing badge or an empty field, clears the image.
            ImageViewBindingAdapter.setImageDrawable(this.imageBadge, badgeObjectBadgeImageGet);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void invalidateAll() {
        synchronized(this) {
            // Sets bit 2 only; the 0x7 mask in executeBindings() treats it like any other change
            // and refreshes everything.
            dirtyFlags = 0x4;
        }
        requestRebind();
    }
}
