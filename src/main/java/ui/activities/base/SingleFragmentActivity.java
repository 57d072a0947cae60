/*
 * Shows one page fragment at a time in fragment_container and drives navigation through the
 * FragmentManager back stack. On a fresh create, resetToFirstFragment places the subclass's first
 * fragment on the back stack under "first_fragment". showPageFragment replaces the page and
 * records it. Back or up pops one page at a time until only the first entry remains, and then the
 * activity finishes.
 */
package ui.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlara.android.R;

import ui.fragments2.BaseFragment;

public abstract class SingleFragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_white;
    }

    public void showPageFragment(BaseFragment pageFragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, pageFragment);
        fragmentTransaction.addToBackStack("tag_other_fragment");
        fragmentTransaction.commit();
    }

    @Override
    protected int getTitleResId() {
        return 0;
    }

    protected abstract Fragment createFirstFragment();

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    public void resetToFirstFragment() {
        // Popping "first_fragment" inclusively clears every page above it, so after both
        // transactions run the back stack holds only the new first entry.
        getSupportFragmentManager().popBackStack("first_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, createFirstFragment());
        fragmentTransaction.addToBackStack("first_fragment");
        fragmentTransaction.commit();
        setToolbarTitleRes(getTitleResId());
    }

    @Override
    public void onBackPressed() {
        // With only the first entry left, BaseActivity finishes instead of popping to an empty
        // container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1)
            getSupportFragmentManager().popBackStack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the first fragment on a fresh create only; after a configuration change the
        // restored back stack keeps the user's page.
        if (savedInstanceState == null)
            resetToFirstFragment();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
