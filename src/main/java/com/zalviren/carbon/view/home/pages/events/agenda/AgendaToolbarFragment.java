/*
 * Drives the agenda screen: a toolbar with a track-filter item, a horizontal date strip, and a
 * two-page pager holding the whole agenda and the personal agenda. After the view is created the
 * presenter is asked to load the component. The view methods setToolbarData, initCalendar and
 * setupViewPager then receive the title and tracks, the calendar days, and the event and day used
 * to build both list pages. Tapping the filter item builds a popup from copies of the all-agenda
 * page's state, and Done pushes the chosen tracks and flags to both pages and updates the filter
 * icon. The shared trackList, the two page references and the popup are the state all these paths
 * touch, and the page references are only set once setupViewPager's first step has run.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Filter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.provider.widget.HorizontalDateView;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.my.MyAgendaListFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.google.android.material.tabs.TabLayout;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.BreadcrumbHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.widget.DynamicViewPager;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Serves as its own AgendaToolbarView, since initBaseView returns this, and hands the injected
 * presenter to the base class through initPresenter.
 */
public class AgendaToolbarFragment
        extends BaseToolbarFragment<AgendaToolbarView, AgendaToolbarPresenter>
        implements AgendaToolbarView {

    /**
     * Filled by initDagger through the agenda subcomponent's inject; onViewCreated and onRetry
     * dereference it, so injection must come first.
     */
    @Inject
    protected AgendaToolbarPresenter presenter;

    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.horizontal_date_view)
    protected HorizontalDateView horizontalDateView;
    @BindView(R.id.viewPager_agenda)
    protected DynamicViewPager viewPagerTabs;
    @BindView(R.id.tab_layout_agenda)
    protected TabLayout tabLayoutAgenda;
    @BindView(R.id.view_popup_anchor)
    protected View viewPopupAnchor;

    /**
     * Written by setupViewPager and by every date click in setCurrentDay.
     */
    private Day currentDay;
    /**
     * Set by the Builder before the fragment is used, then passed to the presenter, both list
     * pages and the popup adapter.
     */
    private String timezone;
    private long componentId;
    private long eventId;

    /**
     * Created lazily by getAgendaSubComponent during initDagger, so it is non-null when
     * setupAndUpdatePages hands it to both page builders.
     */
    private AgendaSubComponent agendaSubComponent;
    private EventLandingSubComponent eventLandingSubComponent;
    /**
     * Replaced on every subscription to setupAndUpdatePages and attached to the pager only in
     * setupViewPagerOnPagesCreated.
     */
    private BaseFragmentPagerTitleAdapter viewPagerTabAdapter;

    /**
     * Null until setupAndUpdatePages runs; the filter click, the Done handler and the date click
     * dereference both pages without checks.
     */
    private AgendaListFragment agendaListFragment;
    private MyAgendaListFragment myAgendaListFragment;
    /**
     * Rebuilt on each filter click; the last one created is dismissed in onDestroyView.
     */
    private FilterPopupWindow filterPopupWindow;
    /**
     * Full track list of the event, with the reference kept and contents replaced in
     * setToolbarData; the popup counts on a clone of it, and Done compares the selected list's
     * size against it.
     */
    private ArrayList<Track> trackList = new ArrayList<>();

    @Override
    protected AgendaToolbarPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_agenda_toolbar;
    }

    @Override
    protected String initToolbarTitle() {
        // Empty at first; the event title arrives later through setToolbarData.
        return "";
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    @Override
    public void onNavigationClick() {
        getBaseActivity().onBackPressed();
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    public void onCreateOptionsFragmentMenu(Menu menu) {
        // The filter item starts hidden and is shown only when setToolbarData receives a non-empty
        // track list.
        super.onCreateOptionsFragmentMenu(menu);
        // Disable by default
        MenuItem menuItemFilter = menu.findItem(R.id.action_filter);
        if (menuItemFilter != null) {
            menuItemFilter.setVisible(false);
        }
    }

    @Override
    protected int initToolbarMenuResId() {
        return R.menu.menu_agenda;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the filter item is handled here; every other id falls through to the base class.
        switch (item.getItemId()) {
            case R.id.action_filter:
                Logger.d(TAG, "onMenuItemClick: action_filter has been clicked");
                // The popup model is prepared on the main thread, where the pages change.
                // Counts and filtering work only on copies (the two cloned track lists and the
                // copied session list), so the list pages keep their state until Done is pressed.
                addDisposable(Single.<AgendaAdapter>create(emitter -> {
                    // The popup is seeded from the all-agenda page only, and the personal page
                    // receives the same values back on Done.
                    boolean isTrackAvailable = agendaListFragment.isTrackAvailable();
                    final boolean isNoTrackChecked = agendaListFragment.isNoTrackActive();
                    final boolean isSelectAllChecked = agendaListFragment.isSelectAllActive();
                    // actualTrackList is the page's current selection and becomes the popup
                    // adapter's selection; filterTrackList is the full list, which becomes the
                    // popup rows and carries the per-track session counts.
                    final ArrayList<Track> actualTrackList = ListUtils.cloneListProperties(agendaListFragment.getTrackList(), Track.class);
                    final ArrayList<Track> filterTrackList = ListUtils.cloneListProperties(trackList, Track.class);
                    final ArrayList<Session> clonedWholeItems = new ArrayList<>(agendaListFragment.getWholeItemList());

                    // Each counted session adds one to every track it contains, matched through
                    // contains and so through Track.equals; a session with a null or empty track
                    // list adds one to each track flagged isNoTrack. Example: sessions A [T1, T2],
                    // B [] and C [T1] give T1 two, T2 one and the no-track row one, on top of
                    // whatever count the clone already held.
                    for (Session session : clonedWholeItems) {
                        // Rows with list item type 1 are skipped and add to no track count.
                        if (session.getListItemType() == 1) {
                            // No good to filter them here
                            continue;
                        }
                        final List<Track> sessionTracks = session.getTracks();
                        for (Track track : filterTrackList) {
                            final boolean isIncrement;
                            if (ListUtils.isListNotEmpty(sessionTracks)) {
                                isIncrement = sessionTracks.contains(track);
                            } else {
                                isIncrement = track.isNoTrack();
                            }
                            if (isIncrement) {
                                track.setCount(track.getCount() + 1);
                            }
                        }
                    }

                    // The adapter serves only for counting: it receives the same flags and
                    // selected tracks as the page plus the copied sessions, and its
                    // getItemCountAsItemType becomes the number shown next to the sessions label.
                    final AgendaAdapter filterWindowAdapter = new AgendaAdapter(null, null, timezone);
                    filterWindowAdapter.setTrackAvailable(isTrackAvailable);
                    filterWindowAdapter.setNoTrackActive(isNoTrackChecked);
                    filterWindowAdapter.setSelectAllActive(isSelectAllChecked);
                    filterWindowAdapter.setTrackList(actualTrackList);
                    filterWindowAdapter.setDaySelectionActive(false);
                    filterWindowAdapter.setHeaderSelectionActive(false);
                    filterWindowAdapter.swapItems(clonedWholeItems);

                    // The popup takes the counted tracks as rows, the sessions label with the
                    // current count, the tracks label, and four handlers: Done, cancel, a row
                    // check change and the select-all toggle.
                    filterPopupWindow = new FilterPopupWindow(getBaseActivity(),
                            new ArrayList<FilterPopupItem>(filterTrackList),
                            ResourceHelper.getStringById(R.string.sessions),
                            filterWindowAdapter.getItemCountAsItemType(),
                            ResourceHelper.getStringById(R.string.tracks),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Logger.d(TAG, "onClick() done called with: v = [" + view + "]");
                                    // OnDone
                                    final ArrayList<Track> trackList = new ArrayList<>(filterWindowAdapter.getTrackList());
                                    FilterHelper.updateFilterListDependsTrackList(trackList, AgendaToolbarFragment.this.trackList);
                                    setSelectAllActive(filterWindowAdapter.isSelectAllActive());
                                    setNoTrackActive(filterWindowAdapter.isNoTrackActive());
                                    setTrackList(trackList);
                                    updateFilterImage(trackList.size() < AgendaToolbarFragment.this.trackList.size(), AgendaToolbarFragment.this.trackList);
                                }
                            },
                            new View.OnClickListener() {
                                // Cancel only logs, so the copies are dropped and both pages keep
                                // their previous selection.
                                @Override
                                public void onClick(View view) {
                                    Logger.d(TAG, "onClick() cancel called with: v = [" + view + "]");
                                }
                            },
                            new FilterPopupWindow.OnCheckStatusCallback() {
                                @Override
                                public void onCheckStatusChanged(FilterPopupItem checkedItem, int position, boolean isChecked) {
                                    Logger.d(TAG, "onCheckStatusChanged() called with: item = [" + checkedItem + "], position = [" + position + "], status = [" + isChecked + "]");
                                    // FilterHelper applies the toggle to the popup adapter, the
                                    // counted track list and the popup itself; the re-filter
                                    // afterwards refreshes the shown session count.
                                    FilterHelper.onCheckStatusChanged(checkedItem,
                                            position,
                                            isChecked,
                                            filterWindowAdapter,
                                            filterTrackList,
                                            filterPopupWindow);
                                    filterList(filterWindowAdapter);
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Logger.d(TAG, "onSelectAllToggleClick() called with: v = [" + view + "]");
                                    // Same pattern for the select-all toggle: update the selection
                                    // through FilterHelper, then re-filter for a new count.
                                    FilterHelper.checkSelectAll(filterTrackList, filterWindowAdapter, filterPopupWindow);
                                    filterList(filterWindowAdapter);
                                }
                            }
                    );
                    // Both subscribeOn and observeOn use the main thread, so building the popup
                    // and showing it both run on the UI thread.
                    emitter.onSuccess(filterWindowAdapter);
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new WorkerDisposableSingleObserver<AgendaAdapter>(this, true) {
                            @Override
                            public void onSuccess(AgendaAdapter filterWindowAdapter) {
                                super.onSuccess(filterWindowAdapter);
                                // The first filter run can finish before the popup is showing,
                                // when filterList skips the count update; the count is therefore
                                // set again right before the popup is shown.
                                filterList(filterWindowAdapter);
                                // Show the popup after a short delay
                                viewPopupAnchor.postDelayed(() -> {
                                    // If the fragment's view was detached during the delay, the
                                    // popup is not shown, since it needs the anchor to be in a
                                    // window.
                                    if (!viewPopupAnchor.isAttachedToWindow()) {
                                        return;
                                    }
                                    filterPopupWindow.setItemCount(filterWindowAdapter.getItemCountAsItemType());
                                    filterPopupWindow.showAsDropDown(viewPopupAnchor);
                                }, AttendeeListFragment.FILTER_DELAY);
                            }
                        })
                );
                // Returning true marks the click as handled.
                return true;
        }
        return super.onMenuItemClick(item);
    }

    /**
     * Filters the adapter and updates the item count of the shown filter popup.
     */
    private synchronized void filterList(AgendaAdapter filterWindowAdapter) {
        // Android's Filter does the filtering off the calling thread and reports through the
        // listener; synchronized only serialises the call to filter, not the asynchronous work it
        // starts.
        filterWindowAdapter.getFilter().filter("",
                new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        try {
                            // The count shown is the adapter's item-type count, not the count
                            // argument; both are logged, and the popup is updated only while it is
                            // showing.
                            int itemCountAsItemType = filterWindowAdapter.getItemCountAsItemType();
                            Logger.d(TAG, "onFilterComplete() called with: size = [" + itemCountAsItemType + "] count = [" + count + "]");
                            if (filterPopupWindow != null && filterPopupWindow.isShowing()) {
                                filterPopupWindow.setItemCount(itemCountAsItemType);
                            }
                        } catch (NullPointerException e) {
                            // A NullPointerException during the count update is logged as a
                            // breadcrumb and otherwise ignored.
                            BreadcrumbHelper.e(TAG, "onFilterComplete: ", e);
                        }
                    }
                });
    }

    @Override
    protected void initDagger() {
        super.initDagger();
        getAgendaSubComponent().inject(this);
    }

    /**
     * Created once as a child of the event landing subcomponent and reused for this fragment's
     * injection and for both list pages.
     */
    private AgendaSubComponent getAgendaSubComponent() {
        if (agendaSubComponent == null) {
            agendaSubComponent = getEventLandingSubComponent()
                    .createAgendaSubComponent(
                            new AgendaModule()
                    );
        }
        return agendaSubComponent;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts loading as soon as the view exists, using the componentId and timezone set by the
        // Builder.
        presenter.executeComponent(componentId, timezone);
    }

    @Override
    public void setToolbarData(String eventTitle, ArrayList<Track> tracks) {
        // The contents of trackList are replaced, not the list itself, so later clones and page
        // builders see the new tracks; the filter item is shown only for a non-empty list.
        setToolbarTitle(eventTitle);
        this.trackList.clear();
        this.trackList.addAll(tracks);
        setFilterAvailable(ListUtils.isListNotEmpty(tracks));
    }

    private void setFilterAvailable(boolean isTrackAvailable) {
        // The menu may be absent, in which case visibility is left unchanged.
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem menuItemFilter = menu.findItem(R.id.action_filter);
            if (menuItemFilter != null) {
                menuItemFilter.setVisible(isTrackAvailable);
            }
        }
    }

    /**
     * The three setters below write the same value to both pages, so they require
     * setupAndUpdatePages to have created them.
     */
    private void setSelectAllActive(boolean selectAllChecked) {
        agendaListFragment.setSelectAllActive(selectAllChecked);
        myAgendaListFragment.setSelectAllActive(selectAllChecked);
    }

    private void setNoTrackActive(boolean isNoTrackChecked) {
        agendaListFragment.setNoTrackActive(isNoTrackChecked);
        myAgendaListFragment.setNoTrackActive(isNoTrackChecked);
    }

    private void setTrackList(ArrayList<Track> updatedTrackList) {
        agendaListFragment.setTrackList(updatedTrackList);
        myAgendaListFragment.setTrackList(updatedTrackList);
    }

    /**
     * With isFiltered true, the icon name is built from the number of tracks marked not selected:
     * two unselected gives ic_filter_2, and a count above MAX_FILTER_NO_TRACK_IMAGE_COUNT gives
     * ic_filter_9_plus. Otherwise ic_filter_0 is used.
     */
    private void updateFilterImage(boolean isFiltered, ArrayList<Track> trackList) {
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            MenuItem menuItemFilter = menu.findItem(R.id.action_filter);
            if (menuItemFilter != null) {
                try {
                    if (isFiltered) {
                        int count = 0;
                        for (int i = 0, size = trackList.size(); i < size; i++) {
                            final Track track = trackList.get(i);
                            if (track.isNotSelected()) {
                                count++;
                            }
                        }
                        String finalResName = "ic_filter_";
                        if (count > AttendeeListFragment.MAX_FILTER_NO_TRACK_IMAGE_COUNT) {
                            finalResName += "9_plus";
                        } else {
                            finalResName += count;
                        }
                        menuItemFilter.setIcon(ResourceHelper.getDrawableResByString(finalResName));
                    } else {
                        menuItemFilter.setIcon(R.drawable.ic_filter_0);
                    }
                } catch (Exception e) {
                    BreadcrumbHelper.e(TAG, "updateFilterImage: ", e);
                    menuItemFilter.setIcon(R.drawable.ic_filter_0);
                }
            }
        }
    }

    @Override
    public void initCalendar(ArrayList<CalendarItem> calendarList, int currentDayIndex) {
        // Each date tap passes the tapped day to both list pages through setCurrentDay; init
        // starts the strip at the given index.
        horizontalDateView.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<CalendarItem>() {
            @Override
            public void onItemClicked(CalendarItem item) {
                Logger.d(TAG, "onItemClicked() day called with: item = [" + item + "]");
                setCurrentDay(item.getDay());
            }
        })
                .setCalendarList(calendarList)
                .init(currentDayIndex);
    }

    @Override
    public Completable setupViewPager(int eventId, Day selectedDay) {
        this.eventId = eventId;
        this.currentDay = selectedDay;
        return setupAndUpdatePages(eventId, selectedDay)
                .concatWith(Completable.timer(400, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                .concatWith(setupViewPagerOnPagesCreated());
    }

    private Completable setupAndUpdatePages(int eventId, Day selectedDay) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                viewPagerTabAdapter = new BaseFragmentPagerTitleAdapter(getChildFragmentManager());

                // The filter state is worked out once here and given to both pages; without a
                // usable filter, select-all is false and no-track stays true.
                final boolean isFilterAvailable = FilterHelper.isFilterAvailable(trackList);
                boolean noTrackActive = true;
                boolean selectAllActive;
                if (isFilterAvailable) {
                    // Its boolean result is what updateFilterImage receives below as the filtered
                    // flag for the toolbar icon.
                    boolean isCurrentlyUsedFiltered = FilterHelper.updateTrackListDependsFilter(trackList, componentId);
                    selectAllActive = FilterHelper.isSelectAllActiveBetweenTrackList(trackList);

                    // No-track counts as active unless a holder exists with a no-track item marked
                    // not selected; a missing holder or item leaves it true.
                    FilterHelper.FilterHolder<Track> filterHolder = FilterHelper.getFilterHolder(trackList, componentId, Track.class, 1);
                    if (filterHolder != null) {
                        Track noTrack = filterHolder.getNoTrackItem();
                        if (noTrack != null) {
                            noTrackActive = !noTrack.isNotSelected();
                        }
                    }

                    updateFilterImage(isCurrentlyUsedFiltered, trackList);
                } else {
                    selectAllActive = false;
                }

                // AgendaListFragment
                agendaListFragment = new AgendaListFragment.Builder()
                        .agendaSubComponent(agendaSubComponent)
                        .eventId(eventId)
                        .timezone(timezone)
                        .componentId(componentId)
                        .trackAvailable(isFilterAvailable)
                        .selectedDay(selectedDay)
                        .noTrackActive(noTrackActive)
                        .selectAllActive(selectAllActive)
                        .trackList(trackList)
                        .parentBaseContainerId(R.id.frame_agenda_toolbar_outer)
                        .build();
                // Both pages receive the same trackList reference and the same flags; the agenda
                // page is added first and the personal page second.
                viewPagerTabAdapter.addPage(agendaListFragment, ResourceHelper.getStringById(R.string.agenda));

                // MyAgendaListFragment
                myAgendaListFragment = (MyAgendaListFragment) new MyAgendaListFragment.Builder()
                        .agendaSubComponent(agendaSubComponent)
                        .eventId(eventId)
                        .timezone(timezone)
                        .componentId(componentId)
                        .trackAvailable(isFilterAvailable)
                        .selectedDay(selectedDay)
                        .noTrackActive(noTrackActive)
                        .selectAllActive(selectAllActive)
                        .trackList(trackList)
                        .parentBaseContainerId(R.id.frame_agenda_toolbar_outer)
                        .build();
                viewPagerTabAdapter.addPage(myAgendaListFragment, ResourceHelper.getStringById(R.string.my_agenda));

                emitter.onComplete();
            }
        });
    }

    private Completable setupViewPagerOnPagesCreated() {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                // The offscreen limit equals the page count, which is two here, so ViewPager keeps
                // both pages alive while the user switches tabs.
                viewPagerTabs.setOffscreenPageLimit(viewPagerTabAdapter.getCount());
                viewPagerTabs.setAdapter(viewPagerTabAdapter);
                setupTabLayout();
                emitter.onComplete();
            }
        });
    }

    private void setupTabLayout() {
        tabLayoutAgenda.setSmoothScrollingEnabled(false);
        // The tabs are built from the pager's adapter, so this must follow setAdapter.
        tabLayoutAgenda.setupWithViewPager(viewPagerTabs);
    }

    /**
     * Stores the day and pushes it to both pages, which must already exist.
     */
    private void setCurrentDay(Day currentDay) {
        this.currentDay = currentDay;
        agendaListFragment.setCurrentDay(currentDay);
        myAgendaListFragment.setCurrentDay(currentDay);
    }

    @Override
    public void onDestroyView() {
        // The filter popup goes with the view.
        if (filterPopupWindow != null) {
            // Dismissed before super.onDestroyView so the popup does not outlive the view it is
            // anchored to.
            filterPopupWindow.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry repeats the same load that onViewCreated starts.
        presenter.executeComponent(componentId, timezone);
    }

    // Setters
    protected void setEventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
        // Set by the Builder; if it is left null, getEventLandingSubComponent builds one from
        // HomeActivity's controller component.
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

    protected void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    @Override
    public int initBackStackCountLimitOnBackPress() {
        return 2;
    }

    @Override
    protected AgendaToolbarView initBaseView() {
        return this;
    }

    /**
     * Carries the subcomponent, timezone and componentId, and sets them directly on the built
     * instance rather than through arguments.
     */
    public static class Builder extends BaseFragment.CoreBuilder<Builder, AgendaToolbarFragment> {

        private EventLandingSubComponent eventLandingSubComponent;
        private String timezone;
        private long componentId;

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder componentId(long componentId) {
            this.componentId = componentId;
            return this;
        }

        @Override
        protected Class<AgendaToolbarFragment> initClass() {
            return AgendaToolbarFragment.class;
        }

        @Override
        public AgendaToolbarFragment build() {
            // The base builder creates the instance of the class returned by initClass; the three
            // values are applied after that.
            AgendaToolbarFragment fragment = super.build();
            fragment.setEventLandingSubComponent(eventLandingSubComponent);
            fragment.setTimezone(timezone);
            fragment.setComponentId(componentId);
            return fragment;
        }
    }

}
