package com.zalviren.carbon.view.home.pages.connections.main.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.ItemTouchHelper;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.adapter.TrackFilterAdapter;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.drarerex.frame.provider.widget.swipe.SwipeListener;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

// Tracks of a connection: the events (badges) where its user attends. Add shows for an incoming request,
// dismiss while not connected; a swipe right adds (incoming), left dismisses.
public class ConnectionAdapter extends TrackFilterAdapter<Connection, Badge, ConnectionAdapter.ConnectionViewHolder> implements SwipeListener {
	private final ItemClickListener<Connection> itemClickListener, addClickListener, dismissClickListener;

	public ConnectionAdapter(String timezone, ItemClickListener<Connection> itemClickListener,
							 ItemClickListener<Connection> addClickListener, ItemClickListener<Connection> dismissClickListener) {
		this.itemClickListener = itemClickListener;
		this.addClickListener = addClickListener;
		this.dismissClickListener = dismissClickListener;
	}

	@Override
	public ConnectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ConnectionViewHolder(inflate(parent, R.layout.item_person));
	}

	@Override
	public void onBindViewHolder(ConnectionViewHolder holder, int position) {
		Connection connection = getItem(position);
		holder.textName.setText(getFullName(connection.getUser()));
		holder.textTitle.setText(getTitleCompany(connection.getUser()));
		holder.imageAdd.setVisibility(connection.getStatus() == Connection.STATUS_INCOMING ? View.VISIBLE : View.GONE);
		holder.imageDismiss.setVisibility(connection.getStatus() == Connection.STATUS_CONNECTED ? View.GONE : View.VISIBLE);
		holder.itemView.setOnClickListener(v -> itemClickListener.onItemClicked(connection));
		holder.imageAdd.setOnClickListener(v -> addClickListener.onItemClicked(connection));
		holder.imageDismiss.setOnClickListener(v -> dismissClickListener.onItemClicked(connection));
	}

	@Override
	public void onItemSwiped(int position, int direction) {
		if (position < 0)
			return;
		Connection connection = getItem(position);
		if (direction == ItemTouchHelper.LEFT)
			dismissClickListener.onItemClicked(connection);
		else if (connection.getStatus() == Connection.STATUS_INCOMING)
			addClickListener.onItemClicked(connection);
		else
			notifyItemChanged(position);
	}

	// Nothing selected: all connections.
	@Override
	protected boolean isUnfilteredWithoutSelection() { return true; }

	@Override
	protected String getSearchText(Connection item) { return getFullName(item.getUser()); }

	@Override
	protected List<Badge> getTracks(Connection item, Realm realm) {
		List<Badge> badges = new ArrayList<>();
		for (Attendee attendee : realm.where(Attendee.class).equalTo("user.id", item.getUser().getId()).findAll()) {
			Component component = attendee.getComponent(realm);
			Event event = component == null ? null : component.getEvent(realm);
			if (event != null)
				badges.add(ConnectionHelper.createBadgeFromEvent(event));
		}
		return badges;
	}

	public static class ConnectionViewHolder extends PersonViewHolder {
		@BindView(R.id.image_dismiss)
		ImageView imageDismiss;

		public ConnectionViewHolder(View itemView) { super(itemView); }
	}
}
