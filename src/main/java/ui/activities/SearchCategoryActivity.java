/*
 * Lets the user pick a category by typing into a toolbar SearchView. Every change of the query
 * sends a CategoriesSearchRequest, and the returned categories are shown in a RecyclerView.
 * Tapping a row, or the add row that echoes the typed text as a new category with id -1, returns
 * that CategoryEntity under "extra_radar_entity" with RESULT_OK and finishes. The query hint
 * depends on the request code the screen was started with, and any result coming back from an
 * activity started here is passed straight on to the caller.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.CategoriesSearchRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import java.util.ArrayList;

import selleTia.requestReplyEntities.CategoryEntitiesArray;
import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.BaseActivity;

import utilities.AppUtils;

public class SearchCategoryActivity extends BaseActivity {
    CategoryAdapter adapter;
    private RecyclerView resultsList;
    LinearLayout addCategoryLayout;
    TextView addCategoryText;
    /**
     * Last filter passed to searchCategories, empty ones included.
     */
    String filterText;
    /**
     * True when there is no intent or it lacks the "extra_readonly" extra; in that case the add
     * row is offered for non-empty queries.
     */
    private boolean canAddCategory;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_category;
    }

    @Override
    protected int getTitleResId() {
        return R.string.nothing;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the child's result code and data unchanged to whoever started this screen, then
        // closes.
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.trackScreen("categories");
        initToolbar();

        // Only the presence of the extra counts; its value is never read.
        canAddCategory = getIntent() == null || !getIntent().hasExtra("extra_readonly");

        resultsList = (RecyclerView) findViewById(R.id.recyclerView);
        resultsList.setLayoutManager(new LinearLayoutManager(activity));

        adapter = new CategoryAdapter();
        resultsList.setAdapter(adapter);

        addCategoryLayout = (LinearLayout)findViewById(R.id.add_category_layout);
        addCategoryText = (TextView)findViewById(R.id.addCategory);

        addCategoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new category is signalled by id -1 and the trimmed text shown in the add row,
                // so " shoes " is returned as "shoes".
                CategoryEntity entity = new CategoryEntity();
                entity.setText(addCategoryText.getText().toString().trim());
                entity.setId(-1);

                // Uses the same extra key as a picked existing category, so the caller reads both
                // cases the same way.
                setResult(RESULT_OK, new Intent().putExtra("extra_radar_entity", entity));
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        // Request codes 11, 12 and 13 select the skill, organisation and category hints; any other
        // code keeps the menu's default hint.
        switch (getRequestCode()) {
            case 11:
                searchView.setQueryHint(getString(R.string.search_for_skill));
                break;
            case 12:
                searchView.setQueryHint(getString(R.string.search_for_org));
                break;
            case 13:
                searchView.setQueryHint(getString(R.string.search_for_category));
                break;

        }
        // Opens the search field already expanded so typing can start at once.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String s) {
                // Searches on every keystroke as well as on submit, so each change sends its own
                // request.
                searchCategories(s);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {
                searchCategories(s);
                return true;
            }
        });

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The keyboard is hidden whenever the screen leaves the foreground.
        AppUtils.hideKeyboard(activity);
    }

    private void searchCategories(String filter) {
        filterText = filter;

        // When AppUtils reports the filter empty, the list is cleared and the add row hidden
        // without contacting the server.
        if (AppUtils.isEmptyValue(filter)) {
            adapter.setCategories(null);
            resultsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            addCategoryLayout.setVisibility(View.GONE);
        } else {
            if (canAddCategory) {
                addCategoryLayout.setVisibility(View.VISIBLE);
                // The add row shows the raw filter; its click handler trims the text when building
                // the entity.
                addCategoryText.setText(filter);
            } else addCategoryLayout.setVisibility(View.GONE);

            new CategoriesSearchRequest(new ServerSuccessListener() {
                @Override
                public void onSuccessResponse(String resultJson, JsonEntity entity) {
                    onCategoriesLoaded(resultJson, (CategoryEntitiesArray) entity);
                }

                public void onCategoriesLoaded(String resultJson, CategoryEntitiesArray reply) {
                    // A late reply for an older filter is dropped.
                    if (!filter.equals(filterText)) return;
                    // Replaces the shown list with the reply's categories; a null list becomes
                    // empty through setCategories.
                    adapter.setCategories(reply.getCategories());
                    resultsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }, new ServerErrorListener() {
                @Override
                public void onErrorResponse(ServerRequestError serverRequestError) {
                    if (!filter.equals(filterText)) return;
                    // A failed search shows an empty list rather than leaving the previous results
                    // in place.
                    adapter.setCategories(null);
                    resultsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }
            })
                    .setFilter(filter)
                    .execute(activity);
        }
    }

    class CategoryAdapter extends RecyclerView.Adapter {
        /**
         * Starts empty and is never null, because setCategories swaps null for an empty list.
         */
        private ArrayList<CategoryEntity> categories = new ArrayList<>(0);

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCategory((CategoryViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            int size = this.categories.size();
            // Caps the rows shown at 9999; for example 12000 categories show 9999 rows, while 5
            // show 5.
            return Math.min(9999, size);
        }

        public CategoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_category_row, parent, false);
            return new CategoryViewHolder(view);
        }

        void setCategories(ArrayList<CategoryEntity> categories) {
            // Null becomes a fresh empty list, so getItemCount and bindCategory never see null.
            this.categories = (categories == null) ? new ArrayList<CategoryEntity>(0) : categories;
        }

        public void bindCategory(CategoryViewHolder holder, int pos) {
            // pos comes from the range reported by getItemCount, so it indexes within the list.
            final CategoryEntity category = this.categories.get(pos);

            holder.nameText.setText(category.getText());

            if (!AppUtils.isEmptyValue(category.getParentTitle())) {
                // The parent title is prefixed with the _in_ string.
                holder.parentText.setText(getString(R.string._in_) + category.getParentTitle());
            } else {
                // Recycled rows may still show a previous parent title
                holder.parentText.setText("");
            }

            // Each bind sets a new listener, so a recycled row always returns the category it
            // currently shows.
            holder.row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_OK, new Intent().putExtra("extra_radar_entity", category));
                    finish();
                }
            });
        }

        /**
         * Looks up the row views once per inflated row, so binding does not repeat findViewById.
         */
        class CategoryViewHolder extends RecyclerView.ViewHolder {
            LinearLayout row;
            TextView nameText;
            TextView parentText;

            CategoryViewHolder(View itemView) {
                super(itemView);

                this.row = (LinearLayout) itemView.findViewById(R.id.row);
                this.nameText = (TextView) itemView.findViewById(R.id.categoryName);
                this.parentText = (TextView) itemView.findViewById(R.id.categoryParentName);
            }
        }
    }
}
