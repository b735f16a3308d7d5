/*
 * Shows the signed-in user's connections with search, an event badge filter popup, a bell for
 * incoming requests and an export-by-email dialog. The presenter drives it through ConnectionsView
 * callbacks: fillIncomingConnections sets up the bell and the home badge, setupToolbar builds
 * event badges and wires the filter and search listeners, and fillItemList loads rows and
 * reapplies the current query. Search and the popup both go through filterList, which runs an
 * adapter's Filter and, for the main listadapter only, switches the multi-state layout between
 * content and no-data. The Dagger subcomponent is created lazily and shared with the detail and
 * request fragments, and the timezone from the arguments reaches every adapter and child fragment
 * built here.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.connections.main.adapter.ConnectionAdapter;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestToolbarFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.EmailChecker;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.provider.widget.swipe.ItemTouchHelperCallback;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

import javax.inject.Inject;

public class ConnectionsFragment extends BaseListFragment<Connection, RecyclerView, ConnectionAdapter, ConnectionsView, ConnectionsPresenter> implements ConnectionsView {
	/**
	 * Highest selected count with its own filter icon; updateFilterImage uses the
	 * "ic_filter_9_plus" drawable for any larger count, so 12 selected events shows that icon.
	 */
	public static final int MAX_FILTER_NO_TRACK_IMAGE_COUNT = 9;
	/**
	 * Component id handed to FilterHelper when the stored badge selection for this list is read or
	 * written.
	 */
	public static final long CONNECTIONS_COMPONENT_ID = -10L;
	/**
	 * Milliseconds the popup waits after the first preview filter pass before it is shown.
	 */
	public static final int FILTER_DELAY = 150;
	private static final String ARGUMENT_TIMEZONE = "timezone";
	@BindView(R.id.image_notification)
	protected ImageView imageNotification;
	@BindView(R.id.recycler_view)
	protected RecyclerView recyclerView;
	@Inject
	protected ConnectionsPresenter presenter;
	@BindView(R.id.multi_state_layout)
	protected MultiStateFrameLayout multiStateFrameLayout;
	@BindView(R.id.search_view)
	protected SearchView searchView;
	@BindView(R.id.image_filter)
	protected ImageView imageFilter;
	@BindView(R.id.view_popup_anchor)
	protected View viewPopupAnchor;
	@BindView(R.id.image_export)
	protected ImageView imageExport;
	/**
	 * Rebuilt on each filter icon click; onFilterComplete reads it to keep the popup's item count
	 * in step, and onDestroyView dismisses it.
	 */
	private FilterPopupWindow filterPopupWindow;
	/**
	 * Built once by getConnectionsSubComponent and passed to the detail and request fragments, so
	 * they inject from the same subcomponent.
	 */
	private ConnectionsSubComponent connectionsSubComponent;
	private String timezone;
	/**
	 * Created in onViewCreated; resetItemTouchHelper and updateItem dereference it without a null
	 * check.
	 */
	private ItemTouchHelper itemTouchHelper;

	@Override
	protected ConnectionsPresenter initPresenter() {
		return presenter;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requireArguments throws if no bundle was set; Builder.build always sets one, though the
		// timezone in it is null when timezone() was never called.
		setTimezone(requireArguments().getString(ARGUMENT_TIMEZONE));
	}

	@Override
	protected int initLayoutId() {
		return R.layout.fragment_connections;
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// Detaching and reattaching the swipe helper before the refresh, so no swipe state from
		// the current rows carries over to the reloaded list.
		resetItemTouchHelper();
		presenter.refresh();
	}

	@Override
	protected MultiStateFrameLayout initMultiStateLayout() {
		multiStateFrameLayout.setNoDataIcon(-1);
		multiStateFrameLayout.setNoDataText(R.string.connections_no_data_text);
		return multiStateFrameLayout;
	}

	@Override
	protected RecyclerView initRecyclerView() {
		return recyclerView;
	}

	@Override
	protected ConnectionAdapter initRecyclerAdapter() {
		// Three listeners in order: a row tap opens the detail page, the add action calls
		// presenter.addConnection and the dismiss action calls presenter.removeConnection, both
		// keyed by the connection's user id.
		return new ConnectionAdapter(timezone, new BaseRecyclerAdapter.ItemClickListener<Connection>() {
			@Override
			public void onItemClicked(Connection item) {
				Logger.d(TAG, "onItemClicked() called item with: item = [" + item + "]");
				addFragment(R.id.frame_connections_outer, new ConnectionDetailToolbarFragment.Builder()
						.parentBaseContainerId(R.id.frame_connections_outer)
						.connectionId(item.getId())
						.connectionsSubComponent(connectionsSubComponent)
						.timezone(timezone)
						.build());
			}
		}, new BaseRecyclerAdapter.ItemClickListener<Connection>() {
			@Override
			public void onItemClicked(Connection item) {
				Logger.d(TAG, "onItemClicked() called add with: item = [" + item + "]");
				presenter.addConnection(item.getUser().getId());
			}
		}, new BaseRecyclerAdapter.ItemClickListener<Connection>() {
			@Override
			public void onItemClicked(Connection item) {
				Logger.d(TAG, "onItemClicked() called dismiss with: item = [" + item + "]");
				presenter.removeConnection(item.getUser().getId());
			}
		});
	}

	@Override
	protected void initDagger() {
		super.initDagger();

		// initPresenter returns this injected field, so the presenter stays null until this inject
		// has run.
		getConnectionsSubComponent().inject(this);
	}

	private ConnectionsSubComponent getConnectionsSubComponent() {
		// Created on first use; later calls, including those from the child fragments' builders,
		// get the same instance.
		if (null == connectionsSubComponent)
			connectionsSubComponent = getHomeControllerComponent().createConnectionsSubComponent(new ConnectionsModule());
		return connectionsSubComponent;
	}

	private HomeControllerComponent getHomeControllerComponent() {
		return HomeActivity.getHomeControllerComponent();
	}

	@Override
	public void fillIncomingConnections(ArrayList<Connection> incomingConnections) {
		Logger.d(TAG, "fillIncomingConnections() called with: incomingConnections = [" + incomingConnections + "]");

		// One flag drives both the bell's look and the home activity's chat badge.
		boolean hasRequest = ListUtils.isListNotEmpty(incomingConnections);

		setImageNotificationState(hasRequest, incomingConnections);
		setEnableChatBadge(hasRequest);
	}

	private void setImageNotificationState(boolean hasRequest, ArrayList<Connection> incomingConnections) {
		Logger.d(TAG, "setImageNotificationState() called with: hasRequest = [" + hasRequest + "], incomingConnections = [" + incomingConnections + "]");
		imageNotification.setImageResource(hasRequest ? R.drawable.ic_bell_filled : R.drawable.ic_bell);
		// The listener captures this call's list, so each fill replaces it and the request page
		// opens with the latest incoming connections.
		imageNotification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Logger.d(TAG, "onClick() called with: v = [" + view + "]");
				KeyboardUtils.hideSoftKeyboard(getBaseActivity());
				addFragment(R.id.frame_connections_outer, new RequestToolbarFragment.Builder()
						.connectionList(incomingConnections)
						.connectionsSubComponent(connectionsSubComponent)
						.timezone(timezone)
						.build());
			}
		});
		// With no requests the bell is disabled as well as tinted and dimmed to half alpha, so the
		// request page is not opened by a tap.
		imageNotification.setEnabled(hasRequest);
		imageNotification.setImageTintList(ColorStateList.valueOf(ResourceHelper.getColorIntById(hasRequest ? R.color.color_accent : R.color.disabled_button_text)));
		imageNotification.setAlpha(hasRequest ? 1f : .5f);
	}

	@Override
	public void openRequestListPage() {
		// callOnClick runs the bell listener from setImageNotificationState; its result, false
		// when no listener is set yet, is only logged.
		Logger.d(TAG, "openRequestListPage() called and clicked: " + imageNotification.callOnClick());
	}

	@Override
	public void setupToolbar(ArrayList<Event> myEventList) {
		Logger.d(TAG, "setupToolbar() called with: myEventList = [" + myEventList + "]");

		// One badge per event of the user; an empty or absent list leaves it empty, which hides
		// the filter icon and skips the filter setup below.
		ArrayList<Badge> badgeList = new ArrayList<>();

		if (ListUtils.isListNotEmpty(myEventList)) {
			for (Event event : myEventList)
				badgeList.add(ConnectionHelper.createBadgeFromEvent(event));
		}

		boolean isTrackAvailable = ListUtils.isListNotEmpty(badgeList);

		imageFilter.setVisibility(isTrackAvailable ? View.VISIBLE : View.GONE);

		listadapter.setTrackAvailable(isTrackAvailable);

		if (isTrackAvailable) {

			// Every badge starts unselected, then FilterHelper applies the stored selection for
			// this list; its boolean goes to updateFilterImage, where true shows a count icon and
			// false shows ic_filter_0.
			for (Badge badge : badgeList)
				badge.setNotSelected(true);

			boolean updated = FilterHelper.updateBadgeListDependsFilter(badgeList, CONNECTIONS_COMPONENT_ID);
			FilterHelper.initSelectAllActivation(badgeList, listadapter);

			listadapter.setNoTrackActive(false);
			listadapter.setTrackList(badgeList);

			updateFilterImage(updated, badgeList);

			imageFilter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Logger.d(TAG, "onClick() called with: v = [" + v + "]");

					KeyboardUtils.hideSoftKeyboard(getBaseActivity());


					// Counting runs on the main thread, where the adapter lists are changed,
					// and opens its own Realm, which the try-with-resources closes. The finished
					// adapter is handed to onSuccess on the main thread.
					addDisposable(Single.create(new SingleOnSubscribe<ConnectionAdapter>() {
						@Override
						public void subscribe(SingleEmitter<ConnectionAdapter> e) throws Exception {
							// The popup works on a fresh list of all rows and on the lists
							// returned by ListUtils.cloneListProperties; listadapter itself is
							// only written back in the Done handler.
							boolean isTrackAvailable = listadapter.isTrackAvailable();
							boolean isNoTrackActive = listadapter.isNoTrackActive();
							boolean isSelectAllActive = listadapter.isSelectAllActive();
							ArrayList<Badge> trackCopyList = ListUtils.cloneListProperties(listadapter.getTrackList(), Badge.class);
							ArrayList<Badge> filterTrackList = ListUtils.cloneListProperties(badgeList, Badge.class);
							ArrayList<Connection> wholeItemList = new ArrayList<>(listadapter.getWholeItemList());

							try (Realm realm = Realm.getDefaultInstance()) {
								// Each row whose item type is not 1 adds one to every filter badge
								// that matches an event the row's user attends; for a user
								// attending events A and B, with badges A, B and C, A and B each
								// gain one.
								for (Connection connection : wholeItemList) {

									if (connection.getListItemType() != 1) {

										for (Badge filterBadge : filterTrackList) {

											//Add regardless the user filter selection
											User user = connection.getUser();

											boolean eventMatches = false;

											// Attendee rows are matched by user id; this query
											// runs again for every badge of every counted row.
											RealmResults<Attendee> attendeeResults = realm.where(Attendee.class)
													.equalTo("user.id", user.getId())
													.findAll();
											if (ListUtils.isListNotEmpty(attendeeResults)) {
												for (Attendee attendee : attendeeResults) {
													if (attendee != null) {
														Component component = attendee.getComponent(realm);
														if (component != null) {
															Event event = component.getEvent(realm);
															if (event != null) {
																Badge eventBadge = ConnectionHelper.createBadgeFromEvent(event);
																if (filterBadge.equals(eventBadge)) {
																	eventMatches = true;
																	// The break leaves only the attendee loop, so one
																	// connection adds at most one to each badge.
																	break;
																}
															}
														}
													}

												}
											}

											//Set the count based on associated event to the user.
											if (eventMatches)
												filterBadge.setCount(filterBadge.getCount() + 1);
										}
									}
								}
							}

							// The preview adapter has no row listeners; it only mirrors the main
							// adapter's flags, tracks and rows so the popup can show a filtered
							// count.
							ConnectionAdapter filterAdapter = new ConnectionAdapter(timezone,null, null, null);
							filterAdapter.setTrackAvailable(isTrackAvailable);
							filterAdapter.setNoTrackActive(isNoTrackActive);
							filterAdapter.setSelectAllActive(isSelectAllActive);
							filterAdapter.setTrackList(trackCopyList);
							filterAdapter.setHeaderSelectionActive(false);
							// getItemCountAsItemType on this adapter gives the popup its count
							// before any preview filtering has run.
							filterAdapter.swapItems(new ArrayList<>(wholeItemList));

							// This is read later in onFilterComplete and in the delayed show.
							filterPopupWindow = new FilterPopupWindow(getBaseActivity(), new ArrayList<FilterPopupItem>(filterTrackList), ResourceHelper.getStringById(R.string.connections_title),
									filterAdapter.getItemCountAsItemType(), ResourceHelper.getStringById(R.string.your_events_together),
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Logger.d(TAG, "onClick() done called with: v = [" + v + "]");

											// On Done the preview's track list is stored through
											// FilterHelper, the flags and tracks are copied to
											// listadapter, and the main list is filtered again
											// with the text in the search box.
											ArrayList<Badge> trackList = filterAdapter.getTrackList();
											FilterHelper.updateFilterListDependsBadgeList(trackList, badgeList, CONNECTIONS_COMPONENT_ID);

											listadapter.setSelectAllActive(filterAdapter.isSelectAllActive());
											listadapter.setNoTrackActive(filterAdapter.isNoTrackActive());
											listadapter.setTrackList(trackList);
											filterList(searchView.getQuery().toString(), listadapter);

											// The icon is a count only when the track list is
											// shorter than badgeList; with 5 badges and 3 tracks,
											// updateFilterImage counts the badgeList entries not
											// marked unselected.
											updateFilterImage(trackList.size() < badgeList.size(), badgeList);
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Logger.d(TAG, "onClick() cancel called with: v = [" + v + "]");
										}
									},
									new FilterPopupWindow.OnCheckStatusCallback() {
										@Override
										public void onCheckStatusChanged(FilterPopupItem popupItem, int position, boolean isChecked) {
											Logger.d(TAG, "onCheckStatusChanged() called with: item = [" + popupItem + "], position = [" + position + "], status = [" + isChecked + "]");
											// Each toggle refilters the preview adapter with an
											// empty query, so the popup count follows the
											// selection rather than the search text.
											FilterHelper.onCheckStatusChanged(popupItem, position, isChecked, filterAdapter, filterTrackList, filterPopupWindow);
											filterList(filterAdapter);
										}
									},
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Logger.d(TAG, "onSelectAllToggleClick() called with: v = [" + v + "]");
											// The select-all toggle is handled by FilterHelper on
											// the popup's own badge copies, then the preview count
											// is recomputed the same way.
											FilterHelper.checkSelectAll(filterTrackList, filterAdapter, filterPopupWindow);
											filterList(filterAdapter);
										}
									});

							e.onSuccess(filterAdapter);
						}
					})
							.subscribeOn(AndroidSchedulers.mainThread())
							.observeOn(AndroidSchedulers.mainThread())
							.subscribeWith(new WorkerDisposableSingleObserver<ConnectionAdapter>(ConnectionsFragment.this, true) {
								@Override
								public void onSuccess(ConnectionAdapter filterAdapter) {
									super.onSuccess(filterAdapter);
									// A first preview pass runs at once; after FILTER_DELAY the
									// count is refreshed and the popup shown, unless the anchor
									// has left the window by then.
									filterList(filterAdapter);

									viewPopupAnchor.postDelayed(() -> {
										if (!viewPopupAnchor.isAttachedToWindow()) {
											return;
										}
										filterPopupWindow.setItemCount(filterAdapter.getItemCountAsItemType());
										filterPopupWindow.showAsDropDown(viewPopupAnchor);
									}, FILTER_DELAY);
								}
							}));
				}
			});
		}

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				KeyboardUtils.hideSoftKeyboard(getBaseActivity());
				filterList(query, listadapter);
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				// Header selection is turned on only while the query is empty.
				listadapter.setHeaderSelectionActive(!TextUtilsFrame.isNotEmpty(newText));
				filterList(newText, listadapter);
				return false;
			}
		});
	}

	@Override
	public void setEnableChatBadge(boolean enable) {
		BaseActivity activity = getBaseActivity();
		// Badge index 1 is set only when the host is a HomeActivity; any other host ignores the
		// call.
		if (activity instanceof HomeActivity) {
			((HomeActivity) activity).enableBadge(1, enable);
		}
	}

	@Override
	public void fillItemList(ArrayList<Connection> items) {
		super.fillItemList(items);
		// New rows are filtered by the current search text and by the filter state held in
		// listadapter, so a reload keeps both in effect.
		filterList(searchView.getQuery().toString(), listadapter);
		updateExportVisibility(ListUtils.isListNotEmpty(items));
	}

	private void updateExportVisibility(boolean hasList) {
		imageExport.setVisibility(hasList ? View.VISIBLE : View.GONE);
	}

	@OnClick(R.id.image_export)
	protected void onImageExportClick() {
		Logger.d(TAG, "onImageExportClick() called");
		checkAlertDialog();
	}

	private void checkAlertDialog() {
		// The dialog starts with the session user's email filled in.
		checkAlertDialog(SessionManager.getCurrentUser().getEmail());
	}

	private void checkAlertDialog(final String preFilledText) {
		dialogManager.showDialog(new AlertDialogBuilder()
				.title(R.string.export_connections_title)
				.editTextPreFilledText(preFilledText)
				.editTextEmptyErrorText(ResourceHelper.getStringById(R.string.valid_email_error))
				.inputTypeEditText(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
				.hasEditText(true).editTextHint(ResourceHelper.getStringById(R.string.export_connections_hint))
				.hasEmptyCheck(true)
				.onEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
					@Override
					public void OnEditTextInputPost(String input) {
						// Invalid input shows a toast and reopens the dialog with the first
						// prefilled text, not with what was typed.
						if (EmailChecker.isValidEmail(input))
							presenter.exportConnections(input);
						else {
							showToast(R.string.valid_email_error);
							checkAlertDialog(preFilledText);
						}
					}
				})
				.onPositiveText(R.string.send)
				.neutralTextColorRes(R.color.light_grey)
				.onNeutralText(R.string.cancel));
	}

    /* Filter for List */

	private void updateFilterImage(boolean updated, ArrayList<Badge> trackList) {
		try {
			if (updated) {
				//Count all the selected items as badge
				int trackCount = 0;
				for (int i = 0, size = trackList.size(); i < size; i++) {
					Badge badge = trackList.get(i);
					if (!badge.isNotSelected())
						trackCount++;
				}
				//+10 will always show the large value image
				String resName = trackCount > MAX_FILTER_NO_TRACK_IMAGE_COUNT ? "ic_filter_" + MAX_FILTER_NO_TRACK_IMAGE_COUNT + "_plus" : "ic_filter_" + trackCount;
				imageFilter.setImageResource(ResourceHelper.getDrawableResByString(resName));
			} else
				imageFilter.setImageResource(R.drawable.ic_filter_0);
		} catch (Exception e) {
			BreadcrumbHelper.e(TAG, "updateFilterImage: ", e);
			imageFilter.setImageResource(R.drawable.ic_filter_0);
		}
	}

	private synchronized void filterList(ConnectionAdapter filterAdapter) {
		// Used by the popup paths, which filter on badges only, ignoring the search text.
		this.filterList("", filterAdapter);
	}

	private synchronized void filterList(String query, final ConnectionAdapter inputAdapter) {
		Logger.d(TAG, "filterList() called with: query = [" + query + "], inputAdapter = [" + inputAdapter + "]");

		// Null, empty or all-space queries become "", so searching "   " filters as if the box
		// were empty.
		if(!TextUtilsFrame.isNotEmptyTrimmed(query))
			query = "";
		inputAdapter.getFilter().filter(query, new Filter.FilterListener() {
			@Override
			public void onFilterComplete(int count) {
				try {
					int size = inputAdapter.getItemCountAsItemType();
					Logger.d(TAG, "onFilterComplete() called with: size = [" + size + "] count = [" + count + "]");
					// Only the main adapter switches the filter icon and the content or no-data
					// state; the preview adapter just feeds the popup count below.
					if (inputAdapter == listadapter) {


						// With nothing left after filtering, the filter icon is hidden too, and
						// shown again only if tracks exist once rows return.
						if (size <= 0) {
							imageFilter.setVisibility(View.GONE);
							onNoDataState();
						} else {
							imageFilter.setVisibility(listadapter.isTrackAvailable() ? View.VISIBLE : View.GONE);
							onContentState();
						}
					}

					// While the popup is open its count follows whichever adapter finished
					// filtering last, main or preview.
					if (filterPopupWindow != null && filterPopupWindow.isShowing())
						filterPopupWindow.setItemCount(size);
				} catch (NullPointerException e) {
					BreadcrumbHelper.e(TAG, "onFilterComplete: ", e);
				}
			}
		});
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Swipe handling is tied to listadapter and attached to the same RecyclerView that
		// resetItemTouchHelper later re-attaches.
		itemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback(listadapter, false, true));
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public void onDestroyView() {
		// The filter popup goes with the view.
		if (filterPopupWindow != null) {
			// Dismissing before super.onDestroyView, so an open popup is closed along with the
			// view it was anchored to.
			filterPopupWindow.dismiss();
		}
		super.onDestroyView();
	}

	@Override
	public void resetItemTouchHelper() {
		Logger.d(TAG, "resetItemTouchHelper() called");
		// Attaching to null detaches the helper from the list first, so the re-attach that follows
		// starts it again with no swipe in progress.
		itemTouchHelper.attachToRecyclerView(null);
		itemTouchHelper.attachToRecyclerView(recyclerView);
	}

	@Override
	public boolean updateItem(Connection item, boolean isUpdate) {
		// The swipe helper is reset before the base class changes the row.
		resetItemTouchHelper();
		return super.updateItem(item, isUpdate);
	}

	protected void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	@Override
	protected ConnectionsView initBaseView() {
		return this;
	}

	/**
	 * Sets the timezone and stores it in the built fragment's arguments, which onCreate then reads
	 * back with requireArguments.
	 */
	public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionsFragment> {
		private String timezone;

		public Builder timezone(String timezone) {
			this.timezone = timezone;
			return this;
		}

		@Override
		protected Class<ConnectionsFragment> initClass() {
			return ConnectionsFragment.class;
		}

		@Override
		public ConnectionsFragment build() {
			// super.build creates the instance; the arguments are set on it only after that.
			ConnectionsFragment fragment = super.build();
			// The timezone is kept in the fragment arguments, so a recreated fragment has it too.
			Bundle arguments = new Bundle();
			arguments.putString(ARGUMENT_TIMEZONE, timezone);
			fragment.setArguments(arguments);
			return fragment;
		}
	}
}
