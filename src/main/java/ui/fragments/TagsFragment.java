/*
 * Edits a search's tags using DescriptionFragment with its own layout. It joins "arg_tags" into
 * text such as "a, b". With limited editing and existing tags, it shows that text read-only under
 * an "add tags" title. Otherwise it puts the text in the edit field. SearchDetailsFragment.getTags
 * splits the text back on commas.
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

import utilities.AppUtils;

public class TagsFragment extends DescriptionFragment
{
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate (R.layout.fragment_details_tags, container, false);

		// With pan, the keyboard pans the window instead of resizing it.
		getActivity().getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


		Bundle args = getArguments();
		// Without arguments, every view keeps its layout defaults.
		if (args != null)
		{
			limitedEdit = args.getBoolean("arg_limited_edit");
		
			String[] existingTags = args.getStringArray("arg_tags");

			String hashtags = "";

			if (existingTags != null)
			{


				// For example, ["x", "y"] becomes "x, y"; a null array leaves the text empty.
				for (int i = 0; i < existingTags.length; i++)
				{
					if (i > 0)
						hashtags += ", ";

					hashtags += existingTags[i];
				}
			}


			TextView subtitle = (TextView) view.findViewById(R.id.readOnlyTitle);
			TextView hashtagView = (TextView) view.findViewById(R.id.readOnlyText);
			TextView toolbarTitle = (TextView) view.findViewById(R.id.title);
			EditText edit = (EditText) view.findViewById(R.id.textInput);

			// With limited editing the existing tags are shown read-only and only new ones can be added
			if (limitedEdit && !AppUtils.isEmptyValue(hashtags))
			{
				subtitle.setVisibility(View.VISIBLE);
				hashtagView.setVisibility(View.VISIBLE);

				hashtagView.setText(hashtags);

				toolbarTitle.setText (getString (R.string.add_tags));
			}

			else
			{
				subtitle.setVisibility(View.GONE);
				hashtagView.setVisibility(View.GONE);

				toolbarTitle.setText (getString (R.string.tags));
				edit.setText(hashtags);
			}
		}

		return view;
	}
}
