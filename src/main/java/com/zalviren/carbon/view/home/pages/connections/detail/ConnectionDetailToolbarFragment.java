package com.zalviren.carbon.view.home.pages.connections.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.base.Joiner;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;

import javax.inject.Inject;

public class ConnectionDetailToolbarFragment extends BaseToolbarFragment<ConnectionDetailView, ConnectionDetailPresenter> implements ConnectionDetailView {
	@Inject
	protected ConnectionDetailPresenter presenter;
	@BindView(R.id.text_detail)
	protected TextView textDetail;
	private ConnectionsSubComponent connectionsSubComponent;
	private long connectionId;

	@Override
	protected void initDagger() {
		super.initDagger();
		if (connectionsSubComponent == null)
			connectionsSubComponent = HomeActivity.getHomeControllerComponent().createConnectionsSubComponent(new ConnectionsModule());
		connectionsSubComponent.inject(this);
	}

	@Override
	protected ConnectionDetailPresenter initPresenter() {
		return presenter;
	}

	@Override
	protected ConnectionDetailView initBaseView() {
		return this;
	}

	@Override
	protected int initLayoutId() {
		return R.layout.fragment_connection_detail;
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
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		presenter.loadConnection(connectionId);
	}

	@Override
	public void showUser(User user) {
		setToolbarTitle(ResourceHelper.getStringById(R.string.name_surname_holder, user.getFirstName(), user.getLastName()));
		textDetail.setText(Joiner.on("\n").skipNulls().join(Joiner.on(", ").skipNulls().join(user.getTitle(), user.getCompany()),
				user.getEmail(), user.getInfo()));
	}

	public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionDetailToolbarFragment> {
		private ConnectionsSubComponent connectionsSubComponent;
		private long connectionId;

		public Builder connectionId(long connectionId) {
			this.connectionId = connectionId;
			return this;
		}

		public Builder connectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
			this.connectionsSubComponent = connectionsSubComponent;
			return this;
		}

		// Nothing here is time based.
		public Builder timezone(String timezone) {
			return this;
		}

		@Override
		protected Class<ConnectionDetailToolbarFragment> initClass() {
			return ConnectionDetailToolbarFragment.class;
		}

		@Override
		public ConnectionDetailToolbarFragment build() {
			ConnectionDetailToolbarFragment fragment = super.build();
			fragment.connectionsSubComponent = connectionsSubComponent;
			fragment.connectionId = connectionId;
			return fragment;
		}
	}
}
