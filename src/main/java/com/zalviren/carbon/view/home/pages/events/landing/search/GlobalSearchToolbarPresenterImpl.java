/*
 * Runs a delayed, case-insensitive text search over the stored data of one event, hands the
 * grouped results to the toolbar view, and carries out actions on the rows found.
 * prepareSearchEnvironment must run first: it loads the event's searchable components into
 * componentIds and componentList, builds globalTrackList, and registers a change listener that
 * rebuilds these one second after the event changes. search then queries sessions, announcements,
 * attendees, items, social accounts and regions, limited to componentIds, on a computation thread
 * with its own Realm, and sends globalTrackList and the found items to the view on the main
 * thread. The event-bus handlers patch a single row, rerun the last query, or drop the event's
 * listeners.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventLocation;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.SearchHistory;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.model.event.RemoveChangeListenerEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementEvent;
import com.zalviren.carbon.model.event.UpdateAnnouncementListEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.zalviren.carbon.model.event.UpdateAttendeeListEvent;
import com.zalviren.carbon.model.event.UpdateItemListEvent;
import com.zalviren.carbon.model.event.UpdateListItemEvent;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.model.event.UpdateSessionListEvent;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.EventHelper;
import com.zalviren.carbon.provider.helper.MapHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.schedulers.Schedulers;
import io.realm.Case;
import io.realm.ObjectChangeSet;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmObjectChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

/**
 * Holds one main-thread Realm per attach, opened in attachView and closed in detachView, plus the
 * component ids and tracks that every search reuses.
 */
