/*
 * Presenters for the agenda toolbar and the agenda list pages. The list presenter's
 * SessionInteractor comes from HomeControllerModule, two graph levels up through
 * EventLandingSubComponent.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListPresenter;

import dagger.Module;
import dagger.Provides;

@Module
public class AgendaModule {
	/**
	 * Needs no dependencies and is also unscoped, so each inject call builds a new toolbar
	 * presenter.
	 */
	@Provides
	AgendaToolbarPresenter provideAgendaToolbarPresenter() { return new AgendaToolbarPresenterImpl(); }

	// Unscoped: each agenda page gets its own presenter.
	@Provides
	AgendaListPresenter provideAgendaListPresenter(SessionInteractor sessionInteractor) { return new AgendaListPresenter(sessionInteractor); }
}
