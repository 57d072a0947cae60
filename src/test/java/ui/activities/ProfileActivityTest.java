/*
 * Exercises the profile screen against the stub server: opening another user's profile from a user
 * header, following and unfollowing from the menu and from the follows tabs, liking, blocking and
 * reporting, and the narrower options on one's own profile. The static helpers binding, text, rows
 * and open are reused by other profile tests to reach the data-binding object, read a view's text,
 * count recycler rows and start the screen for a user id. Most checks poll with idleUntil because
 * the screen fills from server replies; the store is then read directly to confirm what each
 * action changed.
 */
package ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ui.activities.AccountTestSupport.send;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evlara.android.R;
import com.evlara.android.databinding.ProfileActivityBinding;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import connectivity.UserFollowAddRequest;
import connectivity.UserPlacesNewRequest;
import connectivity.UserSkillsNewRequest;
import search.views.UserHeaderBinder;
import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.ShallowUserEntity;
import stubserver.Store;
import testsupport.ServerTest;
import ui.activities.AccountTestSupport.Account;
import ui.fragments.FollowsTabsFragment;

public class ProfileActivityTest extends ServerTest {

    /**
     * Reads the data-binding object attached to the fragment_container view; the tests reach the
     * profile's named fields through it.
     */
    public static ProfileActivityBinding binding(Activity activity) {
        return DataBindingUtil.findBinding(activity.findViewById(R.id.fragment_container));
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /**
     * Returns -1 while the recycler has no adapter yet, so a waiting caller can tell a list that
     * is not filled from an empty one at 0.
     */
    static int rows(Activity activity, int recyclerId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /**
     * The intent carries the extra_user_id extra the screen reads, and setup runs create, start
     * and resume before the activity is returned.
     */
    public static ProfileActivity open(String userId) {
        return Robolectric.buildActivity(ProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class)
                        .putExtra("extra_user_id", userId)).setup().get();
    }

    /** A user header opens another user's profile with name, counts, badges, feedback, skills and places. */
    @Test
    public void userHeaderOpensProfileWithItsSections() {
        Account bob = AccountTestSupport.signUp("Bob");
        Store store = AccountTestSupport.store();
        // Any stored category will do; the test only compares its title with what the skills
        // section shows.
        Store.Category category = store.categories.values().iterator().next();
        CategoryEntity skill = new CategoryEntity();
        skill.setId(category.id);
        send((s, e) -> new UserSkillsNewRequest(s, e).add(skill).setUserId(bob.id));
        PlaceObject place = new PlaceObject();
        // The place is sent with the fields the request uses, and only placeName is checked later
        // on the profile.
        place.apiName = "googleplaces";
        place.apiPlaceId = "harbour-1";
        place.placeName = "Harbour Cafe";
        send((s, e) -> new UserPlacesNewRequest(s, e).addPlace(place).setUserId(bob.id));
        Account ann = AccountTestSupport.signUp("Ann");
        // The feedback is put straight into the store rather than sent, so the profile can only
        // show it by loading it from the server.
        Store.Feedback feedback = new Store.Feedback();
        feedback.fromId = ann.id;
        feedback.rating = 5;
        feedback.comment = "Quick and right";
        feedback.createdAt = feedback.updatedAt = new Date();
        store.users.get(bob.id).feedbacks.add(feedback);

        // A bare Activity hosts the inflated follows_row, so UserHeaderBinder is tested outside
        // its list; clicking the header is what starts ProfileActivity.
        Activity host = Robolectric.setupActivity(Activity.class);
        View row = LayoutInflater.from(host).inflate(R.layout.follows_row, null);
        ShallowUserEntity shallow = new ShallowUserEntity();
        shallow.userId = bob.id;
        shallow.username = bob.username;
        new UserHeaderBinder(row).bind(host, shallow);
        row.findViewById(R.id.user_header).performClick();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, nextStarted(host)).setup().get();

        ProfileActivityBinding b = binding(profile);
        // The name, feedback, places and skills come from separate replies, so the wait covers all
        // of them; child 2 of the places and skills sections is where each shows its first entry.
        idleUntil(() -> b.fullName.length() > 0 && rows(profile, R.id.feedbackRV) == 1
                && text(b.placesSection.getChildAt(2)).length() > 0 && text(b.skillsSection.getChildAt(2)).length() > 0);
        assertEquals("Bob Tester", text(b.fullName));
        assertEquals("@" + bob.username, text(b.diglerUser));
        // Bob has no followers and no searches yet, so both counts read 0.
        assertEquals("0", text(b.followersCount));
        assertEquals("0", text(b.profileSearchesCount));
        assertEquals(category.title, text(b.skillsSection.getChildAt(2)));
        assertEquals("Harbour Cafe", text(b.placesSection.getChildAt(2)));
        // With no organizations stored for Bob, that section is hidden.
        assertEquals(View.GONE, b.organizationsSection.getVisibility());
        // Badges are only checked to be present, so their number does not matter.
        idleUntil(() -> rows(profile, R.id.badgesRV) > 0);
    }

