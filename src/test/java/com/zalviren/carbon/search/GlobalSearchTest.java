/*
 * Covers the search screen of the Carbon Summit event: results grouped under their components, the
 * event timezone and hidden components, saved history, joining sessions, member and region taps,
 * and live updates. openSearch starts a StubServer and Home, taps the event, then opens search
 * from the landing page. One Realm handle serves the whole test and is closed in stop. The local
 * tap climbs from a shown label with the exact text to its first ancestor with a click listener.
 * search sets the query without submitting and waits for the expected text, and write stores
 * Gson-built entities so tests can change data under the open screen.
 */
package com.zalviren.carbon.search;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.google.gson.Gson;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.model.event.*;
import com.zalviren.carbon.view.home.HomeActivity;

import carbonstub.AppHost;
import carbonstub.StubServer;
import io.realm.Realm;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each case from Home -> Events -> Carbon Summit -> search. */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchTest {

    private StubServer server;
    private HomeActivity home;
    private View screen;
    /**
     * JUnit makes a new instance for each test, so each test opens and closes its own handle.
     */
    private final Realm realm = Realm.getDefaultInstance();

    @Before
    public void openSearch() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome();
        // tap returns false until the event row and a clickable ancestor are there, so waitFor
        // retries it.
        assertTrue(AppHost.waitFor(() -> tap(home.getWindow().getDecorView(), "Carbon Summit")));
        AppHost.waitFor(() -> true);
        openSearchScreen();
    }

    private void openSearchScreen() {
        home.findViewById(R.id.image_landing_search).performClick();
        AppHost.waitFor(() -> true);
        // The screen is the current fragment's view, so it is read again each time search is
        // reopened.
        screen = home.getSupportFragmentManager().findFragmentById(R.id.frame_home_container).getView();
    }

    @After
    public void stop() {
        server.stop();
        realm.close();
    }

    private static boolean tap(View root, String text) {
        List<TextView> views = new ArrayList<>();
        AppHost.findAll(root, TextView.class, views);
        for (TextView view : views) {
            // The label must be shown and match exactly; the walk starts at the label itself and
            // climbs until some view has a click listener, or gives false once past the root.
            for (View v = view; view.isShown() && text.equals(view.getText().toString()) && v != null; v = (View) v.getParent()) {
                if (v.hasOnClickListeners()) {
                    return v.performClick();
                }
            }
        }
        return false;
    }

    private String shown() {
        return AppHost.texts(screen);
    }

    private void search(String query, String expected) {
        ((SearchView) screen.findViewById(R.id.search_view)).setQuery(query, false);
        // With submit false the query is searched as typed; the screen's full text is the failure
        // message.
        assertTrue(shown(), AppHost.waitFor(() -> shown().contains(expected)));
    }

    private static AlertDialog dialog() {
        // Waits for a dialog, but if none came it still returns the latest one, possibly null.
        AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String texts(Dialog dialog) {
        return AppHost.texts(dialog.getWindow().getDecorView());
    }

    private static <T> T json(Class<T> type, String json) {
        return new Gson().fromJson(json, type);
    }

    private void write(Object... objects) {
        // Objects of different classes go in one list, and each is stored under its own class and
        // id.
        realm.executeTransaction(r -> r.copyToRealmOrUpdate(Arrays.asList(objects)));
    }

    @Test
    public void environmentTakesTheEventTimezoneAndIsRebuiltASecondAfterTheEventChanges() {
        search("Reactive", "Wed 10 Mar, 13:00");
        assertTrue(shown().contains("Liam Chen"));
        // Moves the event to New York time and hides the Members component.
        write(json(Event.class, "{id:1,name:'Carbon Summit',eventLocation:{id:1,timezone:'America/New_York'}}"),
                json(Component.class, "{id:103,eventId:1,typeId:3,name:'Members',isHidden:true}"));
        AppHost.waitFor(() -> true);
        // Advancing the clock by one second lets the delayed rebuild happen, and the changed query
        // then reruns the search.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        search("React", "Wed 10 Mar, 07:00");
        // The session now shows New York time and the members are gone.
        assertFalse(shown().contains("Liam Chen"));
    }

    @Test
    public void searchFindsTheComponentsOfAnEventNotStored() {
        // Deleting every Event and reopening search checks that results still come without the
        // event stored.
        realm.executeTransaction(r -> r.where(Event.class).findAll().deleteAllFromRealm());
        home.onBackPressed();
        openSearchScreen();
        search("Reactive", "Reactive Android");
    }

    @Test
    public void typingShowsEachBlockUnderItsComponentAndSavesTheQuery() {
        search("Reactive", "Liam Chen");
        // The query itself shows first, then each component's name above its rows.
        assertEquals("Reactive\nAgenda\nReactive Android\nWed 10 Mar, 13:00\nJoin\nNews\nRoom change\nMembers\nLiam Chen\n", shown());
        search("Maria Chen", "Nothing found.");
        // The earlier query is stored in history for event 1.
        assertNotNull(realm.where(SearchHistory.class).equalTo("eventId", 1L).equalTo("query", "Reactive").findFirst());
    }

    @Test
    public void emptyBoxShowsHistoryNewestFirstWhoseTapDoesNotSaveAndClearEmptiesIt() {
        search("Design", "Growth Panel");
        search("Hall", "Hall A");
        // An empty query lists history newest first.
        search("", "Clear history\nHall\nDesign\n");
        assertTrue(tap(screen, "Design") && AppHost.waitFor(() -> shown().contains("Growth Panel")));
        // Tapping the Design entry left the order Hall, Design unchanged, so the tap did not save
        // the query again.
        search("", "Clear history\nHall\nDesign\n");
        assertTrue(tap(screen, "Clear history"));
        AppHost.waitFor(() -> true);
        // After Clear history the screen is empty and the store loses the event's entries.
        assertEquals("", shown());
        assertTrue(AppHost.waitFor(() -> realm.where(SearchHistory.class).equalTo("eventId", 1L).findAll().isEmpty()));
    }

    @Test
    public void joinFollowsTheServerAndAFullSessionShowsTheRefusal() {
        search("Reactive", "Join");
        tap(screen, "Join");
        // The server refuses Reactive Android as full, which shows as a dialog.
        assertEquals("Session is full\n\"Reactive Android\" has no free seats left.\nOK\n", texts(dialog()));
        dialog().dismiss();
        search("Design", "Growth Panel");
        // Taps the first Join shown, Designing for Scale, which turns into Leave once the server
        // accepts.
        tap(screen, "Join");
        assertTrue(AppHost.waitFor(() -> shown().contains("Designing for Scale\nWed 10 Mar, 10:30\nLeave\nGrowth Panel")));
    }

    @Test
    public void memberTapOpensMeConnectionDetailOrTheUserDialog() {
        search("Liam", "Liam Chen");
        tap(screen, "Liam Chen");
        assertEquals("Liam Chen\nAndroid Engineer\nQuark\nRemove connection\nAdd connection\nContact\n", texts(dialog()));
        // Positive opens the contact box, and sending Hi reaches the server for user 14.
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        List<EditText> box = new ArrayList<>();
        AppHost.findAll(dialog().getWindow().getDecorView(), EditText.class, box);
        box.get(0).setText("Hi");
        dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("Your message has been sent.")));
        assertEquals("{\"message\":\"Hi\",\"eventId\":1,\"userId\":14}", server.getContacts().get(0).toString());
        tap(screen, "Liam Chen");
        // Negative leads to a Connection with that user being stored.
        dialog().getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.waitFor(() -> realm.where(Connection.class).equalTo("user.id", 14L).findFirst() != null));
        search("Maria", "Maria Keller");
        tap(screen, "Maria Keller");
        // Maria Keller's result opens ConnectionDetailToolbarFragment.
        assertTrue(AppHost.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("ConnectionDetailToolbarFragment") != null));
        home.onBackPressed();
        search("Alex", "Alex Morgan");
        tap(screen, "Alex Morgan");
        // Alex Morgan's result leads to the Me tab, page 2, with the back stack emptied.
        assertTrue(AppHost.waitFor(() -> ((ViewPager) home.findViewById(R.id.view_pager_home)).getCurrentItem() == 2
                && home.getSupportFragmentManager().getBackStackEntryCount() == 0));
    }

    @Test
    public void regionTapShowsItsMapOrAsksToTryAgain() {
        search("Hall", "Hall A");
        tap(screen, "Hall A");
        // Hall A's dialog shows its floor and map, whereas Rooftop terrace brings up "Please try
        // again".
        assertEquals("Ground floor\nVenue map\nOK\n", texts(dialog()));
        dialog().dismiss();
        search("Rooftop", "Rooftop terrace");
        tap(screen, "Rooftop terrace");
        assertTrue(AppHost.waitFor(() -> AppHost.texts(home.getWindow().getDecorView()).contains("Please try again")));
    }

    @Test
    public void updatesReplaceRowsAndListEventsRerunTheSearch() {
        search("Room", "Room change");
        write(json(Announcement.class, "{id:702,componentId:101,title:'Room swap'}"));
        // The list event reruns the search, so the announcement written above appears.
        EventBusManager.getInstance().post(new UpdateAnnouncementListEvent());
        assertTrue(AppHost.waitFor(() -> shown().contains("Room swap")));
        // The single-update event carries an object that is not written to Realm, yet its title
        // replaces the row.
        EventBusManager.getInstance().post(new UpdateAnnouncementEvent(json(Announcement.class, "{id:702,title:'Room swap B'}")));
        assertTrue(AppHost.waitFor(() -> shown().contains("Room swap B")));
    }
}
