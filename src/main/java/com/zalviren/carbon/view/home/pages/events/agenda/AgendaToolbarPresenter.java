/*
 * One call sets up an event component's agenda screen in the given timezone.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import com.drarerex.frame.view.BasePresenter;

public interface AgendaToolbarPresenter extends BasePresenter<AgendaToolbarView> {
	void executeComponent(long componentId, String timezone);
}
