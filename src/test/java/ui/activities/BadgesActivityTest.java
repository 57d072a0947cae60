/*
 * Checks the badges screen reached from a profile. A user is signed up and given one search, and
 * her profile is opened. Its badges button is pressed once the profile's badge list has rows. The
 * intent that button starts carries the badges as a UserBadgesArray under "profile_badges". Their
 * images are dropped from Picasso's cache, then BadgesActivity is built from that same intent and
 * its first two rows are read.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlara.android.R;
import com.evlara.android.databinding.ProfileActivityBinding;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;

import selleTia.requestObjects.BadgeObject;
import selleTia.requestReplyEntities.UserBadgesArray;

import testsupport.ServerTest;
import ui.activities.AccountTestSupport.Account;

public class BadgesActivityTest extends ServerTest {

    /** The profile's badges open the badges screen, with the progress the server computed. */
    @Test
    public void badgesShowTheirProgress() {
        Account ann = AccountTestSupport.signUp("Ann");
        ProfileSearchesActivityTest.newSearch("Looking for a red bicycle");
        ProfileActivity profile = ProfileActivityTest.open(ann.id);
        ProfileActivityBinding b = ProfileActivityTest.binding(profile);
        idleUntil(() -> ProfileActivityTest.rows(profile, R.id.badgesRV) > 0);

        b.badgesButton.performClick();
        Intent intent = nextStarted(profile);
        // The images are no longer in memory, and memory is collected while they load again.
        for (BadgeObject badge : ((UserBadgesArray) intent.getSerializableExtra("profile_badges")).badges)
            Picasso.with(profile).invalidate(badge.imageURL);
        BadgesActivity badges = Robolectric.buildActivity(BadgesActivity.class, intent).setup().get();
        System.gc();
        RecyclerView list = (RecyclerView) badges.findViewById(R.id.badgesRV);
        // At least two rows, since the checks below read rows 0 and 1.
        idleUntil(() -> list.getChildCount() > 1);
        View first = list.getChildAt(0);
        assertEquals("First search", ((TextView) first.findViewById(R.id.badgeName)).getText().toString());
        // With the one search made above, the first badge is complete (100) and the second has not
        // begun (0).
        assertEquals(100, ((ProgressBar) first.findViewById(R.id.progress)).getProgress());
        assertEquals(0, ((ProgressBar) list.getChildAt(1).findViewById(R.id.progress)).getProgress());
        // The second row's image has to load again after being dropped from the cache.
        idleUntil(() -> ((ImageView) list.getChildAt(1).findViewById(R.id.badgeImage)).getDrawable() != null);
    }
}
