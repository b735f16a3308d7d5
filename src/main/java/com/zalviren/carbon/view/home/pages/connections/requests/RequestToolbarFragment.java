/*
 * Shows incoming connection requests on a toolbar screen whose presenter is injected from the
 * ConnectionsSubComponent the Builder passes. The Builder's list is shown when the view is
 * created, and later lists arrive through fillIncomingConnections, while fillItemList ignores the
 * connected list. Add and dismiss taps go to the presenter by user id, row taps do nothing, and
 * updateItem drops the affected request.
 */
package com.zalviren.carbon.view.home.pages.connections.requests;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenter;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsView;
import com.zalviren.carbon.view.home.pages.connections.main.adapter.ConnectionAdapter;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;

import java.util.ArrayList;

import javax.inject.Inject;

// The presenter reloads the requests on attach and after each change.
public class RequestToolbarFragment extends BaseToolbarFragment<ConnectionsView, ConnectionsPresenter> implements ConnectionsView {
	@Inject
	protected ConnectionsPresenter presenter;
	@BindView(R.id.recycler_view)
	protected RecyclerView recyclerView;
	private ConnectionAdapter adapter;
	private ArrayList<Connection> connectionList;
	/**
	 * Must be supplied through the Builder, since initDagger injects through it.
	 */
	private ConnectionsSubComponent connectionsSubComponent;

	@Override
	protected void initDagger() {
		super.initDagger();
		// Fills presenter, which initPresenter returns.
		connectionsSubComponent.inject(this);
	}

	@Override
	protected ConnectionsPresenter initPresenter() {
		return presenter;
	}

	@Override
	protected int initLayoutId() {
		return R.layout.fragment_requests;
	}

	@Override
	protected String initToolbarTitle() {
		return ResourceHelper.getStringById(R.string.connections_requests_title);
	}

	@Override
	protected int initNavigationIconRes() {
		return R.drawable.ic_arrow_back;
	}

	@Override
	public void onNavigationClick() {
		super.onNavigationClick();
		getBaseActivity().onBackPressed();
	}

	@Override
	protected View postCreateView(View inflatedView) {
		View view = super.postCreateView(inflatedView);
		// Passes a null timezone; add and dismiss send the request's user id.
		adapter = new ConnectionAdapter(null, item -> { }, item -> presenter.addConnection(item.getUser().getId()),
				item -> presenter.removeConnection(item.getUser().getId()));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(adapter);
		// The adapter is created only here, so the fill methods depend on the view having been
		// created.
		adapter.swapItems(connectionList);
		return view;
	}

	@Override
	public void fillIncomingConnections(ArrayList<Connection> incomingConnections) {
		adapter.swapItems(incomingConnections);
	}

	@Override
	public void fillItemList(ArrayList<Connection> items) {
	}

	// An accepted or dismissed request leaves this list.
	@Override
	public boolean updateItem(Connection item, boolean isUpdate) {
		// isUpdate is ignored: the presenter passes true after an accept, but false is forwarded
		// in every case.
		return adapter.updateItem(item, false);
	}

	public static class Builder extends BaseFragment.CoreBuilder<Builder, RequestToolbarFragment> {
		private ArrayList<Connection> connectionList;
		private ConnectionsSubComponent connectionsSubComponent;

		public Builder connectionList(ArrayList<Connection> connectionList) {
			this.connectionList = connectionList;
			return this;
		}

		public Builder connectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
			this.connectionsSubComponent = connectionsSubComponent;
			return this;
		}

		/**
		 * Ignores the timezone and returns the builder.
		 */
		public Builder timezone(String timezone) {
			return this;
		}

		@Override
		protected Class<RequestToolbarFragment> initClass() {
			return RequestToolbarFragment.class;
		}

		@Override
		public RequestToolbarFragment build() {
			RequestToolbarFragment fragment = super.build();
			// Both values are written straight to the fragment's fields, not into its arguments.
			fragment.connectionList = connectionList;
			fragment.connectionsSubComponent = connectionsSubComponent;
			return fragment;
		}
	}
}
