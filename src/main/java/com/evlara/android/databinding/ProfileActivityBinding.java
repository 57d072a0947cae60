/*
 * Binds a profile screen layout to its data. The constructor looks up every view once. Setters
 * store inputs and set bits in a dirty mask, and executeBindings later applies only the parts
 * whose bits are set. Observable inputs are registered under fourteen numbered slots; a change
 * reported on a slot arrives at onFieldChange, which routes it to an onChange method that sets the
 * matching bit, and the base class then schedules another pass. The dirtyFlags field is the shared
 * state: writers OR bits into it under a lock, and executeBindings takes and clears it in one
 * locked step. Clicks go through small cached listener classes that forward to the activity's
 * handler.
 */
package com.evlara.android.databinding;

import android.content.res.Resources;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.evlara.android.BR;
import com.evlara.android.R;

import models.ProfileFlags;

import customviews.ButtonWithFont;
import customviews.ProfileBadges;
import customviews.ProfileFeedback;
import customviews.TextViewWithFont;

import selleTia.requestReplyEntities.CategoriesObservableArray;
import selleTia.requestReplyEntities.CountsEntity;
import selleTia.requestReplyEntities.UserBadgesArray;
import selleTia.requestReplyEntities.UserEntity;
import selleTia.requestReplyEntities.UserFeedbackEntity;
import selleTia.requestReplyEntities.UserFeedbacksArray;
import selleTia.requestReplyEntities.UserPlacesArray;

import ui.activities.ProfileActivity;

/**
 * Low dirty bits by input: 0x1 categoriesArray, 0x2 userPlacesArray, 0x4 subCategoriesArray, 0x8
 * categoriesArray.categories, 0x10 userFeedbacksArray, 0x20 user, 0x40 activityState.extra, 0x80
 * userPlacesArray.places, 0x100 subCategoriesArray.categories, 0x200 activityState.tertiary, 0x400
 * activityState.primary, 0x800 userBadges, 0x1000 activityState.secondary. For the observable
 * inputs among these, the bit equals 1 shifted left by the slot number.
 */
