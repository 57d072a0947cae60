/*
 * Base class for the app's fragments. It offers helpers to add fragments to the activity's
 * fragment container, look up views and set their text, and show or dismiss a wait dialog. It
 * turns lifecycle and visibility events into empty hooks that subclasses override. Pausing, or
 * becoming invisible, calls onFragmentHidden; becoming visible with a view calls
 * onUserVisibilityChanged(false) and then onActiveChanged(true). Stopping cancels the app's
 * pending requests tagged with this fragment.
 */
package ui.fragments2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;

import ui.activities.base.BaseActivity;
import ui.activities.base.FragmentStackActivity;
import utilities.AppUtils;

public abstract class BaseFragment extends Fragment {

    protected boolean userVisible = false;
    protected BaseFragment thisFragment = this;

    public static BaseFragment addFragment(FragmentTransaction transaction, BaseFragment fragment, String tag) {
        return addFragmentInternal(transaction, fragment, tag, false);
    }

    /**
     * Each fragment added here goes on the back stack under its class's simple name, so back
     * navigation removes it. A hidden one is added and hidden in the same transaction. The
     * transaction is not committed here; callers must commit it.
     */
    private static BaseFragment addFragmentInternal(FragmentTransaction transaction, BaseFragment fragment, String tag, boolean hidden) {
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        if (hidden) {
            transaction.hide(fragment);
        }
        return fragment;
    }

    public static BaseFragment addHiddenFragment(FragmentTransaction transaction, BaseFragment fragment, String tag) {
        return addFragmentInternal(transaction, fragment, tag, true);
    }

    public View findView(int resId) {
        return getActivity().findViewById(resId);
    }

    /**
     * After printing the stack trace, returns null when the view is missing or is not a TextView.
     */
    public TextView setTextById(View parentView, int xmlId, String message) {
        TextView view = null;
        try {
            view = (TextView) parentView.findViewById(xmlId);
            view.setText(message);
        } catch (Exception e) {
            e.printStackTrace();
            view = null;
        }
        return view;
    }

    public void onFragmentHidden() {
    }

    /**
     * Works only when the hosting activity is a FragmentStackActivity; otherwise the cast throws.
     */
    public void openFragment(Fragment fragment) {
        ((FragmentStackActivity) getActivity()).pushFragment(fragment);
    }

    public void onDataChanged(Object object) {
    }

    /**
     * Unlike addFragment, this commits at once and names the back-stack entry by the given title
     * rather than by the class name.
     */
    public void addToActivity(BaseActivity activity, String title) {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.fragment_container, this, title);
        transaction.addToBackStack(title);
        transaction.commit();
    }

    public void onUserVisibilityChanged(boolean refresh) {

    }

    /**
     * findView searches the whole activity, not just this fragment's view; a missing view is
     * caught and only logged.
     */
    public void hideView(int xmlId) {
        try {
            findView(xmlId).setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActiveChanged(boolean active) {
    }

    public int getColorValue(int colorId) {
        return getResources().getColor(colorId);
    }

    public void onReady() {
    }

    public String getDefaultKey() {
        return "any";
    }

    public boolean isEmbedded() {
        return false;
    }

    protected void showWaitDialog() {
        AppUtils.showWaitDialog(getActivity());
    }

    protected void dismissDialogs() {
        AppUtils.dismissProgressDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView().isShown()) {
            onActiveChanged(false);
        }
    }

    @Override
    public void onStop() {
        App.cancelPendingRequests(this);
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint that arrives before the view exists still takes the hidden branch, so the
        // visible hooks run only once a view is in place.
        if (getView() != null && isVisibleToUser) {
            userVisible = true;
            onUserVisibilityChanged(false);
            onActiveChanged(true);
        } else {
            userVisible = false;
            onFragmentHidden();
        }
    }

    // Passes the request code on to the started activity.
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }
}
