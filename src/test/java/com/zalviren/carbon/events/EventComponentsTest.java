/*
 * Drives an event's agenda and member list screens in a HomeActivity under Robolectric. Two
 * further checks call AgendaAdapter and AttendeeHelper.sortAttendees directly. setUp starts a
 * StubServer and signs in to Home through AppHost, and tearDown stops it, empties the Realm store
 * and clears FilterHelper's static HOLDERS map. The helpers poll through until, which also
 * advances the main looper, so each lookup waits for asynchronous loads. open taps rows in order
 * and waits for the fragment in frame_home_container to carry the wanted tag, while openFailing
 * empties the Component table around opening a screen so its first load fails and Retry must
 * succeed.
 */
package com.zalviren.carbon.events;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;
import android.widget.*;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.model.Day;
import com.google.gson.Gson;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.helper.*;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;

import carbonstub.*;
import io.realm.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.function.BooleanSupplier;

// Agenda and attendee list, from Home -> Events -> the seed event; all rows fit on the screen.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EventComponentsTest {
	StubServer server;
	HomeActivity home;
	/**
	 * Decor view of the activity window only; popups and dialogs have windows of their own, hence
	 * popup() and dialog().
	 */
	View root;

	@Before
	public void setUp() throws Exception {
		server = AppHost.startServer();
		home = AppHost.startToHome();
		root = home.getWindow().getDecorView();
	}

	// Realm and the kept filters outlive a test.
	@After
	public void tearDown() {
		server.stop();
		Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
		((HashMap<?, ?>) ReflectionHelpers.getStaticField(FilterHelper.class, "HOLDERS")).clear();
	}

	// AppHost.waitFor, running the main looper's clock too
	static boolean until(BooleanSupplier condition) {
		return AppHost.waitFor(() -> {
			// Each poll moves the main looper's clock on by 100 ms, so work posted with a delay
			// also gets to run between checks.
			ShadowLooper.idleMainLooper(100);
			return condition.getAsBoolean();
		});
	}

	static TextView find(View root, String text) {
		ArrayList<TextView> views = new ArrayList<>();
		// Collects the TextViews afresh on each poll, since rows are rebuilt while loading, and
		// fails with the wanted text as its message if none ever shows.
		assertTrue(text, until(() -> {
			views.clear();
			AppHost.findAll(root, TextView.class, views);
			// Whole-text match, compared by characters so styled text counts too; "Keynote" would
			// not match "Opening Keynote".
			views.removeIf(view -> !view.isShown() || !text.contentEquals(view.getText()));
			return !views.isEmpty();
		}));
		// When the same text shows twice, the first match in tree order wins.
		return views.get(0);
	}

	static void tap(View root, String text) {
		find(root, text).performClick();
	}

	static View row(View root, String text) {
		// Two levels up from the label is taken as the row, so per-row views such as button_join
		// and image_add are looked up from there.
		return (View) find(root, text).getParent().getParent();
	}

	// these texts in this order
	static void see(View root, String... texts) {
		assertTrue(AppHost.texts(root), until(() -> {
			// Each text must start after the start of the previous match (index + 1, not its end),
			// so matches may overlap; indexOf's -1 turns at into 0 and fails the poll. For "ab"
			// with see("ab", "b"): "ab" at 0 sets at to 1, "b" is found at 1, so it passes.
			int at = 0;
			for (String text : texts)
				if ((at = AppHost.texts(root).indexOf(text, at) + 1) == 0)
					return false;
			return true;
		}));
	}

	static void hidden(View root, String text) {
		// Checks once, without waiting, and by substring, so hidden(view, "Keynote") also rules
		// out "Opening Keynote".
		assertFalse(AppHost.texts(root).contains(text));
	}

	// the top screen, by tag
	View open(String screen, String... rows) {
		// With no rows it only waits, which is how tests check where Back or a recreate has
		// landed.
		for (String row : rows)
			tap(root, row);
		// One-element array so the polling lambda can hand out the fragment it found.
		androidx.fragment.app.Fragment[] top = {null};
		assertTrue(screen, until(() -> (top[0] = home.getSupportFragmentManager().findFragmentById(R.id.frame_home_container)) != null
				&& screen.equals(top[0].getTag())));
		return top[0].getView();
	}

	// fails to load without the components, which then come back for the retry
	View openFailing(String screen, String row) {
		// the Connections page's load, which writes the components again, has ended
		see(root, "Jonas Weber");
		open("EventLandingFragment", "Carbon Summit");
		Realm realm = Realm.getDefaultInstance();
		// Detached copies taken before the delete are what gets written back after the screen's
		// first load has failed.
		List<Component> all = realm.copyFromRealm(realm.where(Component.class).findAll());
		realm.executeTransaction(r -> r.delete(Component.class));
		View view = open(screen, row);
		realm.executeTransaction(r -> r.copyToRealmOrUpdate(all));
		// Retry is looked up inside the opened screen's view, once the components are back.
		tap(view, "Retry");
		return view;
	}

	static View popup() {
		PopupWindow[] popup = {null};
		assertTrue(until(() -> (popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing()));
		return popup[0].getContentView();
	}

	static View dialog() {
		// No waiting: the dialog must already be the latest one when this is called.
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	View agenda() {
		View agenda = open("AgendaToolbarFragment", "Carbon Summit", "Agenda");
		// Waiting for a known session means the list has loaded before a test taps or filters it.
		see(agenda, "Opening Keynote");
		return agenda;
	}

	static MenuItem filter(View agenda) {
		return ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter);
	}

	static View filterPopup(View agenda) {
		((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
		return popup();
	}

	@Test
	public void agendaLoadsOnRetryAndBackLeaves() {
		View agenda = openFailing("AgendaToolbarFragment", "Agenda");
		// Berlin times; then My agenda
		see(agenda, "Carbon Summit", "Wed 10", "Thu 11", "My agenda", "09:00 - 10:00", "Opening Keynote", "Business", "Joined",
				"10:30 - 11:30", "Designing for Scale", "Reactive Android", "Opening Keynote");
		assertTrue(filter(agenda).isVisible());
		ArrayList<ImageButton> back = new ArrayList<>();
		AppHost.findAll(agenda, ImageButton.class, back);
		// The first ImageButton in the agenda is used as the toolbar's Back; landing on
		// EventLandingFragment again proves it left.
		back.get(0).performClick();
		open("EventLandingFragment");
	}

	@Test
	public void agendaDayTap() {
		View agenda = open("AgendaToolbarFragment", "Carbon Summit", "Agenda");
		tap(agenda, "Thu 11");
		see(agenda, "Offline First Apps", "Growth Panel", "No sessions on this day.");
		hidden(agenda, "Keynote");
	}

	@Test
	public void agendaTrackFilterDoneAndCancel() {
		View agenda = agenda(), popup = filterPopup(agenda);
		see(popup, "Sessions", "Tracks", "6 shown", "Select all", "Business (2)", "Design (2)", "Engineering (2)", "No track (1)");
		tap(popup, "Business (2)");
		see(popup, "5 shown");
		// Cancel drops the deselection, and the next popup starts again from all tracks.
		tap(popup, "Cancel");
		tap(filterPopup(agenda), "Business (2)");
		// popup() fetches the reopened popup, since the popup variable still refers to the
		// cancelled one.
		tap(popup(), "Done");
		home.onBackPressed();
		// Reopening from the landing page shows the filter was kept after Done, and the filter
		// icon has switched to ic_filter_1.
		agenda = open("AgendaToolbarFragment", "Agenda");
		see(agenda, "Designing for Scale", "No sessions on this day.");
		hidden(agenda, "Keynote");
		assertEquals(R.drawable.ic_filter_1, shadowOf(filter(agenda).getIcon()).getCreatedFromResId());
	}

	@Test
	public void agendaJoinAndLeave() {
		View agenda = agenda();
		row(agenda, "Designing for Scale").findViewById(R.id.button_join).performClick();
		// Opening Keynote starts out joined, so this tap leaves it, while the first tap joins
		// Designing for Scale.
		row(agenda, "Opening Keynote").findViewById(R.id.button_join).performClick();
		see(agenda, "Designing for Scale", "Joined", "Reactive Android", "Designing for Scale", "Joined");
		assertTrue(until(() -> !AppHost.texts(agenda).contains("Keynote\nBusiness\nJoined")));
	}

	@Test
	public void trackSelectionNoTrackAndSelectAll() {
		View popup = filterPopup(agenda());
		tap(popup, "No track (1)");
		see(popup, "5 shown");
		// Select all with one track off selects every track; a second tap then clears them all,
		// giving 0 shown.
		tap(popup, "Select all");
		see(popup, "6 shown");
		tap(popup, "Select all");
		see(popup, "0 shown");
		tap(popup, "Design (2)");
		see(popup, "2 shown");
	}

	@Test
	public void agendaDayIsTheEventTimezones() {
		// Berlin: 23:59 on Wednesday 10, 0:00 on Thursday; UTC: both on Wednesday
		List<Session> sessions = Arrays.asList(new Gson().fromJson("[{id:1,startTime:1804719540000},{id:2,startTime:1804719600000}]", Session[].class));
		String shown = "";
		for (int i = 0; i < 3; i++) {
			// i = 0 and 1 use Berlin for days 10 and 11; i = 2 uses UTC for day 11.
			AgendaAdapter adapter = new AgendaAdapter(null, null, i < 2 ? "Europe/Berlin" : "UTC");
			adapter.swapItems(sessions);
			adapter.setCurrentDay(new Day(2027, 3, i == 0 ? 10 : 11));
			adapter.getFilter().filter("");
			// Filtering runs asynchronously; both sessions go in, so fewer than two items means
			// the day filter has applied.
			assertTrue(until(() -> adapter.getItemCount() < 2));
			// Appends the one remaining id or 0: session 1 on Berlin's Wednesday, session 2 on
			// Berlin's Thursday, nothing on UTC's Thursday, giving "120".
			shown += adapter.getItemCount() == 0 ? 0 : adapter.getItem(0).getId();
		}
		assertEquals("120", shown);
	}

	View members() {
		return open("AttendeeListFragment", "Carbon Summit", "Members");
	}

	@Test
	public void attendeeListLoads() {
		View list = members();
		see(list, "Members", "Alex Morgan", "Product Lead, Northwind", "Liam", "Maria", "Nora", "Omar", "Sofia");
		assertEquals("Search in Members", ((SearchView) list.findViewById(R.id.searchView)).getQueryHint());
	}

	@Test
	public void attendeeSearchByName() {
		View list = members();
		SearchView search = list.findViewById(R.id.searchView);
		search.setQuery("ke", false);
		see(list, "Maria Keller");
		hidden(list, "Alex");
		search.setQuery("zzz", false);
		see(list, "No Members found.");
	}

	@Test
	public void attendeeBadgeFilter() {
		View list = members();
		list.findViewById(R.id.imageFilter).performClick();
		View popup = popup();
		see(popup, "Members", "6 shown", "Select all", "Staff (1)", "Speaker (3)", "Sponsor (2)", "No badge (1)", "Cancel");
		tap(popup, "Speaker (3)");
		see(popup, "4 shown");
		tap(popup, "Done");
		home.onBackPressed();
		list = open("AttendeeListFragment", "Members");
		// After Done and reopening, the badge filter still applies: Maria is gone and the filter
		// icon shows ic_filter_1.
		see(list, "Alex", "Nora", "Omar", "Sofia");
		hidden(list, "Maria");
		assertEquals(R.drawable.ic_filter_1, shadowOf(((ImageView) list.findViewById(R.id.imageFilter)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void attendeeSortIsKept() {
		members().findViewById(R.id.imageView_sort).performClick();
		// The bullet marks the current sort, which is first name at the start.
		see(dialog(), "Sort by", "• First name", "Last name", "Title / company", "Cancel");
		tap(dialog(), "Last name");
		see(root, "Nora", "Liam", "Omar", "Maria");
		home.onBackPressed();
		// Reopened after Back, the list keeps the last-name order, with Alex after Maria.
		see(open("AttendeeListFragment", "Members"), "Nora", "Liam", "Omar", "Maria", "Alex");
	}

	@Test
	public void attendeeListLoadsOnRetryAndBackLeaves() {
		View list = openFailing("AttendeeListFragment", "Members");
		see(list, "Alex");
		list.findViewById(R.id.mainLayout_back_button).performClick();
		open("EventLandingFragment");
	}

	@Test
	public void attendeeListKeepsItsComponentWhenRecreated() {
		// Builds its own HomeActivity through a controller so that it can be recreated, and points
		// home and root at it for the helpers.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		root = home.getWindow().getDecorView();
		members();
		// Only home is updated after the recreate, because open reads the fragment manager from
		// home and see works on the view it returns.
		home = controller.recreate().get();
		see(open("AttendeeListFragment"), "Alex Morgan", "Liam Chen");
	}

	@Test
	public void attendeeRowAddAndTaps() {
		View list = members();
		assertFalse(row(list, "Alex Morgan").findViewById(R.id.image_add).isShown());
		row(list, "Liam Chen").findViewById(R.id.image_add).performClick();
		// the server has sent the request
		assertTrue(until(() -> !row(list, "Liam Chen").findViewById(R.id.image_add).isShown()));
		row(list, "Sofia Rossi").performClick();
		// Tapping Sofia's row opens a dialog with her name, title and company, while Maria's row
		// opens the connection detail screen.
		see(dialog(), "Sofia Rossi\nPartner Manager\nLumen", "Contact");
		row(list, "Maria Keller").performClick();
		open("ConnectionDetailToolbarFragment");
	}

	@Test
	public void attendeeSortOrders() {
		List<Attendee> all = Realm.getDefaultInstance().where(Attendee.class).findAll();
		String orders = "";
		for (int order = 1; order <= 3; order++)
			for (Attendee attendee : AttendeeHelper.sortAttendees(all, order))
				orders += attendee.getUser().getFirstName().charAt(0);
		// Six initials per order: order 1 gives ALMNOS, order 2 gives NLOMAS and order 3 gives
		// LOMSAN.
		assertEquals("ALMNOSNLOMASLOMSAN", orders);
	}
}
