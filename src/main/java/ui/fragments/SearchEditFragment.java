/*
 * Edits a new or existing search: its type, category, a title of at least ten characters, a credit
 * amount, and an expiry picked on a SeekArc whose progress divided by 10 indexes the expiry
 * tables. onCreateView wires every control and fills them from the "arg_search_entity" argument
 * when there is one. If that search has finds, it locks type, category and title and puts floors
 * under credits and expiry. Every submit path runs validateForm first and then hands off to
 * SearchEditActivity.saveSearch as "submitted" or "draft", detouring through CreditsActivity when
 * the balance is short. getDefaultKey intercepts leaving with unsaved input, and onResume
 * refreshes the shown credit balance.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evlara.android.R;
import com.triggertrap.seekarc.SeekArc;

import connectivity.UserFinancesRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.MickeyIncreaseDecreaseButton;
import customviews.SelectFromListView;

import java.util.ArrayList;

import selleTia.requestReplyEntities.CategoryEntity;
import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.UserFinancesEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import session.UserSession;

import ui.activities.CreditsActivity;
import ui.activities.SearchCategoryActivity;
import ui.activities.SearchEditActivity;
import ui.activities.base.SelectionActivity;
import ui.fragments2.CategoryFragment;
import ui.fragments.interfaces.ItemSelectionListener;

import utilities.AppUtils;
import utilities.PlaceCallback;

public class SearchEditFragment extends CategoryFragment {
    private TextView arcCounterText;
    private TextView arcBottomText;
    private MickeyIncreaseDecreaseButton willingToPayButton;
    /**
     * One entry per selectable expiry step, flattened across all groups by setupTimeArc; the arc
     * position progress / 10 is the index into it.
     */
    private ArrayList<ExpiryOption> expiryOptions;
    private SeekArc timeArc;
    /**
     * Assigned in onCreateView, so validateForm and the arc code may only run after the view
     * exists.
     */
    EditText lookingForEdit;
    /**
     * Index into the expiresInSeconds resource found for the edited search, turned into arc
     * progress in onCreateView.
     */
    int expiryIndex = 0;
    /**
     * Lowest arc progress a release may leave; it stays 0, so it never clamps, unless the edited
     * search has finds, when it becomes the restored progress and the expiry can only be raised.
     */
    int minProgress;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_search_edit;
    }

    /**
     * Highlights every missing field before deciding, so the user sees all problems at once even
     * when the too-short dialog returns early.
     */
    public boolean validateForm() {
        boolean validates = true;

        AppUtils.setErrorColor(getSelectedType() == null, typeSelector.titleView, R.color.lightText);
        AppUtils.setErrorColor(getSelectedCategory() == null, categorySelector.titleView, R.color.lightText);

        // Only the hint colour changes, so the red shows only while the box is still empty.
        lookingForEdit.setHintTextColor(ContextCompat.getColor(getContext(), AppUtils.isEmptyValue(getSearchText()) ? R.color.crimsonRed : R.color.lightGrey));

        // Checked before the null checks, so an empty title also gets the too-short dialog: length
        // 0 is under 10.
        if(getSearchText().length() < 10) {
            AppUtils.showOkDialogById(getActivity(),R.string.toolbar_newSearch, R.string.error_title_too_short, null);
            return false;
        }


        // Reached only with a title of ten or more characters; it still fails silently, with no
        // dialog, when type or category is unset, relying on the colours set above.
        if (getSelectedType() == null || getSelectedCategory() == null || AppUtils.isEmptyValue(getSearchText())) {
            validates = false;
        }

        return validates;
    }

    public int getCreditsAmount() {
        return willingToPayButton.getAmount();
    }

    /**
     * Two credits is the same threshold the goPro button checks before it opens the pro screen.
     */
    public boolean hasProCredits() {
        return willingToPayButton.getAmount() >= 2;
    }

    /**
     * Couples a raw value from a values array with the two plurals resources of its group; seconds
     * is both the number shown on the arc and the quantity that picks the plural form.
     */
    private static class ExpiryOption {
        int pluralsResId;
        public int seconds;
        int fullPluralsResId;

        ExpiryOption(int seconds, int pluralsResId, int fullPluralsResId) {
            this.seconds = seconds;
            this.pluralsResId = pluralsResId;
            this.fullPluralsResId = fullPluralsResId;
        }
    }

    /**
     * Builds expiryOptions from three parallel typed arrays, where group i has one plurals id, one
     * full-plurals id and one int array of values. Every value in group i becomes its own option.
     * For example, groups with 3 and 2 values give five options, indexes 0 to 4, reached by
     * progress 0–9, 10–19 and so on.
     */
    private void setupTimeArc(View view) {
        timeArc = (SeekArc) view.findViewById(R.id.timeAllocated);

        expiryOptions = new ArrayList<>();

        final TypedArray pluralsArray = getResources().obtainTypedArray(R.array.expiresInPluralsList);
        TypedArray fullPluralsArray = getResources().obtainTypedArray(R.array.expiresInFullPluralsList);
        TypedArray valuesArray = getResources().obtainTypedArray(R.array.expiresInValuesList);

        for (int i = 0; i < pluralsArray.length(); i++) {
            // The values entry is itself an array resource id, so it is resolved again to get that
            // group's ints; a missing id gives -1.
            int values[] = getResources().getIntArray(valuesArray.getResourceId(i, -1));

            for (int value : values) {
                expiryOptions.add(new ExpiryOption(value, pluralsArray.getResourceId(i, -1), fullPluralsArray.getResourceId(i, -1)));
            }
        }
        timeArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {

            }

            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean b) {
                // Integer division maps ten progress steps onto one option, e.g. progress 37 shows
                // option 3.
                updateArcLabels(progress / 10);
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                // Applied only when the finger lifts, so dragging below the floor is visible until
                // release, when the arc snaps back and a toast explains.
                if (seekArc.getProgress() < minProgress) {
                    seekArc.setProgress(minProgress);
                    AppUtils.showShortToast(R.string.increase_only);
                }
            }
        });

        // Default for a new search: 59 / 10 selects option 5; onCreateView overrides it for an
        // edited search.
        timeArc.setProgress(59);
    }

    /**
     * Counter and bottom label both read the same option, the label using its full plurals with
     * seconds as the quantity.
     */
    private void updateArcLabels(int position) {
        arcCounterText.setText(String.valueOf(expiryOptions.get(position).seconds));
        arcBottomText.setText(getResources().getQuantityString(expiryOptions.get(position).fullPluralsResId, expiryOptions.get(position).seconds));
    }

    /**
     * Returns the first index whose entry is at least the given value, rounding up to the next
     * step. With entries 60, 120, 300 and an input of 100 the loop stops at index 1.
     */
    private int findExpiryIndex(long seconds) {
        int[] possibleSeconds = getResources().getIntArray(R.array.expiresInSeconds);
        for (int i = 0; i < possibleSeconds.length; i++) {
            if (possibleSeconds[i] >= seconds) {
                return i;
            }
        }
        // A value larger than every entry falls back to index 0, not to the last step.
        return 0;
    }

    /**
     * Reads the expiresInSeconds resource at progress / 10, while the labels come from
     * expiryOptions at the same index, so the two resources must line up entry for entry.
     * getView() must be non-null, so this works only while the view exists.
     */
    public int getSelectedSeconds() {
        return getResources().getIntArray(R.array.expiresInSeconds)[((SeekArc) getView().findViewById(R.id.timeAllocated)).getProgress() / 10];
    }


    /**
     * An untouched form (no type, no category, empty title) returns "any" with no prompt.
     * Otherwise a three-button dialog is shown and "prevent_closing" is returned at once, leaving
     * the outcome to the buttons.
     */
    @Override
    public String getDefaultKey() {
        final SearchEditActivity activity = (SearchEditActivity) getActivity();
        if (getSelectedType() == null && getSelectedCategory() == null && AppUtils.isEmptyValue(getSearchText())) {
            return "any";
        }

        // Positive button submits after validation, neutral "cancel" has no listener and only
        // closes the dialog, negative "okay" discards the edit.
        AppUtils.showDialogWithButtons(getActivity(), null, getString(R.string.all_changes_will_be_lost), getString(R.string.search_evlaraIt),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (validateForm()) {
                            // Finishing waits for the save callback, so the activity closes with
                            // RESULT_OK only after saveSearch reports back; a failed validation
                            // keeps the screen open.
                            activity.saveSearch("submitted", new PlaceCallback() {
                                @Override
                                public void onResult(String value) {
                                    getActivity().setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }, null);
                        }
                    }
                },
                getString(R.string.cancel), null, getString(R.string.okay), new DialogInterface.OnClickListener() {
                    // Leaves without saving and reports RESULT_CANCELED to the caller.
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        getActivity().setResult(Activity.RESULT_CANCELED);
                        getActivity().finish();
                    }
                });
        return "prevent_closing";
    }

    /**
     * Request code 13 is the one both category-selector listeners use to start
     * SearchCategoryActivity; the chosen category arrives as the "extra_radar_entity" serializable
     * extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 13) {
            setSelectedCategory((CategoryEntity) data.getSerializableExtra("extra_radar_entity"));
        }
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    /**
     * The superclass call comes first because everything below reads rootView, typeSelector and
     * categorySelector, which are inherited from CategoryFragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        AppUtils.trackScreen("new_search");

        arcCounterText = (TextView) rootView.findViewById(R.id.arcCounterText);
        arcBottomText = (TextView) rootView.findViewById(R.id.arcBottomText);
        final SearchEditActivity activity = (SearchEditActivity) getActivity();
        Bundle args = getArguments();
        // A null entity, from no arguments or no stored value, means a brand-new search; the
        // listeners below capture this value and branch on it.
        final SearchEntity originalEntity = args != null ? (SearchEntity) args.getSerializable("arg_search_entity") : null;
        rootView.findViewById(R.id.evlaraIt).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Computes how many credits are still missing. For a new search or a draft it is
                // the chosen amount minus the user's balance. For an already submitted search the
                // credits it holds also count. For example, amount 5, search holding 2 and balance
                // 1 needs 5 - 2 - 1 = 2 more.
                int neededCredits = 0;
                if (validateForm()) {
                    if (originalEntity == null || originalEntity.status.isDraft()) {
                        neededCredits = willingToPayButton.getAmount() - UserSession.getCurrentUser().credits;
                    } else{
                        neededCredits = willingToPayButton.getAmount() - originalEntity.credits - UserSession.getCurrentUser().credits;
                    }
                    if (neededCredits > 0) {
                        // A final copy, so the anonymous callback below can capture the computed
                        // value.
                        final int neededCredits1 = neededCredits;
                        PlaceCallback placeCallback = new PlaceCallback() {
                            @Override
                            public void onResult(String value) {
                                startActivity(new Intent(getActivity(), CreditsActivity.class)
                                    .putExtra("extra_set_credits_to_buy", neededCredits1)
                                    .putExtra("extra_search_id_to_resend", value));
                            }
                        };
                        // When short, the search is first kept as a draft, and the same callback
                        // is given in both callback slots. That callback opens CreditsActivity
                        // with the missing count and the string saveSearch passes back as the
                        // search to resend.
                        activity.saveSearch("draft", placeCallback, placeCallback);
                        AppUtils.showLongToast(String.format(getString(R.string.need_n_more_credits), neededCredits));
                    }
                    else
                        activity.saveSearch("submitted", null, null);
                }
            }
        });

        rootView.findViewById(R.id.saveAsDraft).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm())
                    activity.saveSearch("draft", null, null);
            }
        });

        lookingForEdit = (EditText) rootView.findViewById(R.id.lookingFor);
        lookingForEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Centers the empty box, where only the hint shows, and left-aligns typed text.
                lookingForEdit.setGravity(s.length() == 0 ? Gravity.CENTER : Gravity.LEFT);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Below two credits a dialog explains the pro requirement. Otherwise the keyboard is
        // hidden and the switch to the "pro_fragment" tag is posted 100 ms later on a Handler
        // bound to the calling thread's looper.
        rootView.findViewById(R.id.goPro).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (willingToPayButton.getAmount() < 2) {
                    AppUtils.showOkDialogById(getActivity(),R.string.search_becomeAPro_title, R.string.search_becomeAPro,null);
                } else {
                    AppUtils.hideKeyboard(getActivity());
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((SelectionActivity) getActivity()).showFragmentByTag("pro_fragment");
                            AppUtils.trackScreen("new_search/pro_features");
                        }
                    }, 100);
                }
            }
        });
        // Opens the details screen with the edited entity, which is null for a new search.
        rootView.findViewById(R.id.moreDetails).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectionActivity) getActivity()).switchFragment("details_fragment", originalEntity, 0);
                AppUtils.trackScreen("new_search/more_details");
            }
        });

        // Must be assigned before setupTimeArc and before the entity values are restored, since
        // both the credit restore and the finds floor use it.
        willingToPayButton = (MickeyIncreaseDecreaseButton) rootView.findViewById(R.id.willingToPay);
        setupTimeArc(rootView);
        if (originalEntity != null) {
            setSelectedType(originalEntity.searchType);
            typeSelector.setValue(originalEntity.getType().getText().trim());
            if(originalEntity.getCategories()!=null && originalEntity.getCategories().length>0) {
                categorySelector.setValue(originalEntity.getCategories()[0].getText());
                setSelectedCategory(originalEntity.getCategories()[0]);
            }
            lookingForEdit.setText(originalEntity.getTitle());
            // The stored expiry is rounded up to a step and turned back into arc progress below.
            expiryIndex = findExpiryIndex(originalEntity.expiresIn);

            // Index 0 is sent as 9 rather than 0; both give 0 after division by 10. Other indexes
            // map exactly, e.g. index 3 becomes progress 30 and reads back as 3.
            timeArc.setProgress(expiryIndex == 0 ? 9 : expiryIndex * 10);

            willingToPayButton.setCurrentValue(originalEntity.credits);

            // A search with finds becomes partly read-only: taps on type, category or title only
            // show a toast.
            if (originalEntity.hasFinds()) {
                SelectFromListView.SelectionListener listener = new SelectFromListView.SelectionListener() {
                    @Override
                    public void onValueClicked() {
                        AppUtils.showShortToast(R.string.read_only);
                    }

                    @Override
                    public void onArrowClicked() {

                    }
                };
                typeSelector.hideArrow();
                typeSelector.setOnClickListener(listener);
                categorySelector.hideArrow();
                categorySelector.setOnClickListener(listener);
                // TYPE_NULL stops the soft keyboard from editing the title; the click listener
                // below still fires to show the toast.
                lookingForEdit.setInputType(InputType.TYPE_NULL);
                lookingForEdit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.showShortToast(R.string.read_only);
                    }
                });

                // The restored progress becomes the floor enforced in onStopTrackingTouch, so
                // expiry can only be lengthened.
                minProgress = timeArc.getProgress();
                // Likewise the credit control may not go below what the search already holds.
                willingToPayButton.setMinValue(originalEntity.credits);
                // INVISIBLE hides the draft button but keeps its space in the layout.
                rootView.findViewById(R.id.saveAsDraft).setVisibility(View.INVISIBLE);
            }
        }
        // type and category stay selectable only while the search has no finds
        if(originalEntity==null||!originalEntity.hasFinds()) {
            // Both the value and the arrow hand type selection to the host activity through
            // ItemSelectionListener with index 0.
            typeSelector.setOnClickListener(new SelectFromListView.SelectionListener() {
                @Override
                public void onValueClicked() {
                    ((ItemSelectionListener)getActivity()).onSubListRequested(0, null);
                    AppUtils.trackScreen("search_types");
                }

                @Override
                public void onArrowClicked() {
                    ((ItemSelectionListener)getActivity()).onSubListRequested(0, null);
                    AppUtils.trackScreen("search_types");
                }
            });
            categorySelector.setOnClickListener(new SelectFromListView.SelectionListener() {
                @Override
                public void onValueClicked() {
                    // The result comes back in onActivityResult under request code 13.
                    startActivityForResult(new Intent(getActivity(), SearchCategoryActivity.class), 13);
                }

                @Override
                public void onArrowClicked() {
                    startActivityForResult(new Intent(getActivity(), SearchCategoryActivity.class), 13);
                }
            });
        }
        ((TextView) rootView.findViewById(R.id.creditsLeft)).setText(UserSession.getCurrentUser().getCredits());
        return rootView;
    }

    /**
     * Each resume fetches the user's finances, stores them in UserSession and rewrites the
     * creditsLeft text.
     */
    @Override
    public void onResume() {
        super.onResume();
        // refresh credits amount
        new UserFinancesRequest(new ServerSuccessListener() {
            public void onFinancesReceived(String resultJson, UserFinancesEntity response) {
                UserSession.setUserFinances(response);
                // Any exception from the view update is printed and swallowed; the session has
                // already been updated by then.
                try {
                    ((TextView) findView(R.id.creditsLeft)).setText(response.getCredits());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessResponse(String resultJson, JsonEntity response) {
                onFinancesReceived(resultJson, (UserFinancesEntity) response);
            }
        }, null).setUserId(UserSession.getUserId()).execute(getActivity(), null);
    }
}
