/*
 * Shows an editable description field filled from the fragment arguments. In limited-edit mode, an
 * existing description is instead shown as read-only text above an empty field for adding more.
 * getDescription reads the trimmed text from the editable field in the current view.
 */
package ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;

import ui.fragments2.BaseFragment;
import utilities.AppUtils;

public class DescriptionFragment extends BaseFragment  {
    protected boolean limitedEdit;

    @Override
    public void onFragmentHidden() {
        super.onFragmentHidden();
        if (descriptionView!=null && descriptionView.getText()!=null)
            descriptionView.setText(descriptionView.getText().toString().trim());
    }

    TextView descriptionView;

    /**
     * Reads the field from getView() on every call, and returns an empty string if any step fails,
     * for example when the view does not exist yet.
     */
    public String getDescription() {
        try {
            return ((TextView)getView().findViewById(R.id.textInput)).getText().toString().trim();
        }
        catch (Exception e) {
            return "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result= inflater.inflate(R.layout.fragment_details_description, container, false);

        // Sets the host window to pan rather than resize when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        String description;
        Bundle data=getArguments();
        // Without arguments, the visibilities and texts of the layout are left as they are.
        if(data!= null) {
            limitedEdit = data.getBoolean("arg_limited_edit");
            description=data.getString("arg_description");

            TextView readOnlyPrompt = (TextView) result.findViewById(R.id.readOnlyTitle);
            TextView readOnlyTextView = (TextView) result.findViewById(R.id.readOnlyText);
            TextView title = (TextView) result.findViewById(R.id.title);
            EditText editText = (EditText) result.findViewById(R.id.textInput);
            // The read-only block appears only in limited mode with a non-empty description. The
            // edit field then starts empty, so getDescription returns only the newly added text.
            // In every other case the field is pre-filled for editing.
            if (limitedEdit && !AppUtils.isEmptyValue(description)) {
                readOnlyPrompt.setVisibility(View.VISIBLE);
                readOnlyTextView.setVisibility(View.VISIBLE);
                readOnlyTextView.setText(description);
                title.setText(getString(R.string.add_description));
            } else {
                readOnlyPrompt.setVisibility(View.GONE);
                readOnlyTextView.setVisibility(View.GONE);
                title.setText(getString(R.string.description));
                editText.setText(description);
            }
        }

        return result;
    }

}