public class GlobalSearchToolbarPresenterImpl extends BaseListFragmentPresenterImpl<GlobalSearchItem, GlobalSearchToolbarView>
        implements GlobalSearchToolbarPresenter {

    @NonNull
    private final String TAG = "GlobalSearchImpl";

    /**
     * Network interactors: the event interactor builds the component query, and the session,
     * connection and attendee interactors serve the join, connection and contact actions.
     */
    private final EventInteractor eventInteractor;
    private final SessionInteractor sessionInteractor;
    private final ConnectionInteractor connectionInteractor;
    private final AttendeeInteractor attendeeInteractor;

    /**
     * Set only by prepareSearchEnvironment and reused by updateSearchEnvironment, saveSearchQuery,
     * clearSearchHistory and the list-event handlers; the eventId parameter of search is only
     * logged.
     */
    private long eventId;
    /**
     * Main-thread Realm for the event lookup, component query, connection lookup, history clearing
     * and map detail; search opens its own instances because Realm instances are bound to the
     * thread that opened them.
     */
    private Realm realm;
    /**
     * Managed event that holds the change listener; null means no listener has been registered
     * since the last detach.
     */
    private Event realmEvent;
    /**
     * Last text given to search, replayed by the list-change handlers below.
     */
    private String query;

    /**
     * Holds only the pending search chain, so a new query can cancel the previous one without
     * disposing other work; recreated in attachView and nulled in detachView.
     */
    private CompositeDisposable compositeDisposableSearch = new CompositeDisposable();

    /**
     * Ids of the components found by prepareSearchEnvironment, in query order; every search query
     * filters componentId on this array, so a search that runs before that step completes uses an
     * empty array.
     */
    Long[] componentIds = new Long[0];
    /**
     * Copies of the same components, in the same order as componentIds, used as input to the
     * global track builder.
     */
    private List<Component> componentList = new ArrayList<>();
    /**
     * Component type ids, used both as the in-filter of the component query and as the list passed
     * to sortAndGetTrackListForGlobalSearch; Arrays.asList makes it fixed-size.
     */
    private List<Integer> sortedTypeList = Arrays.asList(2, 4, 3, 6, 5, 11);
    /**
     * Track headers for all searchable components; each successful search sends a copy of this
     * list to the view, not the tracks built by that search.
     */
    private List<Track> globalTrackList = new ArrayList<>();

    public GlobalSearchToolbarPresenterImpl(EventInteractor eventInteractor, SessionInteractor sessionInteractor,
                                            ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
        this.eventInteractor = eventInteractor;
        this.sessionInteractor = sessionInteractor;
        this.connectionInteractor = connectionInteractor;
        this.attendeeInteractor = attendeeInteractor;
    }

    @Override
    public void attachView(GlobalSearchToolbarView view, CompositeDisposable compositeDisposable) {
        // The Realm and the search set are made before the base attach, so they already exist
        // once the view is attached.
        realm = Realm.getDefaultInstance();
        // detachView sets this field to null, so each attach needs a fresh set; without one,
        // addSearchDisposable would only log and the search could not be cancelled.
        compositeDisposableSearch = new CompositeDisposable();

        super.attachView(view, compositeDisposable);
    }

    @Override
    public void prepareSearchEnvironment(long eventId) {
        this.eventId = eventId;

        // Three steps run in order: look up the event, set the timezone and register the listener;
        // load the searchable components and copy out their ids; rebuild the global track list. An
        // error in one step skips the later ones. The component query matches typeId in
        // sortedTypeList, OR-ed with two groups for hidden components of this event: type 11, and
        // type 6 whose name equals the attachments title string.
        addDisposable(Completable.create(emitter -> {
                    // May return null for an event that is not stored; addChangeListener ignores
                    // null, and the timezone step is skipped.
                    final Event realmEvent = EventHelper.getEventFromRealm(realm, eventId);
                    addChangeListener(realmEvent);
                    if (realmEvent != null) {
                        final EventLocation eventLocation = realmEvent.getEventLocation();
                        if (eventLocation != null) {
                            // The view gets a timezone only when both the event and its location
                            // exist; otherwise it keeps whatever it had.
                            view.setTimezone(eventLocation.getTimezone());
                        }
                    }
                    emitter.onComplete();
                }).andThen(RealmInteractorImpl.getCopyOfRealmNeededList(realm ->
                        Single.just(
                                eventInteractor.getComponentsQuery(realm, eventId)
                                        .in("typeId", sortedTypeList.toArray(new Integer[0])).or()
                                        .beginGroup()
                                        .equalTo("eventId", eventId)
                                        .equalTo("isHidden", true)
                                        .equalTo("typeId", 11)
                                        .endGroup().or()
                                        .beginGroup()
                                        .equalTo("eventId", eventId)
                                        .equalTo("isHidden", true)
                                        .equalTo("typeId", 6)
                                        .equalTo("name", ResourceHelper.getStringById(R.string.attachments_title))
                                        .endGroup()
                                        .findAll()))
                ).flatMapCompletable(componentList -> {
                    // A new array sized to this result replaces the old one, so index i of
                    // componentIds matches index i of componentList; for components with ids 10,
                    // 12 and 15 it becomes {10, 12, 15}.
                    componentIds = new Long[componentList.size()];
                    // Clear before addAll so a rerun started by the change listener replaces the
                    // list instead of doubling it.
                    this.componentList.clear();
                    this.componentList.addAll(componentList);
                    for (int i = 0, componentListSize = componentList.size(); i < componentListSize; i++) {
                        final Component component = componentList.get(i);
                        componentIds[i] = component.getId();
                    }
                    return Completable.complete();
                })
                .andThen(Completable.create(emitter -> {
                    // Runs after the component step because the track list is built from the
                    // componentList just filled; cleared first for the same rerun reason.
                    globalTrackList.clear();
                    globalTrackList.addAll(ComponentHelper.sortAndGetTrackListForGlobalSearch(componentList, sortedTypeList));
                    emitter.onComplete();
                }))
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true))
        );
    }

    /**
     * Waits 1000 ms on the main thread and then reruns prepareSearchEnvironment; errors here are
     * only logged. Because addChangeListener registers only when realmEvent is null, the rerun
     * adds no second listener.
     */
    private void updateSearchEnvironment() {
        addListOperationsDisposable(Completable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .andThen(Completable.create(emitter -> {
                    // prepareSearchEnvironment subscribes its own chain, so this step completes as
                    // soon as the rebuild starts, not when it finishes.
                    prepareSearchEnvironment(eventId);
                    emitter.onComplete();
                }))
                .subscribeWith(new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        Logger.d(TAG, "onComplete() called");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.e(TAG, "onError: ", e);
                    }
                })
        );
    }

    /**
     * Overload used by the list-event handlers; it always asks for the query to be saved to
     * history once results arrive.
     */
    private synchronized void search(long eventId, @NonNull String query) {
        search(eventId, query, true);
    }

    /**
     * Each call replaces the previous one: the old chain is disposed and the new one starts with a
     * 750 ms timer, so typing "con" and then "conf" within that time runs only the "conf" search.
     * synchronized on the presenter, so storing the query, clearing and adding cannot interleave
     * between two callers.
     */
    @Override
    public synchronized void search(long eventId, @NonNull final String query, final boolean saveQuery) {
        Logger.d(TAG, "search() called with: eventId = [" + eventId + "], query = [" + query + "], saveQuery = [" + saveQuery + "]");

        // Stored before the empty check, so even an empty query becomes the one the list-event
        // handlers replay.
        this.query = query;
        // Disposes the pending timer or the running query of the previous call, so its results
        // never reach the view.
        clearSearchDisposable();

        if (TextUtilsFrame.isNotEmpty(query)) {
            addSearchDisposable(Completable.timer(750, TimeUnit.MILLISECONDS, Schedulers.computation())
                    .andThen(Single.<Pair<List<Track>, List<GlobalSearchItem>>>create(emitter -> {
                        final List<Track> trackList = new ArrayList<>();
                        final List<GlobalSearchItem> itemList = new ArrayList<>();

                        // Try-with-resources closes this worker-thread Realm when the block ends;
                        // each section copies its results through copyArrayListProperties first.
                        // Sections append tracks and items in a fixed order: sessions,
                        // announcements, members, items, social accounts, regions.
                        try (Realm realm = Realm.getDefaultInstance()) {
                            // search sessions
                            final List<Session> sessionList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Session.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup()
                                    .contains("name", query, Case.INSENSITIVE)
                                    .or()
                                    .contains("overview", query, Case.INSENSITIVE)
                                    .endGroup()
                                    .sort("startTime")
                                    .findAll());
                            // Sessions arrive sorted by startTime and are then reordered by
                            // SessionHelper before grouping into headers by component order; an
                            // empty result adds nothing.
                            if (ListUtils.isListNotEmpty(sessionList)) {
                                SessionHelper.orderSessionList(sessionList);
                                final Pair<List<Track>, List<GlobalSearchItem>> result = ComponentHelper.prepareListWithHeaderByComponentOrder(realm, sessionList);
                                trackList.addAll(result.first);
                                itemList.addAll(result.second);
                            }
                            // search announcements
                            final List<Announcement> announcementList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Announcement.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup()
                                    .contains("title", query, Case.INSENSITIVE)
                                    .or()
                                    .contains("body", query, Case.INSENSITIVE)
                                    .endGroup()
                                    .sort("postTime")
                                    .findAll());
                            // Announcements keep their postTime order from the query and are
                            // grouped the same way as sessions.
                            if (ListUtils.isListNotEmpty(announcementList)) {
                                final Pair<List<Track>, List<GlobalSearchItem>> result = ComponentHelper.prepareListWithHeaderByComponentOrder(realm, announcementList);
                                trackList.addAll(result.first);
                                itemList.addAll(result.second);
                            }
                            // search members
                            final String[] splittedQuery = query.split(" ");
                            RealmQuery<Attendee> realmQuery = realm.where(Attendee.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup();
                            // Each token adds a firstName-or-lastName condition inside the group;
                            // the whole-query filter below then narrows these candidates.
                            for (String aSplittedQuery : splittedQuery) {
                                realmQuery = realmQuery.contains("user.firstName", aSplittedQuery, Case.INSENSITIVE)
                                        .or()
                                        .contains("user.lastName", aSplittedQuery, Case.INSENSITIVE);
                            }
                            realmQuery = realmQuery.endGroup();
                            List<Attendee> attendeeList = RealmInteractorImpl.copyArrayListProperties(realm, realmQuery.findAll());

                            // Keeps an attendee only when TextUtilsFrame.safeContains finds the
                            // lowercased query in the first and last name formatted through the
                            // name_surname_holder resource; a null attendee or user is dropped.
                            attendeeList = new ArrayList<>(Collections2.filter(attendeeList, new Predicate<Attendee>() {

                                // Both values are computed once per search rather than once per
                                // attendee; Locale.US keeps the lowercasing the same whatever the
                                // device language.
                                private final String fullNameHolder = ResourceHelper.getStringById(R.string.name_surname_holder);
                                private final String predicateQuery = query.toLowerCase(Locale.US);

                                @Override
                                public boolean apply(@NullableDecl Attendee attendee) {
                                    if (attendee != null) {
                                        User user = attendee.getUser();
                                        if (user != null) {
                                            String name = String.format(fullNameHolder, user.getFirstName(), user.getLastName());
                                            return TextUtilsFrame.safeContains(name, predicateQuery);
                                        }
                                    }
                                    return false;
                                }
                            }));

                            // A second query matches the whole query in user info, placeAddress or
                            // bio, with no name filter and no sort.
                            final List<Attendee> anotherAttendeeList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Attendee.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup()
                                    .contains("user.info", query, Case.INSENSITIVE)
                                    .or()
                                    .contains("user.placeAddress", query, Case.INSENSITIVE)
                                    .or()
                                    .contains("user.bio", query, Case.INSENSITIVE)
                                    .endGroup()
                                    .findAll());
                            if (ListUtils.isListNotEmpty(anotherAttendeeList)) {
                                // The bio-style matches go after the name matches, so name hits
                                // come first among the attendees.
                                attendeeList.addAll(anotherAttendeeList);
                            }

                            if (ListUtils.isListNotEmpty(attendeeList)) {
                                // An attendee can match both queries, so the merged list goes
                                // through ListUtils.distinctList before grouping.
                                ListUtils.distinctList(attendeeList);
                                final Pair<List<Track>, List<GlobalSearchItem>> result = ComponentHelper.prepareListWithHeaderByComponentOrder(realm, attendeeList);
                                trackList.addAll(result.first);
                                itemList.addAll(result.second);
                            }
                            // search items
                            final List<Item> objectList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Item.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup()
                                    .contains("name", query, Case.INSENSITIVE)
                                    .or()
                                    .contains("info", query, Case.INSENSITIVE)
                                    .or()
                                    .contains("overview", query, Case.INSENSITIVE)
                                    .endGroup()
                                    .sort("orderValue")
                                    .findAll());
                            if (ListUtils.isListNotEmpty(objectList)) {
                                // Items keep their orderValue order and are the only section
                                // grouped with the extra true flag.
                                final Pair<List<Track>, List<GlobalSearchItem>> result = ComponentHelper.prepareListWithHeaderByComponentOrder(realm, objectList, true);
                                trackList.addAll(result.first);
                                itemList.addAll(result.second);
                            }
                            // search social accounts
                            final List<SocialAccount> socialAccountList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(SocialAccount.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup()
                                    .contains("detail", query, Case.INSENSITIVE)
                                    .endGroup()
                                    .findAll());
                            if (ListUtils.isListNotEmpty(socialAccountList)) {
                                final Pair<List<Track>, List<GlobalSearchItem>> result = ComponentHelper.prepareListWithHeaderByComponentOrder(realm, socialAccountList);
                                trackList.addAll(result.first);
                                itemList.addAll(result.second);
                            }
                            // search map regions
                            final List<Region> regionList = RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Region.class)
                                    .in("componentId", componentIds)
                                    .and()
                                    .beginGroup()
                                    .contains("name", query, Case.INSENSITIVE)
                                    .endGroup()
                                    .findAll());
                            if (ListUtils.isListNotEmpty(regionList)) {
                                final Pair<List<Track>, List<GlobalSearchItem>> result = ComponentHelper.prepareListWithHeaderByComponentOrder(realm, regionList);
                                trackList.addAll(result.first);
                                itemList.addAll(result.second);
                            }
                            // Emits the tracks and items collected above; on success the view
                            // receives globalTrackList and only the item half of this pair.
                            emitter.onSuccess(new Pair<>(trackList, itemList));
                        }
                    }))
                    .flatMap(pairResult -> {
                        return Single.create(new SingleOnSubscribe<Pair<List<Track>, List<GlobalSearchItem>>>() {
                            @Override
                            public void subscribe(SingleEmitter<Pair<List<Track>, List<GlobalSearchItem>>> emitter) throws Exception {
                                try (final Realm realm = Realm.getDefaultInstance()) {
                                    final List<Component> componentList = new ArrayList<>();
                                    for (Long componentId : componentIds) {
                                        Component component = ComponentHelper.getComponent(realm, componentId);
                                        if (component != null) {
                                            componentList.add(component);
                                        }
                                    }
                                }
                                emitter.onSuccess(pairResult);
                            }
                        });
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new WorkerDisposableSingleObserver<Pair<List<Track>, List<GlobalSearchItem>>>(view, true) {
                        @Override
                        protected void onStart() {
                            super.onStart();
                            Logger.d(TAG, "onStart() searchGlobal called");
                        }

                        @Override
                        public void onSuccess(Pair<List<Track>, List<GlobalSearchItem>> pairResult) {
                            super.onSuccess(pairResult);
                            Logger.d(TAG, "onSuccess() searchGlobal called with: pairResult = [" + pairResult.second.size() + "]");

                            // History is written only once results arrive, so a query cancelled by
                            // a newer one within 750 ms is never saved.
                            if (saveQuery) {
                                saveSearchQuery(query);
                            }
                            // Copies are passed so the view does not share the presenter's
                            // globalTrackList, which prepareSearchEnvironment clears and refills.
                            view.setTrackList(new ArrayList<>(globalTrackList));
                            view.fillItemList(new ArrayList<>(pairResult.second));
                        }
                    }));
        } else {
            // An empty query starts nothing: the previous search was already cleared above, and
            // the view is just switched to its content state.
            view.onContentState();
        }
    }

    @Override
    public void saveSearchQuery(String query) {
        // Builds a new history record with the stored eventId and the current time and writes it
        // synchronously on the calling thread, which is the main thread when called from a search
        // result.
        SearchHistory searchHistory = new SearchHistory();
        searchHistory.setEventId(eventId);
        searchHistory.setQuery(query);
        searchHistory.setSearchDate(DateHelper.getNowMillis());
        RealmInteractorImpl.copyToRealmOrUpdateSync(searchHistory);
    }

    /**
     * Registers the listener only the first time after attach for a stored event, because
     * this.realmEvent is set here. Later prepareSearchEnvironment runs, started by the listener
     * itself, therefore do not stack more listeners.
     */
    private void addChangeListener(Event realmEvent) {
        // Both checks are needed: a null argument means no stored event, and a non-null field
        // means a listener is already in place.
        if (this.realmEvent == null && realmEvent != null) {
            this.realmEvent = realmEvent;
            RealmObject.addChangeListener(this.realmEvent, new RealmObjectChangeListener<Event>() {
                @Override
                public void onChange(@NonNull Event element, @Nullable ObjectChangeSet changeSet) {
                    // Every change to the event object schedules a rebuild of the component ids
                    // and tracks one second later.
                    updateSearchEnvironment();
                }
            });
        }
    }

    /**
     * Shares the presenter's lock with search, which calls it while holding that lock.
     */
    private synchronized void addSearchDisposable(Disposable disposable) {
        if (compositeDisposableSearch != null) {
            compositeDisposableSearch.add(disposable);
        } else {
            Logger.e(TAG, "addSearchDisposable: ", new NullPointerException("compositeDisposableSearch is null"));
        }
    }

    private synchronized void clearSearchDisposable() {
        if (compositeDisposableSearch != null) {
            compositeDisposableSearch.clear();
        }
    }

    @Override
    public void updateJoinStatus(long eventId, Session object) {
        // Flips the state: a joined session is left and an unjoined one is joined.
        boolean toJoin = !SessionHelper.isJoined(object);
        addDisposable(sessionInteractor.updateJoinStatus(eventId, object.getComponentId(), object.getId(), toJoin)
                .subscribeWith(new WorkerDisposableSingleObserver<Session>(view, true, false) {
                    @Override
                    public void onSuccess(Session session) {
                        super.onSuccess(session);
                        // Broadcasts the updated session, which handleUpdate below receives to
                        // patch the row in the list.
                        eventBusManager.post(new UpdateSessionEvent(session));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Only an OnPurposeException is handled here: one carrying a session
                        // broadcasts it and shows the join error dialog, one without shows its
                        // message in a snackbar; other errors go only to the base observer.
                        if (e instanceof OnPurposeException) {
                            OnPurposeException onPurposeException = (OnPurposeException) e;
                            Object object = onPurposeException.getObject();
                            if (object != null) {
                                eventBusManager.post(new UpdateSessionEvent((Session) object));

                                view.showSessionJoinErrorDialog(onPurposeException.getTitle(), onPurposeException.getMessage());
                            } else {
                                view.showSnackbarError(e.getMessage());
                            }
                        }
                    }
                }));

    }

    @Override
    public void findConnectionForDetail(Attendee object) {
        Logger.d(TAG, "findConnectionForDetail() called with: item = [" + object + "]");
        // Stays null when the attendee has no connection, which leads to the retry snackbar
        // instead of the detail screen.
        Long connectionId = null;

        Connection connectionObject = object.getConnection();
        if (connectionObject != null) {
            connectionId = connectionObject.getId();
        }

        if (connectionId != null) {
            view.openConnectionDetail(connectionId);
        } else {
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    @Override
    public void findItemForAction(Attendee object, long eventId, boolean openUserDialog) {
        Logger.d(TAG, "findItemForAction() called with: item = [" + object + "], eventId = [" + eventId + "], openUserDialog = [" + openUserDialog + "]");
        // The dialog receives the attendee and its own id; otherwise the view decides the action
        // from the attendee alone.
        if (openUserDialog) {
            view.openUserDialog(object, object.getId());
        } else {
            view.checkAction(object);
        }
    }

    @Override
    public void contactAttendee(long eventId, long userId, String message) {
        addDisposable(attendeeInteractor.contact(eventId, userId, message)
                .subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // The success snackbar appears only after the contact call completes;
                        // failures go to the base observer.
                        view.showSnackbar(R.string.contact_success_message);
                    }
                })
        );
    }

    @Override
    public void addConnection(long userId) {
        Logger.d(TAG, "addConnection() called with: userId = [" + userId + "]");
        addDisposable(connectionInteractor.addConnection(userId)
                .subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
    }

    @Override
    public void removeConnection(long userId) {
        Logger.d(TAG, "removeConnection() called with: userId = [" + userId + "]");
        // The flag changes only in the offline branch, so a snackbar appears here only when
        // AttendeeHelper.updateConnectionInteract returns false; network failures in the other
        // branch go to the observer.
        boolean success = true;
        // A stored connection for this user means the removal is sent to the server; otherwise the
        // stored attendee is updated through the helper.
        final Connection connection = ConnectionHelper.getConnectionByUserId(realm, userId);
        if (connection != null) {
            addDisposable(connectionInteractor.removeConnection(userId)
                    .subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
        } else {
            success = AttendeeHelper.updateConnectionInteract(realm, eventBusManager, userId);
        }

        if (!success) {
            view.showSnackbarError(R.string.please_try_again);
        }
    }

    @Override
    public void openMeWithEdit() {
        // Inside HomeActivity the event is posted at once; elsewhere the view goes home first, and
        // the event is posted 800 ms later on the main thread.
        if (view.getBaseActivity() instanceof HomeActivity) {
            eventBusManager.post(new OpenMePageWithEditEvent());
        } else {
            Completable.create(emitter -> {
                        view.goToHome();
                        emitter.onComplete();
                    }).concatWith(Completable.timer(800, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()))
                    .concatWith(Completable.create(emitter -> {
                        eventBusManager.post(new OpenMePageWithEditEvent());
                        emitter.onComplete();
                    }))
                    .subscribe(new WorkerDisposableCompletableObserver(view, true));
        }
    }

    @Override
    public void clearSearchHistory() {
        Logger.d(TAG, "clearSearchHistory() called");

        // Wraps Realm's async transaction in a Completable: the SearchHistory rows of the stored
        // eventId are deleted on Realm's background thread, and the callbacks signal completion or
        // error only while the subscriber is not disposed.
        addDisposable(Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(@NonNull Realm realm) {
                        final RealmResults<SearchHistory> results = realm.where(SearchHistory.class)
                                .equalTo("eventId", eventId)
                                .findAll();
                        // Deletes only when rows exist; an empty history still completes
                        // successfully.
                        if (ListUtils.isListNotEmpty(results)) {
                            results.deleteAllFromRealm();
                        }
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        Logger.d(TAG, "onSuccess() called");
                        if (!emitter.isDisposed()) {
                            emitter.onComplete();
                        }
                    }
                }, new Realm.Transaction.OnError() {
                    @Override
                    public void onError(@NonNull Throwable error) {
                        Logger.e(TAG, "onError: ", error);
                        if (!emitter.isDisposed()) {
                            emitter.onError(error);
                        }
                    }
                });
            }
        }).subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
    }

    @Override
    public void fetchMapDetail(long eventId, Region object) {
        // MapHelper resolves the region's map and component; the callback either opens the map
        // detail or shows the retry snackbar.
        MapHelper.fetchMapDetail(realm, eventId, object, new MapHelper.MapHelperCallback() {
            @Override
            public void openMapDetail(long eventId, Region selectedRegion, Map selectedMap, long componentId, String componentName) {
                view.openMapDetail(eventId, selectedRegion, selectedMap, componentId, componentName);
            }

            @Override
            public void onError() {
                view.showSnackbarError(R.string.please_try_again);
            }
        });
    }

    /**
     * Listeners are removed while the presenter's Realm is still open, and only then is it closed;
     * prepareSearchEnvironment after the next attach registers them again. The search set is
     * nulled last, so searches started after detach are logged rather than tracked.
     */
    @Override
    public void detachView(boolean retainInstance) {
        RealmInteractorImpl.removeAllChangeListeners(realmEvent);
        // Nulling lets addChangeListener register again after the next attach.
        realmEvent = null;
        RealmInteractorImpl.closeRealmInstance(realm);
        super.detachView(retainInstance);

        // Cleared before nulling so any pending search timer or query from this attach is
        // disposed.
        if (compositeDisposableSearch != null) {
            compositeDisposableSearch.clear();
            compositeDisposableSearch = null;
        }
    }

    @Subscribe
    protected void handleRemoveChangeListenerEvent(RemoveChangeListenerEvent removeChangeListenerEvent) {
        Logger.d(TAG, "handleRemoveChangeListenerEvent() called with: removeChangeListenerEvent = [" + removeChangeListenerEvent + "]");
        // unregisters all change listeners of the event
        RealmInteractorImpl.removeAllChangeListeners(realmEvent);
    }

    @Subscribe
    protected void handleUpdate(UpdateSessionEvent updateSessionEvent) {
        // Only a session that was not removed is patched in place; a removal event changes nothing
        // here.
        if (!updateSessionEvent.isRemoved()) {
            view.updateItem(updateSessionEvent.getObject());
        }
    }

    /**
     * Goes through the two-argument overload, so a successful rerun writes the query to history
     * again.
     */
    @Subscribe
    protected void handleUpdate(UpdateSessionListEvent updateSessionListEvent) {
        // the session list changed, so the current search is performed again
        search(eventId, query);
    }

    @Subscribe
    protected void handleUpdate(UpdateAnnouncementEvent updateAnnouncementEvent) {
        // Same rule as for sessions: only a changed announcement that was not removed is patched
        // in place.
        if (!updateAnnouncementEvent.isRemoved()) {
            view.updateItem(updateAnnouncementEvent.getObject());
        }
    }

    /**
     * Reruns with the stored eventId and query, so the announcement section is rebuilt along with
     * all the others.
     */
    @Subscribe
    protected void handleUpdate(UpdateAnnouncementListEvent updateAnnouncementListEvent) {
        // the announcement list changed, so the current search is performed again
        search(eventId, query);
    }

    @Subscribe
    protected void handleUpdate(UpdateAttendeeEvent updateAttendeeEvent) {
        // No removal check here, unlike the session, announcement and item handlers; every
        // attendee update is patched in.
        view.updateItem(updateAttendeeEvent.getObject());
    }

    @Subscribe
    protected void handleUpdate(UpdateAttendeeListEvent updateAttendeeListEvent) {
        // the attendee list changed, so the current search is performed again
        search(eventId, query);
    }

    @Subscribe
    protected void handleUpdate(UpdateListItemEvent updateListItemEvent) {
        // Only an item that was not removed is patched in place; removals wait for a list event.
        if (!updateListItemEvent.isRemoved()) {
            view.updateItem(updateListItemEvent.getObject());
        }
    }

    @Subscribe
    protected void handleUpdate(UpdateItemListEvent updateItemListEvent) {
        // the item list changed, so the current search is performed again
        search(eventId, query);
    }
}
