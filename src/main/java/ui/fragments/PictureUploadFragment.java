/*
 * Lets the user take a photo or pick a gallery image and uploads it as the current user's picture
 * or cover. A button calls openCamera or openGallery. These ask for permissions, register this
 * fragment on the default EventBus and start an activity with request code 1 or 2. The result
 * comes back to onEvent as an ActivityResultEvent. onEvent turns it into a File and Uri, calls
 * uploadPicture, then unregisters. uploadType, read from the fragment arguments, picks the request
 * api and which user field takes the response; the activity finishes after success and after
 * error.
 */
package ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlara.android.R;

import connectivity.UserPictureImageUploadRequest;
import connectivity.base.BaseFileUploadRequest;
import connectivity.listeners.ServerErrorListener;
import connectivity.listeners.ServerSuccessListener;
import connectivity.other.ServerRequestError;

import customviews.ButtonWithFont;

import events.ActivityResultEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import selleTia.requestReplyEntities.FileObject;
import selleTia.requestReplyEntities.UserEntity;

import session.UserSession;

import ui.fragments2.BaseFragment;

import utilities.Logger;
import utilities.PermissionHelper;

public class PictureUploadFragment extends BaseFragment {
	/**
	 * Shows the wait dialog and sends the file for the current user id, with uploadType as the
	 * api, so onCreateView must have run first; progress callbacks are only logged.
	 */
	protected void uploadPicture(File file, Uri uri) {
		showWaitDialog();
		String uploader = UserSession.getUserId();
		UserPictureImageUploadRequest request = new UserPictureImageUploadRequest(getActivity(), file,
				1, new BaseFileUploadRequest.FileUploadProgressListener() {
					@Override
					public void transferred(long num, final int percentage) {
						Logger.debug("Upload", "progress = " + percentage);
					}
				}, new ServerSuccessListener<FileObject>() {
					@Override
					public void onSuccessResponse(String resultJson, FileObject response) {
						// The returned FileObject replaces the user's picture when uploadType is
						// "picture" and the cover for any other value, then the hosting activity
						// closes.
						dismissDialogs();
						UserEntity user = UserSession.getCurrentUser();

						if (uploadType.equals("picture")) {
							user.picture = response;
						} else {
							user.cover = response;
						}
						getActivity().finish();
					}
				}, new ServerErrorListener() {
					@Override
					public void onErrorResponse(ServerRequestError error) {
						// An error dismisses the dialog and closes the activity as well, without
						// changing the user entity.
						dismissDialogs();
						getActivity().finish();
					}
				});

		request.setApi(uploadType);
		request.setUserId(uploader);

		request.execute(getActivity(), thisFragment);
	}

	/**
	 * Turns a content uri into a file path by reading the DATA column of the first row the content
	 * resolver returns for it.
	 */
	protected String getPathFromUri(Uri u) {
		Cursor c = getContext().getContentResolver().query(u, null, null, null, null);
		// no content provider row: fall back to the uri path
		if (c == null) {
			return u.getPath();
		}
		c.moveToFirst();
		String data = c.getString(c.getColumnIndex(MediaStore.MediaColumns.DATA));
		c.close();
		return data;
	}

	/**
	 * Finds the largest power of two by which to shrink the image so that both halved dimensions
	 * still exceed the requested size; an image not larger in either dimension gets 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				// Example: 4000x3000 with 1000x1000 requested gives halves 2000 and 1500; at 1
				// both exceed 1000 so it doubles to 2, then 1500/2 = 750 fails and 2 is returned,
				// decoding 2000x1500.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * Opens the uri twice, because the first stream is consumed reading only the bounds into
	 * options; the second decode uses the computed inSampleSize to produce the smaller bitmap.
	 */
	protected Bitmap decodeSampledBitmap(Uri u, int reqWidth, int reqHeight) throws FileNotFoundException{

	    // First decode with inJustDecodeBounds=true to check dimensions
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(u), null, options);

