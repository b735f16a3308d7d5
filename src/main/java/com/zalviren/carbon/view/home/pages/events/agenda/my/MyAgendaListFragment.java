/*
 * Agenda page limited to joined sessions. Its Builder overrides initClass so build() creates this
 * subclass.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.my;

import com.zalviren.carbon.view.home.pages.events.agenda.all.AgendaListFragment;

public class MyAgendaListFragment extends AgendaListFragment {
	@Override protected boolean isOnlyJoined() { return true; }

	public static class Builder extends AgendaListFragment.Builder {
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override protected Class<AgendaListFragment> initClass() { return (Class) MyAgendaListFragment.class; }
	}
}
