/*
 * Base for attendee-style lists. The builder copies the timezone onto the fragment at build time.
 * postCreateView keeps the root view so initRecyclerView can find the list in it. fillItemList
 * lets the subclass prepare the raw list before the base fills the adapter. Both click listeners
 * cast items to Attendee and route actions through the presenter, cast to
 * UserDialogHelper.Actions.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListView;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.UserDialogHelper;

import java.util.ArrayList;

// Attendee rows (T is an Attendee): a tap opens the connection detail when connected, else the user
// dialog shared with search; add asks the server to connect. The presenter implements UserDialogHelper.Actions.
public abstract class BaseAttendeeListFragment<T, A extends BaseRecyclerAdapter<T, ?>, V extends BaseListView<T>, P extends BasePresenter<V>>
		extends BaseListFragment<T, RecyclerView, A, V, P> {
	protected String timezone;
	private View root;

	/**
	 * Only STATUS_CONNECTED opens the connection detail. No connection or any other status shows
	 * the user dialog.
	 */
	protected BaseRecyclerAdapter.ItemClickListener<T> itemClickListener = item -> {
		Attendee attendee = (Attendee) item;
		Connection connection = attendee.getConnection();
		if (connection != null && connection.getStatus() == Connection.STATUS_CONNECTED)
			addFragment(R.id.frame_home_container, new ConnectionDetailToolbarFragment.Builder()
					.parentBaseContainerId(R.id.frame_home_container)
					.connectionId(connection.getId())
					.build());
		else
			UserDialogHelper.show(dialogManager, attendee, actions());
	};

	/**
	 * The attendee must have a user, whose id is sent as the connection request.
	 */
	protected BaseRecyclerAdapter.ItemClickListener<T> addClickListener = item -> actions().add(((Attendee) item).getUser().getId());

	protected abstract void prepareList(ArrayList<T> initialRawList);

	/**
	 * initPresenter is called on each use rather than cached here.
	 */
	private UserDialogHelper.Actions actions() { return (UserDialogHelper.Actions) initPresenter(); }

	@Override
	public void fillItemList(ArrayList<T> items) {
		// prepareList sees the raw list before the base fills the adapter, so in-place changes it
		// makes reach the adapter.
		prepareList(items);
		super.fillItemList(items);
	}

	@Override
	protected View postCreateView(View view) {
		// root is only set here, and initRecyclerView reads it, so initRecyclerView must not run
		// before postCreateView.
		root = view;
		return super.postCreateView(view);
	}

	@Override protected RecyclerView initRecyclerView() { return root.findViewById(R.id.recyclerView); }

	public static abstract class Builder<T, B extends Builder<T, B, F>, F extends BaseAttendeeListFragment<T, ?, ?, ?>>
			extends BaseFragment.CoreBuilder<B, F> {
		private String timezone;

		@SuppressWarnings("unchecked")
		public B timezone(String timezone) {
			this.timezone = timezone;
			return (B) this;
		}

		@Override
		public F build() {
			F fragment = super.build();
			// Set on the fragment field rather than in the arguments bundle.
			fragment.timezone = timezone;
			return fragment;
		}
	}
}
