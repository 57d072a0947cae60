/*
 * Shows the user's smart feed as a swipeable stack of search cards. onCreateView creates the
 * adapter and, one second later, bindCardButtons fetches the first page. Only then does it attach
 * the adapter and a CardStackListener to the stack. fetchSmartFeed pages through the server feed
 * through the shared offset field, and onLoadMore appends further pages when the stack asks.
 * Buttons and swipes discard the top card, open it or save its search, and onResume refreshes the
 * counts on the top card.
 */
package ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import application.App;

import com.evlara.android.R;
import com.evlara.cardstack.CardStack;

import connectivity.SearchFetchRequest;
import connectivity.SearchSaveRequest;
import connectivity.UserSmartFeedRequest;
import connectivity.listeners.ServerSuccessListener;

import customviews.CountDownView;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowSearchEntity;
import selleTia.requestReplyEntities.SmartFeedArray;

import search.views.SearchInfoBinder;
import search.views.SearchStatsBinder;
import search.views.UserHeaderBinder;

import session.UserSession;

import ui.activities.CardActivity;
import ui.activities.OnItUsersActivity;
import ui.fragments2.BaseFragment;

import utilities.AppUtils;
import utilities.Logger;
import utilities.PlaceCallback;

public class SmartFeedFragment extends BaseFragment {
	private CardStack cardStack;
	private SmartFeedCardsAdapter cardsAdapter;

	/**
	 * Server position of the next page; it grows by each entry received and is reset to 0 in
	 * onCreateView, so a new view reads the feed from its start.
	 */
	private int offset = 0;
	/**
	 * Minimum number of entries one fetch gathers before calling back; each request asks for twice
	 * this many.
	 */
	final int pageSize = 10;

	/**
	 * Builds each card's content from a ShallowSearchEntity, reusing the CardViewHolder kept in
	 * the view's tag.
	 */
	private class SmartFeedCardsAdapter extends ArrayAdapter<ShallowSearchEntity> {
		SmartFeedCardsAdapter(Context context, int resId) {
			super(context, resId);
		}

		private class CardViewHolder {
			UserHeaderBinder ownerView;
			SearchStatsBinder actionBar;
			SearchInfoBinder cardInfo;
			CountDownView countdownView;
			Button viewButton;

			public CardViewHolder(final View view) {
				ownerView = new UserHeaderBinder(view);
				actionBar = new SearchStatsBinder(view);
				cardInfo = new SearchInfoBinder(view);

				countdownView = (CountDownView) view.findViewById(R.id.countdownView);

				viewButton = (Button) view.findViewById(R.id.viewButton);
				// The view button inside each card is given a layout height of 1 pixel.
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) viewButton.getLayoutParams();
				rlp.height = 1;
				viewButton.setLayoutParams(rlp);
			}
		}

		/**
		 * A shared field rather than a local; getView reassigns it on every call before using it.
		 */
		CardViewHolder holder;