    /** Following from a profile or from its lists changes the counts, which the profile shows on its return. */
    @Test
    public void followShowsInCountsAndLists() {
        Account ann = AccountTestSupport.signUp("Ann");
        Account bob = AccountTestSupport.signUp("Bob");
        // Makes Bob a follower of Ann; that is what fills Ann's followers tab in the second half
        // of the test.
        send((s, e) -> new UserFollowAddRequest(s, e).setFollowId(ann.id).setUserId(bob.id));
        AccountTestSupport.signIn(ann);
        ProfileActivity profile = open(bob.id);
        ProfileActivityBinding b = binding(profile);
        idleUntil(() -> b.fullName.length() > 0);
        // The menu is used only after every loading request is done, so the follow click acts on a
        // fully loaded screen.
        idleUntilRequestsDone();

        shadowOf(profile).clickMenuItem(R.id.profile_menu_follow);
        idleUntil(() -> text(b.followersCount).equals("1"));
        assertTrue(AccountTestSupport.store().users.get(ann.id).following.contains(bob.id));

        ((View) b.followersCount.getParent()).performClick();
        idleUntil(() -> rows(follows(profile, 1)) == 1);
        assertEquals(1, ((FollowsTabsFragment) profile.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).viewPager.getCurrentItem());

        // Back returns from the tabs to the profile; the second click on the follow item
        // unfollows, bringing the count from 1 to 0 with the scroll view shown again.
        profile.onBackPressed();
        shadowOf(profile).clickMenuItem(R.id.profile_menu_follow);
        idleUntil(() -> text(b.followersCount).equals("0"));
        assertEquals(View.VISIBLE, b.scrollView.getVisibility());

        // On my own profile: follow Bob back from my followers list, then unfollow him from my following list.
        ProfileActivity mine = open(ann.id);
        ProfileActivityBinding m = binding(mine);
        idleUntil(() -> m.fullName.length() > 0);
        idleUntilRequestsDone();
        ((View) m.followersCount.getParent()).performClick();
        idleUntil(() -> rows(follows(mine, 1)) == 1);
        // Bob is Ann's only follower, so row 0 is his, and its button follows him back.
        follows(mine, 1).getChildAt(0).findViewById(R.id.followUnfollow).performClick();
        idleUntil(() -> AccountTestSupport.store().users.get(ann.id).following.contains(bob.id));
        mine.onBackPressed();
        // The following count is read again when the profile comes back, going from 0 to 1.
        idleUntil(() -> text(m.followingCount).equals("1"));

        ((View) m.followingCount.getParent()).performClick();
        idleUntil(() -> rows(follows(mine, 0)) == 1);
        // Tab 0 is the following list, where Bob is now the single row; the same button unfollows
        // him.
        follows(mine, 0).getChildAt(0).findViewById(R.id.followUnfollow).performClick();
        idleUntil(() -> !AccountTestSupport.store().users.get(ann.id).following.contains(bob.id));
        mine.onBackPressed();
        idleUntil(() -> text(m.followingCount).equals("0"));
    }

