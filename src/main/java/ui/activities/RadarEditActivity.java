/*
 * Creates a new radar or edits an existing one, depending on whether a RadarEntity came with the
 * intent. onCreate adds the edit form as the visible fragment and a RadarConditionsFragment hidden
 * beside it, and records both in the fragments array from SelectionActivity. submitRadar reads
 * search type, category, text, include and exclude words and place from the edit form. It sends
 * them as a RadarUpdateRequest carrying the radar id in edit mode, or as a RadarNewRequest
 * otherwise. The screen closes once the user acknowledges the confirmation dialog.
 */
package ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.evlara.android.R;

import connectivity.RadarNewRequest;
import connectivity.RadarUpdateRequest;
import connectivity.listeners.ServerSuccessListener;

import selleTia.requestReplyEntities.RadarEntity;
import selleTia.requestReplyEntities.RadarNewEntity;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.base.SelectionActivity;
import ui.fragments2.BaseFragment;
import ui.fragments.RadarConditionsFragment;
import ui.fragments.RadarEditFragment;

import utilities.AppUtils;

public class RadarEditActivity extends SelectionActivity {
    private RadarEntity radarEntity;
    /**
     * True only when an existing radar was passed in; set in onCreate and read by the title and by
     * submitRadar.
     */
    private boolean editMode;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_radar_edit;
    }

    @Override
    protected int getTitleResId() {
        return editMode?R.string.toolbar_radar_edit:R.string.toolbar_radar_new;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    @Override
    public String getListTitle() {
        return null;
    }

    @Override
    public Object[] getListItems() { return null; }

    public void submitRadar() {
        // listFragment is the RadarEditFragment created in onCreate, so this cast holds once
        // creation has run.
        RadarEditFragment editFragment = (RadarEditFragment)listFragment;
        AppUtils.showProgressDialogById(this, R.string.search_sending);

        // One listener serves both create and update, and the reply entity is cast to
        // RadarNewEntity either way.
        ServerSuccessListener listener = new ServerSuccessListener() {
            @Override
            public void onSuccessResponse(String resultJson, JsonEntity entity) {
                onRadarCreated(resultJson, (RadarNewEntity)entity);
            }

            public void onRadarCreated(String resultJson, RadarNewEntity radarNewEntity) {
                AppUtils.showOkDialogById(activity, R.string.radar_sent_title, R.string.radar_sent_msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The progress dialog stays up until the user dismisses the confirmation,
                        // and the screen then finishes.
                        hideLoading();

                        finish();
                    }
                });
            }
        };

        // Both branches send the same form fields; only the update also carries the radar id.
        if (editMode) {
            new RadarUpdateRequest(listener, null)
                    .setSearchTypeId(editFragment.getSelectedType().getId())
                    .setCategoryId(editFragment.getSelectedCategory().getId())
                    .setTitle(editFragment.getSearchText())
                    .setInclude(editFragment.getIncludeWords())
                    .setExclude(editFragment.getExcludeWords())
                    .setPlace(editFragment.getPlace())
                    .setRadarId(radarEntity.radarId)
                    .execute(this, null);
        } else {
            new RadarNewRequest(listener, null)
                    .setSearchTypeId(editFragment.getSelectedType().getId())
                    .setCategoryId(editFragment.getSelectedCategory().getId())
                    .setTitle(editFragment.getSearchText())
                    .setInclude(editFragment.getIncludeWords())
                    .setExclude(editFragment.getExcludeWords())
                    .setPlace(editFragment.getPlace())
                    .execute(this, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An absent extra yields null, which puts the screen in create mode.
        radarEntity = (RadarEntity) getIntent().getSerializableExtra("extra_radar_entity");

        super.onCreate(savedInstanceState);

        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        editMode = radarEntity != null;

        // A null bundle leaves the edit form without arguments, so it starts empty for a new
        // radar.
        Bundle bundle = null;
        if (editMode) {
            bundle = new Bundle();
            bundle.putSerializable("arg_radar_entity", radarEntity);
        }

        listFragment = new RadarEditFragment();
        listFragment.setArguments(bundle);

        RadarConditionsFragment conditionsFragment = new RadarConditionsFragment();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        BaseFragment.addFragment(fragmentTransaction, listFragment, "first_fragment");

        // The conditions fragment is added hidden in the same transaction, so both fragments
        // arrive together on commit.
        BaseFragment.addHiddenFragment(fragmentTransaction, conditionsFragment, "radars_include_exclude_fragment");

        fragmentTransaction.commit();

        fragments = new Fragment[] { listFragment, conditionsFragment };

        // The edit form's tag, given when it was added, is recorded as the current one.
        currentTag = fragments[0].getTag();
    }
}
