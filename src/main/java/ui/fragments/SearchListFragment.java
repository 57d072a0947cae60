/*
 * Shows one paged list of searches or finds, fetched by a server request object that arrives in
 * the fragment's arguments. onCreateView reads the request; onUserVisibilityChanged runs it for
 * the first page or a refresh, then builds or refills the SearchAdapter and picks an empty state
 * from the request's class and the current searchStatus. loadMore reruns the same request at the
 * next offset and appends the results. Each run replaces the request's listeners and sets a limit
 * of 20 and the current offset before executing. The adapter binds each row's owner, stats and
 * countdown, and in the SAVED status only a star that saves or unsaves the search on the server.
 */
package ui.fragments;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import application.App;

import search.views.SearchInfoBinder;
import search.views.SearchStatsBinder;
import search.views.UserHeaderBinder;

import com.evlara.android.R;

import connectivity.ExploreRequest;
import connectivity.ProfileFindsRequest;
import connectivity.ProfileSearchesRequest;
import connectivity.RadarRequest;
import connectivity.SearchFetchRequest;
import connectivity.SearchFindsRequest;
import connectivity.SearchRequest;
import connectivity.SearchSaveRequest;
import connectivity.SearchUnSaveRequest;
import connectivity.base.BaseJsonServerRequest;
import connectivity.interfaces.PagingInterface;
import connectivity.listeners.ServerSuccessListener;

import customviews.CountDownView;

import java.util.ArrayList;
import java.util.Collections;

import selleTia.enums.SearchOrFindStatus;
import selleTia.requestReplyEntities.SearchEntity;
import selleTia.requestReplyEntities.ShallowSearchEntity;
import selleTia.requestReplyEntities.ShallowSearchesArray;
import selleTia.requestReplyEntities.base.JsonEntity;

import ui.activities.CardActivity;
import ui.activities.MainActivity;
import ui.activities.OnItUsersActivity;
import ui.activities.SearchEditActivity;

import ui.fragments2.RefreshableListFragment;

import utilities.AppUtils;
import utilities.ListFooterAdapter;

public class SearchListFragment extends RefreshableListFragment {
	/**
	 * Null until the first response arrives, which the null checks in onUserVisibilityChanged rely
	 * on; a non-refresh load replaces it with a new adapter built from that page.
	 */
	private SearchAdapter adapter;
	/**
	 * Read from the arguments in onCreateView and reused for every page; each call overwrites its
	 * listeners, limit and offset, so the listeners from the latest call are the ones in effect.
	 */
	private BaseJsonServerRequest request;

