/*
 * Shows the attendee list for one event component, chosen by a componentId read from the fragment
 * arguments, with a search box, a badge filter popup and a sort sheet. Once the view exists the
 * presenter loads the list and calls back into setupTitle, which wires the search listener and
 * then setUpFilter, and into fillItemList, which reruns the current filter. Every filter path ends
 * in filterList, which runs the adapter's Filter; only the main adapter's result switches the
 * inner layout between content and no-data. The filter popup works on its own adapter, and its
 * done button copies that adapter's selection state back onto the main adapter.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import android.os.Bundle;
import android.view.View;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.base.BaseAttendeeListFragment;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class AttendeeListFragment extends BaseAttendeeListFragment<Attendee, AttendeeListAdapter, AttendeeListView, AttendeeListPresenter>
        implements AttendeeListView {

    /**
     * When more badges than this are unselected, the filter icon uses the single
     * "ic_filter_9_plus" drawable instead of a numbered one.
     */
    public static final int MAX_FILTER_NO_TRACK_IMAGE_COUNT = 9;
    /**
     * Milliseconds between the popup adapter's first filtering and the popup being shown under
     * viewPopupAnchor.
     */
    public static final int FILTER_DELAY = 150;
    /**
     * Key under which Builder.build stores componentId and onCreate reads it back.
     */
    private static final String ARGUMENT_COMPONENT_ID = "componentId";
    /**
     * Created lazily from the event landing subcomponent the first time initDagger asks for it.
     */
    private AttendeeListSubComponent attendeeListSubComponent;

    /**
     * Either set by Builder.build or, when left null, created on demand from HomeActivity's
     * controller component.
     */
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Used to load the list, to look up and update filter state through FilterHelper, and to read
     * the current sort order.
     */
    private long componentId;

    @Inject
    protected AttendeeListPresenter presenter;

    @BindView(R.id.viewPopupAnchor)
    protected View viewPopupAnchor;
    @BindView(R.id.multiStateFrameLayout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.multiStateFrameLayoutInner)
    protected MultiStateFrameLayout multiStateFrameLayoutInner;
    @BindView(R.id.imageView_sort)
    protected ImageView imageSort;
    @BindView(R.id.textTitle)
    protected TextView textTitle;
    @BindView(R.id.searchView)
    protected SearchView searchView;
    @BindView(R.id.imageFilter)
    protected ImageView imageFilter;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    /**
     * Null until the filter icon is first clicked; each click builds a new popup and stores it
     * here.
     */
    private FilterPopupWindow filterPopupWindow;

    @Override
    protected AttendeeListAdapter initRecyclerAdapter() {
        return new AttendeeListAdapter(timezone, itemClickListener, addClickListener);
    }

    @Override
    protected AttendeeListView initBaseView() {
        return this;
    }

    @Override
    protected AttendeeListPresenter initPresenter() {
        // Returns the presenter field that initDagger fills through injection.
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments are set; Builder.build always sets a bundle
        // holding this key.
        setComponentId(requireArguments().getLong(ARGUMENT_COMPONENT_ID));
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_attendee_component;
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        // Calling the getter chain builds the event landing subcomponent if none was handed in,
        // then the attendee list subcomponent, which injects the presenter field.
        getAttendeeListSubComponent().inject(this);
    }

    private AttendeeListSubComponent getAttendeeListSubComponent() {
        if (attendeeListSubComponent == null) {
            attendeeListSubComponent = getEventLandingSubComponent().createAttendeeListSubComponent(new AttendeeListModule());
        }
        return attendeeListSubComponent;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        // Retry on the inner layout is routed to this fragment's onRetry too, while the outer
        // layout is the one handed to the base class.
        multiStateFrameLayoutInner.setRetryListener(this);
        return multiStateFrameLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is requested each time the view is created, so a recreated view loads it again.
        presenter.executeAttendeeList(componentId);
    }

    /**
     * Does nothing; filtering for this screen runs from fillItemList.
     */
    @Override
    protected void prepareList(ArrayList<Attendee> initialRawList) {
    }

    @Override
    public void setupTitle(String title, ArrayList<Badge> badgeList) {
        Logger.d(TAG, "setupTitle() called with: title = [" + title + "], badgeList = [" + badgeList + "]");
        textTitle.setText(title);
        multiStateFrameLayoutInner.setNoDataIcon(-1);
        // The no-data text and the search hint are both built by inserting the title into global
        // string resources.
        multiStateFrameLayoutInner.setNoDataText(ResourceHelper.getStringById(R.string.no_data_text_global, title));
        searchView.setQueryHint(ResourceHelper.getStringById(R.string.search_hint_global, title));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                KeyboardUtils.hideSoftKeyboard(getBaseActivity());
                filterList(query, listadapter);
                // Returning false leaves the default SearchView handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Header selection is on only while the query is empty: typing "a" turns it off,
                // clearing the box turns it back on.
                listadapter.setHeaderSelectionActive(!TextUtilsFrame.isNotEmpty(newText));
                filterList(newText, listadapter);
                return false;
            }
        });
        // The filter is set up again on each setupTitle call, replacing the icon's click listener.
        setUpFilter(title, badgeList);
    }

    @Override
    public void setUpFilter(final String title, final ArrayList<Badge> badgeList) {
        // When no filter is available, the icon is hidden and the adapter marked as having no
        // tracks; nothing else here runs.
        boolean trackAvailable = FilterHelper.isFilterAvailable(badgeList);

        imageFilter.setVisibility(trackAvailable ? View.VISIBLE : View.GONE);
        listadapter.setTrackAvailable(trackAvailable);

        if (trackAvailable) {
            // isFiltered comes from FilterHelper comparing badgeList with the filter state kept
            // for this componentId; no-track starts active unless a filter is in place.
            boolean isFiltered = FilterHelper.updateBadgeListDependsFilter(badgeList, componentId);
            listadapter.setNoTrackActive(!isFiltered);
            FilterHelper.initSelectAllActivation(badgeList, listadapter);
            FilterHelper.FilterHolder<Badge> filterHolder = FilterHelper.getFilterHolder(badgeList, componentId, Badge.class, 2);

            // When FilterHelper returns a holder with a no-track badge, that badge's own selection
            // overrides the no-track value set from isFiltered.
            if (filterHolder != null) {
                Badge noTrackItem = filterHolder.getNoTrackItem();
                if (noTrackItem != null) {
                    listadapter.setNoTrackActive(!noTrackItem.isNotSelected());
                }
            }

            // The same badgeList instance becomes the main adapter's track list.
            listadapter.setTrackList(badgeList);

            // The icon count is taken from badgeList only when isFiltered is true; otherwise the
            // plain icon is used.
            updateFilterImage(isFiltered, badgeList);

            imageFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "onClick() called with: v = [" + v + "]");
                    KeyboardUtils.hideSoftKeyboard(getBaseActivity());

                    // The popup and its adapter are built on the main thread, where the adapter
                    // lists are changed. The result is delivered there too, and the popup shown.
                    addDisposable(Single.create(new SingleOnSubscribe<AttendeeListAdapter>() {

                        @Override
                        public void subscribe(SingleEmitter<AttendeeListAdapter> emitter) throws Exception {
                            // The popup works on a separate adapter with the same state and cloned lists.
                            final boolean trackAvailable = listadapter.isTrackAvailable();
                            final boolean noTrackActive = listadapter.isNoTrackActive();
                            final boolean selectAllActive = listadapter.isSelectAllActive();

                            // trackListClone feeds the popup adapter's selected tracks, while
                            // filterTrackList holds every badge and receives the counts below.
                            final ArrayList<Badge> trackListClone = ListUtils.cloneListProperties(listadapter.getTrackList(), Badge.class);
                            final ArrayList<Badge> filterTrackList = ListUtils.cloneListProperties(badgeList, Badge.class);
                            // A new ArrayList, so swapItems on the popup adapter does not replace
                            // or reorder the main adapter's list object.
                            final ArrayList<Attendee> wholeItemList = new ArrayList<>(listadapter.getWholeItemList());
                            // count the attendees of each badge for the filter popup
                            for (Attendee attendee : wholeItemList) {
                                // Items whose list item type is 1 are not counted.
                                if (attendee.getListItemType() == 1) {
                                    continue;
                                }
                                List<Badge> badges = attendee.getBadges();
                                for (Badge badge : filterTrackList) {
                                    // An attendee with badges adds one to each badge it contains,
                                    // using Badge.equals; one with null or empty badges adds one
                                    // only to no-track badges. Example: an attendee with badges A
                                    // and B raises A and B by one, and an attendee without badges
                                    // raises the no-track entry by one.
                                    if (ListUtils.isListNotEmpty(badges) ? badges.contains(badge) : badge.isNoTrack()) {
                                        badge.setCount(badge.getCount() + 1);
                                    }
                                }
                            }
                            // Built with no item or add click listeners, and given the main
                            // adapter's flags and track selection.
                            final AttendeeListAdapter filterWindowAdapter = new AttendeeListAdapter(timezone, null, null);
                            filterWindowAdapter.setTrackAvailable(trackAvailable);
                            filterWindowAdapter.setNoTrackActive(noTrackActive);
                            filterWindowAdapter.setSelectAllActive(selectAllActive);
                            filterWindowAdapter.setTrackList(trackListClone);
                            filterWindowAdapter.setHeaderSelectionActive(false);
                            // Filled with the copied items; it is filtered once the Single
                            // succeeds.
                            filterWindowAdapter.swapItems(wholeItemList);

                            // The popup receives the counted badges, the title and the popup
                            // adapter's current item count, followed by the done, cancel,
                            // check-change and select-all callbacks.
                            filterPopupWindow = new FilterPopupWindow(getBaseActivity(), new ArrayList<FilterPopupItem>(filterTrackList), title, filterWindowAdapter.getItemCountAsItemType(), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Logger.d(TAG, "onClick() done called with: v = [" + v + "]");
                                    // The done handler copies the popup's track list, so the main
                                    // adapter does not share the list the popup keeps editing.
                                    ArrayList<Badge> updatedTrackList = new ArrayList<>(filterWindowAdapter.getTrackList());

                                    // FilterHelper brings badgeList in line with the chosen tracks
                                    // for this componentId before the main adapter is updated.
                                    FilterHelper.updateFilterListDependsBadgeList(updatedTrackList, badgeList, componentId);

                                    listadapter.setSelectAllActive(filterWindowAdapter.isSelectAllActive());
                                    listadapter.setNoTrackActive(filterWindowAdapter.isNoTrackActive());
                                    listadapter.setTrackList(updatedTrackList);

                                    // The main list is refiltered with the current search text,
                                    // unlike popup filtering, which always uses an empty query.
                                    filterList(searchView.getQuery().toString(), listadapter);

                                    // The icon counts as changed only when fewer tracks are chosen
                                    // than badges exist: with 5 badges and 3 chosen it does, and
                                    // the number shown comes from the badges in badgeList marked
                                    // not selected.
                                    updateFilterImage(updatedTrackList.size() < badgeList.size(), badgeList);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancel only logs; the main adapter keeps its state and the
                                    // popup adapter's changes are not copied.
                                    Logger.d(TAG, "onClick() cancel called with: v = [" + v + "]");
                                }
                            }, new FilterPopupWindow.OnCheckStatusCallback() {

                                @Override
                                public void onCheckStatusChanged(FilterPopupItem filterPopupItem, int position, boolean status) {

                                    Logger.d(TAG, "onCheckStatusChanged() called with: item = [" + filterPopupItem + "], position = [" + position + "], status = [" + status + "]");
                                    // FilterHelper applies the change to the popup adapter, the
                                    // counted list and the popup; the popup adapter is then
                                    // refiltered without search text.
                                    FilterHelper.onCheckStatusChanged(filterPopupItem, position, status, filterWindowAdapter, filterTrackList, filterPopupWindow);
                                    filterList(filterWindowAdapter);
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Logger.d(TAG, "onSelectAllToggleClick() called with: v = [" + v + "]");
                                    // Select-all goes through FilterHelper on the same three
                                    // objects, followed by the same search-free refilter.
                                    FilterHelper.checkSelectAll(filterTrackList, filterWindowAdapter, filterPopupWindow);
                                    filterList(filterWindowAdapter);
                                }
                            });

                            // Because subscription happens on the main thread, the adapter is
                            // emitted there right after the popup is built.
                            emitter.onSuccess(filterWindowAdapter);
                        }
                    })
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(new WorkerDisposableSingleObserver<AttendeeListAdapter>(AttendeeListFragment.this, true) {
                                @Override
                                public void onSuccess(AttendeeListAdapter filterWindowAdapter) {
                                    super.onSuccess(filterWindowAdapter);

                                    // The popup adapter is filtered before the popup opens, so its
                                    // count reflects the current selection.
                                    filterList(filterWindowAdapter);
                                    viewPopupAnchor.postDelayed(() -> {
                                        // If the anchor left the window during the delay, the
                                        // popup is not shown.
                                        if (!viewPopupAnchor.isAttachedToWindow()) {
                                            return;
                                        }
                                        // The count is set again just before showing, because
                                        // filter completion only updates the popup when it is
                                        // already showing.
                                        filterPopupWindow.setItemCount(filterWindowAdapter.getItemCountAsItemType());
                                        filterPopupWindow.showAsDropDown(viewPopupAnchor);
                                    }, FILTER_DELAY);
                                }
                            }));
                }
            });
        }
    }

    @Override
    public void fillItemList(ArrayList<Attendee> list) {
        super.fillItemList(list);
        // run the filter so the list is filtered
        // and the NO_DATA screen is shown/hidden correctly.
        filterList();
    }

    /**
     * Counts badges whose isNotSelected() is true. For example, 3 gives
     * "ic_filter_3" and 12 gives "ic_filter_9_plus". Any failure, such as an unresolved drawable
     * name, falls back to ic_filter_0.
     */
    private void updateFilterImage(boolean hasChanged, ArrayList<Badge> badgeList) {
        try {
            // With hasChanged false the icon is always ic_filter_0, whatever the badges say.
            if (hasChanged) {
                int notSelectedCount = 0;
                int size = badgeList.size();

                for (int i = 0; i < size; i++) {
                    if (badgeList.get(i).isNotSelected()) {
                        notSelectedCount++;
                    }
                }
                String resName = notSelectedCount > MAX_FILTER_NO_TRACK_IMAGE_COUNT ? "ic_filter_9_plus" : "ic_filter_" + notSelectedCount;
                imageFilter.setImageResource(ResourceHelper.getDrawableResByString(resName));
            } else {
                imageFilter.setImageResource(R.drawable.ic_filter_0);
            }
        } catch (Exception e) {
            BreadcrumbHelper.e(TAG, "updateFilterImage: ", e);
            imageFilter.setImageResource(R.drawable.ic_filter_0);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the initial load for the same componentId.
        presenter.executeAttendeeList(componentId);
    }

    @Override
    public void onContentStateInner() {
        setViewStateInner(MultiStateFrameLayout.CONTENT);
    }

    @Override
    public void onNoDataStateInner() {
        setViewStateInner(MultiStateFrameLayout.NO_DATA);
    }

    private void setViewStateInner(int viewState) {
        multiStateFrameLayoutInner.setViewState(viewState);
    }

    private synchronized void filterList() {
        // Filters the main adapter with whatever text the search box currently holds.
        filterList(searchView.getQuery().toString(), listadapter);
    }

    /**
     * Package-private so TrackStatusCallback can call it; always filters with an empty query.
     */
    synchronized void filterList(AttendeeListAdapter inputAdapter) {
        filterList("", inputAdapter);
    }

    private synchronized void filterList(String queryText, final AttendeeListAdapter inputAdapter) {
        Logger.d(TAG, "filterList() called with: query = [" + queryText + "], inputAdapter = [" + inputAdapter + "]");
        // A null, empty or whitespace-only query becomes ""; any other query is passed on
        // untrimmed.
        queryText = !TextUtilsFrame.isNotEmptyTrimmed(queryText) ? "" : queryText;
        // Android's Filter does the filtering off the calling thread and delivers onFilterComplete
        // back on it, so the synchronized lock covers only starting the filter, not its
        // completion.
        inputAdapter.getFilter().filter(queryText, new Filter.FilterListener() {
            @Override
            public void onFilterComplete(int count) {

                try {
                    // The size is recounted from the adapter by item type instead of using the
                    // count argument.
                    int size = inputAdapter.getItemCountAsItemType();
                    Logger.d(TAG, "onFilterComplete() called with: size = [" + size + "] count = [" + count + "]");

                    // Only the main adapter decides between content and no-data; the popup adapter
                    // never changes the page state.
                    if (inputAdapter == listadapter) {
                        if (size <= 0) {
                            onNoDataStateInner();
                        } else {
                            onContentStateInner();
                        }
                    }

                    // The popup count is updated for either adapter, but only while the popup is
                    // showing.
                    if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                        filterPopupWindow.setItemCount(size);
                    }
                } catch (NullPointerException e) {
                    BreadcrumbHelper.e(TAG, "onFilterComplete: ", e);
                }
            }
        });
    }

    @OnClick(R.id.mainLayout_back_button)
    protected void onImageBackClick() {
        Logger.d(TAG, "onImageBackClick() called");
        getBaseActivity().onBackPressed();
    }


    @OnClick(R.id.imageView_sort)
    protected void onImageSortClick() {
        Logger.d(TAG, "onImageSortClick() called");
        KeyboardUtils.hideSoftKeyboard(getBaseActivity());
        // Order types 1, 2 and 3 stand for first name, last name and title/company, matching the
        // values passed to updateOrder; only the active one gets the bullet string and a space
        // before its label.
        final int orderType = AttendeeHelper.getOrderType(componentId);
        String activeText = ResourceHelper.getStringById(R.string.bullet) + " ";

        String firstNameText = ResourceHelper.getStringById(R.string.sort_first_name, orderType == 1 ? activeText : "");
        String lastNameText = ResourceHelper.getStringById(R.string.sort_last_name, orderType == 2 ? activeText : "");
        String titleText = ResourceHelper.getStringById(R.string.sort_title_company, orderType == 3 ? activeText : "");

        dialogManager.showBottomSheetDialog(new BottomSheetBuilder()
                .title(ResourceHelper.getStringById(R.string.sort_title))
                .titleTextColorResId(R.color.light_grey)
                .setActionItemText(firstNameText)
                .setActionItemTextColorResId(R.color.action)
                .setActionOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d(TAG, "onClick() called firstName with: v = [" + v + "]");
                        updateOrder(1);
                    }
                })
                .addActionItem()
                .setActionItemText(lastNameText)
                .setActionItemTextColorResId(R.color.action)
                .setActionOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d(TAG, "onClick() called lastName with: v = [" + v + "]");
                        updateOrder(2);
                    }
                })
                .addActionItem()
                .setActionItemText(titleText)
                .setActionItemTextColorResId(R.color.action)
                .setActionOnClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.d(TAG, "onClick() called titleCompany with: v = [" + v + "]");
                        updateOrder(3);
                    }
                })
                .addActionItem()
                .setActionItemTextResId(R.string.cancel)
                .setActionItemTextColorResId(android.R.color.holo_red_light)
                .setActionOnClick((View v) -> Logger.d(TAG, "onClick() cancel called with: v = [" + v + "]"))
                .addActionItem());
    }


    private void updateOrder(final int orderType) {
        // The presenter receives a copy of every item, including those hidden by search or filter.
        presenter.updateOrder(new ArrayList<>(listadapter.getWholeItemList()), orderType);
    }

    @Override
    public void scrollTop() {
        try {
            // Any Throwable from scrolling is logged and not passed on.
            scrollToTop();
        } catch (Throwable tr) {
            Logger.e(TAG, "scrollTop: ", tr);
        }
    }

    @Override
    public void onDestroyView() {

        // The keyboard is hidden and the filter popup dismissed before the base class tears the
        // view down.
        KeyboardUtils.hideSoftKeyboard(getBaseActivity());
        // Null when the filter icon was never clicked.
        if (filterPopupWindow != null) {
            filterPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Builder.build sets this before the fragment is used; an instance built without it, or
     * recreated from its arguments, falls back to HomeActivity's component.
     */
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        this.eventLandingSubComponent = eventLandingSubComponent;
    }

    private EventLandingSubComponent getEventLandingSubComponent() {
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = HomeActivity.getHomeControllerComponent().createEventLandingSubComponent(new EventLandingModule());
        }
        return eventLandingSubComponent;
    }

    protected void setComponentId(long componentId) {
        this.componentId = componentId;
    }

    /**
     * Passes the subcomponent through a setter on the built instance. The componentId goes into
     * the fragment arguments, so a recreated fragment has it too.
     */
    public static class Builder extends BaseAttendeeListFragment.Builder<Attendee, Builder, AttendeeListFragment> {

        /**
         * Handed to the fragment through its setter; it is not part of the arguments bundle.
         */
        private EventLandingSubComponent eventLandingSubComponent;
        /**
         * Defaults to 0 when componentId() is never called.
         */
        private long componentId;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        @Override
        protected Class<AttendeeListFragment> initClass() {
            return AttendeeListFragment.class;
        }

        @Override
        public AttendeeListFragment build() {

            AttendeeListFragment fragment = super.build();
            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            Bundle arguments = new Bundle();
            arguments.putLong(ARGUMENT_COMPONENT_ID, componentId);
            // The new bundle holds only the componentId key.
            fragment.setArguments(arguments);
            return fragment;
        }
    }
}
