/*
 * Shows one agenda component's sessions as a filtered list. Builder values are handed to the
 * fragment at build time. Injection reads the subcomponent from them, the adapter is seeded with
 * their track filter and day, and onViewCreated asks the presenter to load the component's
 * sessions. Each loaded list, track change and day change reruns the adapter's filter, whose
 * callback switches the page between content and no-data states. Join taps go back through the
 * presenter.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;

import java.util.ArrayList;

import javax.inject.Inject;

// The selected day's sessions of the agenda component, filtered by the tracks. AgendaToolbarFragment
// keeps day and filter of both pages in step through the public setters.
public class AgendaListFragment extends BaseListFragment<Session, RecyclerView, AgendaAdapter, BaseListView<Session>, AgendaListPresenter> {
	@Inject
	protected AgendaListPresenter presenter;
	@BindView(R.id.recycler_layout)
	protected RecyclerView recyclerView;
	@BindView(R.id.multi_state_layout)
	protected MultiStateFrameLayout multiStateFrameLayout;
	private Builder args;

	/**
	 * args is only set by Builder.build(), so the fragment must be made through the builder before
	 * the framework calls initDagger.
	 */
	@Override protected void initDagger() { args.agendaSubComponent.inject(this); }

	@Override protected AgendaListPresenter initPresenter() { return presenter; }

	// The account list's layout: a multi-state layout around one list.
	@Override protected int initLayoutId() { return R.layout.fragment_account_list; }

	@Override protected RecyclerView initRecyclerView() { return recyclerView; }

	@Override
	protected MultiStateFrameLayout initMultiStateLayout() {
		multiStateFrameLayout.setNoDataText(R.string.h_no_sessions);
		return multiStateFrameLayout;
	}

	@Override
	protected AgendaAdapter initRecyclerAdapter() {
		// The first listener only logs the session id. The second toggles joining through the
		// presenter with the builder's event id. The adapter is then seeded with the builder's
		// filter flags, tracks and day, so a page created later starts with the same filter as its
		// sibling.
		AgendaAdapter adapter = new AgendaAdapter(item -> Logger.d(TAG, "onItemClicked: session " + item.getId()),
				item -> presenter.updateJoinStatus(args.eventId, item), args.timezone);
		adapter.setTrackAvailable(args.trackAvailable);
		adapter.setNoTrackActive(args.noTrackActive);
		adapter.setSelectAllActive(args.selectAllActive);
		adapter.setTrackList(args.trackList);
		adapter.setCurrentDay(args.selectedDay);
		return adapter;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// isOnlyJoined decides whether the presenter keeps only joined sessions. Subclasses
		// override it instead of changing this call.
		presenter.loadSessions(args.componentId, isOnlyJoined());
	}

	/**
	 * False here, so every session of the component is loaded.
	 */
	protected boolean isOnlyJoined() { return false; }

	@Override
	public void fillItemList(ArrayList<Session> items) {
		// The base stores the new list first, so refilter then narrows that list by the adapter's
		// current tracks and day.
		super.fillItemList(items);
		refilter();
	}

	private void refilter() {
		// Runs the filter with an empty query string, so only the adapter's track and day state
		// narrows the rows. The callback picks the state from getItemCountAsItemType. For example,
		// if none of 12 loaded sessions falls on the selected day, the count is 0 and the no-data
		// state shows the h_no_sessions text.
		listadapter.getFilter().filter("", count -> {
			if (listadapter.getItemCountAsItemType() > 0)
				onContentState();
			else
				onNoDataState();
		});
	}

	public boolean isTrackAvailable() { return listadapter.isTrackAvailable(); }

	public boolean isNoTrackActive() { return listadapter.isNoTrackActive(); }

	public boolean isSelectAllActive() { return listadapter.isSelectAllActive(); }

	public ArrayList<Track> getTrackList() { return listadapter.getTrackList(); }

	/**
	 * No refilter runs here, so the change shows after the next setTrackList, setCurrentDay or
	 * load.
	 */
	public void setSelectAllActive(boolean selectAllActive) { listadapter.setSelectAllActive(selectAllActive); }

	/**
	 * Like setSelectAllActive, this waits for a later refilter to take effect.
	 */
	public void setNoTrackActive(boolean noTrackActive) { listadapter.setNoTrackActive(noTrackActive); }

	public void setTrackList(ArrayList<Track> trackList) {
		listadapter.setTrackList(trackList);
		refilter();
	}

	// A day tapped before the page has its view is used when it makes its adapter.
	public void setCurrentDay(Day day) {
		args.selectedDay = day;
		// listadapter is null until initRecyclerAdapter has run. Storing the day in args above is
		// what carries it over in that case.
		if (listadapter != null) {
			listadapter.setCurrentDay(day);
			refilter();
		}
	}

	// The built fragment keeps its builder as its arguments.
	public static class Builder extends BaseFragment.CoreBuilder<Builder, AgendaListFragment> {
		/**
		 * Each field is read once by initDagger or initRecyclerAdapter on the built fragment.
		 */
		private AgendaSubComponent agendaSubComponent;
		private int eventId;
		private String timezone;
		private long componentId;
		private boolean trackAvailable, noTrackActive, selectAllActive;
		private Day selectedDay;
		/**
		 * Starts as an empty list, so the adapter gets a non-null track list unless
		 * trackList(null) is passed.
		 */
		private ArrayList<Track> trackList = new ArrayList<>();

		public Builder agendaSubComponent(AgendaSubComponent agendaSubComponent) { this.agendaSubComponent = agendaSubComponent; return this; }
		public Builder eventId(int eventId) { this.eventId = eventId; return this; }
		public Builder timezone(String timezone) { this.timezone = timezone; return this; }
		public Builder componentId(long componentId) { this.componentId = componentId; return this; }
		public Builder trackAvailable(boolean trackAvailable) { this.trackAvailable = trackAvailable; return this; }
		public Builder selectedDay(Day selectedDay) { this.selectedDay = selectedDay; return this; }
		public Builder noTrackActive(boolean noTrackActive) { this.noTrackActive = noTrackActive; return this; }
		public Builder selectAllActive(boolean selectAllActive) { this.selectAllActive = selectAllActive; return this; }
		public Builder trackList(ArrayList<Track> trackList) { this.trackList = trackList; return this; }

		@Override protected Class<AgendaListFragment> initClass() { return AgendaListFragment.class; }

		@Override
		public AgendaListFragment build() {
			AgendaListFragment fragment = super.build();
			fragment.args = this;
			return fragment;
		}
	}
}
