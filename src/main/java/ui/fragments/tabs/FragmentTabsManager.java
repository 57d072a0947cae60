/*
 * Holds an ordered list of tab entries and builds one fragment per entry on demand, remembering
 * each built fragment under its entry's id so it can later be found by position or by id.
 * createFragment instantiates the entry's class, stores it, passes the id in its arguments and
 * then tells the optional listener. Lookups return null for entries whose fragment was never
 * created.
 */
package ui.fragments.tabs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;

public class FragmentTabsManager {

    public interface OnFragmentCreatedListener {
        void onFragmentCreated(int fragmentId, Fragment fragment, Object tag);
    }

    private SparseArray<Fragment> fragmentsById = new SparseArray<Fragment>();
    private ArrayList<TabEntry> entries = new ArrayList<TabEntry>();

    private OnFragmentCreatedListener listener;

    public FragmentTabsManager(OnFragmentCreatedListener listener, TabEntry... entries) {
        this.listener = listener;
        this.entries.addAll(Arrays.asList(entries));
    }

    public int getCount() {
        return entries.size();
    }

    public Drawable getIcon(Activity context, int position) {
        return entries.get(position).getIcon(context);
    }

    /**
     * The fragment class needs a public no-argument constructor. Any failure, such as an
     * out-of-range position, an instantiation error or a class that is not a Fragment, is printed
     * and yields null. The fragment is registered before the listener runs, so the listener can
     * already find it through getFragmentById. Creating the same position again replaces the
     * earlier fragment under that id.
     */
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        try {
            TabEntry entry = entries.get(position);
            Class<?> fragmentClass = entry.getFragmentClass();
            fragment = (Fragment) fragmentClass.newInstance();
            fragmentsById.put(entry.getId(), fragment);
            Bundle bundle = new Bundle();
            bundle.putInt("arg_fragment_id", entry.getId());
            fragment.setArguments(bundle);
            if (listener != null) {
                listener.onFragmentCreated(entry.getId(), fragment, entry.getTag());
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }
        return fragment;
    }

    public void addEntry(TabEntry entry) {
        entries.add(entry);
    }

    /**
     * A negative position, such as -1 when no tab is selected, gives null without touching the
     * list; a position past the end still throws.
     */
    public Fragment getFragment(int position) {
        Fragment result = null;
        if (position >= 0) {
            TabEntry entry = entries.get(position);
            result = entry == null ? null : getFragmentById(entry.getId());
        }
        return result;
    }

    public Fragment getFragmentById(int id) {
        return fragmentsById.get(id);
    }

    public int getEntryId(int position) {
        return entries.get(position).getId();
    }

    public int getEntryTitle(int position) {
        return entries.get(position).getTitleResId();
    }

    public int getEntryDescription(int position) {
        return entries.get(position).getDescriptionResId();
    }

}