		@Override
		public View getView(final int id, View contentView, ViewGroup parent) {
			Logger.debug("SmartFeedCardsAdapter", "id = " + id);
			Logger.debug("SmartFeedCardsAdapter", "contentView = " + contentView);

			if (contentView == null) {
				contentView = View.inflate(getContext(), R.layout.search_card_content, null);
				// a freshly inflated view needs its own holder
				holder = null;
			} else {
				holder = (CardViewHolder) contentView.getTag();
			}

			Logger.debug("SmartFeedCardsAdapter", "contentView = " + contentView);

			if (holder == null) {
				holder = new CardViewHolder(contentView);
				contentView.setTag(holder);
			}

			// The listeners below capture this entry, so a click acts on the card it was bound
			// for, whatever the stack's current index is.
			final ShallowSearchEntity entry = getItem(id);

			holder.ownerView.bind(getActivity(), entry.owner);
			holder.cardInfo.bind(getActivity(), entry);
			holder.countdownView.setEndTime(entry.expiresIn);
			holder.actionBar.bind(getActivity(), entry);
			holder.actionBar.setFindsClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), CardActivity.class).putExtra("arg_search_id",
							entry.searchId);
					// Opens CardActivity on this search with "arg_tab_to_open" set to 1.
					intent.putExtra("arg_tab_to_open", 1);
					getActivity().startActivity(intent);
				}
			});

			holder.actionBar.setOnItClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showWaitDialog();

					// Loads the full SearchEntity and passes it to OnItUsersActivity, dismissing
					// the wait dialog once that activity is started.
					SearchFetchRequest request = new SearchFetchRequest(new ServerSuccessListener<SearchEntity>() {
						@Override
						public void onSuccessResponse(String resultJson, SearchEntity response) {
							Intent intent = new Intent(getActivity(), OnItUsersActivity.class).putExtra(
									"extra_search_entity", response);
							startActivity(intent);
							dismissDialogs();
						}
					}, null);
					request.setSearchId(entry.searchId);
					request.execute(getActivity(), thisFragment);

				}
			});

			return contentView;
		}
	}

	private void bindCardButtons(View rootView) {
		// The stack gets its adapter only after the first page arrives (which may be empty).
		fetchSmartFeed(new PlaceCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void onLoaded(ArrayList entries) {
				cardsAdapter.addAll(entries);
				// Margin, listener and card layout are set, and the adapter is attached last,
				// already holding the first entries.
				cardStack.setStackMargin(20).setListener(new CardStackListener()).setContentResource(R.layout.search_card_content).setAdapter(cardsAdapter);
				dismissDialogs();
			}
		});

		rootView.findViewById(R.id.selectNo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View ignored) {
				// Discards the top card with argument 0 and sends no save request, unlike
				// selectYes.
				cardStack.discardTop(0);
			}
		});

		rootView.findViewById(R.id.viewButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openSearch(cardStack.getCurrIndex());
			}
		});

		rootView.findViewById(R.id.selectYes).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View ignored) {
				try {
					// Saves the current card's search with no success listener, then discards the
					// top card with argument 1; if anything throws, such as no item at the current
					// index, the discard is skipped and the error logged.
					ShallowSearchEntity entity = cardsAdapter.getItem(cardStack.getCurrIndex());
					String searchId = entity.searchId;
					new SearchSaveRequest(null, App.createEmptyErrorListener()).setSearchId(searchId).execute(getActivity(), null);
					cardStack.discardTop(1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Opens CardActivity for the adapter entry at the given index; a failure such as an index out
	 * of range is only logged.
	 */
	private void openSearch(int id) {
		try {
			Intent intent = new Intent(getActivity(), CardActivity.class).putExtra("arg_search_id",
					cardsAdapter.getItem(id).searchId);
			getActivity().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Accumulates pages into entries until it holds at least pageSize entries or the feed has no more,
	 * then hands the whole list to the callback. Each request asks for pageSize * 2 entries. An
	 * empty response ends the feed, so an empty or short feed is not requested again and again.
	 */
	public void fetchSmartFeed(final ArrayList<ShallowSearchEntity> entries, final PlaceCallback callback) {
		UserSmartFeedRequest request = new UserSmartFeedRequest(new ServerSuccessListener<SmartFeedArray>() {
			@Override
			public void onSuccessResponse(String resultJson, SmartFeedArray response) {
				Collections.addAll(entries, response.searches);
				// offset grows by the entries actually received, not by the requested count.
				// Example: pageSize 10, a first response of 4 gives 4 entries and offset 4, so it
				// requests again; a second response of 20 gives 24 entries and offset 24, and the
				// callback gets all 24.
				offset += response.searches.length;
				if (entries.size() < pageSize && response.searches.length > 0) {
					fetchSmartFeed(entries, callback);
				} else {
					callback.onLoaded(entries);
				}
			}
		}, null);
		request.setLimit(pageSize * 2);
		request.setOffset(offset);
		request.setUserId(UserSession.getUserId());
		request.execute(getActivity(), thisFragment);
	}

	/**
	 * Starts a new accumulation at the current offset, so repeated calls continue the feed rather
	 * than restart it.
	 */
	public void fetchSmartFeed(final PlaceCallback callback) {
		fetchSmartFeed(new ArrayList<ShallowSearchEntity>(), callback);
	}

	@Override
	public void onActiveChanged(boolean active) {
		if (active) {
			// The screen is reported to tracking only when it becomes active.
			AppUtils.trackScreen("smartfeed");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		offset = 0;
		final View rootView = inflater.inflate(R.layout.fragment_smart_feed, container, false);
		cardStack = (CardStack) rootView.findViewById(R.id.cardStack);
		// getView inflates its own layout, so the resource id 0 given here is not used for cards.
		cardsAdapter = new SmartFeedCardsAdapter(getActivity().getApplicationContext(), 0);

		// Binding runs one second later on this thread's looper; an exception while binding is
		// logged and any listeners not yet set stay unset.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					bindCardButtons(rootView);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 1000);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Only a fragment marked userVisible refreshes; it fetches the top card's search again and
		// writes fresh counts into that card.
		if (!userVisible) {
			return;
		}

		try { // visible, refresh data
			showWaitDialog();

			// Before the first page arrives the adapter is empty, so getItem throws and the catch
			// below logs it.
			ShallowSearchEntity entity = cardsAdapter.getItem(cardStack.getCurrIndex());
			String searchId = entity.searchId;

			SearchFetchRequest request = new SearchFetchRequest(new ServerSuccessListener<SearchEntity>() {
				@Override
				public void onSuccessResponse(String resultJson, SearchEntity response) {
					// The top card is looked up when the response arrives, and counts are written
					// only if it and both text views exist.
					View cardView = cardStack.getTopCardView();
					if (cardView != null) {
						TextView findsSoFar = (TextView) cardView.findViewById(R.id.findsSoFar);
						TextView onItCount = (TextView) cardView.findViewById(R.id.onItCount);

						if (findsSoFar != null && onItCount != null) {
							findsSoFar.setText(String.valueOf(response.getFindsCount()));
							onItCount.setText(String.valueOf(response.getOnItCount()));
						}
					}

					dismissDialogs();
				}
			}, null);

			request.setSearchId(searchId);
			request.execute(getActivity(), thisFragment);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles gestures from the stack; handlers that need the card read it from cardsAdapter at
	 * cardStack.getCurrIndex().
	 */
	class CardStackListener implements CardStack.CardEventListener {
		/**
		 * Copies the title of the current card to the clipboard.
		 */
		@Override
		public void onCardLongPressed() {
			try {
				// Any failure, such as an empty adapter, is swallowed and no toast is shown.
				String title = cardsAdapter.getItem(cardStack.getCurrIndex()).title;
				((ClipboardManager) getActivity().getSystemService("clipboard"))
						.setPrimaryClip(ClipData.newPlainText("cardfeed", title));
				AppUtils.showShortToast(R.string.title_copied_to_clipboard);
			} catch (Exception e) {
			}
		}

		/**
		 * A card is being dragged: fades in the indicator of the swipe side.
		 *
		 * @return always false
		 */
		@Override
		public boolean onSwipeMove(CardStack stack, View view, final int index, float x, float y) {
			boolean leftSide = index == 0 || index == 2;
			// Indices 0 and 2 light the left indicator, others the right; progress is the larger
			// of x and y, capped at 300 and scaled to 0..1, so x 150 and y 40 give 0.5.
			float progress = Math.min(Math.max(x, y), 300) / 300;

			view.findViewById(R.id.item_swipe_left_indicator).setAlpha(leftSide ? progress : 0);
			view.findViewById(R.id.item_swipe_right_indicator).setAlpha(leftSide ? 0 : progress);

			return false;
		}

		/**
		 * A swipe ended; sections 1 and 3 save the search.
		 *
		 * @return true if the card was swiped far enough
		 */
		@Override
		public boolean onSwipeEnd(CardStack stack, View view, final int index, float distance) {

			// Same 300 at which onSwipeMove reaches full opacity; both indicators are cleared
			// whether or not the swipe counts.
			boolean swiped = distance > 300;
			view.findViewById(R.id.item_swipe_left_indicator).setAlpha(0);
			view.findViewById(R.id.item_swipe_right_indicator).setAlpha(0);
			if (swiped && (index == 1 || index == 3)) {
				String searchId = cardsAdapter.getItem(cardStack.getCurrIndex()).searchId;
				new SearchSaveRequest(null, App.createEmptyErrorListener()).setSearchId(searchId).execute(getActivity(), null);
			}

			return swiped;
		}

		/**
		 * Loads the next page of cards, then runs the given action.
		 */
		@Override
		public void onLoadMore(Runnable action) {
			// Fetches from the current offset, appends what came back, refreshes the adapter and
			// runs the stack's action, which also runs when no new entries arrived.
			fetchSmartFeed(new PlaceCallback() {
				@SuppressWarnings("unchecked")
				@Override
				public void onLoaded(ArrayList entries) {
					cardsAdapter.addAll(entries);
					cardsAdapter.notifyDataSetChanged();
					action.run();
				}
			});
		}

		/**
		 * Click on the top card: opens it.
		 */
		@Override
		public void onCardClick(CardStack stack, View view) {
			openSearch(cardStack.getCurrIndex());
		}

		/**
		 * A card left the stack: stops its countdown.
		 */
		@Override
		public void onCardRemoved(CardStack stack, View view, int index, final int cardCode) {
			// Cancelling stops the countdown of the card that left; the view is checked for null,
			// the countdown view is not.
			if (view != null) ((CountDownView) view.findViewById(R.id.countdownView)).cancelTimer();
		}
	}
}
