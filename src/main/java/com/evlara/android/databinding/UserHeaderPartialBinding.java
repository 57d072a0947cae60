/*
 * Fills a user header from four inputs (a user, profile flags, a click handler and a fallback
 * click listener) and from two observable drawables held by the user. Setters and
 * observable-change callbacks only OR bits into dirtyFlags and request a rebind. executeBindings()
 * later takes and clears those bits, adds branch bits from the values it reads, and writes only to
 * views whose mask overlaps the result. The included rating/XP binding gets the same user and is
 * run, invalidated and checked for pending work together with this one. After construction, every
 * read or write of dirtyFlags happens inside synchronized(this).
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import customviews.TextViewWithFont;

import selleTia.requestReplyEntities.ShallowUserEntity;

import models.ProfileFlags;

import ui.activities.ProfileActivity;

/**
 * Binds the partial user header: cover, avatar or initial, names, online badge, status text and
 * the included rating/XP layout. Each input sets a dirty bit, and executeBindings() redraws only
 * the views whose bits are set.
 */
public class UserHeaderPartialBinding extends ViewDataBinding {

    /**
     * Nine bound slots: index 4, the header layout, hosts the included rating/XP layout, and that
     * layout's binding is stored at index 8.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(9);
    /**
     * Stays null below, because every view used here is reached by its tag index and none only by
     * id.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextViewWithFont nothingText;
    public final TextViewWithFont initialText;
    public final ImageView avatarImage;
    public final TextViewWithFont usernameText;
    public final TextViewWithFont fullNameText;
    public final ImageView onlineBadge;
    /**
     * Root of the header; it receives the cover background, the padding, the user id tag and the
     * click listener.
     */
    private final RelativeLayout coverLayout;
    private final RelativeLayout headerLayout;
    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1L;
    /**
     * Observed as local field 1, so a BR._all change on the user marks 0x2 just as setUser does.
     */
    private ShallowUserEntity user;
    private ProfileActivity.ProfileClickHandler clickHandler;
    /**
     * Observed as local field 2; its showCover, isOwnProfile, showFullName and status resource
     * drive visibility, text and cover.
     */
    private ProfileFlags profileFlags;
    /**
     * Created on the first pass that has a non-null handler and reused afterwards; withHandler
     * only swaps the handler it forwards to.
     */
    private UserHeaderPartialClickListener onClickListener;
    /**
     * Used for the cover layout only while clickHandler is null.
     */
    private View.OnClickListener clickListener;

    static {
        // Attaches user_rating_xp_db inside view index 4, with its binding placed at index 8 of
        // the mapped array.
        sIncludes.setIncludes(4,
                new String[]{"user_rating_xp_db"}, new int[]{8},
                new int[]{R.layout.user_rating_xp_db});
        sViewsWithIds = null;
    }

    /**
     * Keeps its own dirty state, which is why invalidateAll and hasPendingBindings also call into
     * it.
     */
    private final UserRatingXpBinding ratingXpBinding;

