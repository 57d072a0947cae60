/*
 * Shows a list of photos with remove buttons, combining existing photos from the arguments with
 * images added later through uploadPicture. uris drives the list rows, with existing photos first
 * and in the same order as fileObjects, and added images appended after them with their File kept
 * in files. In limited-edit mode the existing photos cannot be removed. getFiles and
 * getFileObjects hand out the live lists.
 */
package ui.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import selleTia.requestReplyEntities.FileObject;

import utilities.AppUtils;

public class PhotosFragment extends PictureUploadFragment {
    private PhotosAdapter adapter;
    RecyclerView list;
    boolean limitedEdit;

    private class PhotosAdapter extends RecyclerView.Adapter{

        class PhotoViewHolder extends RecyclerView.ViewHolder {
            public ImageView photoView;
            View removeButton;

            PhotoViewHolder(View itemView) {
                super(itemView);
                photoView = (ImageView)itemView.findViewById(R.id.photo);
                removeButton=itemView.findViewById(R.id.remove);
            }
        }

        boolean newRowPending=false;

        public PhotoViewHolder onCreateRow(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_search_photos_row, parent, false);
            return new PhotoViewHolder(v);
        }

        public void bindRow(final PhotoViewHolder holder, final int position) {
            try {
                Uri uri = uris.get(position);
                // Addresses that start with "http" are loaded through Picasso. Any other uri is
                // decoded locally, scaled down to about 300x300, with decodeSampledBitmap.
                if (uri.toString().startsWith("http")) {
                    Picasso.with(getActivity()).load(uri).into(holder.photoView);
                }
                else {
                    holder.photoView.setImageBitmap(decodeSampledBitmap(uri, 300, 300));
                }
            }
            catch(FileNotFoundException e) {
                e.printStackTrace();
            }

            // Rows below fileObjects.size() are existing photos. In limited mode their button is
            // INVISIBLE, so it keeps its space in the row.
            holder.removeButton.setVisibility(limitedEdit && position < fileObjects.size() ? View.INVISIBLE : View.VISIBLE);
            holder.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The row is removed from uris, and also from fileObjects when it is an
                        // existing photo, or from files when it is an added image, which keeps
                        // the lists aligned by index. A second quick tap, before the rows are
                        // bound again, removes nothing.
                        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                        uris.remove(position);
                        if(position<fileObjects.size())
                            fileObjects.remove(position);
                        else
                            files.remove(position - fileObjects.size());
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
            return uris.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindRow((PhotoViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return onCreateRow(viewGroup, i);
        }
    }

    /**
     * One entry per displayed row, in row order.
     */
    private ArrayList<Uri> uris =new ArrayList<Uri>();
    /**
     * Files for images added through uploadPicture, in the order they were added.
     */
    private ArrayList<File> files =new ArrayList<File>();
    /**
     * Existing photos from the arguments, one for each of the first fileObjects.size() rows.
     */
    private ArrayList<FileObject> fileObjects =new ArrayList<FileObject>();

    @Override
    protected void uploadPicture(File image, Uri uri) {
        uris.add(uri);
        files.add(image);
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes by the caller affect which rows count as existing photos.
     */
    public ArrayList<FileObject> getFileObjects() {
        return fileObjects;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout comes from the parent class, and the RecyclerView is looked up inside it.
        View result = super.onCreateView(inflater, container, savedInstanceState);
        limitedEdit=false;

        Bundle data = getArguments();
        if(data!=null) {
            limitedEdit = getArguments().getBoolean("arg_limited_edit");
            // Existing photos arrive as a FileObject array under "picture_urls". Each row shows
            // the photo's thumb URL. A view made again (from the back stack) keeps the rows it had.
            FileObject[] existingPhotos = (FileObject[]) getArguments().getSerializable("picture_urls");
            if(existingPhotos !=null && adapter==null) {
                for (FileObject fileObject : existingPhotos) {
                    uris.add(Uri.parse(fileObject.URLs.thumb));
                    fileObjects.add(fileObject);
                }
            }
        }

        list = (RecyclerView)result.findViewById(R.id.list);
        list.setHasFixedSize(false);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(llm);
        adapter = new PhotosAdapter();
        list.setAdapter(adapter);

        return result;
    }
}
