package com.evlara.android.databinding;

import android.a.n;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import selleTia.requestObjects.BadgeObject;

/**
 * Binds custom_profile_badge_row and shows the drawable held in the badge's observable badgeImage.
 */
public class CustomProfileBadgeRowBinding extends n {

    private static final n.b_2 sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final ImageView imageBadge;
    // variables
    private BadgeObject badge;
    // bit 0: badge image changed, bit 1: badge changed, bit 2: full rebind
    private long dirtyFlags = -1L;

    public CustomProfileBadgeRowBinding(android.a.d_2 bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = n.a(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.imageBadge = (ImageView) bindings[0];
        this.imageBadge.setTag(null);
        a(root);
        markAllDirty();
    }

    public static CustomProfileBadgeRowBinding bind(View view, android.a.d_2 bindingComponent) {
        if (!"layout/custom_profile_badge_row_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CustomProfileBadgeRowBinding(bindingComponent, view);
    }

    /**
     * Only field id 0, meaning the whole value, marks the image dirty; other field ids are ignored
     * and return false.
     */
    private boolean onChangeBadgeImage(android.a.i_2<Drawable> badgeObjectBadgeImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * No observer is registered here; that happens in b(), because the observed object is
     * badge.badgeImage and not the badge itself.
     */
    public void setBadge(BadgeObject badge) {
        this.badge = badge;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.e();
    }

    @Override
    public boolean a(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                setBadge((BadgeObject) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBadgeImage((android.a.i_2<Drawable>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        android.a.i_2<Drawable> badgeImage = null;
        BadgeObject badgeInstance = badge;
        Drawable badgeObjectBadgeImageGet = null;
        boolean badgeJavaNull = false;

        // Mask 0x7 means the same image refresh runs after an image change, a badge change, or a
        // full rebind.
        if ((dirtyFlags & 0x7L) != 0) {



                badgeJavaNull = (badgeInstance) != null;
                if (badgeJavaNull) {


                    badgeImage = badgeInstance.badgeImage;
                }
                // A null badge or null badgeImage still passes through here, which drops the
                // listener from any earlier image.
                this.a(0, badgeImage);


                if (badgeImage != null) {
                    badgeObjectBadgeImageGet = badgeImage.a();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // A null drawable is set when the badge or its image is missing, which clears any
            // image left over from a recycled row.
            android.a.a.a_2.a(this.imageBadge, badgeObjectBadgeImageGet);
        }
    }
    @Override
    public boolean c() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    public void markAllDirty() {
        synchronized(this) {
            // Bit 2 by itself is enough to force the first full bind.
            dirtyFlags = 0x4;
        }
        e();
    }
}