    public UserHeaderPartialBinding(DataBindingComponent bindingComponent, View root) {
        // The 4 is the number of observable slots, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4);
        // mapBindings walks the view tree once and fills the array by tag index; the setTag(null)
        // calls that follow clear those lookup tags from the views.
        final Object[] bindings = mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds);
        this.nothingText = (TextViewWithFont) bindings[7];
        this.nothingText.setTag(null);
        this.initialText = (TextViewWithFont) bindings[2];
        this.initialText.setTag(null);
        this.avatarImage = (ImageView) bindings[3];
        this.avatarImage.setTag(null);
        this.usernameText = (TextViewWithFont) bindings[5];
        this.usernameText.setTag(null);
        this.fullNameText = (TextViewWithFont) bindings[1];
        this.fullNameText.setTag(null);
        this.coverLayout = (RelativeLayout) bindings[0];
        this.coverLayout.setTag(null);
        this.headerLayout = (RelativeLayout) bindings[4];
        this.headerLayout.setTag(null);
        this.ratingXpBinding = (UserRatingXpBinding) bindings[8];
        setContainedBinding(this.ratingXpBinding);
        this.onlineBadge = (ImageView) bindings[6];
        this.onlineBadge.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value with 0x80 and schedules the first full pass.
        invalidateAll();
    }

    public static UserHeaderPartialBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/user_header_partial_db_0 is accepted; any other tag, null
        // included, raises a RuntimeException.
        if ("layout/user_header_partial_db_0".equals(view.getTag())) {
            return new UserHeaderPartialBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * BR._all means the whole observed cover image changed, which marks bit 0x1. Other field
     * ids are ignored.
     */
    private boolean onChangeCoverImage(ObservableField<Drawable> CoverImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * BR._all marks the whole flags object dirty (0x4). BR.statusTextRes marks only 0x40, which is in
     * the status-text mask 0xc4, so just the status text is recomputed.
     */
    private boolean onChangeFlags(ProfileFlags Flags, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.statusTextRes) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only BR._all counts: a change reported for a single user property id returns false and sets
     * no bit, so it redraws nothing.
     */
    private boolean onChangeUser(ShallowUserEntity User, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 is registered in executeBindings; its 0x8 bit appears only in mask 0x8a, so it
     * redraws just the avatar drawable.
     */
    private boolean onChangeProfileSmallImage(ObservableField<Drawable> ProfileSmallImage, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * 0x20 lies only in the click mask 0xb0, so only the cover layout's listener is rebuilt.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    /**
     * updateRegistration moves slot 2 from any previous flags object to this one before the field
     * changes; 0x4 then reaches every flags-dependent mask.
     */
    public void setFlags(ProfileFlags flags) {
        updateRegistration(2, flags);
        this.profileFlags = flags;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Moves slot 1 to the new user; 0x2 reaches the text, badge, avatar, cover and
     * included-binding masks.
     */
    public void setUser(ShallowUserEntity user) {
        updateRegistration(1, user);
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    /**
     * The handler is not observed; 0x10 lies only in the click mask 0xb0.
     */
    public void setClickHandler(ProfileActivity.ProfileClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.activityHandler);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.user == variableId) {
            setUser((ShallowUserEntity) variable);
        } else if (BR.activityHandler == variableId) {
            setClickHandler((ProfileActivity.ProfileClickHandler) variable);
        } else if (BR.viewModel == variableId) {
            setFlags((ProfileFlags) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCoverImage((ObservableField<Drawable>) object, fieldId);
            case 1:
                return onChangeUser((ShallowUserEntity) object, fieldId);
            case 2:
                return onChangeFlags((ProfileFlags) object, fieldId);
            case 3:
                return onChangeProfileSmallImage((ObservableField<Drawable>) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock means a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        boolean flagsShowCover = false;
        UserHeaderPartialClickListener handlerListener = null;
        boolean flagsIsOwnProfile = false;
        String fullName = null;
        String firstLetter = null;
        String nothingTextValue = null;
        ShallowUserEntity user = this.user;
        ProfileActivity.ProfileClickHandler clickHandler = this.clickHandler;
        ProfileFlags flags = this.profileFlags;
        View.OnClickListener clickListener = this.clickListener;
        String viewTagUserId = null;
        Drawable userProfileSmallImage;
        int avatarVisibility;
        String initialUpperCase;
        int onlineVisibility;
        // 0x8a is all, small image or user. Each mask below is the OR of the input bits a view
        // depends on, always including 0x80, so invalidateAll refreshes every view.
        if ((dirtyFlags & 0x8aL) != 0L) {
            // 0x82 is user or all; only then are the user's text fields, picture flag and online
            // flag read.
            if ((dirtyFlags & 0x82L) != 0L) {
                String userUsername;
                String userLastname;
                String userFirstname;
                boolean userHavePictureSmall;
                boolean userOnline;
                // A null user gives no initial, an INVISIBLE avatar and a GONE badge, and string
                // concatenation turns the two null name parts into the text "null null".
                if (user != null) {
                    userUsername = user.getUsername();
                    userLastname = user.lastname;
                    userFirstname = user.firstname;
                    userHavePictureSmall = user.havePictureSmall();
                    userOnline = user.online;
                    viewTagUserId = user.getUserId();
                } else {
                    userOnline = false;
                    userHavePictureSmall = false;
                    userFirstname = null;
                    userLastname = null;
                    userUsername = null;
                }
                // These branch bits and the ones below record which value was taken; the ones set
                // here lie outside every view mask, so they cause no extra writes.
                if ((dirtyFlags & 0x82L) != 0L) {
                    if (userHavePictureSmall) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x82L) != 0L) {
                    if (userOnline) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                if (userUsername != null) {
                    // getUsername() starts with "@": the initial is the letter after it.
                    firstLetter = userUsername.substring(1, 2);
                }
                String firstnameWithSpace = userFirstname + " ";
                // Without a small picture the avatar becomes INVISIBLE and keeps its space; an
                // offline user's badge becomes GONE and takes none.
                avatarVisibility = userHavePictureSmall ? View.VISIBLE : View.INVISIBLE;
                onlineVisibility = userOnline ? View.VISIBLE : View.GONE;
                initialUpperCase = firstLetter != null ? firstLetter.toUpperCase() : null;
                fullName = firstnameWithSpace + userLastname;
            } else {
                avatarVisibility = 0;
                onlineVisibility = 0;
                initialUpperCase = null;
                viewTagUserId = null;
            }
            // The small-image field is registered to slot 3 on each user or image change, so
            // observation follows the current user's field; a null user registers null.
            ObservableField<Drawable> profileSmallImage;
            if (user != null) {
                profileSmallImage = user.profileSmallImage;
            } else {
                profileSmallImage = null;
            }
            updateRegistration(3, profileSmallImage);
            if (profileSmallImage != null) {
                userProfileSmallImage = profileSmallImage.get();
            } else {
                userProfileSmallImage = null;
            }
        } else {
            userProfileSmallImage = null;
            fullName = null;
            viewTagUserId = null;
            avatarVisibility = 0;
            initialUpperCase = null;
            onlineVisibility = 0;
        }
        boolean clickHandlerIsNull;
        // 0xb0 is handler, listener or all; the handler's nullness later picks the listener, with
        // 0x1000000 set for a present handler and 0x2000000 for a null one.
        if ((dirtyFlags & 0xb0L) != 0L) {
            clickHandlerIsNull = clickHandler == null;
            if ((dirtyFlags & 0xb0L) != 0L) {
                if (clickHandlerIsNull) {
                    dirtyFlags |= 0x2000000L;
                } else {
                    dirtyFlags |= 0x1000000L;
                }
            }
        } else {
            clickHandlerIsNull = false;
        }
        boolean statusResIsZero;
        int fullNameVisibility;
        int flagsStatusRes;
        // 0xc7 gathers every input any flags-based view depends on: cover image, user, flags,
        // status resource and all.
        if ((dirtyFlags & 0xc7L) != 0L) {
            if ((dirtyFlags & 0x87L) != 0L) {
                // Null flags leave flagsShowCover false, so no cover is shown; 0x20000 (true)
                // later permits asking the user whether a cover exists.
                if (flags != null) {
                    flagsShowCover = flags.showCover;
                }
                if ((dirtyFlags & 0x87L) != 0L) {
                    if (flagsShowCover) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
            }
            if ((dirtyFlags & 0x86L) != 0L) {
                if (flags != null) {
                    // 0x400000 (not own profile) later permits reading the username; 0x800000
                    // marks the own-profile case.
                    flagsIsOwnProfile = flags.isOwnProfile;
                }
                if ((dirtyFlags & 0x86L) != 0L) {
                    if (flagsIsOwnProfile) {
                        dirtyFlags |= 0x800000L;
                    } else {
                        dirtyFlags |= 0x400000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                if (flags != null) {
                    // Null flags give resource id 0, which selects the profile_nothing string; a
                    // non-zero id sets 0x400 so the string is loaded below.
                    flagsStatusRes = flags.getStatusTextRes();
                } else {
                    flagsStatusRes = 0;
                }
                statusResIsZero = flagsStatusRes == 0;
                if ((dirtyFlags & 0xc4L) != 0L) {
                    if (statusResIsZero) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
            } else {
                statusResIsZero = false;
                flagsStatusRes = 0;
            }
            if ((dirtyFlags & 0x84L) != 0L) {
                // Null flags hide the full name, since hideFullName defaults to true.
                boolean hideFullName = flags != null ? !flags.showFullName : true;
                if ((dirtyFlags & 0x84L) != 0L) {
                    if (hideFullName) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }
                fullNameVisibility = hideFullName ? View.GONE : View.VISIBLE;
            } else {
                fullNameVisibility = 0;
            }
        } else {
            flagsShowCover = false;
            flagsIsOwnProfile = false;
            fullNameVisibility = 0;
            statusResIsZero = false;
            flagsStatusRes = 0;
        }
        Resources resources;
        String statusText;
        // The string is loaded only for a non-zero id, because Resources.getString throws for an
        // id that does not exist, such as 0.
        if ((dirtyFlags & 0x400L) != 0L && (resources = getRoot().getContext().getResources()) != null) {
            statusText = resources.getString(flagsStatusRes);
        } else {
            statusText = null;
        }
        // 0x1000000 means the handler is non-null; the one listener object is reused and only its
        // target changes.
        if ((dirtyFlags & 0x1000000L) != 0L && clickHandler != null) {
            UserHeaderPartialClickListener listenerInstance;
            if (onClickListener == null) {
                listenerInstance = new UserHeaderPartialClickListener();
                onClickListener = listenerInstance;
            } else {
                listenerInstance = onClickListener;
            }
            handlerListener = listenerInstance.withHandler(clickHandler);
        }
        String userUsername;
        boolean showCover;
        // 0x420000 is the union of not-own-profile and flags-allow-cover, and each value is
        // fetched only under its own bit. Example: showCover flag true and haveCoverImage() true
        // give showCover true; with isOwnProfile true, 0x400000 stays clear and userUsername stays
        // null, since the label shows the "you" string instead.
        if ((dirtyFlags & 0x420000L) != 0L) {
            userUsername = (dirtyFlags & 0x400000L) != 0L && user != null ? user.getUsername() : null;
            showCover = (dirtyFlags & 0x20000L) != 0L && user != null ? user.haveCoverImage() : false;
        } else {
            showCover = false;
            userUsername = null;
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            // Written under 0xc4: the status string, or profile_nothing when the status id is 0.
            nothingTextValue = statusResIsZero ? nothingText.getResources().getString(R.string.profile_nothing) : statusText;
        }
        float coverPadding;
        if ((dirtyFlags & 0x87L) != 0L) {
            // the cover is only shown when the flags allow it and the user has one
            if (!flagsShowCover) {
                showCover = false;
            }
            // 0x200 and 0x100 only record which branch was taken for padding; no mask below tests
            // them.
            if ((dirtyFlags & 0x86L) != 0L) {
                if (showCover) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            // 0x80000 marks a visible cover, which alone lets the cover image be registered and
            // read below.
            if ((dirtyFlags & 0x87L) != 0L) {
                if (showCover) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }
            if ((dirtyFlags & 0x86L) != 0L) {
                // Large margin with a visible cover, small margin without; getDimension returns
                // the value in pixels.
                coverPadding = showCover ? coverLayout.getResources().getDimension(R.dimen.margin_large)
                        : coverLayout.getResources().getDimension(R.dimen.margin_small);
            } else {
                coverPadding = 0.0F;
            }
        } else {
            showCover = false;
            coverPadding = 0.0F;
        }
        // Own profile shows the "you" string, otherwise the username read under 0x400000.
        String usernameTextValue = (dirtyFlags & 0x86L) != 0L
                ? flagsIsOwnProfile ? usernameText.getResources().getString(R.string.you) : userUsername
                : null;
        // With a handler, the reused handler-backed listener; otherwise the plain clickListener,
        // which when null clears the cover's click listener.
        View.OnClickListener userHeaderClickListener = (dirtyFlags & 0xb0L) != 0L
                ? clickHandlerIsNull ? clickListener : handlerListener
                : null;
        Drawable userCoverImage;
        // Only for a visible cover is slot 0 registered to the current user's cover image and its
        // drawable read.
        if ((dirtyFlags & 0x80000L) != 0L) {
            ObservableField<Drawable> coverImage;
            if (user != null) {
                coverImage = user.coverImage;
            } else {
                coverImage = null;
            }
            updateRegistration(0, coverImage);
            if (coverImage != null) {
                userCoverImage = coverImage.get();
            } else {
                userCoverImage = null;
            }
        } else {
            userCoverImage = null;
        }
        if ((dirtyFlags & 0x87L) != 0L) {
            // A hidden cover gets the transparent drawable, so the background is replaced rather
            // than left showing an old image.
            if (!showCover) {
                userCoverImage = getDrawableFromResource(coverLayout, R.drawable.transparent);
            }
        } else {
            userCoverImage = null;
        }
        if ((dirtyFlags & 0xc4L) != 0L) {
            TextViewBindingAdapter.setText(this.nothingText, nothingTextValue);
        }
        // Everything derived from the user alone is written together, including the user id as the
        // cover layout's tag and the user passed to the included binding.
        if ((dirtyFlags & 0x82L) != 0L) {
            TextViewBindingAdapter.setText(this.initialText, initialUpperCase);
            this.avatarImage.setVisibility(avatarVisibility);
            TextViewBindingAdapter.setText(this.fullNameText, fullName);
            this.coverLayout.setTag(viewTagUserId);
            this.ratingXpBinding.setUser(user);
            this.onlineBadge.setVisibility(onlineVisibility);
        }
        // Mask 0x8a also contains 0x8, so a small-image change updates the avatar drawable without
        // touching the other user views.
        if ((dirtyFlags & 0x8aL) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.avatarImage, userProfileSmallImage);
        }
        if ((dirtyFlags & 0x86L) != 0L) {
            TextViewBindingAdapter.setText(this.usernameText, usernameTextValue);
            // Padding and the username both depend on user or flags (0x86), so a cover image
            // change alone leaves them as they are.
            ViewBindingAdapter.setPadding(this.coverLayout, coverPadding);
        }
        if ((dirtyFlags & 0x84L) != 0L) {
            this.fullNameText.setVisibility(fullNameVisibility);
        }
        if ((dirtyFlags & 0x87L) != 0L) {
            ViewBindingAdapter.setBackground(this.coverLayout, userCoverImage);
        }
        if ((dirtyFlags & 0xb0L) != 0L) {
            // Listener chosen above; rewritten whenever handler, listener or all is dirty.
            this.coverLayout.setOnClickListener(userHeaderClickListener);
        }
        // The included binding runs its own pass after this one, using the user just passed to it.
        executeBindingsOn(ratingXpBinding);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }

        if (ratingXpBinding.hasPendingBindings())
            return true;
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is the all bit contained in every mask in executeBindings(), so this forces a full redraw.
            // The included binding is reset too, because it keeps its own flags.
            dirtyFlags = 0x80L;
        }

        ratingXpBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Forwards a click to the current handler's onUserClick; withHandler returns null for a null
     * handler, so no forwarding listener is attached then.
     */
    public static class UserHeaderPartialClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public UserHeaderPartialClickListener withHandler(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onUserClick(arg0);
        }
    }
}
