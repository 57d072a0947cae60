/*
 * Binds a profile-page user header: initial letter, a full name that includes the middle name, the
 * online badge, a label showing "you" or the username, a status string in xpText, and the click
 * listener and user id tag of diglerLayout, plus the included rating/XP layout. It uses the same
 * dirty-bit scheme as the partial header: setters and observed changes of the user (slot 0) and
 * flags (slot 1) OR bits into dirtyFlags and request a rebind. executeBindings() then clears the
 * bits, adds branch bits and writes only views whose masks match. It sets no cover image, avatar
 * drawable or padding.
 */
package com.evlara.android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evlara.android.BR;
import com.evlara.android.R;

import customviews.TextViewWithFont;

import selleTia.requestReplyEntities.ShallowUserEntity;

import models.ProfileFlags;

import ui.activities.ProfileActivity;

public class UserHeaderProfileBinding extends ViewDataBinding {

    /**
     * Eleven slots: 0 to 8 come from tagged views or the include, 9 and 10 from the id table
     * below.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(11);
    private static final SparseIntArray sViewsWithIds;
    public final TextViewWithFont xpText;
    public final ImageView coverView;
    public final TextViewWithFont initialText;
    public final ImageView diglerImage;
    public final TextViewWithFont selfLabel;
    public final TextViewWithFont fullNameText;
    public final ImageView onlineBadge;
    public final RelativeLayout diglerLayout;
    private final RelativeLayout rootLayout;
    private final LinearLayout contentLayout;
    // bit set of the bindings that still have to be evaluated
    private long dirtyFlags = -1L;
    /**
     * Only stored; no mask or view write in executeBindings depends on it.
     */
    private ProfileActivity.ProfileCallbacks profileCallbacks;
    private ShallowUserEntity user;
    private ProfileActivity.ProfileClickHandler clickHandler;
    private ProfileFlags profileFlags;
    private UserHeaderProfileClickListener onClickListener;
    private View.OnClickListener clickListener;

    static {
        sIncludes.setIncludes(3,
                new String[]{"user_rating_xp_db"}, new int[]{8},
                new int[]{R.layout.user_rating_xp_db});
        // cover and diglerPicture have ids but no bound values, so they are found by id at indices
        // 9 and 10 and their tags are not cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cover, 9);
        sViewsWithIds.put(R.id.diglerPicture, 10);
    }

    private final UserRatingXpBinding ratingXpBinding;

