/*
 * Keeps its own stack of fragments beside the fragment container. pushFragment records a fragment
 * and replaces the container with it, popFragment drops the top and shows the one below, and back
 * presses walk down the stack until one fragment remains, which closes the activity. The stack is
 * static, so every instance and subclass shares it and it outlives recreation; onCreate creates it
 * only when none exists yet. No transaction joins the FragmentManager back stack, so this stack
 * alone defines back navigation.
 */
package ui.activities.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.evlara.android.R;

import java.util.Stack;

/**
 * Base activity for activities that show and work with fragments
 */
public abstract class FragmentStackActivity extends BaseActivity {

	protected static Stack<Fragment> fragmentStack;

    private void showFragment(Fragment fragment, boolean hasAnimations, boolean push) {
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (push)
                fragmentStack.push(fragment);
            if (hasAnimations) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left);
            }
            fragmentTransaction.replace(R.id.fragment_container, fragment).commit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	public void popFragment(boolean hasAnimations) {
		try {
			// With stack [A, B], previousIndex is 0, so B is popped and A is shown; with one or no
			// entries nothing happens.
			int previousIndex = fragmentStack.size() - 2;
			if (previousIndex >= 0) {
				Fragment fragment = fragmentStack.elementAt(previousIndex);
				removeTopFragment();
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (hasAnimations)
					fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
				fragmentTransaction.replace(R.id.fragment_container, fragment);
				fragmentTransaction.commitAllowingStateLoss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void pushFragment(Fragment fragment) {
		showFragment(fragment, false, true);
	}

	public void initFragmentStack() {
		fragmentStack = new Stack<>();
	}

	public void removeTopFragment() {
		try {
			fragmentStack.pop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			if (fragmentStack.size() == 1) {
				// The last fragment is popped before finishing, so the shared stack starts empty
				// next time.
				fragmentStack.pop();
				super.onBackPressed();
			} else
				popFragment(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (fragmentStack == null) {
			initFragmentStack();
		}
	}
}
