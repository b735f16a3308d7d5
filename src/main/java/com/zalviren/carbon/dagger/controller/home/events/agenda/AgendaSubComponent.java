/*
 * Child of the event landing graph that injects the agenda toolbar fragment and each agenda list
 * fragment using AgendaModule.
 */
package com.zalviren.carbon.dagger.controller.home.events.agenda;

import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AgendaModule.class)
public interface AgendaSubComponent {
	void inject(AgendaToolbarFragment fragment);

	void inject(AgendaListFragment fragment);
}
