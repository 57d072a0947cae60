/*
 * Screen with an up arrow and the profile-badges toolbar title whose only content is a
 * BadgesFragment, handed through passExtraToFragment with the key "profile_badges".
 */
package ui.activities;

import android.support.v4.app.Fragment;

import com.evlara.android.R;

import ui.activities.base.SingleFragmentActivity;
import ui.fragments.BadgesFragment;

public class BadgesActivity extends SingleFragmentActivity {
    @Override
    protected int getTitleResId() {
        return R.string.toolbar_profile_badges;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected Fragment createFirstFragment() {
        return passExtraToFragment(new BadgesFragment(), "profile_badges");
    }
}
