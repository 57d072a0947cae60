/*
 * Hosts tagged BaseFragments, shows one at a time, and runs pick lists for them. switchFragment
 * hides the current fragment and shows another, linking them through setTargetFragment.
 * navigateBack chooses the previous screen from the back stack count, depth and the current
 * fragment's default key. onSubListRequested loads entries by list type (from server requests, a
 * per-parent cache or getListItems) and opens a CategoryListFragment. onItemChosen writes the
 * choice back to listFragment and closes the opened list screens.
 */
package ui.activities.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;

import com.evlara.android.R;

import connectivity.CategoriesRequest;
import connectivity.SearchTypesRequest;
import connectivity.SubCategoriesRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.SelectFromListView;

import selleTia.requestObjects.UserWithdrawalsMethodsObject;
import selleTia.requestReplyEntities.CategoryEntitiesArray;
import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.SearchTypeEntity;
import selleTia.requestReplyEntities.SearchTypesArray;
import selleTia.requestReplyEntities.UserWithdrawalsMethodsArray;

import events.ActivityResultEvent;

import org.greenrobot.eventbus.EventBus;

import ui.fragments.CategoryListFragment;
import ui.fragments2.BaseFragment;
import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;

public abstract class SelectionActivity extends BaseActivity implements ItemSelectionListener {

    /**
     * Set by switchFragment to the tag of the fragment now shown; empty before the first switch.
     */
    protected String currentTag = "";

    /**
     * fragments[0] is the home screen that navigateBack returns to when the default key is "any".
     */
    protected Fragment[] fragments;
    /**
     * Receives every selection; it must be set before onItemChosen or onSubListRequested run,
     * since both use it unguarded.
     */
    protected CategoryFragment listFragment;