    public UserHeaderProfileBinding(DataBindingComponent bindingComponent, View root) {
        // Two observable slots, user and flags, matching cases 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 11,
                sIncludes, sViewsWithIds);
        this.xpText = (TextViewWithFont) bindings[7];
        this.xpText.setTag(null);
        this.coverView = (ImageView) bindings[9];
        this.initialText = (TextViewWithFont) bindings[2];
        this.initialText.setTag(null);
        this.diglerImage = (ImageView) bindings[10];
        this.selfLabel = (TextViewWithFont) bindings[5];
        this.selfLabel.setTag(null);
        this.fullNameText = (TextViewWithFont) bindings[4];
        this.fullNameText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[3];
        this.contentLayout.setTag(null);
        this.ratingXpBinding = (UserRatingXpBinding) bindings[8];
        setContainedBinding(this.ratingXpBinding);
        this.onlineBadge = (ImageView) bindings[6];
        this.onlineBadge.setTag(null);
        this.diglerLayout = (RelativeLayout) bindings[1];
        this.diglerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static UserHeaderProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root tagged layout/user_header_profile_0 is accepted; any other tag throws.
        if ("layout/user_header_profile_0".equals(view.getTag())) {
            return new UserHeaderProfileBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    /**
     * BR._all marks all flags dirty (0x2). BR.statusTextRes marks only 0x20, which lies in the
     * XP-text mask 0x62.
     */
    private boolean onChangeFlags(ProfileFlags Flags, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == BR.statusTextRes) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only BR._all counts; a change reported for a single user property sets no bit.
     */
    private boolean onChangeUser(ShallowUserEntity User, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setFlags(ProfileFlags flags) {
        // Moves slot 1 to the new flags object before storing it; 0x2 reaches the label, status
        // and full-name visibility masks.
        updateRegistration(1, flags);
        this.profileFlags = flags;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setUser(ShallowUserEntity user) {
        updateRegistration(0, user);
        this.user = user;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    /**
     * Stores the reference only: it sets no dirty bit and requests no rebind.
     */
    public void setCallbacks(ProfileActivity.ProfileCallbacks callbacks) {
        this.profileCallbacks = callbacks;
    }

    /**
     * 0x4 lies only in the click mask 0x54.
     */
    public void setClickHandler(ProfileActivity.ProfileClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            dirtyFlags |= 0x4L;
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
        } else if (BR.activityState == variableId) {
            setCallbacks((ProfileActivity.ProfileCallbacks) variable);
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
                return onChangeUser((ShallowUserEntity) object, fieldId);
            case 1:
                return onChangeFlags((ProfileFlags) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserHeaderProfileClickListener handlerListener = null;
        boolean flagsIsOwnProfile = false;
        String firstLetter = null;
        ShallowUserEntity user = this.user;
        ProfileActivity.ProfileClickHandler clickHandler = this.clickHandler;
        int fullNameVisibility = 0;
        ProfileFlags flags = this.profileFlags;
        boolean statusResIsZero = false;
        View.OnClickListener clickListener = this.clickListener;
        String viewTagUserId = null;
        String initialUpperCase;
        String fullName;
        int onlineVisibility;
        // 0x41 is user or all; only then are the user's name parts and online flag read.
        if ((dirtyFlags & 0x41L) != 0L) {
            String userUsername;
            String userMiddlename;
            String userLastname;
            String userFirstname;
            boolean userOnline;
            if (user != null) {
                userUsername = user.getUsername();
                userMiddlename = user.middlename;
                userLastname = user.lastname;
                userFirstname = user.firstname;
                userOnline = user.online;
                viewTagUserId = user.getUserId();
            } else {
                userOnline = false;
                userFirstname = null;
                userLastname = null;
                userMiddlename = null;
                userUsername = null;
            }
            if ((dirtyFlags & 0x41L) != 0L) {
                if (userOnline) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if (userUsername != null) {
                // The initial is the first character of getUsername(), upper-cased below; a null
                // username leaves the initial null.
                firstLetter = userUsername.substring(0, 1);
            }
            String firstnameWithSpace = userFirstname + " ";
            onlineVisibility = userOnline ? View.VISIBLE : View.GONE;
            initialUpperCase = firstLetter != null ? firstLetter.toUpperCase() : null;
            // Example: "Ana", "Maria" and "Silva" become "Ana Maria Silva"; a null part appears as
            // the text "null" through string concatenation.
            String firstAndMiddlename = firstnameWithSpace + userMiddlename;
            String firstAndMiddlenameWithSpace = firstAndMiddlename + " ";
            fullName = firstAndMiddlenameWithSpace + userLastname;
        } else {
            initialUpperCase = null;
            fullName = null;
            viewTagUserId = null;
            onlineVisibility = 0;
        }
        boolean clickHandlerIsNull;
        // 0x54 is handler, listener or all; 0x8000 marks a present handler and 0x10000 a null one.
        if ((dirtyFlags & 0x54L) != 0L) {
            clickHandlerIsNull = clickHandler == null;
            if ((dirtyFlags & 0x54L) != 0L) {
                if (clickHandlerIsNull) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
        } else {
            clickHandlerIsNull = false;
        }
        int flagsStatusRes;
        // 0x63 gathers user, flags, status resource and all, the inputs of every flags-based view.
        if ((dirtyFlags & 0x63L) != 0L) {
            if ((dirtyFlags & 0x43L) != 0L) {
                if (flags != null) {
                    // Null flags count as not own profile; 0x2000 (not own) later permits reading
                    // the username.
                    flagsIsOwnProfile = flags.isOwnProfile;
                }
                if ((dirtyFlags & 0x43L) != 0L) {
                    if (flagsIsOwnProfile) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
            }
            if ((dirtyFlags & 0x62L) != 0L) {
                if (flags != null) {
                    // Null flags give id 0, which selects profile_nothing; a non-zero id sets 0x80
                    // so the string is loaded below.
                    flagsStatusRes = flags.getStatusTextRes();
                } else {
                    flagsStatusRes = 0;
                }
                statusResIsZero = flagsStatusRes == 0;
                if ((dirtyFlags & 0x62L) != 0L) {
                    if (statusResIsZero) {
                        dirtyFlags |= 0x100L;
                    } else {
                        dirtyFlags |= 0x80L;
                    }
                }
            } else {
                statusResIsZero = false;
                flagsStatusRes = 0;
            }
            if ((dirtyFlags & 0x42L) != 0L) {
                // Null flags hide the full name.
                boolean hideFullName = flags != null ? !flags.showFullName : true;
                if ((dirtyFlags & 0x42L) != 0L) {
                    if (hideFullName) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                fullNameVisibility = hideFullName ? View.GONE : View.VISIBLE;
            }
        } else {
            flagsIsOwnProfile = false;
            flagsStatusRes = 0;
        }
        Resources resources;
        String statusText;
        // Loaded only for a non-zero id, since getString throws for an id that does not exist.
        if ((dirtyFlags & 0x80L) != 0L && (resources = getRoot().getContext().getResources()) != null) {
            statusText = resources.getString(flagsStatusRes);
        } else {
            statusText = null;
        }
        // 0x8000 means a non-null handler; the single listener object is reused with its target
        // replaced.
        if ((dirtyFlags & 0x8000L) != 0L && clickHandler != null) {
            UserHeaderProfileClickListener listenerInstance;
            if (onClickListener == null) {
                listenerInstance = new UserHeaderProfileClickListener();
                onClickListener = listenerInstance;
            } else {
                listenerInstance = onClickListener;
            }
            handlerListener = listenerInstance.withHandler(clickHandler);
        }
        // Fetched only when not own profile; for the own profile the label uses the "you" string.
        String userUsername = (dirtyFlags & 0x2000L) != 0L && user != null ? user.getUsername() : null;
        // The status string, or profile_nothing when the id is 0, null flags included.
        String xpTextValue = (dirtyFlags & 0x62L) != 0L
                ? statusResIsZero ? xpText.getResources().getString(R.string.profile_nothing) : statusText
                : null;
        String selfLabelValue = (dirtyFlags & 0x43L) != 0L
                ? flagsIsOwnProfile ? selfLabel.getResources().getString(R.string.you) : userUsername
                : null;
        // Handler-backed listener when a handler is set, else the plain clickListener, which may
        // be null and then clears the click.
        View.OnClickListener diglerLayoutOnClickListener = (dirtyFlags & 0x54L) != 0L
                ? clickHandlerIsNull ? clickListener : handlerListener
                : null;
        if ((dirtyFlags & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.xpText, xpTextValue);
        }
        // All user-only outputs are written together, including the user id stored as
        // diglerLayout's tag and the user handed to the included binding.
        if ((dirtyFlags & 0x41L) != 0L) {
            TextViewBindingAdapter.setText(this.initialText, initialUpperCase);
            TextViewBindingAdapter.setText(this.fullNameText, fullName);
            this.ratingXpBinding.setUser(user);
            this.onlineBadge.setVisibility(onlineVisibility);
            this.diglerLayout.setTag(viewTagUserId);
        }
        if ((dirtyFlags & 0x43L) != 0L) {
            TextViewBindingAdapter.setText(this.selfLabel, selfLabelValue);
        }
        if ((dirtyFlags & 0x42L) != 0L) {
            this.fullNameText.setVisibility(fullNameVisibility);
        }
        if ((dirtyFlags & 0x54L) != 0L) {
            this.diglerLayout.setOnClickListener(diglerLayoutOnClickListener);
        }
        // The included binding runs its own pass after this one, with the user set above.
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
            // 0x40 is the all bit present in every mask in executeBindings().
            dirtyFlags = 0x40L;
        }

        // The included binding keeps separate flags, so it is reset here too.
        ratingXpBinding.invalidateAll();
        requestRebind();
    }

    /**
     * Forwards a click to the current handler's onUserClick; withHandler returns null for a null
     * handler, so nothing forwards then.
     */
    public static class UserHeaderProfileClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public UserHeaderProfileClickListener withHandler(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onUserClick(arg0);
        }
    }
}