    /** The list of the follows tab (0 following, 1 followers), or null while it is not shown. */
    private static RecyclerView follows(ProfileActivity profile, int tab) {
        // The tabs fragment is in fragment_container only while the follows screen is shown,
        // otherwise null is returned.
        Fragment tabs = profile.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (tabs == null) {
            return null;
        }
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            // A tab counts only once its view exists, so a tab that is not yet created gives null
            // rather than a missing list.
            if (f.getArguments().getInt("arg_fragment_id") == tab && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /** Rows of a follows list, or -1 while it is not shown or not filled. */
    private static int rows(RecyclerView list) {
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Like, block and report another user. */
    @Test
    public void likeBlockAndReport() {
        Account bob = AccountTestSupport.signUp("Bob");
        // Ann is the acting user on Bob's profile, as the store checks show: she is the liker and
        // she holds the block.
        Account ann = AccountTestSupport.signUp("Ann");
        ProfileActivity profile = open(bob.id);
        ProfileActivityBinding b = binding(profile);
        idleUntil(() -> b.fullName.length() > 0);
        idleUntilRequestsDone();
        Store store = AccountTestSupport.store();

        b.likeLayout.performClick();
        idleUntil(() -> text(profile.findViewById(R.id.likeCount)).equals("1"));
        assertTrue(store.users.get(bob.id).likes.containsKey(ann.id));

        shadowOf(profile).clickMenuItem(R.id.profile_menu_block);
        // After the block, the profile hides its content and shows nothingText.
        idleUntil(() -> b.nothingText.getVisibility() == View.VISIBLE);
        assertTrue(store.users.get(ann.id).blocked.contains(bob.id));

        // The report count is taken first so the new report can be found by index: with 0 reports
        // before, it is reports.get(0).
        int reports = store.reports.size();
        shadowOf(profile).clickMenuItem(R.id.profile_menu_report);
        // The report menu item shows a fragment tagged abuse, and its spam option sends a report
        // with reason spam for Bob's id.
        idleUntil(() -> profile.getSupportFragmentManager().findFragmentByTag("abuse") != null);
        profile.getSupportFragmentManager().findFragmentByTag("abuse").getView().findViewById(R.id.spam).performClick();
        idleUntil(() -> store.reports.size() == reports + 1);
        assertEquals("spam", store.reports.get(reports).get("reason"));
        assertEquals(bob.id, store.reports.get(reports).get("id"));
    }

    /** My own profile is edited, not followed, blocked or liked; my empty followers list shows its hint. */
    @Test
    public void ownProfileOffersEditingAndShowsEmptyFollowers() {
        Account ann = AccountTestSupport.signUp("Ann");
        ProfileActivity profile = open(ann.id);
        ProfileActivityBinding b = binding(profile);
        idleUntil(() -> b.fullName.length() > 0);
        idleUntilRequestsDone();
        Menu menu = ((Toolbar) profile.findViewById(R.id.toolbar)).getMenu();
        idleUntil(() -> menu.findItem(R.id.profile_menu_edit) != null);
        assertTrue(menu.findItem(R.id.profile_menu_edit).isVisible());
        assertFalse(menu.findItem(R.id.profile_menu_follow).isVisible());
        assertFalse(menu.findItem(R.id.profile_menu_block).isVisible());

        // Liking one's own profile must change nothing: the count stays 0 and the store's likes
        // stay empty, as checked below.
        b.likeLayout.performClick();
        ((View) b.followersCount.getParent()).performClick();
        // 0, not -1, means the followers list is shown and filled but empty, which is when the
        // tutor_followers hint appears.
        idleUntil(() -> rows(follows(profile, 1)) == 0);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.tutor_followers).getVisibility());
        assertEquals("0", text(profile.findViewById(R.id.likeCount)));
        assertTrue(AccountTestSupport.store().users.get(ann.id).likes.isEmpty());
    }
}
