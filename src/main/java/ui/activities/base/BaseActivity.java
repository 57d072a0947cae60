/*
 * Supplies the shared setup and helpers for the app's activities. onCreate installs a layout
 * inflater factory, locks portrait orientation, inflates the subclass's layout from getLayoutResId
 * and then calls initToolbar, which applies getTitleResId and isHomeUpEnabled to the toolbar. The
 * startActivityForResult override stores the request code in the launched intent under
 * "requestCode", where getRequestCode in the started activity reads it back. Permission results
 * are reposted on the default EventBus, and onStop passes this activity to
 * App.cancelPendingRequests.
 */
package ui.activities.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;
import com.mikepenz.iconics.context.IconicsLayoutInflater;

import events.PermissionResultEvent;

import org.greenrobot.eventbus.EventBus;

import ui.fragments.interfaces.TabSource;
import utilities.AppUtils;
import utilities.Logger;

/**
 * Base class for every activity in app
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar;

    /**
     * Always refers to this same instance, set when the object is constructed.
     */
    public BaseActivity activity = this;

    /**
     * onCreate passes this layout to setContentView before initToolbar looks up the toolbar views
     * in it.
     */
    protected abstract int getLayoutResId();

    /**
     * The single extra named extraKey is copied into a new arguments Bundle, which replaces any
     * arguments pageFragment had; an absent extra maps the key to null. The same fragment is
     * returned for chaining.
     */
    protected Fragment passExtraToFragment(Fragment pageFragment, String extraKey) {
        if (getIntent() != null) {
            final Bundle bundle = new Bundle();
            bundle.putSerializable(extraKey, getIntent().getSerializableExtra(extraKey));
            pageFragment.setArguments(bundle);
        }
        return pageFragment;
    }

    protected ViewPager.SimpleOnPageChangeListener attachPageChangeListener(final TabSource tabSource, ViewPager viewPager) {
        final ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // setToolbarTitleRes skips a resource id of 0, so a tab without a title keeps the
                // previous text.
                setToolbarTitleRes(tabSource.getPageTitleRes(position));
                onPageChanged(position);
            }
        };
        viewPager.addOnPageChangeListener(listener);
        // Adding a listener does not report the page already shown, so page 0 is reported by hand
        // to set its title and run onPageChanged at once.
        listener.onPageSelected(0);

        return listener;
    }

    /**
     * Subclass hook, called after the toolbar title is updated for the selected page.
     */
    protected void onPageChanged(int position) {

    }

    /**
     * Routes a result into onActivityResult, including subclass overrides such as
     * SelectionActivity's, which reposts it on the EventBus.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public void setTextViewText(int textViewId, String text) {
        try {
            // A missing id gives null and a non-TextView fails the cast; either error is caught
            // and printed, so the call does nothing.
            TextView textView = (TextView) findViewById(textViewId);
            textView.setText(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void addFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.fragment_container, fragment);
        // The back stack entry has no name, so a pop undoes this add.
        ft.addToBackStack(null);
        ft.commit();
    }

    protected abstract int getTitleResId();

    public void setToolbarTitle(String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
    }

    /**
     * Only ever turns the up arrow on; false leaves the current setting. It needs the action bar
     * that initToolbar sets first.
     */
    public final void setHomeUpEnabled(boolean homeUpEnabled) {
        if (homeUpEnabled) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public void setToolbarTitleRes(@StringRes int titleRes) {
        // 0 means no title, as SingleFragmentActivity returns, and leaves the current text.
        if (titleRes != 0) {
            ((TextView) findViewById(R.id.toolbar_title)).setText(titleRes);
        }
    }

    protected boolean isHomeUpEnabled() {
        return false;
    }

    public void showView(int viewID) {
        try {
            View v = findViewById(viewID);
            v.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void makeViewInvisible(int viewID) {
        try {
            View v = findViewById(viewID);
            v.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void hideView(int viewID) {
        try {
            View v = findViewById(viewID);
            v.setVisibility(View.GONE);
        } catch (Exception ex) { ex.printStackTrace(); }
    }


    protected void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            setToolbarTitleRes(getTitleResId());
            setHomeUpEnabled(isHomeUpEnabled());
        }
        // Applied even without a toolbar; the window pans so a focused field stays above the soft
        // keyboard instead of resizing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    protected void refreshTitle() {
        setToolbarTitleRes(getTitleResId());
    }

    public int getRequestCode() {
        // 0 when the launcher did not pass through the startActivityForResult override below.
        return getIntent() != null ? getIntent().getIntExtra("requestCode", 0) : 0;
    }

    public void showLoading() {
        AppUtils.showWaitDialog(this);
    }

    public void hideLoading() {
        AppUtils.dismissProgressDialog();
    }

    public View getRootView() {
        return getWindow().getDecorView().getRootView();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly; subclasses override this to step back through fragments first.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The factory must be set before super.onCreate, because a LayoutInflater takes a factory
        // only once and AppCompat installs its own there; passing the delegate keeps AppCompat
        // widget inflation.
        LayoutInflaterCompat.setFactory(getLayoutInflater(), new IconicsLayoutInflater(getDelegate()));
        super.onCreate(savedInstanceState);
        Logger.log("TimeZone",java.util.TimeZone.getDefault().toString());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setContentView must run before initToolbar, which finds the toolbar in this layout.
        setContentView(getLayoutResId());
        initToolbar();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, final int[] grantResults) {
        // Every result is reposted for subscribers and super is not called.
        EventBus.getDefault().post(new PermissionResultEvent(requestCode, permissions, grantResults));
    }

    @Override
    protected void onStop() {
        App.cancelPendingRequests(this);
        super.onStop();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow behaves exactly like back.
        onBackPressed();
        return true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The intent is changed in place before launch.
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }

}
