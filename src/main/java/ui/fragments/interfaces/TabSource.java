package ui.fragments.interfaces;

import android.support.annotation.StringRes;

/**
 * A pager whose pages have titles, shown in the toolbar as the page changes.
 */
public interface TabSource {

    @StringRes
    int getPageTitleRes(int position);
}
