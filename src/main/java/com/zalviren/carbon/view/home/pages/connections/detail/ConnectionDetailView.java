package com.zalviren.carbon.view.home.pages.connections.detail;

import com.zalviren.carbon.model.entity.User;
import com.drarerex.frame.view.BaseView;

public interface ConnectionDetailView extends BaseView {
	void showUser(User user);
}
