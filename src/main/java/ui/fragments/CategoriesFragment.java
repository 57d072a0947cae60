/*
 * Shows a user's skills or organizations, depending on categoryType from the arguments. On the
 * user's own profile it also allows adding entries through SearchCategoryActivity and removing
 * them. The list starts from "arg_skills" and changes only after the server accepts an add or
 * delete request; then the matching adapter notification is sent. getCategories returns the
 * current list as an array for callers.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;

import connectivity.UserOrganizationsDeleteRequest;
import connectivity.UserOrganizationsNewRequest;
import connectivity.UserSkillsDeleteRequest;
import connectivity.UserSkillsNewRequest;
import connectivity.listeners.ServerSuccessListener;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;
import ui.activities.SearchCategoryActivity;
import ui.fragments2.BaseFragment;

public class CategoriesFragment extends BaseFragment {

    /**
     * Decides whether the add button and the per-row remove buttons appear. It is set only from
     * the arguments, so it stays false when there are none.
     */
    private boolean isMyProfile;
    // 11 = skills, 12 = organizations; also used as the request code when picking a category
    private int categoryType = 0;

    /**
     * Display order equals list order, and adapter positions index straight into this list.
     */
    private ArrayList<CategoryEntity> categories = new ArrayList<>();
    private CategoryAdapter adapter;

    /**
     * Linear scan that matches on getId(); it is used to skip picking a category that is already
     * listed.
     */
    private boolean containsCategory(CategoryEntity category) {
        for (CategoryEntity c : categories) {
            if (c.getId() == category.getId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the list into a new array of exactly its size; an empty list gives a zero-length
     * array.
     */
    public CategoryEntity[] getCategories() {
        CategoryEntity[] result = new CategoryEntity[categories.size()];
        categories.toArray(result);
        return result;
    }

    /**
     * The request code is not checked; the branch follows categoryType. Only RESULT_OK is handled,
     * and the data must carry a CategoryEntity under "extra_radar_entity". Any other categoryType,
     * including the default 0, sends nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            final CategoryEntity category = (CategoryEntity) data.getSerializableExtra("extra_radar_entity");

            if (containsCategory(category)) {
                return;
            }

            if (categoryType == 11) {
                new UserSkillsNewRequest(new ServerSuccessListener() {
                    @Override
                    public void onSuccessResponse(String resultJson, JsonEntity data) {
                        // The category is added only after the server succeeds, and always at the
                        // end. For example, with 3 items it goes in at index 3 and the list grows
                        // to 4, matching notifyItemInserted(size - 1).
                        categories.add(category);
                        adapter.notifyItemInserted(categories.size() - 1);
                    }
                }, null).add(category).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
            } else if (categoryType == 12) {
                new UserOrganizationsNewRequest(new ServerSuccessListener() {
                    @Override
                    public void onSuccessResponse(String resultJson, JsonEntity data) {
                        categories.add(category);
                        adapter.notifyItemInserted(categories.size() - 1);
                    }
                }, null).add(category).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_profile_categories, container, false);

        super.onCreateView(inflater, container, savedInstanceState);

        Bundle b = getArguments();

        // Without arguments the list is empty, the add button is hidden, no title is set and
        // picked categories are never sent.
        if (b != null) {
            CategoryEntity[] skills = (CategoryEntity[]) getArguments().getSerializable("arg_skills");

            // Only the first view takes the argument list; a view created again keeps the list
            // as the adds and removes since then left it.
            if (skills != null && adapter == null) {
                Collections.addAll(categories, skills);
            }

            isMyProfile = getArguments().getBoolean("profile_is_my_profile");
            categoryType = getArguments().getInt("arg_category_types");
        }

        Button addButton = (Button) view.findViewById(R.id.add);
        addButton.setVisibility(isMyProfile ? View.VISIBLE : View.GONE);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // categoryType doubles as the request code, and the picker is opened with
                // "extra_readonly" set to true.
                startActivityForResult(
                        new Intent(getActivity(), SearchCategoryActivity.class).
                                putExtra("extra_readonly", true),
                        categoryType);
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);

        recyclerView.setHasFixedSize(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CategoryAdapter();
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView title = (TextView) findView(R.id.title);

        // Only types 11 and 12 get a title; any other value keeps the layout's default text.
        if (categoryType == 11)
            title.setText(R.string.profile_header_skills);
        else if (categoryType == 12)
            title.setText(R.string.profile_header_organizations);
    }

    /**
     * Uses a single row type whose items come straight from categories.
     */
    private class CategoryAdapter extends RecyclerView.Adapter {
        @Override
        public int getItemCount() {
            return categories.size();
        }

        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public ImageView removeButton;

            public CategoryViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.categoryName);
                removeButton = (ImageView) itemView.findViewById(R.id.remove);
                // Visibility is fixed when the holder is created, because isMyProfile doesn't
                // change after onCreateView.
                removeButton.setVisibility(isMyProfile ? View.VISIBLE : View.GONE);
            }
        }

        public CategoryViewHolder inflateRow(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_category_remove_row, parent, false);
            return new CategoryViewHolder(itemView);
        }

        /**
         * The text is trimmed for display, and the remove handler is attached only on the user's
         * own profile.
         */
        public void bindCategory(final CategoryViewHolder holder, int pos) {
            CategoryEntity category = categories.get(pos);
            holder.nameText.setText(category.getText().trim());

            if (isMyProfile) {
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the button is clicked, not the bound pos,
                        // because earlier removals shift rows. NO_POSITION means the holder is no
                        // longer tied to a row, so the click does nothing.
                        final int position = holder.getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION) {
                            final CategoryEntity category = categories.get(position);
                            ServerSuccessListener listener = new ServerSuccessListener() {
                                @Override
                                public void onSuccessResponse(String resultJson, JsonEntity data) {
                                    // Removes the category chosen at click time, only after the
                                    // server confirms the delete. Its row is looked up again, since
                                    // other removals may have answered first (or, after a second
                                    // tap on the same row, already removed it).
                                    int at = categories.indexOf(category);
                                    if (at >= 0) {
                                        categories.remove(at);
                                        notifyItemRemoved(at);
                                    }
                                    dismissDialogs();
                                }
                            };

                            // The category id sent is read from the list at click time. Types
                            // other than 11 and 12 send no request, so nothing is removed.
                            if (categoryType == 11) {
                                showWaitDialog();
                                new UserSkillsDeleteRequest(
                                        listener,
                                        null
                                ).setCategoryId(category.categoryId).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
                            } else if (categoryType == 12) {
                                showWaitDialog();
                                new UserOrganizationsDeleteRequest(
                                        listener,
                                        null
                                ).setCategoryId(category.categoryId).setUserId(UserSession.getUserId()).execute(getActivity(), thisFragment);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCategory((CategoryViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateRow(parent, viewType);
        }
    }

}
