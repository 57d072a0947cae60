/*
 * Offers a find for a search, or edits the user's own find. CardActivity starts it with request
 * code 1 (new find: "extra_search_id", "extra_search_entity") or 2 (edit: the same plus
 * "extra_find_id"). The details (description, photos, places, links) are entered in a
 * SearchDetailsFragment holding the four tabs a find has. The find is sent as a draft or submitted;
 * then the newly picked pictures are uploaded against its id and the screen closes.
 */
package ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;

import connectivity.FindFetchRequest;
import connectivity.FindNewRequest;
import connectivity.FindUpdateRequest;
import connectivity.listeners.ServerSuccessListener;

import events.ActivityResultEvent;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import selleTia.enums.SubmitStatus;
import selleTia.requestReplyEntities.FindEntity;
import selleTia.requestReplyEntities.NewFindEntity;
import selleTia.requestReplyEntities.SearchEntity;

import ui.activities.base.BaseActivity;
import ui.fragments.SearchDetailsFragment;

import utilities.AppUtils;

public class FindEditActivity extends BaseActivity {

    private String searchId;
    private SearchEntity searchEntity;
    /**
     * Empty or null for a new find; set for an edit (request code 2).
     */
    private String findId;
    private SearchDetailsFragment detailsFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find_edit;
    }

    @Override
    protected int getTitleResId() {
        return isNewFind() ? R.string.toolbar_newFind : R.string.toolbar_editFind;
    }

    @Override
    protected boolean isHomeUpEnabled() {
        return true;
    }

    private boolean isNewFind() {
        return AppUtils.isEmptyValue(getIntent().getStringExtra("extra_find_id"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        searchId = getIntent().getStringExtra("extra_search_id");
        searchEntity = (SearchEntity) getIntent().getSerializableExtra("extra_search_entity");
        findId = getIntent().getStringExtra("extra_find_id");

        if (searchEntity != null) {
            ((TextView) findViewById(R.id.search_title)).setText(searchEntity.title);
        }

        findViewById(R.id.saveAsDraft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFind(SubmitStatus.DRAFT);
            }
        });
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFind(SubmitStatus.SUBMITTED);
            }
        });

        if (isNewFind()) {
            AppUtils.trackScreen("find/new?search_id=" + searchId);
            showDetails(null);
        } else {
            AppUtils.trackScreen("find/edit?find_id=" + findId);
            // The details tabs are built once the find has arrived, so they open with its data.
            showLoading();
            new FindFetchRequest(new ServerSuccessListener<FindEntity>() {
                @Override
                public void onSuccessResponse(String resultJson, FindEntity response) {
                    hideLoading();
                    showDetails(response);
                }
            }, null).setFindId(findId).execute(activity);
        }
    }

    /**
     * Hosts the details tabs of a find: 1 description, 2 photos, 3 places, 4 links.
     */
    private void showDetails(FindEntity find) {
        detailsFragment = new SearchDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray("fragments_to_include", new int[]{1, 2, 3, 4});
        if (find != null) {
            bundle.putSerializable("find_or_search_data", find.getDetails());
        }
        detailsFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, detailsFragment)
                .commit();
    }

    /**
     * Creates or updates the find with the given status. On success the pictures picked in the
     * photos tab are uploaded against the find id, which closes the screen when done; with no
     * pictures the screen closes at once.
     */
    private void sendFind(SubmitStatus status) {
        if (detailsFragment == null) {
            return;
        }
        AppUtils.showProgressDialogById(this, R.string.find_sending);

        ServerSuccessListener<NewFindEntity> listener = new ServerSuccessListener<NewFindEntity>() {
            @Override
            public void onSuccessResponse(String resultJson, NewFindEntity response) {
                uploadPictures(isNewFind() ? response.findId : findId);
            }
        };

        if (isNewFind()) {
            new FindNewRequest(listener, null)
                    .setSearchId(searchId)
                    .setDescription(detailsFragment.getDescription())
                    .setPlaces(detailsFragment.getPlaces())
                    .setLinks(detailsFragment.getLinks())
                    .setAttachmentIds(detailsFragment.getFileIds())
                    .setStatus(status)
                    .execute(activity);
        } else {
            new FindUpdateRequest(listener, null)
                    .setFindId(findId)
                    .setDescription(detailsFragment.getDescription())
                    .setPlaces(detailsFragment.getPlaces())
                    .setLinks(detailsFragment.getLinks())
                    .setAttachmentIds(detailsFragment.getFileIds())
                    .setStatus(status)
                    .execute(activity);
        }
    }

    private void uploadPictures(String sentFindId) {
        setResult(RESULT_OK);
        ArrayList<File> filesToUpload = detailsFragment.getPictures();
        if (filesToUpload.size() > 0) {
            App.uploadFiles(activity, false, sentFindId, filesToUpload);
        } else {
            AppUtils.dismissProgressDialog();
            finish();
        }
    }

    /**
     * Results of the camera, gallery and place pickers started by the detail tabs are handed on
     * as an ActivityResultEvent, which those tabs subscribe to.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data));
    }
}