public class ProfileActivityBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings gets null here and resolves only this layout's own
     * views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to positions 25 to 46 of the array returned by mapBindings; these views are
     * found by id rather than by a binding tag.
     */
    private static final SparseIntArray sViewIds = new SparseIntArray();
    /**
     * Further bits: 0x2000 viewModel, 0x4000 activityHandler, 0x8000 activityState, 0x10000
     * clickListener, 0x40000 the view model's statusTextRes, and 0x80000, which every apply mask
     * in executeBindings includes, so setting it alone refreshes everything.
     */
    private CategoriesObservableArray categoriesArray;
    private UserPlacesArray userPlacesArray;
    private CategoriesObservableArray subCategoriesArray;
    private UserFeedbacksArray userFeedbacksArray;
    private UserEntity user;
    /**
     * Not observed; a new handler is noticed only through setActivityHandler and bit 0x4000.
     */
    private ProfileActivity.ProfileClickHandler activityHandler;
    /**
     * The state object itself is not registered; its four ObservableBoolean fields are registered
     * one by one in executeBindings.
     */
    private ProfileActivity.ViewStates activityState;
    /**
     * Used for the header only while activityHandler is null.
     */
    private View.OnClickListener clickListener;
    private UserBadgesArray userBadgesArray;
    private CountsEntity countsEntity;
    private ProfileFlags viewModel;
    /**
     * Listener instances are created on the first pass that has a non-null handler and are then
     * kept. Later passes re-point the same instances at the current handler, so rebinding does not
     * allocate new listeners.
     */
    private PlacesClickListener placesClickListener;
    private SkillsClickListener skillsClickListener;
    private UserClickListener userClickListener;
    private FollowersClickListener followersClickListener;
    private FindsClickListener findsClickListener;
    private SearchesClickListener searchesClickListener;
    private BadgesClickListener badgesClickListener;
    private OrganizationsClickListener organizationsClickListener;
    private FollowingClickListener followingClickListener;
    // bit set of pending binding updates
    private long dirtyFlags = -1L;
    // views
    public final LinearLayout contentLayout;
    public final RelativeLayout organizationsSection;
    public final RelativeLayout placesSection;
    public final RelativeLayout skillsSection;
    public final TextViewWithFont badgesTitle;
    public final TextViewWithFont bio;
    public final TextViewWithFont nothingText;
    public final ButtonWithFont badgesButton;
    public final TextViewWithFont organizationsButton;
    public final TextViewWithFont placesButton;
    public final TextViewWithFont skillsButton;
    public final ImageView cover;
    public final TextViewWithFont diglerLetter;
    public final ImageView diglerPicture;
    public final TextViewWithFont diglerRating;
    public final TextViewWithFont diglerUser;
    public final TextViewWithFont diglerXp;
    public final TextViewWithFont feedbackTitle;
    public final TextViewWithFont followersCount;
    public final TextViewWithFont followingCount;
    public final FrameLayout fragmentContainer;
    public final TextViewWithFont fullName;
    public final View likeLayout;
    private final LinearLayout rootLayout;
    private final RelativeLayout badgesSection;
    private final ProfileBadges profileBadges;
    private final TextViewWithFont skillsText;
    private final TextViewWithFont placesText;
    private final ProfileFeedback feedback;
    private final LinearLayout searchesLayout;
    private final LinearLayout findsLayout;
    private final LinearLayout followersLayout;
    private final LinearLayout followingLayout;
    public final TextViewWithFont meetMe;
    public final LinearLayout countsLayout;
    public final ImageView online;
    public final TextViewWithFont organizationsTitle;
    public final TextViewWithFont placesTitle;
    public final TextViewWithFont profileFindsCount;
    public final TextViewWithFont profileSearchesCount;
    public final ScrollView scrollView;
    public final TextViewWithFont skillsTitle;
    public final ImageView star;
    public final TextViewWithFont organizationsText;
    public final View toolbar;
    public final RelativeLayout headerLayout;
    public final ImageView xpIcon;

    static {
        // Each number is a position in the views array, and the constructor casts that same
        // position to the field's type, so a number here and the index used in the constructor
        // must change together.
        sViewIds.put(R.id.toolbar, 25);
        sViewIds.put(R.id.like_layout, 26);
        sViewIds.put(R.id.cover, 27);
        sViewIds.put(R.id.diglerLetter, 28);
        sViewIds.put(R.id.diglerPicture, 29);
        sViewIds.put(R.id.fullName, 30);
        sViewIds.put(R.id.diglerUser, 31);
        sViewIds.put(R.id.online, 32);
        sViewIds.put(R.id.diglerRating, 33);
        sViewIds.put(R.id.star, 34);
        sViewIds.put(R.id.diglerXP, 35);
        sViewIds.put(R.id.xpIcon, 36);
        sViewIds.put(R.id.profileSearchesCount, 37);
        sViewIds.put(R.id.profileFindsCount, 38);
        sViewIds.put(R.id.followersCount, 39);
        sViewIds.put(R.id.followingCount, 40);
        sViewIds.put(R.id.meetMe, 41);
        sViewIds.put(R.id.bio, 42);
        sViewIds.put(R.id.badgesTitle, 43);
        sViewIds.put(R.id.skillsTitle, 44);
        sViewIds.put(R.id.organizationsTitle, 45);
        sViewIds.put(R.id.placesTitle, 46);
    }

    /**
     * The third argument is the number of observable slots, 0 to 13, that updateRegistration and
     * onFieldChange use.
     */
    public ProfileActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 14);
        // The array holds 47 entries. Positions 0 to 24 are views the layout marked for binding,
        // and positions 25 to 46 come from sViewIds.
        final Object[] views =
                mapBindings(bindingComponent, root, 47, sIncludes, sViewIds);
        this.contentLayout = (LinearLayout) views[9];
        // setTag(null) drops the binding marker from views found by marker; views found through
        // sViewIds keep their tags untouched.
        this.contentLayout.setTag(null);
        this.organizationsSection = (RelativeLayout) views[16];
        this.organizationsSection.setTag(null);
        this.placesSection = (RelativeLayout) views[19];
        this.placesSection.setTag(null);
        this.skillsSection = (RelativeLayout) views[13];
        this.skillsSection.setTag(null);
        this.badgesTitle = (TextViewWithFont) views[43];
        this.bio = (TextViewWithFont) views[42];
        this.nothingText = (TextViewWithFont) views[3];
        this.nothingText.setTag(null);
        this.badgesButton = (ButtonWithFont) views[11];
        this.badgesButton.setTag(null);
        this.organizationsButton = (TextViewWithFont) views[17];
        this.organizationsButton.setTag(null);
        this.placesButton = (TextViewWithFont) views[20];
        this.placesButton.setTag(null);
        this.skillsButton = (TextViewWithFont) views[14];
        this.skillsButton.setTag(null);
        this.cover = (ImageView) views[27];
        this.diglerLetter = (TextViewWithFont) views[28];
        this.diglerPicture = (ImageView) views[29];
        this.diglerRating = (TextViewWithFont) views[33];
        this.diglerUser = (TextViewWithFont) views[31];
        this.diglerXp = (TextViewWithFont) views[35];
        this.feedbackTitle = (TextViewWithFont) views[22];
        this.feedbackTitle.setTag(null);
        this.followersCount = (TextViewWithFont) views[39];
        this.followingCount = (TextViewWithFont) views[40];
        this.fragmentContainer = (FrameLayout) views[24];
        // These two views receive fixed string tags in place of the binding marker, so a lookup by
        // those strings reaches them.
        this.fragmentContainer.setTag("fragment_container");
        this.fullName = (TextViewWithFont) views[30];
        this.likeLayout = (View) views[26];
        this.rootLayout = (LinearLayout) views[0];
        this.rootLayout.setTag(null);
        this.badgesSection = (RelativeLayout) views[10];
        this.badgesSection.setTag(null);
        this.profileBadges = (ProfileBadges) views[12];
        this.profileBadges.setTag(null);
        this.skillsText = (TextViewWithFont) views[15];
        this.skillsText.setTag(null);
        this.placesText = (TextViewWithFont) views[21];
        this.placesText.setTag(null);
        this.feedback = (ProfileFeedback) views[23];
        this.feedback.setTag(null);
        this.searchesLayout = (LinearLayout) views[5];
        this.searchesLayout.setTag(null);
        this.findsLayout = (LinearLayout) views[6];
        this.findsLayout.setTag(null);
        this.followersLayout = (LinearLayout) views[7];
        this.followersLayout.setTag(null);
        this.followingLayout = (LinearLayout) views[8];
        this.followingLayout.setTag(null);
        this.meetMe = (TextViewWithFont) views[41];
        this.countsLayout = (LinearLayout) views[4];
        this.countsLayout.setTag(null);
        this.online = (ImageView) views[32];
        this.organizationsTitle = (TextViewWithFont) views[45];
        this.placesTitle = (TextViewWithFont) views[46];
        this.profileFindsCount = (TextViewWithFont) views[38];
        this.profileSearchesCount = (TextViewWithFont) views[37];
        this.scrollView = (ScrollView) views[1];
        this.scrollView.setTag("scrollView");
        this.skillsTitle = (TextViewWithFont) views[44];
        this.star = (ImageView) views[34];
        this.organizationsText = (TextViewWithFont) views[18];
        this.organizationsText.setTag(null);
        this.toolbar = (View) views[25];
        this.headerLayout = (RelativeLayout) views[2];
        this.headerLayout.setTag(null);
        this.xpIcon = (ImageView) views[36];
        // invalidateAll replaces the field's initial all-ones value with the single
        // refresh-everything bit and schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Accepts only a root whose tag equals this layout's marker string. Any other tag, null
     * included, throws before any view is looked up, because the equals call on a null argument
     * returns false.
     */
    public static ProfileActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/activity_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileActivityBinding(bindingComponent, view);
    }

    /**
     * Observable callbacks map a change on a registered slot to its dirty bit. Each returns true
     * only for BR._all (whole object changed), so other property changes are ignored.
     */
    private boolean onChangeActivityStateExtra(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3. Bit 0x8 refreshes the skills text and, when the profile is someone else's, the
     * skills section visibility.
     */
    private boolean onChangeCategoriesArrayCategories(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * The view model reacts to two ids: BR._all for the whole object and BR.statusTextRes. Both
     * feed the status text through the 0xc2000 mask.
     */
    private boolean onChangeViewModel(ProfileFlags object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        // The second id lets the model announce a new status text without a full change. Either
        // bit falls inside 0xc2000, so the nothingText view is refreshed in both cases.
        if (fieldId == BR.statusTextRes) {
            synchronized (this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0. A change to the whole categories array reaches the same steps as its categories
     * field, through the 0x80009 and 0x88049 masks.
     */
    private boolean onChangeCategoriesArray(CategoriesObservableArray object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11. Bit 0x800 makes the next pass hand the array again to profileBadges.
     */
    private boolean onChangeUserBadges(UserBadgesArray object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5. The user object affects only the tag placed on headerLayout.
     */
    private boolean onChangeUser(UserEntity object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4. Bit 0x10 recomputes the feedback title visibility and passes the array to the
     * feedback view.
     */
    private boolean onChangeUserFeedbacksArray(UserFeedbacksArray object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1. Bit 0x2 refreshes the places text and, through mask 0x880c2, the places section
     * visibility.
     */
    private boolean onChangeUserPlacesArray(UserPlacesArray object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9. Bit 0x200 rereads tertiary, which drives the scroll view's visibility.
     */
    private boolean onChangeActivityStateTertiary(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 7. The places string field reports here once executeBindings has registered it.
     */
    private boolean onChangeUserPlacesArrayPlaces(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2. The organizations section is driven by this second categories array, not by a places
     * or organizations object.
     */
    private boolean onChangeSubCategoriesArray(CategoriesObservableArray object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10. Bit 0x400 rereads primary, which drives the fragment container's visibility.
     */
    private boolean onChangeActivityStatePrimary(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8. This is the categories field of subCategoriesArray, shown in organizationsText.
     */
    private boolean onChangeSubCategoriesArrayCategories(ObservableField<String> object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12. Bit 0x1000 rereads secondary and resets the visibility of the four edit buttons.
     */
    private boolean onChangeActivityStateSecondary(ObservableBoolean object, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * A plain listener is not observable, so no slot is registered. Its bit, 0x10000, only falls
     * inside the header mask 0x94000.
     */
    public void setClickListener(View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized (this) {
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(BR.clickListener);
        // requestRebind schedules a pass; the views do not change until executeBindings runs.
        super.requestRebind();
    }

    public void setViewModel(ProfileFlags ViewModel) {
        // updateRegistration comes first so the previous model stops reporting on slot 13 and the
        // new one starts. Passing null leaves the slot with nothing registered.
        updateRegistration(13, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void setCategoriesArray(CategoriesObservableArray CategoriesArray) {
        updateRegistration(0, CategoriesArray);
        this.categoriesArray = CategoriesArray;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.categoriesArray);
        super.requestRebind();
    }

    /**
     * Only keeps the reference. No bit is set and no rebind is requested, and executeBindings does
     * not read countsEntity.
     */
    public void setCounts(CountsEntity Counts) {
        this.countsEntity = Counts;
    }

    public void setUserBadges(UserBadgesArray UserBadges) {
        updateRegistration(11, UserBadges);
        this.userBadgesArray = UserBadges;
        synchronized (this) {
            dirtyFlags |= 0x800L;
        }
        notifyPropertyChanged(BR.userBadges);
        super.requestRebind();
    }

    public void setUser(UserEntity User) {
        // Re-registers slot 5 so later changes on the new user object raise bit 0x20.
        updateRegistration(5, User);
        this.user = User;
        synchronized (this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public void setUserFeedbacksArray(UserFeedbacksArray UserFeedbacksArray) {
        // The feedback array must be registered before it is stored, so changes reported by the
        // old array no longer mark slot 4.
        updateRegistration(4, UserFeedbacksArray);
        this.userFeedbacksArray = UserFeedbacksArray;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.userFeedbacksArray);
        super.requestRebind();
    }

    public void setUserPlacesArray(UserPlacesArray UserPlacesArray) {
        updateRegistration(1, UserPlacesArray);
        this.userPlacesArray = UserPlacesArray;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.userPlacesArray);
        super.requestRebind();
    }

    public void setSubCategoriesArray(CategoriesObservableArray SubCategoriesArray) {
        updateRegistration(2, SubCategoriesArray);
        this.subCategoriesArray = SubCategoriesArray;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.subCategoriesArray);
        super.requestRebind();
    }

    /**
     * Replacing the state object sets bit 0x8000, which lies inside every state mask. The next
     * pass therefore re-registers slots 6, 9, 10 and 12 on the new object's fields, and those
     * slots are cleared when the state is null.
     */
    public void setActivityState(ProfileActivity.ViewStates ActivityState) {
        this.activityState = ActivityState;
        synchronized (this) {
            dirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(BR.activityState);
        super.requestRebind();
    }

    /**
     * Bit 0x4000 is in both 0x84000, which reattaches all section listeners, and 0x94000, which
     * re-chooses the header listener.
     */
    public void setActivityHandler(ProfileActivity.ProfileClickHandler ActivityHandler) {
        this.activityHandler = ActivityHandler;
        synchronized (this) {
            dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(BR.activityHandler);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (BR.categoriesArray == variableId) {
            setCategoriesArray((CategoriesObservableArray) variable);
        } else if (BR.userPlacesArray == variableId) {
            setUserPlacesArray((UserPlacesArray) variable);
        } else if (BR.subCategoriesArray == variableId) {
            setSubCategoriesArray((CategoriesObservableArray) variable);
        } else if (BR.userFeedbacksArray == variableId) {
            setUserFeedbacksArray((UserFeedbacksArray) variable);
        } else if (BR.user == variableId) {
            setUser((UserEntity) variable);
        } else if (BR.activityHandler == variableId) {
            setActivityHandler((ProfileActivity.ProfileClickHandler) variable);
        } else if (BR.activityState == variableId) {
            setActivityState((ProfileActivity.ViewStates) variable);
        } else if (BR.clickListener == variableId) {
            setClickListener((View.OnClickListener) variable);
        } else if (BR.userBadges == variableId) {
            setUserBadges((UserBadgesArray) variable);
        } else if (BR.counts == variableId) {
            setCounts((CountsEntity) variable);
        } else if (BR.viewModel == variableId) {
            setViewModel((ProfileFlags) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeCategoriesArray((CategoriesObservableArray) object, fieldId);
            case 1 :
                return onChangeUserPlacesArray((UserPlacesArray) object, fieldId);
            case 2 :
                return onChangeSubCategoriesArray((CategoriesObservableArray) object, fieldId);
            case 3 :
                return onChangeCategoriesArrayCategories((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeUserFeedbacksArray((UserFeedbacksArray) object, fieldId);
            case 5 :
                return onChangeUser((UserEntity) object, fieldId);
            case 6 :
                return onChangeActivityStateExtra((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeUserPlacesArrayPlaces((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeSubCategoriesArrayCategories((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeActivityStateTertiary((ObservableBoolean) object, fieldId);
            case 10 :
                return onChangeActivityStatePrimary((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeUserBadges((UserBadgesArray) object, fieldId);
            case 12 :
                return onChangeActivityStateSecondary((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeViewModel((ProfileFlags) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits and triggers a later pass, instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // A value left null here reaches the view as null, which removes a listener or clears a
        // text when its guard is set.
        PlacesClickListener placesListener = null;
        SkillsClickListener skillsListener = null;
        CategoriesObservableArray categoriesArray = this.categoriesArray;
        String placesString = null;
        UserPlacesArray userPlacesArray = this.userPlacesArray;
        CategoriesObservableArray subCategoriesArray = this.subCategoriesArray;
        FollowersClickListener followersListener = null;
        UserFeedbacksArray userFeedbacksArray = this.userFeedbacksArray;
        UserEntity user = this.user;
        ProfileActivity.ProfileClickHandler activityHandler = this.activityHandler;
        int handlerIsNull = 0;
        FindsClickListener findsListener = null;
        ProfileActivity.ViewStates activityState = this.activityState;
        View.OnClickListener clickListener = this.clickListener;
        String userId = null;
        SearchesClickListener searchesListener = null;
        UserBadgesArray userBadgesArray = this.userBadgesArray;
        String subCategoriesString = null;
        BadgesClickListener badgesListener = null;
        ProfileFlags viewModel = this.viewModel;
        String categoriesString = null;
        OrganizationsClickListener organizationsListener = null;
        FollowingClickListener followingListener = null;
        ObservableField<String> categoriesField;
        // Registers slot 3 on the current categories field so a later set on it raises bit 0x8.
        // When categoriesArray is null, the slot is unregistered and the skills text becomes null.
        if ((0x80009L & dirtyFlags) != 0L) {
            if (categoriesArray != null) {
                categoriesField = categoriesArray.categories;
            } else {
                categoriesField = null;
            }
            updateRegistration(3, categoriesField);
            if (categoriesField != null) {
                categoriesString = categoriesField.get();
            }
        } else {
            categoriesField = null;
        }
        ObservableField<String> placesField;
        // Same pattern for places on slot 7. A null userPlacesArray clears both the registration
        // and the places text.
        if ((0x80082L & dirtyFlags) != 0L) {
            if (userPlacesArray != null) {
                placesField = userPlacesArray.places;
            } else {
                placesField = null;
            }
            updateRegistration(7, placesField);
            if (placesField != null) {
                placesString = placesField.get();
            }
        } else {
            placesField = null;
        }
        ObservableField<String> subCategoriesField;
        // Same pattern for the organizations text on slot 8, read from
        // subCategoriesArray.categories.
        if ((0x80104L & dirtyFlags) != 0L) {
            if (subCategoriesArray != null) {
                subCategoriesField = subCategoriesArray.categories;
            } else {
                subCategoriesField = null;
            }
            updateRegistration(8, subCategoriesField);
            if (subCategoriesField != null) {
                subCategoriesString = subCategoriesField.get();
            }
        } else {
            subCategoriesField = null;
        }
        int feedbackTitleVisibility;
        // An absent feedback list counts as empty. Example: null or zero entries give GONE for
        // the feedback title; one entry or more gives VISIBLE.
        if ((0x80010L & dirtyFlags) != 0L) {
            UserFeedbackEntity[] feedbacks;
            if (userFeedbacksArray != null) {
                feedbacks = userFeedbacksArray.feedbacks;
            } else {
                feedbacks = null;
            }
            int noFeedbacks;
            if ((feedbacks != null ? feedbacks.length : 0) == 0) {
                noFeedbacks = 1;
            } else {
                noFeedbacks = 0;
            }
            // This repeats the outer test, so it always holds here. The two high bits it sets are
            // recorded only in the local copy.
            if ((0x80010L & dirtyFlags) != 0L) {
                if (noFeedbacks != 0) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            feedbackTitleVisibility = noFeedbacks != 0 ? View.GONE : View.VISIBLE;
        } else {
            feedbackTitleVisibility = 0;
        }
        // With no user, userId stays null and the header tag is cleared.
        if ((0x80020L & dirtyFlags) != 0L && user != null) {
            userId = user.getUserId();
        }
        if ((0x94000L & dirtyFlags) != 0L) {
            // Listeners are rebuilt only when the handler or the refresh bit changed. A change to
            // clickListener alone reaches this outer block only to decide the header listener.
            if ((0x84000L & dirtyFlags) != 0L && activityHandler != null) {
                PlacesClickListener placesCache;
                // The cached instance is created once. setValue then re-points it, and because the
                // view already holds this same instance, the new handler is used from that moment
                // on.
                if (placesClickListener == null) {
                    placesCache = new PlacesClickListener();
                    placesClickListener = placesCache;
                } else {
                    placesCache = placesClickListener;
                }
                placesListener = placesCache.setValue(activityHandler);
                SkillsClickListener skillsCache;
                if (skillsClickListener == null) {
                    skillsCache = new SkillsClickListener();
                    skillsClickListener = skillsCache;
                } else {
                    skillsCache = skillsClickListener;
                }
                skillsListener = skillsCache.setValue(activityHandler);
                FollowersClickListener followersCache;
                if (followersClickListener == null) {
                    followersCache = new FollowersClickListener();
                    followersClickListener = followersCache;
                } else {
                    followersCache = followersClickListener;
                }
                followersListener = followersCache.setValue(activityHandler);
                FindsClickListener findsCache;
                if (findsClickListener == null) {
                    findsCache = new FindsClickListener();
                    findsClickListener = findsCache;
                } else {
                    findsCache = findsClickListener;
                }
                findsListener = findsCache.setValue(activityHandler);
                SearchesClickListener searchesCache;
                if (searchesClickListener == null) {
                    searchesCache = new SearchesClickListener();
                    searchesClickListener = searchesCache;
                } else {
                    searchesCache = searchesClickListener;
                }
                searchesListener = searchesCache.setValue(activityHandler);
                BadgesClickListener badgesCache;
                if (badgesClickListener == null) {
                    badgesCache = new BadgesClickListener();
                    badgesClickListener = badgesCache;
                } else {
                    badgesCache = badgesClickListener;
                }
                badgesListener = badgesCache.setValue(activityHandler);
                OrganizationsClickListener organizationsCache;
                if (organizationsClickListener == null) {
                    organizationsCache = new OrganizationsClickListener();
                    organizationsClickListener = organizationsCache;
                } else {
                    organizationsCache = organizationsClickListener;
                }
                organizationsListener = organizationsCache.setValue(activityHandler);
                FollowingClickListener followingCache;
                if (followingClickListener == null) {
                    followingCache = new FollowingClickListener();
                    followingClickListener = followingCache;
                } else {
                    followingCache = followingClickListener;
                }
                followingListener = followingCache.setValue(activityHandler);
            } else {
                followingListener = null;
                organizationsListener = null;
                badgesListener = null;
                searchesListener = null;
                findsListener = null;
                followersListener = null;
                skillsListener = null;
                placesListener = null;
            }
            // Example: handler null sets 0x200000000000 and the header gets clickListener; a
            // non-null handler sets 0x100000000000, which later builds userListener for the
            // header.
            if (activityHandler == null) {
                handlerIsNull = 1;
            } else {
                handlerIsNull = 0;
            }
            if ((0x94000L & dirtyFlags) != 0L) {
                if (handlerIsNull != 0) {
                    dirtyFlags = 0x200000000000L | dirtyFlags;
                } else {
                    dirtyFlags = 0x100000000000L | dirtyFlags;
                }
            }
        }
        boolean tertiaryShown;
        boolean isMyProfile;
        boolean primaryShown;
        String organizationsButtonText;
        String placesButtonText;
        int editButtonsVisibility;
        String skillsButtonText;
        int notMyProfile;
        if ((0x897cfL & dirtyFlags) != 0L) {
            if ((0x881cfL & dirtyFlags) != 0L) {
                ObservableBoolean extraField;
                // A null state or a null extra field counts as false. The screen is then treated
                // as someone else's profile, so empty sections may be hidden.
                if (activityState != null) {
                    extraField = activityState.extra;
                } else {
                    extraField = null;
                }
                updateRegistration(6, extraField);
                if (extraField != null) {
                    isMyProfile = extraField.get();
                } else {
                    isMyProfile = false;
                }
                if ((0x88040L & dirtyFlags) != 0L) {
                    // These four high bits are recorded but not tested later in this pass.
                    if (isMyProfile) {
                        dirtyFlags = 0x8000000000L | (0x80000000L | dirtyFlags | 0x2000000000L);
                    } else {
                        dirtyFlags = 0x4000000000L | (0x40000000L | dirtyFlags | 0x1000000000L);
                    }
                }
                if (!isMyProfile) {
                    notMyProfile = 1;
                } else {
                    notMyProfile = 0;
                }
                // Bits 0x2000000, 0x8000000 and 0x200000000 mark that the profile is someone
                // else's. Only then do the later steps read the places, organizations and skills
                // strings to test them for emptiness.
                if ((0x880c2L & dirtyFlags) != 0L) {
                    if (notMyProfile != 0) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                if ((0x88144L & dirtyFlags) != 0L) {
                    if (notMyProfile != 0) {
                        dirtyFlags |= 0x8000000L;
                    } else {
                        dirtyFlags |= 0x4000000L;
                    }
                }
                if ((0x88049L & dirtyFlags) != 0L) {
                    if (notMyProfile != 0) {
                        dirtyFlags |= 0x200000000L;
                    } else {
                        dirtyFlags |= 0x100000000L;
                    }
                }
                // Example: on the user's own profile, all three buttons read profile_edit; on
                // another user's profile they read profile_seeAll. The strings are looked up
                // through each button's own resources.
                if ((0x88040L & dirtyFlags) != 0L) {
                    skillsButtonText = isMyProfile ? skillsButton.getResources().getString(R.string.profile_edit)
                            : skillsButton.getResources().getString(R.string.profile_seeAll);
                    organizationsButtonText = isMyProfile ? organizationsButton.getResources().getString(R.string.profile_edit)
                            : organizationsButton.getResources().getString(R.string.profile_seeAll);
                    placesButtonText = isMyProfile ? placesButton.getResources().getString(R.string.profile_edit)
                            : placesButton.getResources().getString(R.string.profile_seeAll);
                } else {
                    placesButtonText = null;
                    skillsButtonText = null;
                    organizationsButtonText = null;
                }
            } else {
                // Every apply guard that reads these placeholders tests bits inside 0x881cf, so
                // when that mask is clear the placeholders do not reach a view.
                placesButtonText = null;
                isMyProfile = false;
                skillsButtonText = null;
                organizationsButtonText = null;
                notMyProfile = 0;
            }
            // A null state or field gives false, and that value is passed to
            // ProfileActivity.setVisible for the scroll view.
            if ((0x88200L & dirtyFlags) != 0L) {
                ObservableBoolean tertiaryField;
                if (activityState != null) {
                    tertiaryField = activityState.tertiary;
                } else {
                    tertiaryField = null;
                }
                updateRegistration(9, tertiaryField);
                if (tertiaryField != null) {
                    tertiaryShown = tertiaryField.get();
                } else {
                    tertiaryShown = false;
                }
            } else {
                tertiaryShown = false;
            }
            // The primary flag is read the same way and goes to ProfileActivity.setVisible for the
            // fragment container.
            if ((0x88400L & dirtyFlags) != 0L) {
                ObservableBoolean primaryField;
                if (activityState != null) {
                    primaryField = activityState.primary;
                } else {
                    primaryField = null;
                }
                updateRegistration(10, primaryField);
                if (primaryField != null) {
                    primaryShown = primaryField.get();
                } else {
                    primaryShown = false;
                }
            } else {
                primaryShown = false;
            }
            if ((0x89000L & dirtyFlags) != 0L) {
                ObservableBoolean secondaryField;
                if (activityState != null) {
                    secondaryField = activityState.secondary;
                } else {
                    secondaryField = null;
                }
                updateRegistration(12, secondaryField);
                boolean secondaryShown;
                if (secondaryField != null) {
                    secondaryShown = secondaryField.get();
                } else {
                    secondaryShown = false;
                }
                // The edit buttons keep their space in the layout when
                // hidden, unlike the sections, which use GONE.
                editButtonsVisibility = secondaryShown ? View.VISIBLE : View.INVISIBLE;
                // Records whether the secondary flag was shown, using 0x20000000000 or
                // 0x10000000000. Neither bit is tested later in the pass.
                dirtyFlags = (0x89000L & dirtyFlags) != 0L
                        ? secondaryShown ? 0x20000000000L | dirtyFlags : 0x10000000000L | dirtyFlags
                        : dirtyFlags;
            } else {
                editButtonsVisibility = 0;
            }
        } else {
            editButtonsVisibility = 0;
            primaryShown = false;
            isMyProfile = false;
            skillsButtonText = null;
            notMyProfile = 0;
            tertiaryShown = false;
            placesButtonText = null;
            organizationsButtonText = null;
        }
        int noTextRes;
        int textResId;
        // Example: a null view model or a resource id of 0 sets bit 0x800000, and the text falls
        // back to profile_nothing. A non-zero id sets 0x400000 and is resolved below.
        if ((0xc2000L & dirtyFlags) != 0L) {
            if (viewModel != null) {
                textResId = viewModel.getTextResId();
            } else {
                textResId = 0;
            }
            if (textResId == 0) {
                noTextRes = 1;
            } else {
                noTextRes = 0;
            }
            if ((0xc2000L & dirtyFlags) != 0L) {
                if (noTextRes != 0) {
                    dirtyFlags |= 0x800000L;
                } else {
                    dirtyFlags |= 0x400000L;
                }
            }
        } else {
            textResId = 0;
            noTextRes = 0;
        }
        boolean categoriesEmpty;
        // The strings are reread here because a pass started only by the state can leave
        // categoriesField null from the earlier branch. A null string gives false, so the skills
        // section stays visible when there is no text at all.
        if ((0x200000000L & dirtyFlags) != 0L) {
            if (categoriesArray != null) {
                categoriesField = categoriesArray.categories;
            }
            updateRegistration(3, categoriesField);
            if (categoriesField != null) {
                categoriesString = categoriesField.get();
            }
            if (categoriesString != null) {
                categoriesEmpty = categoriesString.isEmpty();
            } else {
                categoriesEmpty = false;
            }
        } else {
            categoriesEmpty = false;
        }
        Resources resources;
        String textResString;
        // The status string is resolved through the root view's context, and only when the view
        // model supplied a non-zero id.
        if ((0x400000L & dirtyFlags) != 0L && (resources = getRoot().getContext().getResources()) != null) {
            textResString = resources.getString(textResId);
        } else {
            textResString = null;
        }
        boolean placesEmpty;
        // Runs only for another user's profile. A null places string counts as not empty.
        if ((0x2000000L & dirtyFlags) != 0L) {
            if (userPlacesArray != null) {
                placesField = userPlacesArray.places;
            }
            updateRegistration(7, placesField);
            if (placesField != null) {
                placesString = placesField.get();
            }
            if (placesString != null) {
                placesEmpty = placesString.isEmpty();
            } else {
                placesEmpty = false;
            }
        } else {
            placesEmpty = false;
        }
        UserClickListener userListener;
        // The user listener exists only when a handler is present and the header mask was dirty.
        // Otherwise it stays null, and the header falls back to clickListener.
        if ((0x100000000000L & dirtyFlags) != 0L && activityHandler != null) {
            UserClickListener userCache;
            if (userClickListener == null) {
                userCache = new UserClickListener();
                userClickListener = userCache;
            } else {
                userCache = userClickListener;
            }
            userListener = userCache.setValue(activityHandler);
        } else {
            userListener = null;
        }
        boolean subCategoriesEmpty;
        // Same test for the organizations text. Only an exactly empty string can hide the section.
        if ((0x8000000L & dirtyFlags) != 0L) {
            if (subCategoriesArray != null) {
                subCategoriesField = subCategoriesArray.categories;
            }
            updateRegistration(8, subCategoriesField);
            if (subCategoriesField != null) {
                subCategoriesString = subCategoriesField.get();
            }
            if (subCategoriesString != null) {
                subCategoriesEmpty = subCategoriesString.isEmpty();
            } else {
                subCategoriesEmpty = false;
            }
        } else {
            subCategoriesEmpty = false;
        }
        // Null when the status mask is clear, but nothingText is then left untouched, because its
        // apply step uses the same mask.
        String statusText = (0xc2000L & dirtyFlags) != 0L
                ? noTextRes != 0 ? nothingText.getResources().getString(R.string.profile_nothing) : textResString : null;
        // A section is hidden only when
        // the profile is someone else's and its text is exactly empty. Example: another user with
        // places "" gives GONE; the user's own profile with "" gives VISIBLE.
        int placesVisibility;
        if ((0x880c2L & dirtyFlags) != 0L) {
            // Resetting the flag on the user's own profile keeps every section visible there,
            // whatever its text.
            if (notMyProfile == 0) {
                placesEmpty = false;
            }
            if ((0x880c2L & dirtyFlags) != 0L) {
                if (placesEmpty) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
            placesVisibility = placesEmpty ? View.GONE : View.VISIBLE;
        } else {
            placesVisibility = 0;
        }
        int subCategoriesVisibility;
        // The organizations section follows the same rule, with the second categories array as its
        // source.
        if ((0x88144L & dirtyFlags) != 0L) {
            if (notMyProfile == 0) {
                subCategoriesEmpty = false;
            }
            if ((0x88144L & dirtyFlags) != 0L) {
                if (subCategoriesEmpty) {
                    dirtyFlags |= 0x80000000000L;
                } else {
                    dirtyFlags |= 0x40000000000L;
                }
            }
            subCategoriesVisibility = subCategoriesEmpty ? View.GONE : View.VISIBLE;
        } else {
            subCategoriesVisibility = 0;
        }
        int categoriesVisibility;
        // The skills section follows the same rule, with categoriesArray as its source.
        if ((0x88049L & dirtyFlags) != 0L) {
            if (notMyProfile == 0) {
                categoriesEmpty = false;
            }
            if ((0x88049L & dirtyFlags) != 0L) {
                if (categoriesEmpty) {
                    dirtyFlags |= 0x20000000L;
                } else {
                    dirtyFlags |= 0x10000000L;
                }
            }
            categoriesVisibility = categoriesEmpty ? View.GONE : View.VISIBLE;
        } else {
            categoriesVisibility = 0;
        }
        // the header uses the plain click listener only while no handler is set
        View.OnClickListener headerClickListener = (0x94000L & dirtyFlags) != 0L
                ? handlerIsNull != 0 ? clickListener : userListener : null;
        // Each section's visibility is written under the same mask used to compute it, so a stale
        // default value is never applied.
        if ((0x88144L & dirtyFlags) != 0L) {
            organizationsSection.setVisibility(subCategoriesVisibility);
        }
        if ((0x880c2L & dirtyFlags) != 0L) {
            placesSection.setVisibility(placesVisibility);
        }
        if ((0x88049L & dirtyFlags) != 0L) {
            skillsSection.setVisibility(categoriesVisibility);
        }
        if ((0xc2000L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(nothingText, statusText);
        }
        // The feedback view receives the handler itself rather than a wrapper, while every other
        // target gets its own cached listener or null.
        if ((0x84000L & dirtyFlags) != 0L) {
            badgesButton.setOnClickListener(badgesListener);
            organizationsButton.setOnClickListener(organizationsListener);
            placesButton.setOnClickListener(placesListener);
            skillsButton.setOnClickListener(skillsListener);
            feedback.setClicksListener(activityHandler);
            searchesLayout.setOnClickListener(searchesListener);
            findsLayout.setOnClickListener(findsListener);
            followersLayout.setOnClickListener(followersListener);
            followingLayout.setOnClickListener(followingListener);
        }
        // The badges button shares the edit-button visibility, but its text is not set by this
        // class.
        if ((0x89000L & dirtyFlags) != 0L) {
            badgesButton.setVisibility(editButtonsVisibility);
            organizationsButton.setVisibility(editButtonsVisibility);
            placesButton.setVisibility(editButtonsVisibility);
            skillsButton.setVisibility(editButtonsVisibility);
        }
        if ((0x88040L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(organizationsButton, organizationsButtonText);
            TextViewBindingAdapter.setText(placesButton, placesButtonText);
            TextViewBindingAdapter.setText(skillsButton, skillsButtonText);
            // The feedback view is told whose profile it is whenever the extra flag or the state
            // object changes.
            feedback.setIsMyProfile(isMyProfile);
        }
        if ((0x80010L & dirtyFlags) != 0L) {
            feedbackTitle.setVisibility(feedbackTitleVisibility);
            // The raw array is passed even when null or empty; only the title is hidden in those
            // cases.
            feedback.setUserFeedbacksEntity(userFeedbacksArray);
        }
        if ((0x88400L & dirtyFlags) != 0L) {
            ProfileActivity.setVisible(fragmentContainer, primaryShown);
        }
        if ((0x80800L & dirtyFlags) != 0L) {
            // profileBadges receives the array as is, null included.
            profileBadges.setUserBadgesEntity(userBadgesArray);
        }
        if ((0x80009L & dirtyFlags) != 0L) {
            // A null string is passed to the adapter when the categories or their array are
            // absent.
            TextViewBindingAdapter.setText(skillsText, categoriesString);
        }
        if ((0x80082L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(placesText, placesString);
        }
        if ((0x88200L & dirtyFlags) != 0L) {
            ProfileActivity.setVisible(scrollView, tertiaryShown);
        }
        if ((0x80104L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(organizationsText, subCategoriesString);
        }
        // The header listener is reset whenever either clickListener or the handler changes.
        if ((0x94000L & dirtyFlags) != 0L) {
            headerLayout.setOnClickListener(headerClickListener);
        }
        if ((0x80020L & dirtyFlags) != 0L) {
            // The user id replaces whatever tag the header had, and a null user clears the tag.
            headerLayout.setTag(userId);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    /**
     * An assignment rather than an OR. Because 0x80000 is part of every mask, this one bit is
     * enough to make the next pass recompute and apply every view.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x80000L;
        }
        requestRebind();
    }

    // Listener Utils
    // Each listener forwards a click to the handler; setValue returns null for a null handler.
    public static class FollowingClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        /**
         * Returning null for a null handler lets the caller pass the result straight to
         * setOnClickListener, which then removes the listener.
         */
        public FollowingClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Reads the handler at click time, so a later setValue on this same instance changes
            // where an already-attached click goes.
            this.value.onFollowingClick(arg0);
        }
    }

    /**
     * Attached to organizationsButton and forwards to onOrganizationsClick.
     */
    public static class OrganizationsClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public OrganizationsClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onOrganizationsClick(arg0);
        }
    }

    /**
     * Attached to badgesButton and forwards to onBadgesClick.
     */
    public static class BadgesClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public BadgesClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onBadgesClick(arg0);
        }
    }

    /**
     * Attached to searchesLayout and forwards to onSearchesClick.
     */
    public static class SearchesClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public SearchesClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSearchesClick(arg0);
        }
    }

    /**
     * Attached to findsLayout and forwards to onFindsClick.
     */
    public static class FindsClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public FindsClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onFindsClick(arg0);
        }
    }

    /**
     * Attached to followersLayout and forwards to onFollowersClick.
     */
    public static class FollowersClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public FollowersClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onFollowersClick(arg0);
        }
    }

    /**
     * Used for headerLayout, and only while a handler is set; without one the header uses
     * clickListener instead.
     */
    public static class UserClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public UserClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onUserClick(arg0);
        }
    }

    /**
     * Attached to skillsButton and forwards to onSkillsClick.
     */
    public static class SkillsClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public SkillsClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onSkillsClick(arg0);
        }
    }

    /**
     * Attached to placesButton and forwards to onPlacesClick.
     */
    public static class PlacesClickListener implements View.OnClickListener {
        private ProfileActivity.ProfileClickHandler value;

        public PlacesClickListener setValue(ProfileActivity.ProfileClickHandler value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.value.onPlacesClick(arg0);
        }
    }
}
