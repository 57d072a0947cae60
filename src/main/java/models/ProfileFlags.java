package models;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

/**
 * Display flags of a user header (profile screen, leaderboard rows, feedback rows). The status
 * text is an observable property (BR.statusTextRes); a status of 0 or null means "show the
 * profile_nothing text".
 */
public class ProfileFlags extends BaseObservable {
    public boolean showCover;
    public boolean showFullName;
    public boolean isOwnProfile;
    private Integer statusTextRes;

    public ProfileFlags(boolean showCover, boolean showFullName, boolean isOwnProfile, Integer statusTextRes) {
        this.showCover = showCover;
        this.showFullName = showFullName;
        this.isOwnProfile = isOwnProfile;
        this.statusTextRes = statusTextRes;
    }

    @Bindable
    public int getStatusTextRes() {
        return statusTextRes != null ? statusTextRes : 0;
    }

    public int getTextResId() {
        return getStatusTextRes();
    }
}
