/*
 * Binds connections to person rows with name, title and company, an add icon only for incoming
 * requests and a dismiss icon except for established connections. Row, add and dismiss taps go to
 * three listeners. Swipes reuse those listeners: left dismisses, and any other direction adds an
 * incoming request or else redraws the row. Filtering comes from TrackFilterAdapter, which here
 * searches by full name and takes each connection's tracks from the Realm.
 */
package com.zalviren.carbon.view.home.pages.connections.main.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.adapter.TrackFilterAdapter;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.drarerex.frame.provider.widget.swipe.SwipeListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

// Tracks of a connection: the events (badges) where its user attends.
public class ConnectionAdapter extends TrackFilterAdapter<Connection, Badge, TrackFilterAdapter.PersonViewHolder> implements SwipeListener {
	private final ItemClickListener<Connection> itemClickListener, addClickListener, dismissClickListener;

	public ConnectionAdapter(String timezone, ItemClickListener<Connection> itemClickListener,
							 ItemClickListener<Connection> addClickListener, ItemClickListener<Connection> dismissClickListener) {
		this.itemClickListener = itemClickListener;
		this.addClickListener = addClickListener;
		this.dismissClickListener = dismissClickListener;
	}

	@Override
	public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PersonViewHolder(inflate(parent, R.layout.item_person));
	}

	@Override
	public void onBindViewHolder(PersonViewHolder holder, int position) {
		Connection connection = getItem(position);
		View imageDismiss = holder.itemView.findViewById(R.id.image_dismiss);
		holder.textName.setText(getFullName(connection.getUser()));
		holder.textTitle.setText(getTitleCompany(connection.getUser()));
		holder.imageAdd.setVisibility(connection.getStatus() == Connection.STATUS_INCOMING ? View.VISIBLE : View.GONE);
		// Dismiss is hidden only for connected status, so incoming and any other status show it.
		imageDismiss.setVisibility(connection.getStatus() == Connection.STATUS_CONNECTED ? View.GONE : View.VISIBLE);
		holder.itemView.setOnClickListener(v -> itemClickListener.onItemClicked(connection));
		holder.imageAdd.setOnClickListener(v -> addClickListener.onItemClicked(connection));
		imageDismiss.setOnClickListener(v -> dismissClickListener.onItemClicked(connection));
	}

	@Override
	public void onItemSwiped(int position, int direction) {
		// A negative position means the row is no longer bound, so the swipe is ignored.
		if (position < 0)
			return;
		Connection connection = getItem(position);
		// Left always dismisses; a swipe the other way adds an incoming request, and for any other
		// status it only redraws the row so it slides back.
		if (direction == ItemTouchHelper.LEFT)
			dismissClickListener.onItemClicked(connection);
		else if (connection.getStatus() == Connection.STATUS_INCOMING)
			addClickListener.onItemClicked(connection);
		else
			notifyItemChanged(position);
	}

	@Override
	protected boolean isUnfilteredWithoutSelection() { return true; }

	@Override
	protected String getSearchText(Connection item) { return getFullName(item.getUser()); }

	@Override
	protected List<Badge> getTracks(Connection item, Realm realm) {
		List<Badge> badges = new ArrayList<>();
		// Builds one badge per attendee record of this user, so two records in the same event give
		// two badges; a missing component or event adds none.
		for (Attendee attendee : realm.where(Attendee.class).equalTo("user.id", item.getUser().getId()).findAll()) {
			Component component = attendee.getComponent(realm);
			Event event = component == null ? null : component.getEvent(realm);
			if (event != null)
				badges.add(ConnectionHelper.createBadgeFromEvent(event));
		}
		return badges;
	}
}
