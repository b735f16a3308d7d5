/*
 * Lists sessions as agenda rows showing start and end time in the adapter's timezone, the name,
 * the track names and a join button whose label follows SessionHelper.isJoined. Rows and join
 * buttons go to two listeners. Through TrackFilterAdapter it searches by session name and filters
 * by the session's tracks. isInScope can also limit the rows to the sessions starting on one day.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.adapter.TrackFilterAdapter;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.google.common.collect.Lists;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.*;

public class AgendaAdapter extends TrackFilterAdapter<Session, Track, AgendaAdapter.SessionViewHolder> {
	private final ItemClickListener<Session> itemClickListener, joinClickListener;
	private final String timezone;
	/**
	 * 24-hour times such as 09:30 - 10:15, in the adapter's timezone when one is given, else the
	 * device zone.
	 */
	private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
	/**
	 * On by default, so the day check applies as soon as setCurrentDay receives a day.
	 */
	private boolean daySelectionActive = true;
	private Day currentDay;

	public AgendaAdapter(ItemClickListener<Session> itemClickListener, ItemClickListener<Session> joinClickListener, String timezone) {
		this.itemClickListener = itemClickListener;
		this.joinClickListener = joinClickListener;
		this.timezone = timezone;
		if (timezone != null)
			timeFormat.setTimeZone(TimeZone.getTimeZone(timezone));
	}

	/**
	 * These setters only store state; nothing here refreshes the list.
	 */
	public void setDaySelectionActive(boolean daySelectionActive) { this.daySelectionActive = daySelectionActive; }

	public void setCurrentDay(Day currentDay) { this.currentDay = currentDay; }

	@Override
	protected boolean isInScope(Session item) {
		// Turning day selection off or leaving currentDay null passes every session; with
		// currentDay Tuesday, a session starting Monday 23:30 in the adapter's timezone is out of
		// scope.
		return !daySelectionActive || currentDay == null || currentDay.equals(Day.from(item.getStartTime(), timezone));
	}

	@Override
	public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SessionViewHolder(inflate(parent, R.layout.item_agenda));
	}

	@Override
	public void onBindViewHolder(SessionViewHolder holder, int position) {
		Session session = getItem(position);
		holder.textTime.setText(timeFormat.format(session.getStartTime()) + " - " + timeFormat.format(session.getEndTime()));
		holder.textName.setText(session.getName());
		// Null tracks give an empty line.
		holder.textTracks.setText(session.getTracks() == null ? "" : TextUtils.join(", ", Lists.transform(session.getTracks(), Track::getName)));
		holder.buttonJoin.setText(SessionHelper.isJoined(session) ? R.string.agenda_joined : R.string.agenda_join);
		holder.itemView.setOnClickListener(v -> itemClickListener.onItemClicked(session));
		holder.buttonJoin.setOnClickListener(v -> joinClickListener.onItemClicked(session));
	}

	@Override
	protected String getSearchText(Session item) { return item.getName(); }

	@Override
	protected List<Track> getTracks(Session item, Realm realm) { return item.getTracks(); }

	public static class SessionViewHolder extends BaseRecyclerViewHolder {
		@BindView(R.id.text_time)
		TextView textTime;
		@BindView(R.id.text_name)
		TextView textName;
		@BindView(R.id.text_tracks)
		TextView textTracks;
		@BindView(R.id.button_join)
		Button buttonJoin;

		public SessionViewHolder(View itemView) { super(itemView); }
	}
}
