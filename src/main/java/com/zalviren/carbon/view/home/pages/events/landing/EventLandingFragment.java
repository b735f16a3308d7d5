/*
 * Landing page of one event. It shows the event name and that event's components read from Realm,
 * sorted by orderValue. During injection it creates an EventLandingSubComponent and hands it to
 * the agenda, attendee list and search pages it opens, together with the timezone found when the
 * view is created. Tapping a component opens the page matching its type; other types ignore the
 * tap. eventId comes from the Builder.
 */
package com.zalviren.carbon.view.home.pages.events.landing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.list.NameListAdapter;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListView;

import io.realm.Realm;

import java.util.ArrayList;

import javax.inject.Inject;

public class EventLandingFragment extends BaseListFragment<Component, RecyclerView, NameListAdapter<Component>,
        BaseListView<Component>, BasePresenter<BaseListView<Component>>> {

    @Inject
    protected EventInteractor eventInteractor;

    @BindView(R.id.text_landing_title)
    protected TextView textTitle;
    @BindView(R.id.recycler_landing)
    protected RecyclerView recyclerView;

    private EventLandingSubComponent eventLandingSubComponent;
    private long eventId;
    private String timezone;

    @Override
    protected void initDagger() {
        super.initDagger();
        // One subcomponent per landing fragment. The pages opened from here receive and share this
        // instance.
        eventLandingSubComponent = HomeActivity.getHomeControllerComponent()
                .createEventLandingSubComponent(new EventLandingModule());
        eventLandingSubComponent.inject(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Realm is read on the calling thread and closed after the block. copyFromRealm yields
        // unmanaged copies, so the components stay usable once the instance is closed.
        try (Realm realm = Realm.getDefaultInstance()) {
            final Event event = realm.where(Event.class).equalTo("id", eventId).findFirst();
            // If the event is missing, the title is left unchanged and timezone stays null, but
            // its components are still loaded.
            if (event != null) {
                textTitle.setText(event.getName());
                // A missing location gives a null timezone, which is passed on to the opened
                // pages.
                timezone = event.getEventLocation() == null ? null : event.getEventLocation().getTimezone();
            }
            fillItemList(new ArrayList<>(realm.copyFromRealm(
                    eventInteractor.getComponentsQuery(realm, eventId).sort("orderValue").findAll())));
        }
    }

    private void openComponent(Component component) {
        // Type 2 opens the agenda and type 3 the attendee list; any other type falls through and
        // nothing opens.
        if (component.getTypeId() == 2) {
            // timezone is whatever onViewCreated found, so it may be null.
            addFragment(R.id.frame_home_container, new AgendaToolbarFragment.Builder()
                    .eventLandingSubComponent(eventLandingSubComponent).timezone(timezone)
                    .componentId(component.getId()).parentBaseContainerId(R.id.frame_home_container).build());
        } else if (component.getTypeId() == 3) {
            addFragment(R.id.frame_home_container, new AttendeeListFragment.Builder()
                    .eventLandingSubComponent(eventLandingSubComponent).componentId(component.getId())
                    .timezone(timezone).parentBaseContainerId(R.id.frame_home_container).build());
        }
    }

    @OnClick(R.id.image_landing_search)
    protected void onSearchClick() {
        // Search gets the event id and the same subcomponent, so it reuses this fragment's
        // injection graph.
        addFragment(R.id.frame_home_container, new GlobalSearchToolbarFragment.Builder().eventId(eventId)
                .eventLandingSubComponent(eventLandingSubComponent).parentBaseContainerId(R.id.frame_home_container).build());
    }

    @Override
    protected NameListAdapter<Component> initRecyclerAdapter() {
        // Rows are labelled with each component's name, and a tap goes to openComponent.
        return new NameListAdapter<>(Component::getName, this::openComponent);
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_event_landing;
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, EventLandingFragment> {

        private long eventId;

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        @Override
        protected Class<EventLandingFragment> initClass() {
            return EventLandingFragment.class;
        }

        @Override
        public EventLandingFragment build() {
            EventLandingFragment fragment = super.build();
            // eventId stays 0 if the builder was never given one.
            fragment.eventId = eventId;
            return fragment;
        }
    }
}
