/*
 * Shows every stored event by name, sorted by start time, and opens an event's landing page when
 * its row is tapped. Events are read once from the default Realm when the view is created and
 * handed to the base list fragment, which drives the adapter and the multi-state layout bound
 * here.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.fragment.list.BaseListView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.realm.Realm;

import java.util.ArrayList;

public class EventListFragment extends BaseListFragment<Event, RecyclerView, NameListAdapter<Event>,
        BaseListView<Event>, BasePresenter<BaseListView<Event>>> {

    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_layout)
    protected RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // try-with-resources closes the Realm once the list is built, so nothing here keeps a
        // Realm open.
        try (Realm realm = Realm.getDefaultInstance()) {
            // copyFromRealm detaches the results, so they stay usable after the Realm closes; the
            // sort is ascending, so the earliest event comes first, and no events gives an empty
            // list.
            fillItemList(new ArrayList<>(realm.copyFromRealm(realm.where(Event.class).sort("startTime").findAll())));
        }
    }

    @Override
    protected NameListAdapter<Event> initRecyclerAdapter() {
        // Rows show Event::getName; a tap adds the landing fragment for that event's id into the
        // home container and passes the same container as its parent.
        return new NameListAdapter<>(Event::getName, item -> addFragment(R.id.frame_home_container,
                new EventLandingFragment.Builder().eventId(item.getId())
                        .parentBaseContainerId(R.id.frame_home_container).build()));
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerView;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected int initLayoutId() {
        // The account list's layout: a multi-state layout around one list.
        return R.layout.fragment_account_list;
    }
}
