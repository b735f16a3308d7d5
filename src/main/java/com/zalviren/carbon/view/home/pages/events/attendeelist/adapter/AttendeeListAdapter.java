/*
 * Binds attendee rows into person view holders. Search matches the user's full name, and badges
 * serve as the filter values of TrackFilterAdapter. The add icon shows only for other users with
 * no connection or an incoming one. Tapping the row or the icon passes the attendee to the
 * listeners given at construction.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.adapter.TrackFilterAdapter;
import com.zalviren.carbon.provider.manager.session.SessionManager;

import io.realm.Realm;

import java.util.List;

public class AttendeeListAdapter extends TrackFilterAdapter<Attendee, Badge, TrackFilterAdapter.PersonViewHolder> {
	private final ItemClickListener<Attendee> itemClickListener, addClickListener;
	/**
	 * Read once when the adapter is created, not on each bind.
	 */
	private final User currentUser = SessionManager.getCurrentUser();

	public AttendeeListAdapter(String timezone, ItemClickListener<Attendee> itemClickListener, ItemClickListener<Attendee> addClickListener) {
		this.itemClickListener = itemClickListener;
		this.addClickListener = addClickListener;
	}

	@Override
	public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PersonViewHolder(inflate(parent, R.layout.item_person));
	}

	@Override
	public void onBindViewHolder(PersonViewHolder holder, int position) {
		Attendee attendee = getItem(position);
		Connection connection = attendee.getConnection();
		holder.textName.setText(getFullName(attendee.getUser()));
		holder.textTitle.setText(getTitleCompany(attendee.getUser()));
		// A missing attendee user or no current user counts as not own.
		boolean own = currentUser != null && attendee.getUser() != null && attendee.getUser().getId() == currentUser.getId();
		// For example, an incoming connection shows the icon, while any other existing status, or
		// the user's own row, hides it.
		holder.imageAdd.setVisibility(!own && (connection == null || connection.getStatus() == Connection.STATUS_INCOMING) ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(v -> itemClickListener.onItemClicked(attendee));
		holder.imageAdd.setOnClickListener(v -> addClickListener.onItemClicked(attendee));
	}

	@Override
	protected String getSearchText(Attendee item) { return getFullName(item.getUser()); }

	@Override
	protected List<Badge> getTracks(Attendee item, Realm realm) { return item.getBadges(); }
}
