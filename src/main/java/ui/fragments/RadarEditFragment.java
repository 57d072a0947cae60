/*
 * Form for creating or editing a radar, built on CategoryFragment, which supplies rootView, the
 * type and category selectors and their selected values. onCreateView builds the layout through
 * super, finds the views, fills them from "arg_radar_entity" when present, then wires clicks. Type
 * clicks ask the host for list 0. Category clicks open SearchCategoryActivity for result 13. The
 * word lists switch the host to a word editor carrying a WordFilter, and the place button toggles
 * between Places autocomplete (request 100) and clearing the place. Save validates, then asks
 * RadarEditActivity to submit, while public getters expose title, words and place.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlara.android.R;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;

import customviews.RadarIncludeExcludeView;
import customviews.SelectFromListView;

import java.util.ArrayList;

import selleTia.requestObjects.PlaceObject;
import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.RadarEntity;

import ui.activities.RadarEditActivity;
import ui.activities.SearchCategoryActivity;
import ui.activities.base.SelectionActivity;
import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;

import utilities.AppUtils;

public class RadarEditFragment extends CategoryFragment {

  private RadarIncludeExcludeView includeList;
  private RadarIncludeExcludeView excludeList;
  /**
   * titleInput and titleView are both found from R.id.radarTitle. validate colors the hint through
   * titleInput, and getSearchText reads through titleView.
   */
  EditText titleInput;
  private PlaceObject place;
  private TextView placeNameView;
  private TextView placeAddressView;
  private ImageView placeIcon;
  private ImageView placeButton;
  private TextView titleView;

  private void bindClicks(View rootView) {
    // Value and arrow clicks do the same thing on both selectors.
    typeSelector.setOnClickListener(new SelectFromListView.SelectionListener() {
      @Override public void onValueClicked() {
        ((ItemSelectionListener) getActivity()).onSubListRequested(0, null);
      }

      @Override public void onArrowClicked() {
        ((ItemSelectionListener) getActivity()).onSubListRequested(0, null);
      }
    });

    categorySelector.setOnClickListener(new SelectFromListView.SelectionListener() {
      @Override public void onValueClicked() {
        // Request code 13 is the one onActivityResult treats as a category result.
        startActivityForResult(new Intent(getActivity(), SearchCategoryActivity.class).putExtra("extra_readonly", true),
            13);
      }

      @Override public void onArrowClicked() {
        startActivityForResult(new Intent(getActivity(), SearchCategoryActivity.class).putExtra("extra_readonly", true),
            13);
      }
    });

    includeList.setOnEditRequestListener(new RadarIncludeExcludeView.EditRequestListener() {
      @Override
      public void onEditRequest(ArrayList<String> words, String title) {
        ((SelectionActivity) getActivity()).switchFragment("radars_include_exclude_fragment", new WordFilter("Include", words), 1);
        AppUtils.trackScreen("new_radar/include");
      }
    });

    excludeList.setOnEditRequestListener(new RadarIncludeExcludeView.EditRequestListener() {
      @Override
      public void onEditRequest(ArrayList<String> words, String title) {
        ((SelectionActivity) getActivity()).switchFragment("radars_include_exclude_fragment", new WordFilter("Exclude", words), 1);
        AppUtils.trackScreen("new_radar/exclude");
      }
    });


    rootView.findViewById(R.id.saveRadar).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The radar is submitted only when validate finds type, category and title all set.
        if (RadarEditFragment.this.validate()) {
          ((RadarEditActivity) getActivity()).submitRadar();
        }
      }
    });

    rootView.findViewById(R.id.addRemovePlace).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // With no place the button adds one through autocomplete. With a place it removes it and
        // resets the views to the empty state used in onCreateView.
        if (place == null) {
          Intent intent;
          try {
            intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_FULLSCREEN).build(getActivity());
            // Request code 100 is the one onActivityResult treats as a place result.
            RadarEditFragment.this.startActivityForResult(intent, 100);
            AppUtils.trackScreen("googleplaces");
          } catch (GooglePlayServicesRepairableException e) {
            // TODO: Handle the error.
          } catch (GooglePlayServicesNotAvailableException e) {
            // TODO: Handle the error.
          }
        } else {
          // After clearing, getPlace returns an empty PlaceObject instead of null.
          place = null;
          placeNameView.setText("");
          placeAddressView.setText("");
          placeButton.setImageDrawable(getResources().getDrawable(R.drawable.add));
          placeIcon.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  private boolean validate() {
    // All three checks run before returning, so every missing field is colored at once rather than
    // only the first one.
    AppUtils.setErrorColor(getSelectedType() == null, typeSelector.titleView, R.color.lightText);
    AppUtils.setErrorColor(getSelectedCategory() == null, categorySelector.titleView, R.color.lightText);
    titleInput.setHintTextColor(ContextCompat.getColor(getContext(),
            AppUtils.isEmptyValue(getSearchText()) ? R.color.crimsonRed : R.color.lightGrey));
    // True only when a type and a category are selected and the trimmed title is not empty.
    return getSelectedType() != null && getSelectedCategory() != null && !AppUtils.isEmptyValue(getSearchText());
  }

  void applyWords(WordFilter filter) {
    if (filter.label.equals("Include")) {
      includeList.setWords(filter.words);
    } else {
      excludeList.setWords(filter.words);
    }
  }

  @Override protected int getLayoutResId() {
    return R.layout.fragment_new_radar;
  }

  @Override
  public String getSearchText() {
    return titleView.getText().toString().trim();
  }

  public String getIncludeWords() {
    return includeList.getWordsCommaSeparated();
  }

  public String getExcludeWords() {
    return excludeList.getWordsCommaSeparated();
  }

  public PlaceObject getPlace() {
    // Never returns null: with no place chosen, it returns a new empty PlaceObject.
    return place == null ? new PlaceObject() : place;
  }


  /**
   * Carries a label and a word list between this form and the word editor. applyWords uses the
   * label to pick the target list.
   */
  static class WordFilter {

    WordFilter(String label, ArrayList<String> words) {
      this.label = label;
      this.words = words;
    }

    public String label;
    ArrayList<String> words;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Canceled or failed results are ignored, leaving the form unchanged.
    if (resultCode == Activity.RESULT_OK) {
      if (requestCode == 100) {
        Place placeObj = PlaceAutocomplete.getPlace(getActivity(), data);
        place = new PlaceObject(placeObj);


        placeNameView.setText(place.placeName);
        placeAddressView.setText(place.formattedAddress);
        placeButton.setImageDrawable(getResources().getDrawable(R.drawable.delete));
        placeIcon.setVisibility(View.VISIBLE);
      } else if (requestCode == 13) {
        // The category comes back in the "extra_radar_entity" extra and replaces the current
        // selection.
        setSelectedCategory((CategoryEntity) data.getSerializableExtra("extra_radar_entity"));
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // super must run first, because it builds rootView and the selectors that every lookup below
    // uses.
    super.onCreateView(inflater, container, savedInstanceState);

    AppUtils.trackScreen("new_radar");
    // Without arguments or this entry the form starts empty for a new radar.
    RadarEntity radarEntity = getArguments() != null ? (RadarEntity) getArguments().getSerializable("arg_radar_entity") : null;

    includeList = (RadarIncludeExcludeView) rootView.findViewById(R.id.includeList);
    excludeList = (RadarIncludeExcludeView) rootView.findViewById(R.id.excludeList);
    titleInput = (EditText) rootView.findViewById(R.id.radarTitle);
    placeNameView = (TextView) rootView.findViewById(R.id.placeName);
    placeAddressView = (TextView) rootView.findViewById(R.id.placeAddress);

    placeButton = (ImageView) rootView.findViewById(R.id.addRemovePlace);
    placeIcon = (ImageView) rootView.findViewById(R.id.placeIcon);
    titleView = (TextView) rootView.findViewById(R.id.radarTitle);

    if (radarEntity != null) {
      setSelectedType(radarEntity.searchType);
      // The type text is trimmed but the category text is shown as received.
      typeSelector.setValue(radarEntity.searchType.getText().trim());


      setSelectedCategory(radarEntity.category);
      categorySelector.setValue(radarEntity.category.getText());


      titleView.setText(radarEntity.title);
      includeList.setWords(radarEntity.include);
      excludeList.setWords(radarEntity.exclude);

      // An edited radar may have no place, and then the add button and a hidden icon are shown.
      place = radarEntity.place;
      if (place != null) {
        placeNameView.setText(place.placeName);
        placeAddressView.setText(place.formattedAddress);
        placeButton.setImageDrawable(getResources().getDrawable(R.drawable.delete));
        placeIcon.setVisibility(View.VISIBLE);
      } else {
        placeButton.setImageDrawable(getResources().getDrawable(R.drawable.add));
        placeIcon.setVisibility(View.INVISIBLE);
      }
    }

    // Clicks are wired after any prefill, in both new and edit modes.
    bindClicks(rootView);
    return rootView;
  }
}
