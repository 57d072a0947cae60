package ui.fragments.tabs;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * One tab of a FragmentTabsManager: the fragment class to create, its id, an optional tag handed
 * to OnFragmentCreatedListener, the title and an optional icon.
 */
public class TabEntry {

    private final Class<? extends Fragment> fragmentClass;
    private final int id;
    private final Object tag;
    private final int titleResId;
    private final int iconResId;

    public TabEntry(Class<? extends Fragment> fragmentClass, int id, int titleResId) {
        this(fragmentClass, id, null, titleResId, 0);
    }

    public TabEntry(Class<? extends Fragment> fragmentClass, int id, Object tag, int titleResId, int iconResId) {
        this.fragmentClass = fragmentClass;
        this.id = id;
        this.tag = tag;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public Class<?> getFragmentClass() {
        return fragmentClass;
    }

    public int getId() {
        return id;
    }

    public Object getTag() {
        return tag;
    }

    public int getTitleResId() {
        return titleResId;
    }

    /**
     * No tab has a description; 0.
     */
    public int getDescriptionResId() {
        return 0;
    }

    /**
     * Null for a tab without an icon.
     */
    public Drawable getIcon(Activity activity) {
        return iconResId == 0 ? null : ContextCompat.getDrawable(activity, iconResId);
    }
}
