/*
 * Event-wide search screen. Each query text change calls the presenter's search with the event id.
 * An empty query shows the saved history for the event, newest first, instead of results. Results
 * are mixed GlobalSearchItem types bound by SearchAdapter, where each type chooses its title, join
 * button and click action. As GlobalSearchToolbarView and UserDialogHelper.Actions, the fragment
 * receives callbacks from the presenter and the user dialog and turns them into presenter calls or
 * navigation. The subcomponent from the builder is reused, and a new one is created only when none
 * was given.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.connections.detail.ConnectionDetailToolbarFragment;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.inject.Inject;

public class GlobalSearchToolbarFragment extends BaseListFragment<GlobalSearchItem, RecyclerView, GlobalSearchToolbarFragment.SearchAdapter, GlobalSearchToolbarView, GlobalSearchToolbarPresenter>
        implements GlobalSearchToolbarView, UserDialogHelper.Actions {

    @Inject
    protected GlobalSearchToolbarPresenter presenter;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.search_view)
    protected SearchView searchView;
    @BindView(R.id.scroll_history)
    protected View scrollHistory;
    @BindView(R.id.layout_history)
    protected LinearLayout layoutHistory;
    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView recyclerView;

    private EventLandingSubComponent eventLandingSubComponent;
    private long eventId;
    /**
     * Formats session start times in the device locale, using the device time zone until
     * setTimezone supplies the event's zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("EEE d MMM, HH:mm", Locale.getDefault());
    // true while a history tap fills the box, so that query is not saved again
    private boolean historyQuery;

    @Override protected int initLayoutId() { return R.layout.fragment_global_search; }

    @Override
    protected void initDagger() {
        super.initDagger();
        // A new subcomponent is created only when the builder supplied none.
        if (eventLandingSubComponent == null) {
            eventLandingSubComponent = HomeActivity.getHomeControllerComponent().createEventLandingSubComponent(new EventLandingModule());
        }
        eventLandingSubComponent.inject(this);
    }

    @Override protected GlobalSearchToolbarPresenter initPresenter() { return presenter; }

    @Override protected RecyclerView initRecyclerView() { return recyclerView; }

    @Override protected SearchAdapter initRecyclerAdapter() { return new SearchAdapter(); }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        multiStateFrameLayout.setNoDataText(R.string.search_no_result);
        return multiStateFrameLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(v -> getBaseActivity().onBackPressed());
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(ResourceHelper.getStringById(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default, since searching already
                // follows every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change, including clearing the box, triggers a search call. The third
                // argument is false only during a history tap.
                presenter.search(eventId, newText, !historyQuery);
                // Empty text shows the history and hides results; any text does the reverse.
                showHistory(!TextUtilsFrame.isNotEmpty(newText));
                return true;
            }
        });
        // Runs after the listener is set, and the screen opens showing history.
        presenter.prepareSearchEnvironment(eventId);
        showHistory(true);
    }

    private void showHistory(boolean show) {
        // History and results are never visible together.
        scrollHistory.setVisibility(show ? View.VISIBLE : View.GONE);
        multiStateFrameLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        if (!show) {
            return;
        }
        // Child 0 is kept, and every earlier row is removed so a rebuild does not duplicate
        // entries. The layout must therefore hold at least that first child.
        layoutHistory.removeViews(1, layoutHistory.getChildCount() - 1);
        try (Realm realm = Realm.getDefaultInstance()) {
            List<SearchHistory> historyList = realm.where(SearchHistory.class).equalTo("eventId", eventId).sort("searchDate").findAll();
            // The query sorts ascending by searchDate, and the loop walks backwards so rows appear
            // newest first. For example, entries saved in the order a, b, c are listed as c, b, a.
            for (int i = historyList.size() - 1; i >= 0; i--) {
                final String query = historyList.get(i).getQuery();
                TextView row = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, layoutHistory, false);
                row.setText(query);
                row.setOnClickListener(v -> {
                    historyQuery = true;
                    // setQuery fires onQueryTextChange while the flag is still true, and the flag
                    // is reset right after.
                    searchView.setQuery(query, false);
                    historyQuery = false;
                });
                layoutHistory.addView(row);
            }
        }
        // The first child is shown only when at least one history row was added.
        layoutHistory.getChildAt(0).setVisibility(layoutHistory.getChildCount() > 1 ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.text_clear_history)
    protected void onClearHistoryClick(View clear) {
        // The stored history is cleared through the presenter, the rows below child 0 are removed,
        // and the tapped clear view is hidden.
        presenter.clearSearchHistory();
        layoutHistory.removeViews(1, layoutHistory.getChildCount() - 1);
        clear.setVisibility(View.GONE);
    }

    @Override
    public void setTimezone(String timezone) {
        // A null timezone keeps whatever zone the format already has.
        if (timezone != null) {
            timeFormat.setTimeZone(TimeZone.getTimeZone(timezone));
        }
    }

    @Override public void setTrackList(ArrayList<Track> trackList) { } // no track filter here

    @Override
    public void showSessionJoinErrorDialog(String title, String message) {
        new AlertDialog.Builder(getBaseActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }

    @Override
    public void openConnectionDetail(long connectionId) {
        addFragment(getParentBaseContainerId(), new ConnectionDetailToolbarFragment.Builder()
                .parentBaseContainerId(getParentBaseContainerId()).connectionId(connectionId).build());
    }

    @Override public void openUserDialog(Attendee attendee, long id) { UserDialogHelper.show(dialogManager, attendee, this); }

    @Override public void contact(long userId, String message) { presenter.contactAttendee(eventId, userId, message); }

    @Override public void add(long userId) { presenter.addConnection(userId); }

    @Override public void remove(long userId) { presenter.removeConnection(userId); }

    @Override
    public void checkAction(Attendee attendee) {
        User user = attendee.getUser();
        User currentUser = SessionManager.getCurrentUser();
        // The user's own row opens profile editing. Any connection, whatever its status, goes to
        // the presenter's connection lookup, and everything else opens the user dialog.
        if (user != null && currentUser != null && user.getId() == currentUser.getId()) {
            presenter.openMeWithEdit();
        } else if (attendee.getConnection() != null) {
            presenter.findConnectionForDetail(attendee);
        } else {
            openUserDialog(attendee, attendee.getId());
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity instead of
     * stacking a new one on top.
     */
    @Override public void goToHome() { startActivity(new Intent(getBaseActivity(), HomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)); }

    @Override
    public void openMapDetail(long eventId, Region region, Map map, long componentId, String componentName) {
        View view = getLayoutInflater().inflate(R.layout.dialog_search_map, null);
        View marker = view.findViewById(R.id.view_marker);
        // x, y: fractions of the 240 x 144 dp map; the marker is 12 dp
        float density = getResources().getDisplayMetrics().density;
        // Subtracting 6 dp, half the marker, centres it on the point. For example, x = 0.5 gives
        // 240 × 0.5 − 6 = 114 dp, which is 228 px at density 2.
        marker.setTranslationX((240 * region.getX() - 6) * density);
        marker.setTranslationY((144 * region.getY() - 6) * density);
        new AlertDialog.Builder(getBaseActivity()).setTitle(map.getName()).setMessage(componentName)
                .setView(view).setPositiveButton(R.string.ok, null).show();
    }

    class SearchAdapter extends BaseRecyclerAdapter<GlobalSearchItem, RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_row, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            final GlobalSearchItem item = getItem(position);
            String title;
            View.OnClickListener onClick = null;
            // Holders are recycled, so the join button is hidden first and shown again only for
            // session rows.
            holder.buttonJoin.setVisibility(View.GONE);
            if (item instanceof Component) {
                title = ((Component) item).getName();
            } else if (item instanceof Session) {
                final Session session = (Session) item;
                // The second line is the start time in the event timezone set through setTimezone.
                title = session.getName() + "\n" + timeFormat.format(session.getStartTime());
                holder.buttonJoin.setVisibility(View.VISIBLE);
                // The label reflects the current join state, and the presenter sends the opposite
                // state.
                holder.buttonJoin.setText(SessionHelper.isJoined(session) ? R.string.search_leave : R.string.agenda_join);
                holder.buttonJoin.setOnClickListener(v -> presenter.updateJoinStatus(eventId, session));
            } else if (item instanceof Announcement) {
                title = ((Announcement) item).getTitle();
            } else if (item instanceof Attendee) {
                final Attendee attendee = (Attendee) item;
                User user = attendee.getUser();
                title = ResourceHelper.getStringById(R.string.name_surname_holder, user.getFirstName(), user.getLastName());
                // Only attendee and region rows get a click action. The others keep onClick null,
                // which also clears a listener left on a recycled holder.
                onClick = v -> presenter.findItemForAction(attendee, eventId, false);
            } else if (item instanceof Item) {
                title = ((Item) item).getName();
            } else if (item instanceof SocialAccount) {
                title = ((SocialAccount) item).getDetail();
            } else {
                // Any item not matched by the earlier branches is treated as a Region.
                final Region region = (Region) item;
                title = region.getName();
                onClick = v -> presenter.fetchMapDetail(eventId, region);
            }
            holder.textTitle.setText(title);
            // List item type 1 is drawn bold and any other type normal.
            holder.textTitle.setTypeface(null, item.getListItemType() == 1 ? Typeface.BOLD : Typeface.NORMAL);
            holder.itemView.setOnClickListener(onClick);
        }
    }

    static class RowHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.button_join)
        Button buttonJoin;

        RowHolder(View view) {
            super(view);
        }
    }

    public static class Builder extends BaseFragment.CoreBuilder<Builder, GlobalSearchToolbarFragment> {
        private long eventId;
        private EventLandingSubComponent eventLandingSubComponent;

        public Builder eventId(long eventId) {
            this.eventId = eventId;
            return this;
        }

        public Builder eventLandingSubComponent(EventLandingSubComponent eventLandingSubComponent) {
            this.eventLandingSubComponent = eventLandingSubComponent;
            return this;
        }

        @Override
        protected Class<GlobalSearchToolbarFragment> initClass() {
            return GlobalSearchToolbarFragment.class;
        }

        @Override
        public GlobalSearchToolbarFragment build() {
            GlobalSearchToolbarFragment fragment = super.build();
            // Both values are copied onto the fragment; eventId stays 0 if unset, and a null
            // subcomponent makes initDagger create one.
            fragment.eventId = eventId;
            fragment.eventLandingSubComponent = eventLandingSubComponent;
            return fragment;
        }
    }
}
