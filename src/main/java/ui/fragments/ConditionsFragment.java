/*
 * Edits a list of text conditions, each marked MUST or MUSTNOT, in a RecyclerView. Rows are added
 * with two buttons and removed with a per-row button. Text typed in a row is copied into its
 * ConditionObject only when the row loses focus or a new row is added, and an empty row is dropped
 * at that point. Initial conditions and a limited-edit flag come from the fragment arguments; in
 * limited mode the list is read-only. A busy flag is shared by the add and remove handlers and
 * spreads their list changes out over time.
 */
package ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evlara.android.R;

import customviews.ButtonWithFont;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.enums.ConditionType;
import selleTia.requestObjects.ConditionObject;

import ui.fragments2.BaseFragment;
import utilities.AppUtils;

public class ConditionsFragment extends BaseFragment{
    private ConditionsAdapter adapter;
    RecyclerView list;
    boolean limitedEdit;
    /**
     * Set while an add or remove is in progress and cleared by a delayed runnable, so quick
     * repeated taps are ignored until the last change has settled.
     */
    boolean busy=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_details_conditions, container, false);
        list = (RecyclerView)result.findViewById(R.id.list);
        list.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(llm);
        adapter = new ConditionsAdapter();
        list.setAdapter(adapter);
        // Editing is full unless the arguments turn limited mode on.
        limitedEdit=false;

        Bundle data = getArguments();
        if(data!=null) {
            limitedEdit = getArguments().getBoolean("arg_limited_edit");
            // The conditions arrive as a serialized ConditionObject array under "arg_conditions"
            // and are copied into the fragment's own list, which getConditions later returns.
            ConditionObject[] existingConditions= (ConditionObject[])getArguments().getSerializable("arg_conditions");
            if(existingConditions!=null) {
                Collections.addAll(conditions, existingConditions);
            }
        }

        busy=false;
        // In limited mode the add buttons are hidden, and bindRow attaches neither focus nor
        // remove listeners, so the rows can only be viewed.
        if(!limitedEdit) {
            ButtonWithFont addMustBe =    (ButtonWithFont)result.findViewById(R.id.mustBe);
            ButtonWithFont addMustNotBe = (ButtonWithFont)result.findViewById(R.id.mustNotBe);
            bindButton(addMustBe,ConditionType.MUST);
            bindButton(addMustNotBe,ConditionType.MUSTNOT);
        }
        else {
            result.findViewById(R.id.mustBe).setVisibility(View.GONE);
            result.findViewById(R.id.mustNotBe).setVisibility(View.GONE);
            // An empty read-only list shows the "no items" label in place of the title.
            if(conditions.size()==0) {
                result.findViewById(R.id.title).setVisibility(View.GONE);
                result.findViewById(R.id.labelNoItems).setVisibility(View.VISIBLE);
            }
        }

        return result;
    }

    private void bindButton(ButtonWithFont button,final ConditionType type) {
        button.underline().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps are dropped while an earlier add or remove is still settling.
                if(busy) return;

                final ConditionObject newCondition=new ConditionObject(type,"");
                // The row being edited is saved first, so its text is kept, or its empty row
                // removed, before the list grows. newRowPending makes bindRow focus the last row,
                // which is the new one.
                adapter.newRowPending = true;
                if(adapter.focusedEditText!=null)
                    adapter.saveText(adapter.focusedEditText);
                busy=true;
                // The condition is appended 150 ms later, and busy is cleared 150 ms after that,
                // so one add blocks further taps for about 300 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            conditions.add(newCondition);
                            adapter.notifyDataSetChanged();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                busy = false;
                            }
                        },150);
                    }
                }, 150);
            }
        });
    }

    private ArrayList<ConditionObject> conditions =new ArrayList<ConditionObject>();
    /**
     * Returns a snapshot array. conditionContent is written only by saveText, so text still being
     * typed in a focused row is not included until that row loses focus or a new row is added.
     */
    public ConditionObject[] getConditions() {
        return conditions.toArray(new ConditionObject[conditions.size()]);
    }

    private class ConditionsAdapter extends RecyclerView.Adapter{
        /**
         * When true, binding the last row requests focus for it. Gaining focus sets it and
         * removing a row clears it.
         */
        public boolean newRowPending=false;
        /**
         * Index in conditions of the row being edited, or -1 when no row is being edited.
         */
        public int focusedPosition= -1;
        /**
         * The field that last gained focus, so an add can save its text first.
         */
        public EditText focusedEditText=null;

        public class ConditionViewHolder extends RecyclerView.ViewHolder {
            public EditText textField;
            public View removeButton;

            public ConditionViewHolder(View itemView) {
                super(itemView);
                textField = (EditText)itemView.findViewById(R.id.text);
                removeButton=itemView.findViewById(R.id.remove);
            }
        }

        public ConditionViewHolder onCreateRow(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_conditions_row, parent, false);
            return new ConditionViewHolder(v);
        }

        /**
         * Writes the trimmed text into the condition at focusedPosition. If the text is empty, the
         * row is removed instead, for example a row holding only "  " disappears. focusedPosition
         * is then reset to -1.
         */
        public void saveText(EditText editText) {
            try {
                if(focusedPosition>=0) {//if we are currently editing a text item, save it before making any moves
                    String text = editText.getText().toString().trim();
                    if (!AppUtils.isEmptyValue(text))
                        conditions.get(focusedPosition).conditionContent = text;
                    else {
                        conditions.remove(focusedPosition);
                        notifyDataSetChanged();
                    }
                }
                focusedPosition=-1;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * position is captured when the row is bound. notifyDataSetChanged after every add and
         * remove rebinds all rows, which refreshes the captured indexes.
         */
        public void bindRow(final ConditionViewHolder holder, final int position) {
            ConditionObject condition = conditions.get(position);
            holder.textField.setText(condition.conditionContent);
            // The text colour shows the condition type, one colour for MUST and another for
            // MUSTNOT.
            holder.textField.setTextColor(getColorValue(condition.conditionType==ConditionType.MUST ? R.color.newSearchAddConditionsMustBe : R.color.newSearchAddConditionsMustNotBe));

            // Only the last row is focused, and only while a new row is pending.
            if(newRowPending && position==getItemCount()-1) {
                AppUtils.requestFocusDelayed(getActivity(), holder.textField);
            }

            // remember the row being edited, and save its text when it loses focus
            if(!limitedEdit) {
                holder.textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        // Gaining focus records this row as the one being edited. Losing focus
                        // saves it only if a row is recorded, so a row already saved or removed is
                        // not saved twice.
                        if (hasFocus) {
                            focusedPosition = position;
                            newRowPending = true;
                            focusedEditText = (EditText) view;
                        }
                        else if (focusedPosition >= 0) {
                            saveText((EditText)view);
                        }
                    }
                });
            }

            if(!limitedEdit) {
                holder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(busy)
                            return;
                        busy=true;
                        try {
                            // Keeps focusedPosition on the same condition after removal. For
                            // example, with row 3 focused, removing row 1 moves the focus index to
                            // 2, and removing the focused row itself clears it.
                            if (position < focusedPosition)
                                focusedPosition--;
                            else if (position == focusedPosition)
                                focusedPosition = -1;
                            conditions.remove(position);
                            notifyDataSetChanged();
                            newRowPending = false;
                            AppUtils.hideKeyboard(getActivity());

                            // busy is released 200 ms after the removal, which blocks a second
                            // removal while the list rebinds.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    busy = false;
                                }
                            }, 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return conditions.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindRow((ConditionViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return onCreateRow(viewGroup, i);
        }
    }
}