    /**
     * Loads the first page, or reloads it when refresh is true. The offset advances by the number
     * of items received, and paging.totalCount decides whether the footer offers more.
     */
    @Override
    public void onUserVisibilityChanged(final boolean refresh) {
        super.onUserVisibilityChanged(refresh);
        // A load that is not a refresh, with nothing on screen and no empty state, shows the spinner,
        // so the user never sees a blank list while the first page is fetched.
        if(!refresh && (adapter == null || adapter.getItemCount() == 0) && !isEmptyStateShown()) {
            showLoading(true);
        }

		// Listeners are replaced on every call because the success handler captures this call's
		// refresh flag.
		request.
		setListeners(new ServerSuccessListener() {
					@Override
					public void onSuccessResponse(String resultJson, JsonEntity response) {
				onSearchesReceived(resultJson, (ShallowSearchesArray) response);
			}

            public void onSearchesReceived(String resultJson, ShallowSearchesArray response) {
                increaseOffset(response.searches.length);

                // refresh=false builds a fresh adapter and footer helper, and so does a refresh
                // before the first page has come; refresh=true replaces the items in the existing
                // adapter.
                if(!refresh || adapter == null) {
                    stopRefreshing();
                    adapter = new SearchAdapter(response.searches);
                    helper = new ListFooterAdapter(getActivity(), adapter, SearchListFragment.this, false);
                    recyclerView.setAdapter(helper);
                } else {
                    adapter.setItems(response.searches);
                    stopRefreshing();
                    adapter.notifyDataSetChanged();
                }

                // Example, starting from offset 0: totalCount 45 and a page of 20 gives offset 20,
                // and 20 < 45 keeps the footer offering more; a page holding all 12 of 12 gives 12
                // < 12, which is false.
                helper.setHasMore(getOffset() < response.paging.totalCount);
                showLoading(false);

                // The request class is tested in this order and the first matching branch wins; a
                // request matching no branch leaves the empty state unchanged.
                if(adapter.getItemCount() == 0) {
                    if(request instanceof ProfileFindsRequest) {
                        showEmptyState(true, getString(R.string.no_finds_found), null, null);
                    } else if(request instanceof ProfileSearchesRequest || request instanceof RadarRequest || request instanceof ExploreRequest) {
                        showEmptyState(true, getString(R.string.no_searches_found), null, null);
                    } else if(request instanceof SearchFindsRequest) {
                        int tutorTextResId;
                        // SAVED, ONIT and DONE each have their own hint; any other status, null
                        // included, falls through to the archived hint.
                        if(searchStatus == SearchOrFindStatus.SAVED) {
                            tutorTextResId = R.string.tutor_finds_saved;
                        } else if(searchStatus == SearchOrFindStatus.ONIT) {
                            tutorTextResId = R.string.tutor_finds_onit;
                        } else if(searchStatus == SearchOrFindStatus.DONE) {
                            tutorTextResId = R.string.tutor_finds_done;
                        } else {
                            tutorTextResId = R.string.tutor_finds_archived;
                        }

                        // The button switches to MainActivity's browse tab, so this branch needs
                        // the host activity to be a MainActivity, or the cast throws a
                        // ClassCastException.
                        showEmptyState(true, getString(R.string.browse_searches), getString(tutorTextResId), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ((MainActivity)getActivity()).showTab(MainActivity.TAB_BROWSE);
                            }
                        });
					} else if(request instanceof SearchRequest) {
                        int tutorTextResId;
                        // LIVE, EXPIRED and DRAFTS each have their own hint; any other status,
                        // null included, gets the archived hint.
                        if(searchStatus == SearchOrFindStatus.LIVE) {
                            tutorTextResId = R.string.tutor_searches_live;
                        } else if(searchStatus == SearchOrFindStatus.EXPIRED) {
                            tutorTextResId = R.string.tutor_searches_expired;
                        } else if(searchStatus == SearchOrFindStatus.DRAFTS) {
                            tutorTextResId = R.string.tutor_searches_drafts;
                        } else {
                            tutorTextResId = R.string.tutor_searches_archived;
                        }
                        showEmptyState(true, getString(R.string.create_a_search), getString(tutorTextResId), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the search editor for a result under request code 14,
                                // which reaches this fragment's onActivityResult.
                                startActivityForResult(new Intent(getActivity(), SearchEditActivity.class), 14);
                            }
                        });
                    }
                } else {
                    showEmptyState(false, null, null, null);
                }
            }
        }, errorListener);

		((PagingInterface) request).setLimit(20).setOffset(getOffset());
		// Limit and offset are set on the shared request just before it runs, so each run asks for
		// up to 20 items starting after those already counted.
		request.execute(getActivity(), thisFragment);
	}

    /**
     * Logs a screen name for this list's status when it becomes active; nothing is logged while it
     * is inactive or before searchStatus has been set.
     */
    @Override
    public void onActiveChanged(boolean active) {
        if(active && searchStatus != null) {
            switch(searchStatus) {
                case DRAFTS:
                    AppUtils.trackScreen("searches/drafts");
                    break;
                case LIVE:
                    AppUtils.trackScreen("searches/live");
                    break;
                case EXPIRED:
                    AppUtils.trackScreen("searches/expired");
                    break;
                case ARCHIVED:
                    // ARCHIVED is used by both searches and finds, so the request class picks the
                    // screen name.
                    AppUtils.trackScreen(request instanceof SearchRequest ? "searches/archived" : "finds/archived");
                    break;
                case SAVED:
                    AppUtils.trackScreen("finds/saved");
                    break;
                case ONIT:
                    AppUtils.trackScreen("finds/onit");
                    break;
                case DONE:
                    AppUtils.trackScreen("finds/done");
                    break;
            }
        }
    }

    /**
     * Fetches the page after the current offset and appends it. Unlike the first load it leaves
     * the spinner and empty state alone, and it needs adapter and helper to exist from an earlier
     * first-page response.
     */
    @Override
    public void loadMore() {
        request.
		setListeners(new ServerSuccessListener() {
					@Override
					public void onSuccessResponse(String resultJson, JsonEntity response) {
				onSearchesReceived(resultJson, (ShallowSearchesArray) response);
			}

            public void onSearchesReceived(String resultJson, ShallowSearchesArray response) {
                // Example: offset 20, a page of 20 and totalCount 45 give offset 40 and more
                // pages; a final page of 5 gives 45, and 45 < 45 turns the footer off.
                setOffset(getOffset() + response.searches.length);
                adapter.appendItems(response.searches);
                helper.setHasMore(getOffset() < response.paging.totalCount);
            }
        }, null);

        ((PagingInterface) request).setLimit(20).setOffset(getOffset());
        request.execute(getActivity(), thisFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_searches_list, container, false);

        // SearchTabsFragment stores a SearchRequest under this key. Later methods use request
        // without a null check, so the argument has to be present.
        request = (BaseJsonServerRequest) getArguments().getSerializable("arg_request");

        return root;
    }

    @Override
	public void onSaveInstanceState(Bundle outState) {
        // Detaches this fragment's anonymous listeners, each holding a reference to the fragment,
        // from the request before state is saved.
        request.setListeners(null, null);
		super.onSaveInstanceState(outState);
	}

    /**
     * Keeps its own ArrayList of rows filled from the response arrays; the RecyclerView callbacks
     * at the end only delegate to createRow and bindRow.
     */
    class SearchAdapter extends RecyclerView.Adapter {
        private ArrayList<ShallowSearchEntity> searches;

        class SearchViewHolder extends RecyclerView.ViewHolder {
            UserHeaderBinder ownerView;
            SearchStatsBinder searchStats;
			SearchInfoBinder searchInfo;
            CountDownView countDownView;
            Button viewButton;
            ImageView saveButton;

            /**
             * All binders wrap the same row view. The title's long press copies its current text
             * to the clipboard and returns false, so the event is not consumed.
             */
            SearchViewHolder(View itemView) {
                super(itemView);

                ownerView = new UserHeaderBinder(itemView);
                searchStats = new SearchStatsBinder(itemView);
				searchInfo = new SearchInfoBinder(itemView);
                countDownView = (CountDownView) itemView.findViewById(R.id.countdownView);
                viewButton = (Button) itemView.findViewById(R.id.viewButton);
                saveButton = (ImageView) itemView.findViewById(R.id.save);

                final TextView titleView = (TextView) itemView.findViewById(R.id.search_title);
                titleView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("evlara", titleView.getText().toString());
                        clipboard.setPrimaryClip(clip);
                        AppUtils.showShortToast(R.string.text_copied_to_clipboard);
                        return false;
                    }
                });
            }
        }

        SearchAdapter(ShallowSearchEntity[] searches) {
			setItems(searches);
        }

        /**
         * Sets the star icon and its click action from entity.saved. A successful save or unsave
         * flips the flag on the shared entity and calls this method again, so icon and listener
         * change together; entity.saved changes only in these success handlers.
         */
        private void bindSaveButton(final SearchViewHolder holder, final ShallowSearchEntity entity) {
            if(!entity.saved) {
                holder.saveButton.setImageResource(R.drawable.empty_star);

                holder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWaitDialog();
                        new SearchSaveRequest(new ServerSuccessListener() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity response) {
                                entity.saved = true;
                                bindSaveButton(holder, entity);
								dismissDialogs();
                            }
						}, App.createEmptyErrorListener()).setSearchId(entity.searchId).execute(getActivity(), null);
                    }
                });
            } else {
                holder.saveButton.setImageResource(R.drawable.star);

                holder.saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showWaitDialog();
                        new SearchUnSaveRequest(new ServerSuccessListener() {
                            @Override
                            public void onSuccessResponse(String resultJson, JsonEntity response) {
                                entity.saved = false;
                                bindSaveButton(holder, entity);
								dismissDialogs();
                            }
						}, App.createEmptyErrorListener()).setSearchId(entity.searchId).execute(getActivity(), null);
                    }
                });
            }
        }

		public SearchViewHolder createRow(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.searches_list_row, parent, false);
            return new SearchViewHolder(v);
        }

		/**
		 * Sets every listener again on each call because holders are recycled across rows; each
		 * listener captures this position's entity.
		 */
		public void bindRow(SearchViewHolder holder, int position) {
            final ShallowSearchEntity entity = searches.get(position);

			// owner
			holder.ownerView.bind(getActivity(), entity.owner);

			// stats
			holder.searchInfo.bind(getActivity(), entity);
			holder.searchStats.bind(getActivity(), entity);
			holder.searchStats.setFindsClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
					// Opens the card screen on its tab 1; the view button below opens the same
					// screen without a tab extra.
					getActivity().startActivity(new Intent(getActivity(), CardActivity.class).
							putExtra("arg_search_id", entity.searchId).
							putExtra("arg_tab_to_open", 1));
                }
            });
			holder.searchStats.setOnItClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The OnIt users screen takes a full SearchEntity, so the search is fetched
					// first and the screen opens only after the response arrives.
					showWaitDialog();
					new SearchFetchRequest(new ServerSuccessListener() {
						public void onSearchFetched(String resultJson, SearchEntity response) {
							startActivity(new Intent(getActivity(), OnItUsersActivity.class).putExtra("extra_search_entity", response));
							dismissDialogs();
						}

						@Override
						public void onSuccessResponse(String resultJson, JsonEntity response) {
							onSearchFetched(resultJson, (SearchEntity) response);
						}
					}, null).
							setSearchId(entity.searchId).execute(getActivity(), thisFragment);
				}
			});

            holder.viewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().startActivity(new Intent(getActivity(), CardActivity.class).
                            putExtra("arg_search_id", entity.searchId));
                }
            });


			// Submitted items count down to expiresIn; the rest show a label built from the status
			// name with AppUtils.capitalizeFirst.
			if(entity.status.isSubmitted()) {
				holder.countDownView.setEndTime(entity.expiresIn);
			} else {
				holder.countDownView.setLabel(AppUtils.capitalizeFirst(entity.status.toString()));
			}

            // The star is offered only in the SAVED status; INVISIBLE, unlike GONE, keeps its
            // space so the row layout stays the same.
            if(searchStatus != SearchOrFindStatus.SAVED) {
                holder.saveButton.setVisibility(View.INVISIBLE);
            } else {
                holder.saveButton.setVisibility(View.VISIBLE);
                bindSaveButton(holder, entity);
            }
        }

		/**
		 * Copies the array into a new list and drops earlier rows. It does not notify, so callers
		 * other than the constructor call notifyDataSetChanged themselves, as the refresh path
		 * does.
		 */
		void setItems(ShallowSearchEntity[] searches) {
			this.searches = new ArrayList<>();
			Collections.addAll(this.searches, searches);
		}

		void appendItems(ShallowSearchEntity[] searches) {
			// The whole list is redrawn after an append.
			Collections.addAll(this.searches, searches);
			notifyDataSetChanged();
		}


		@Override
		public int getItemCount() {
			// Reports at most 9999 rows: a list of 12000 gives 9999, so rows past that point are
			// never bound.
			return Math.min(9999, searches.size());
		}

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindRow((SearchViewHolder) viewHolder, i);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createRow(viewGroup, i);
        }

	}
}
