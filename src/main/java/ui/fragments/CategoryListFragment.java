/*
 * Shows one level of a pick list: the entities from an EntitiesProvider passed in the arguments,
 * under a header naming the parent entity. Each row is a SelectFromListView showing the entity's
 * trimmed text. Tapping the value reports the entity as chosen, and tapping the arrow asks for its
 * sub-list. Both go to the host activity cast to ItemSelectionListener, tagged with the list type
 * from the arguments. When the fragment becomes visible and has a view, the parent's trimmed text
 * also becomes the toolbar title.
 */
package ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlara.android.R;

import customviews.SelectFromListView;

import java.util.List;

import ui.activities.base.BaseActivity;
import ui.fragments2.BaseFragment;
import ui.fragments.interfaces.ItemSelectionListener;
import ui.fragments.tabs.DividerItemDecoration;

public class CategoryListFragment extends BaseFragment {

  /**
   * Set in onCreateView from "arg_parent". setUserVisibleHint reads it only once a view exists,
   * and by then onCreateView has set this field.
   */
  private SelectFromListView.Entity parentItem;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_list, container, false);
    RecyclerView list = (RecyclerView) view.findViewById(R.id.entitiesList);

    list.setHasFixedSize(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    list.setLayoutManager(layoutManager);

    // Both "arg_entities" and "arg_parent" must be present. list_type falls back to -1 when
    // missing and is passed to the listener unchanged.
    Bundle args = getArguments();
    SelectFromListView.EntitiesProvider provider = (SelectFromListView.EntitiesProvider) args.get("arg_entities");
    parentItem = (SelectFromListView.Entity) args.get("arg_parent");
    int listType = args.getInt("list_type", -1);

    // The adapter keeps the list the provider returns, with no copy made here.
    list.setAdapter(new CategoryListAdapter(getActivity(), listType, provider.getEntities()));
    list.addItemDecoration(new DividerItemDecoration(getActivity()));

    TextView titleView = (TextView) view.findViewById(R.id.categoryName);
    titleView.setText(parentItem.getText().trim());
    return view;
  }

  @Override
  public void setUserVisibleHint(boolean visible) {
    super.setUserVisibleHint(visible);
    // A pager can call this before onCreateView has read parentItem (and before the fragment is
    // attached); as in BaseFragment, a hint that comes before the view sets nothing.
    if(visible && getView() != null){
      ((BaseActivity)getActivity()).setToolbarTitle(parentItem.getText().trim());
    }
  }

  /**
   * Its context is the host activity, which must implement ItemSelectionListener because every row
   * click casts it.
   */
  private static class CategoryListAdapter extends RecyclerView.Adapter {

    private List<SelectFromListView.Entity> items;
    private Context context;
    private int listType;

    CategoryListAdapter(Context context, int listType, List<SelectFromListView.Entity> items) {
      this.context = context;
      this.items = items;
      this.listType = listType;
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder rowHolder, final int pos) {
      bindRow((CategoryViewHolder) rowHolder, pos);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      return createRow(parent, viewType);
    }

    public CategoryViewHolder createRow(ViewGroup parent, int viewType) {
      // Rows are built in code rather than inflated, and viewType is ignored because createRow
      // builds the same row for every type.
      SelectFromListView rowView = new SelectFromListView(context);
      return new CategoryViewHolder(rowView);
    }

    public void bindRow(CategoryViewHolder rowHolder, final int position) {

      rowHolder.selectView.setTitleVisible(false);
      rowHolder.selectView.setValue(items.get(position).getText().trim());

      // A new listener is set on each bind, so a recycled row reports the entity at the position
      // it was last bound to.
      rowHolder.selectView.setOnClickListener(new SelectFromListView.SelectionListener() {
        @Override public void onValueClicked() {
          ((ItemSelectionListener) context).onItemChosen(listType, items.get(position));
        }

        @Override public void onArrowClicked() {
          ((ItemSelectionListener) context).onSubListRequested(listType, items.get(position));
        }
      });

      // The arrow shows only for entities that have children, so a row without children only
      // offers onValueClicked.
      rowHolder.selectView.setArrowVisible(items.get(position).getHasChildren());
    }

    @Override
    public int getItemCount() {
      return items.size();
    }


    static class CategoryViewHolder extends RecyclerView.ViewHolder {

      SelectFromListView selectView;

      CategoryViewHolder(View rowView) {
        super(rowView);
        // The cast holds because createRow always passes a SelectFromListView.
        selectView = (SelectFromListView) rowView;
      }
    }
  }
}
