/*
 * Shows one connection's user on a toolbar screen, looked up in the default Realm by the id the
 * Builder set. The toolbar title holds first and last name, and the body lists title and company,
 * then email and info. If no connection with that id is stored, an error snackbar appears and the
 * fields stay unset. Navigation clicks go to the activity's back handling.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.User;
import com.google.common.base.Joiner;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;

import io.realm.Realm;

public class ConnectionDetailToolbarFragment extends BaseToolbarFragment<BaseView, BasePresenter<BaseView>> {
	@BindView(R.id.text_detail)
	protected TextView textDetail;
	/**
	 * Set only in Builder.build; otherwise it stays 0.
	 */
	private long connectionId;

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
		// try-with-resources closes the Realm at the end of the block, so the managed connection
		// and user are read only inside it.
		try (Realm realm = Realm.getDefaultInstance()) {
			Connection connection = realm.where(Connection.class).equalTo("id", connectionId).findFirst();
			if (connection == null) {
				showSnackbarError(R.string.please_try_again);
				return;
			}
			User user = connection.getUser();
			setToolbarTitle(ResourceHelper.getStringById(R.string.name_surname_holder, user.getFirstName(), user.getLastName()));
			// Nulls are skipped at both levels: title "Engineer" with a null company gives
			// "Engineer" as the first line, followed by email and info. With both title and
			// company null, the inner join yields an empty string rather than null, so the text
			// starts with an empty line.
			textDetail.setText(Joiner.on("\n").skipNulls().join(Joiner.on(", ").skipNulls().join(user.getTitle(), user.getCompany()),
					user.getEmail(), user.getInfo()));
		}
	}

	public static class Builder extends BaseFragment.CoreBuilder<Builder, ConnectionDetailToolbarFragment> {
		private long connectionId;

		public Builder connectionId(long connectionId) {
			this.connectionId = connectionId;
			return this;
		}

		/**
		 * Takes a value, ignores it and returns the builder; timezone below does the same.
		 */
		public Builder connectionsSubComponent(ConnectionsSubComponent connectionsSubComponent) {
			return this;
		}

		public Builder timezone(String timezone) {
			return this;
		}

		@Override
		protected Class<ConnectionDetailToolbarFragment> initClass() {
			return ConnectionDetailToolbarFragment.class;
		}

		@Override
		public ConnectionDetailToolbarFragment build() {
			// The id is written straight to the built fragment's field, not into its arguments.
			ConnectionDetailToolbarFragment fragment = super.build();
			fragment.connectionId = connectionId;
			return fragment;
		}
	}
}