    /**
     * Loaded category lists keyed by parent id, with key 0 for the top level; recreated empty in
     * every onCreate.
     */
    private SparseArray<SelectFromListView.EntitiesProvider> entityCache;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base;
    }

    // Header of the pick lists of types 2 and 3
    public abstract String getListTitle();

    // Entries of the pick list: String[] for type 2, UserWithdrawalsMethodsObject[] for type 3
    public abstract Object[] getListItems();

    private void openListFragment(int listType, SelectFromListView.Entity parent, SelectFromListView.EntitiesProvider provider) {
        CategoryListFragment listFragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_entities", provider);
        args.putSerializable("arg_parent", parent);
        args.putInt("list_type", listType);
        listFragment.setArguments(args);
        // The tag matches the name that onItemChosen and navigateBack pass to popBackStack with
        // POP_BACK_STACK_INCLUSIVE.
        listFragment.addToActivity(this, "id_list_fragment");
        // Hides the loading dialog that onSubListRequested showed before the list was loaded.
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reposts the result so fragments can receive it as an ActivityResultEvent.
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void onBackPressed() {
        navigateBack(false);
    }

    @Override
    public void onItemChosen(int listType, SelectFromListView.Entity selected) {
        // Types 0, 2 and 3 are flat type lists; type 1 is a category list, so the entity must be a
        // CategoryEntity or the cast throws.
        switch (listType) {
            case 0:
            case 2:
            case 3:
                listFragment.setSelectedType(selected);
                break;
            case 1:
                listFragment.setSelectedCategory(((CategoryEntity) selected));
                break;
        }

        // A list that is not embedded closes every opened list screen down to and including
        // "id_list_fragment", so depth returns to 0; an embedded list pops nothing.
        if (!listFragment.isEmbedded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(listFragment);
            transaction.commit();
            getSupportFragmentManager().popBackStack("id_list_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            depth = 0;
        }
        // The fragment is told of the new data after the selection is stored.
        listFragment.onDataChanged(selected);
    }

    // Number of nested list screens opened above the embedded list fragment
    private int depth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the cache is created here, it does not survive recreation of the activity.
        entityCache = new SparseArray<>();
    }

    public void showFragmentByTag(String tag) {
        // Shows the fragment with no data and request code 0.
        switchFragment(tag, null, 0);
    }

    public void switchFragment(String tag, Object data, int requestCode) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Example: switching from "a" to "b" with code 5 hides "a", clears a's target, points b's
        // target at "a" with code 5, and sets currentTag to "b".
        BaseFragment currentFragment = (BaseFragment) fm.findFragmentByTag(currentTag);
        if (currentFragment != null) {
            fragmentTransaction.hide(currentFragment);
            currentFragment.onReady();
            // The fragment shown next names this one as its target; a link back would be a cycle.
            currentFragment.setTargetFragment(null, 0);
        }

        // The fragment must already be added under this tag; otherwise the next line throws.
        BaseFragment fragmentToShow = (BaseFragment) fm.findFragmentByTag(tag);
        // The shown fragment gets the previous one and requestCode as its target so it can report
        // back; the target is null when nothing was shown.
        fragmentToShow.setTargetFragment(currentFragment, requestCode);
        fragmentTransaction.show(fragmentToShow);
        currentTag = tag;
        fragmentTransaction.commit();
        // Runs at once, although commit only schedules the transaction.
        fragmentToShow.onDataChanged(data);
    }

    @Override
    public boolean onSupportNavigateUp() {
        navigateBack(true);
        return true;
    }

    protected void navigateBack(boolean actionIsUp) {
        // With more than one back stack entry a plain pop suffices, and the popped nested list
        // leaves the count; otherwise the current fragment's default key decides.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
            if (depth > 0) {
                depth--;
            }
        } else {

            // "any" returns to the home fragment, "prevent_closing" ignores back, and any other
            // value is taken as the tag of the fragment to show.
            BaseFragment currentFragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(currentTag);
            String defaultKey = currentFragment.getDefaultKey();

            if (defaultKey.equals("any")) {
                if (!currentTag.equals(fragments[0].getTag())) {
                    showFragmentByTag(fragments[0].getTag());
                } else if (depth > 0) {
                    if (actionIsUp) {
                        getSupportFragmentManager().popBackStack("id_list_fragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        depth = 0;
                    } else {
                        depth--;
                    }
                } else {
                    // Closes the activity only on home with no list screen counted.
                    finish();
                }
            } else if (defaultKey.equals("prevent_closing")) {
                // Do nothing
            } else {
                showFragmentByTag(defaultKey);
            }
        }
    }

    @Override
    public void onSubListRequested(final int type, final SelectFromListView.Entity parent) {
        // Only lists that are not embedded are counted, at request time before the list loads.
        if (!listFragment.isEmbedded()) {
            depth++;
        }

        // Hidden again by openListFragment once the list opens.
        showLoading();

        switch (type) {
            case 0:
                // Type 0 is always fetched from the server, with an "all types" entity as the list
                // parent.
                final SearchTypeEntity allTypes = new SearchTypeEntity();
                allTypes.setText(getString(R.string.all_types));
                SearchTypesRequest searchTypesRequest = new SearchTypesRequest(new ServerSuccessListener<SearchTypesArray>() {
                    @Override
                    public void onSuccessResponse(String resultJson, SearchTypesArray jsonEntity) {
                        openListFragment(type, allTypes, jsonEntity);
                    }
                }, null);
                searchTypesRequest.execute(this, null);
                break;
            case 1:
                // A null parent means top-level categories, cached under key 0 after the first
                // load.
                if (parent == null) {
                    final CategoryEntity all = new CategoryEntity();
                    all.setText(getString(R.string.all_categories));

                    SelectFromListView.EntitiesProvider categories = entityCache.get(0);
                    if (categories == null) {
                        CategoriesRequest categoriesRequest = new CategoriesRequest(new ServerSuccessListener<CategoryEntitiesArray>() {
                            @Override
                            public void onSuccessResponse(String resultJson, CategoryEntitiesArray jsonEntity) {
                                entityCache.put(0, jsonEntity);
                                openListFragment(type, all, jsonEntity);
                            }
                        }, null);
                        categoriesRequest.execute(this, null);
                    } else {
                        openListFragment(type, all, categories);
                    }
                } else {
                    // Sub categories are cached by parent id, so reopening the same parent skips
                    // the request; the parent must be a CategoryEntity for the cast.
                    SelectFromListView.EntitiesProvider subCategories = entityCache.get(parent.getId());
                    if (subCategories == null) {
                        SubCategoriesRequest subCategoriesRequest = new SubCategoriesRequest((CategoryEntity) parent, new ServerSuccessListener<CategoryEntitiesArray>() {
                            @Override
                            public void onSuccessResponse(String resultJson, CategoryEntitiesArray jsonEntity) {
                                entityCache.put(parent.getId(), jsonEntity);
                                openListFragment(type, parent, jsonEntity);
                            }
                        }, null);
                        subCategoriesRequest.execute(this, null);
                    } else {
                        openListFragment(type, parent, subCategories);
                    }
                }
                break;
            case 3:
                UserWithdrawalsMethodsArray methodsArray = new UserWithdrawalsMethodsArray();
                 // getListItems must return a real UserWithdrawalsMethodsObject[] here, or the
                 // cast throws ClassCastException.
                 methodsArray.withdrawalsMethods = (UserWithdrawalsMethodsObject[]) getListItems();
                openListFragment(type, new SearchTypeEntity(getListTitle()), methodsArray);
                break;
            case 2:
                // Built locally, with no request: whatever setDefaultValues adds, then one entity
                // per string, so {"a", "b"} adds two entries titled by getListTitle.
                String[] paths = (String[]) getListItems();
                SearchTypesArray fakeTypes = new SearchTypesArray().setDefaultValues();
                for (String path : paths) {
                    fakeTypes.addType(new SearchTypeEntity(path));
                }
                openListFragment(type, new SearchTypeEntity(getListTitle()), fakeTypes);
                break;
        }
    }
}
