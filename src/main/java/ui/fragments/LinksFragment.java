/*
 * Edits a list of link strings in a RecyclerView. Rows are added either empty or from the
 * clipboard, and text is copied into the list only when a row loses focus or a new row is added,
 * with empty rows dropped. Links passed in the arguments form the start of the list, and in
 * limited-edit mode those original rows cannot be removed. A busy flag spreads out the add and
 * paste actions, while the remove buttons do not check it.
 */
package ui.fragments;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evlara.android.R;

import customviews.ButtonWithFont;

import java.util.ArrayList;
import java.util.Collections;

import ui.fragments2.BaseFragment;
import utilities.AppUtils;

public class LinksFragment extends BaseFragment {
    private LinksAdapter adapter;
    RecyclerView list;
    /**
     * Set during an add or paste and cleared by a delayed runnable, so repeated taps are ignored
     * meanwhile.
     */
    boolean busy=false;
    /**
     * Number of links given in the arguments. These occupy indexes 0 to originalCount-1 at the
     * start.
     */
    int originalCount=0;
    protected boolean limitedEdit;

    private class LinksAdapter extends RecyclerView.Adapter{

        class LinkViewHolder extends RecyclerView.ViewHolder {
            EditText textField;
            View removeButton;

            LinkViewHolder(View itemView) {
                super(itemView);
                textField = (EditText)itemView.findViewById(R.id.text);
                removeButton=itemView.findViewById(R.id.remove);
            }
        }

        /**
         * When true, binding the last row focuses it.
         */
        boolean newRowPending=false;
        /**
         * Index in links of the row being edited, or -1 when no row is being edited.
         */
        int focusedPosition=-1;
        EditText focusedEditText=null;

        public LinkViewHolder onCreateRow(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_links_row, parent, false);
            return new LinkViewHolder(v);
        }

        /**
         * Replaces the link at focusedPosition with the trimmed text, or removes that row if the
         * text is empty, and then always resets focusedPosition to -1.
         */
        void saveText(EditText editText) {
            try {
                if(focusedPosition>=0) {//if we are currently editing a text item, save it before making any moves
                    String text = editText.getText().toString().trim();
                    if (!AppUtils.isEmptyValue(text))
                        links.set(focusedPosition, text);
                    else {
                        links.remove(focusedPosition);
                        notifyDataSetChanged();
                    }
                }
                focusedPosition=-1;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void bindRow(final LinkViewHolder holder, final int position) {
            String link = links.get(position);
            holder.textField.setText(link);

            // Focus is requested 50 ms later for the last row, and the soft keyboard opens only if
            // the field actually took the focus.
            if(newRowPending && position==getItemCount()-1) {
                new Handler().postDelayed(new Runnable(){
                    @Override
                    public void run() {
                        if (holder.textField.requestFocus()) {
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(holder.textField, InputMethodManager.SHOW_IMPLICIT);//show the keyboard
                        }
                    }
                },50);
            }

            // remember the row being edited, and save its text when it loses focus. The row's
            // current position is read, since a removal may have shifted it before the next bind
            // (then it is unknown, -1, and nothing is saved to a wrong index).
            holder.textField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus) {
                        focusedPosition=holder.getAdapterPosition();
                        // A row has the focus now, so later binds no longer move it to the last row.
                        newRowPending=false;
                        focusedEditText=(EditText)view;
                    }
                    else if(focusedPosition>=0) {
                        saveText((EditText)view);
                    }
                }
            });

            // In limited mode the original links keep no remove button. For example, with
            // originalCount 2, rows 0 and 1 are fixed and row 2 can be removed. The check uses the
            // row index, not the link itself.
            holder.removeButton.setVisibility(limitedEdit && position < originalCount ? View.GONE : View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Keeps focusedPosition on the same link after removal. Removing a row
                        // above the focused one shifts it down by one, and removing the focused
                        // row clears it.
                        if(position<focusedPosition)
                            focusedPosition--;
                        else if(position==focusedPosition)
                            focusedPosition=-1;
                        links.remove(position);
                        notifyDataSetChanged();
                        newRowPending=false;
                        AppUtils.hideKeyboard(getActivity());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return links.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindRow((LinkViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return onCreateRow(viewGroup, i);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * paste chooses between adding an empty row to type in and adding a row holding the clipboard
     * text. Both first save the row being edited, so the indexes are settled before the list
     * grows.
     */
    private void bindButton(ButtonWithFont button,final boolean paste) {
        button.underline().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(busy)
                    return;

                if(adapter.focusedEditText!=null)
                    adapter.saveText(adapter.focusedEditText);
                busy=true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if(!paste)  {
                                // The empty row gets focus through newRowPending. If it is left
                                // empty, saveText removes it when it loses focus.
                                links.add("");
                                adapter.newRowPending = true;
                            }
                            else {
                                // The pasted text is trimmed and added without focus. If the
                                // clipboard holds no text, the call fails inside the try, the
                                // exception is printed and no row is added.
                                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                links.add(clipboard.getText().toString().trim());
                                adapter.newRowPending=false;
                            }
                            adapter.notifyDataSetChanged();
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }

                        // busy is cleared 100 ms after the add, so one action blocks further taps
                        // for about 200 ms.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                busy = false;
                            }
                        },100);
                    }
                }, 100);
            }
        });
    }

    private ArrayList<String> links =new ArrayList<String>();
    /**
     * Returns a snapshot array of the links, including the text saved from rows that have lost
     * focus.
     */
    public String[] getLinks() {
        String[] result=new String[links.size()];
        links.toArray(result);
        return result;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.fragment_details_links, container, false);

        Bundle data = getArguments();
        if(data!=null) {
            limitedEdit=getArguments().getBoolean("arg_limited_edit");
            // The links arrive as a serialized String array under "arg_links". The count is
            // recorded so the original rows can be told apart from added ones.
            String[] existingLinks= (String[])getArguments().getSerializable("arg_links");
            // Only the first view takes them; a view created again keeps the list as edited.
            if(existingLinks !=null && adapter == null) {
                Collections.addAll(links, existingLinks);
                originalCount=existingLinks.length;
            }
        }

        list = (RecyclerView)result.findViewById(R.id.list);
        list.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(llm);
        adapter = new LinksAdapter();
        list.setAdapter(adapter);

        busy=false;
        ButtonWithFont addEntry =  (ButtonWithFont)result.findViewById(R.id.addEntry);
        ButtonWithFont pasteEntry = (ButtonWithFont)result.findViewById(R.id.pasteEntry);
        // Both buttons share the same handler, which paste switches between adding an empty row
        // and adding from the clipboard.
        bindButton(addEntry,false);
        bindButton(pasteEntry,true);

        return result;
    }

}