	    // Calculate inSampleSize
	    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

	    // Decode bitmap with inSampleSize set
	    options.inJustDecodeBounds = false;
	    return BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(u), null, options);
	}

	protected void openGallery() {
		PermissionHelper.getInstance().requestPermissions(getActivity(), PermissionHelper.STORAGE_PERMISSIONS, true,
				getString(R.string.permission_message_gallery), new PermissionHelper.PermissionCallback() {

					@Override
					public void onDenied() {
					}

					@Override
					public void onGranted(int code) {
						// Registration happens only after storage permission is granted; a denial
						// does nothing, and onEvent unregisters after each result, so each pick
						// registers once.
						EventBus.getDefault().register(thisFragment);
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						getActivity().startActivityForResult(photoPickerIntent, 2);
					}
				});

	}

	/**
	 * Value of the "extra_upload_image_type" argument; it is sent as the request api and decides
	 * whether the response goes to the picture or the cover field.
	 */
	private String uploadType;

	/**
	 * Asks for camera permission and, once granted, storage permission too, since onEvent writes
	 * the captured image to external storage before uploading; only with both does it register and
	 * start the capture with request code 1.
	 */
	protected void openCamera() {
		PermissionHelper.getInstance().requestPermissions(getActivity(), PermissionHelper.CAMERA_PERMISSIONS, true,
				getString(R.string.permission_message_camera), new PermissionHelper.PermissionCallback() {

					@Override
					public void onDenied() {
					}

					@Override
					public void onGranted(int code) {
						PermissionHelper.getInstance().requestPermissions(getActivity(), PermissionHelper.STORAGE_PERMISSIONS, true,
								getString(R.string.permission_message_external_storage), new PermissionHelper.PermissionCallback() {

									@Override
									public void onDenied() {
									}

									@Override
									public void onGranted(int code) {
										EventBus.getDefault().register(thisFragment);

										// No output uri is given, so the camera returns its image
										// only as the Bitmap in the "data" extra that onEvent
										// reads.
										Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
										getActivity().startActivityForResult(intent, 1);
									}
								});
					}
				});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_details_pictures, container, false);

		(((ButtonWithFont) view.findViewById(R.id.takePicture)).underline()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCamera();
			}
		});

		(((ButtonWithFont) view.findViewById(R.id.fetchFromGallery)).underline()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGallery();
			}
		});

		// uploadType is set only here, when the view is created.
		uploadType = getArguments().getString("extra_upload_image_type");

		return view;
	}

	/**
	 * Handles the activity result relayed over the EventBus; code 1 is the capture started by
	 * openCamera and 2 the pick started by openGallery.
	 */
	@Subscribe
	public void onEvent(ActivityResultEvent event) {
		int resultCode = event.resultCode;

		// A cancelled or failed result uploads nothing, but the fragment still unregisters below.
		if (resultCode == Activity.RESULT_OK) {
			switch (event.requestCode) {
			case 1: {
				Bitmap bitmap = (Bitmap) event.data.getExtras().get("data");

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The bitmap is re-encoded as JPEG at quality 90 so there is a file on disk to
				// upload.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
				// Named by the current time in milliseconds. A write failure is logged and nothing
				// is uploaded.
				File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
				try {
					f.createNewFile();
					FileOutputStream fo = new FileOutputStream(f);
					fo.write(bytes.toByteArray());
					fo.close();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}

				Uri u = Uri.parse(f.toURI().toString());

				uploadPicture(f, u);
			}
			break;
			case 2: {
				if (event.data != null) {
					Uri u = event.data.getData();
					// The gallery uri is resolved to a file path for the upload, and the uri
					// itself is passed along.
					uploadPicture(new File(getPathFromUri(u)), u);
				}
			}
			break;
			default:
				break;
			}
		}

		// Runs after every event, so another capture or pick needs a fresh registration, which
		// openCamera and openGallery make.
		EventBus.getDefault().unregister(this);
	}
}
