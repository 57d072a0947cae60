/*
 * Lets the user edit the word list of a RadarEditFragment.WordFilter. onDataChanged takes the
 * filter, shows its label and redraws the list. onReady hands the same filter back to the target
 * fragment through applyWords. Typed words are trimmed and appended to the filter's words, and
 * each row shows one word with a remove button. The adapter reads conditions.words directly, so
 * every add or remove is already in the filter object when it is passed back. The adapter needs a
 * filter from onDataChanged before the list asks for its item count.
 */
package ui.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;

import ui.fragments2.BaseFragment;

import utilities.AppUtils;

public class RadarConditionsFragment extends BaseFragment {

    private TextView listTypeView;
    private EditText conditionInput;
    private ImageView addConditionButton;
    private RecyclerView conditionList;
    private ConditionsAdapter adapter;

    /**
     * The filter being edited. It is assigned in onDataChanged, shared by reference with the
     * adapter and the click handlers, and returned in onReady.
     */
    RadarEditFragment.WordFilter conditions;

    @Override
    public void onDataChanged(Object data) {
        conditions = (RadarEditFragment.WordFilter) data;
        listTypeView.setText(conditions.label);
        // A full notifyDataSetChanged is used because a new filter can hold an entirely different
        // words list.
        adapter.notifyDataSetChanged();
    }

    /**
     * getTargetFragment is cast to RadarEditFragment, so a target of that type has to be set on
     * this fragment before onReady runs.
     */
    @Override
    public void onReady() {
        ((RadarEditFragment)getTargetFragment()).applyWords(conditions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.radars_include_exclude, container, false);
        listTypeView = (TextView) v.findViewById(R.id.listType);
        conditionInput = (EditText) v.findViewById(R.id.newCondition);
        addConditionButton = (ImageView) v.findViewById(R.id.addCondition);
        addConditionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input adds nothing; "  red  " is stored as "red". Existing words
                // are not checked, so the same word can be added twice.
                if (!AppUtils.isEmptyValue(conditionInput.getText().toString().trim())) {
                    conditions.words.add(conditionInput.getText().toString().trim());
                    // The new word is appended, so its index is size - 1: a list of 3 words grows
                    // to 4 and row 3 is announced as inserted.
                    adapter.notifyItemInserted(conditions.words.size() - 1);
                    conditionInput.setText("");
                }
            }
        });
        conditionList = (RecyclerView) v.findViewById(R.id.list);
        // The list grows and shrinks as words are added and removed, so it is not marked as fixed
        // size.
        conditionList.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        conditionList.setLayoutManager(llm);
        conditionList.setAdapter(adapter = new ConditionsAdapter());
        return v;
    }

    /**
     * Binds rows straight from conditions.words; positions and the item count both come from that
     * list.
     */
    public class ConditionsAdapter extends RecyclerView.Adapter<ConditionsAdapter.ConditionViewHolder> {

        public class ConditionViewHolder extends RecyclerView.ViewHolder {
            private TextView conditionText;
            private ImageView removeButton;

            public ConditionViewHolder(View v) {
                super(v);
                conditionText = (TextView) v.findViewById(R.id.text);
                removeButton = (ImageView) v.findViewById(R.id.removeCondition);
            }
        }

        @Override
        public void onBindViewHolder(ConditionViewHolder conditionViewHolder, int i) {
            bindHolder(conditionViewHolder, i);
        }

        @Override
        public ConditionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createHolder(viewGroup, i);
        }

        public void bindHolder(final ConditionViewHolder holder, int i) {
            holder.conditionText.setText(conditions.words.get(i));
            holder.conditionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the tapped word into the input without removing it from the list. The
                    // word is looked up by getAdapterPosition rather than the bound index i, which
                    // goes stale once rows above have been removed.
                    conditionInput.setText(conditions.words.get(holder.getAdapterPosition()));
                }
            });
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal and notification both use the current position, which keeps the list
                    // and the view in step; a row already removed has none.
                    if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    conditions.words.remove(holder.getAdapterPosition());
                    notifyItemRemoved(holder.getAdapterPosition());
                }
            });
        }

        public ConditionViewHolder createHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.radars_include_exclude_list_row, viewGroup, false);
            return new ConditionViewHolder(v);
        }

        @Override
        public int getItemCount() {
            // Reads the shared filter, so this count always matches the words that are added or
            // removed in the click handlers.
            return conditions.words.size();
        }

    }

}
