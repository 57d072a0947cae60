/*
 * Shows a user's badges, passed in as a serialized UserBadgesArray, as a vertical list whose rows
 * show name, description, image and a progress bar. A badge whose progress equals one loads its
 * image directly, while any other badge loads a resized, center-cropped bitmap through a Target
 * and has its progress drawn onto it by BitmapProgressUtils.
 */
package ui.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlara.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.math.BigDecimal;

import selleTia.requestObjects.BadgeObject;
import selleTia.requestReplyEntities.UserBadgesArray;
import ui.fragments2.BaseFragment;
import utilities.AppUtils;
import utilities.BitmapProgressUtils;
import utilities.Logger;

public class BadgesFragment extends BaseFragment {

	private UserBadgesArray badges;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile_badges, container, false);

		// The fragment's arguments are required to hold a UserBadgesArray under "profile_badges",
		// the key NotificationsFragment uses when it starts BadgesActivity.
		badges = (UserBadgesArray) getArguments().getSerializable("profile_badges");

		RecyclerView listView = (RecyclerView) v.findViewById(R.id.badgesRV);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);

		// The adapter indexes this array directly, so a row's position is its index in
		// badges.badges.
		listView.setAdapter(new BadgesAdapter(badges.badges));
		return v;
	}

	public class BadgesAdapter extends RecyclerView.Adapter<BadgesAdapter.BadgeViewHolder> {

		private BadgeObject[] badges;

		public BadgesAdapter(BadgeObject[] badges) {
			super();
			this.badges = badges;
		}

		public class BadgeViewHolder extends RecyclerView.ViewHolder {
			TextView name;
			TextView description;
			ImageView image;
			ProgressBar progress;
			// Picasso holds a target only weakly, so the row keeps the one loading its image.
			Target target;

			public BadgeViewHolder(View v) {
				super(v);

				name = (TextView) v.findViewById(R.id.badgeName);
				description = (TextView) v.findViewById(R.id.description);
				image = (ImageView) v.findViewById(R.id.badgeImage);
				progress = (ProgressBar) v.findViewById(R.id.progress);
			}
		}

		@Override
		public BadgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_full_badges_row, parent, false);
			return new BadgeViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final BadgeViewHolder holder, int position) {

			final BadgeObject badge = badges[position];

			holder.name.setText(badge.badgeName);
			holder.description.setText(badge.description);

			// A recycled row drops the image and the pending load of the badge it showed before.
			Picasso.with(getActivity()).cancelRequest(holder.image);
			Picasso.with(getActivity()).cancelRequest(holder.target);
			// Clearing the drawable stops the previous badge's picture from showing while the new
			// one loads or when this badge has no image URL.
			holder.image.setImageDrawable(null);

			if (!AppUtils.isEmptyValue(badge.imageURL)) {
				Logger.log("BadgeImage", badge.imageURL);

				if (badge.progress == null) {
					// The default is written back into the BadgeObject, so later binds of the same
					// badge find a non-null value.
					badge.progress = BigDecimal.ZERO;
				}

				// Completed badges are shown as they are, others get their progress drawn onto the image
				if (badge.progress.compareTo(BigDecimal.ONE) == 0) {
					Picasso.with(getActivity()).load(badge.imageURL).into(holder.image);
				} else {
					// The assignment inside into() keeps the target on the holder, which both
					// holds a reference to it and lets the next bind of this row cancel it.
					Picasso.with(getActivity()).load(badge.imageURL).resizeDimen(R.dimen.icon_size_large, R.dimen.icon_size_large).centerCrop().into(holder.target = new Target() {

						@Override
						public void onPrepareLoad(Drawable placeHolderDrawable) {
						}

						@Override
						public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {

							try {
								// If drawing the progress throws, the trace is printed and the row
								// keeps the empty image set during binding.
								BitmapDrawable bd = new BitmapDrawable(getResources(), BitmapProgressUtils.applyProgress(getResources(), bitmap, badge.progress));
								holder.image.setImageDrawable(bd);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onBitmapFailed(Drawable errorDrawable) {
						}
					});
				}
			}

			// The progress bar is set on every bind, including badges without an image URL.
			holder.progress.setProgress(badge.progressPercent());
		}

		@Override
		public int getItemCount() {
			// Caps the row count at 9999; shorter arrays report their full length.
			return Math.min(9999, badges.length);
		}
	}
}
