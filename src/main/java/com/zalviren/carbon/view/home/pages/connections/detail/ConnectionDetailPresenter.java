package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.drarerex.frame.view.BasePresenterImpl;

import io.realm.Realm;

import javax.inject.Inject;

public class ConnectionDetailPresenter extends BasePresenterImpl<ConnectionDetailView> {
	@Inject
	public ConnectionDetailPresenter() {
	}

	public void loadConnection(long connectionId) {
		try (Realm realm = Realm.getDefaultInstance()) {
		    Connection connection = realm.where(Connection.class).equalTo("id", connectionId).findFirst();
		    if (connection != null)
		        view.showUser(connection.getUser());
		    else
		        view.showSnackbarError(R.string.please_try_again);
		}
	}
}
