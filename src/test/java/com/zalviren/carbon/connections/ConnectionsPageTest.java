/*
 * Robolectric tests for the Connections tab of the home screen, run against the local server from
 * AppHost. Before each test the home activity starts, the second tab is selected, and the test
 * waits for the first connection's name; after each test the event filter is reset and the server
 * stopped. Helpers read the page's visible text, find views by type and index, open the filter
 * popup, swipe rows through the ItemTouchHelper callback and reach the latest dialog. The tests
 * cover loading, search, filtering, requests, detail, swipe removal with retry, and export checks.
 */
package com.zalviren.carbon.connections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.*;
import android.widget.*;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import carbonstub.*;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ConnectionsPageTest {
	private StubServer server;
	private TabLayout tabs;
	private View page;
	private RecyclerView list;

	@Before
	public void open() throws Exception {
		// JUnit makes a new instance for each test, so server starts null; the filter test calls
		// open() again during the test, and this check keeps that call from starting a second
		// server.
		if (server == null)
			server = AppHost.startServer();
		android.app.Activity home = AppHost.startToHome();
		tabs = home.findViewById(R.id.tab_layout_home);
		tabs.getTabAt(1).select();
		page = home.findViewById(R.id.frame_connections_outer);
		list = page.findViewById(R.id.recycler_view);
		// Waits for the first load; every test starts from the filled list.
		until(() -> shown().contains("Maria Keller"));
	}

	@After
	public void stop() {
		// The event filter is kept for the process: clear it for the next test.
		FilterHelper.updateFilterListDependsBadgeList(List.of(), List.of(), ConnectionsFragment.CONNECTIONS_COMPONENT_ID);
		server.stop();
	}

	private static void until(BooleanSupplier condition) {
		assertTrue(AppHost.waitFor(condition));
	}

	private String shown() {
		return AppHost.texts(page);
	}

	private View view(int id) {
		return page.findViewById(id);
	}

	/**
	 * Collects every view of the type under root, in the order AppHost.findAll adds them, and
	 * returns the one at index; an index past the end throws.
	 */
	private static <T extends View> T find(View root, Class<T> type, int index) {
		List<T> out = new ArrayList<>();
		AppHost.findAll(root, type, out);
		return out.get(index);
	}

	@Test
	public void loadShowsConnectionsBellExportFilterAndTabBadge() {
		// shown() joins the visible texts with newlines, so this checks that Maria Keller comes
		// first, with her title and company, followed by Jonas Weber.
		assertTrue(shown().startsWith("Maria Keller\nCTO, Helix\nJonas Weber\nDesigner, Studio W"));
		assertTrue(view(R.id.image_notification).isEnabled());
		assertNotNull(tabs.getTabAt(1).getBadge());
		assertTrue(view(R.id.image_filter).isShown() && view(R.id.image_export).isShown());
	}

	@Test
	public void searchKeepsMatchingNamesAndShowsNoDataWhenNoneMatch() {
		SearchView search = (SearchView) view(R.id.search_view);
		// Passing false changes the query without submitting it, so the list must narrow as the
		// text changes; "jon" keeps only Jonas.
		search.setQuery("jon", false);
		until(() -> shown().contains("Jonas") && !shown().contains("Maria"));
		search.setQuery("zz", false);
		// With no match the empty text appears and the filter icon is hidden.
		until(() -> shown().contains("You have no connections yet.") && !view(R.id.image_filter).isShown());
		search.setQuery("", false);
		// Clearing the query brings back both rows and the filter icon.
		until(() -> list.getAdapter().getItemCount() == 2 && view(R.id.image_filter).isShown());
	}

	/**
	 * Clicks the filter icon, then moves the main looper forward 200 ms on each check until the
	 * latest popup is showing, and returns its content.
	 */
	private View popup() {
		view(R.id.image_filter).performClick();
		// A one-slot array, because the lambda can only capture effectively final locals but must
		// hand the popup back.
		PopupWindow[] popup = new PopupWindow[1];
		until(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			popup[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			return popup[0] != null && popup[0].isShowing();
		});
		return popup[0].getContentView();
	}

	@Test
	public void filterPopupCountsEventsAndDoneKeepsTheChoiceOnReopen() throws Exception {
		View box = popup();
		assertEquals("Connections\nYour events together\n2 shown\nSelect all\nCarbon Summit (1)\nCancel\nDone\n", AppHost.texts(box));
		// The second check box follows Select all in the text order, so it is the event's box;
		// clicking it drops the count to 1 shown.
		find(box, CheckBox.class, 1).performClick();
		until(() -> AppHost.texts(box).contains("1 shown"));
		box.findViewById(R.id.button_filter_cancel).performClick();
		View again = popup();
		// After Cancel the reopened popup still shows the event's box unchecked.
		assertFalse(find(again, CheckBox.class, 1).isChecked());
		find(again, CheckBox.class, 1).performClick();
		// Clicking it again and pressing Done applies the filter, and Jonas leaves the list.
		again.findViewById(R.id.button_filter_done).performClick();
		until(() -> !shown().contains("Jonas"));
		// open() builds a new home activity on the same server; Jonas stays hidden because the
		// filter outlived the first activity.
		open();
		until(() -> !shown().contains("Jonas"));
	}

	@Test
	public void bellOpensRequestsWhereAcceptMovesTheRequestIntoConnections() {
		view(R.id.image_notification).performClick();
		until(() -> shown().contains("Sofia Rossi"));
		// The requests panel is the page's second child; its first RecyclerView holds the
		// requests.
		RecyclerView requests = find(((ViewGroup) page).getChildAt(1), RecyclerView.class, 0);
		requests.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_add).performClick();
		// Accepting moves the only request out of the request list, and the connection count grows
		// from 2 to 3.
		until(() -> requests.getAdapter().getItemCount() == 0 && list.getAdapter().getItemCount() == 3);
		assertFalse(view(R.id.image_notification).isEnabled());
		// With no requests left, the bell is disabled and the tab badge is removed.
		assertNull(tabs.getTabAt(1).getBadge());
	}

	@Test
	public void rowTapOpensDetailWithTheUserAndBackArrowCloses() {
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		// The detail is the page's second child and shows title, email and interests for the
		// tapped row.
		until(() -> shown().contains("CTO, Helix\nmaria@example.com\nCloud and data"));
		View detail = ((ViewGroup) page).getChildAt(1);
		assertEquals("Maria Keller", find(detail, Toolbar.class, 0).getTitle());
		// The first ImageButton in the detail is the toolbar's back arrow; closing the detail
		// leaves only the list child.
		find(detail, ImageButton.class, 0).performClick();
		until(() -> ((ViewGroup) page).getChildCount() == 1);
	}

	/**
	 * ItemTouchHelper is attached as the list's first item decoration; its private callback is
	 * read by reflection and onSwiped is called directly, so no touch gesture is needed.
	 */
	private void swipe(int position, int direction) throws Exception {
		Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(0)))
				.onSwiped(list.findViewHolderForAdapterPosition(position), direction);
	}

	@Test
	public void swipeLeftRemovesConnectionsUntilEmptyAndRetryReloadsAfterAnError() throws Exception {
		// The server is stopped before the swipe, so the removal fails and the error state shows a
		// retry button.
		server.stop();
		swipe(0, ItemTouchHelper.LEFT);
		Button retry = find(page, Button.class, 0);
		until(retry::isShown);
		// The new server is assigned to the field so stop() shuts this one down; retry then
		// reloads the list from it.
		server = AppHost.startServer();
		retry.performClick();
		until(() -> shown().startsWith("Maria"));
		// A right swipe does not remove the row: after it and a left swipe on the first row, Jonas
		// Weber leads.
		swipe(1, ItemTouchHelper.RIGHT);
		swipe(0, ItemTouchHelper.LEFT);
		until(() -> shown().startsWith("Jonas Weber"));
		swipe(0, ItemTouchHelper.LEFT);
		// Removing the last row leaves only the empty text, and the export icon is hidden.
		until(() -> shown().equals("You have no connections yet.\n"));
		assertFalse(view(R.id.image_export).isShown());
	}

	/**
	 * The most recent dialog shown, cast because the screens under test build AlertDialogs.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static EditText input() {
		return find(dialog().getWindow().getDecorView(), EditText.class, 0);
	}

	@Test
	public void exportRefusesEmptyAndInvalidInputThenSendsTheEmail() {
		// Export opens a dialog that asks for an email address.
		view(R.id.image_export).performClick();
		AlertDialog first = dialog();
		input().setText(" ");
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Blank input keeps the first dialog open.
		assertTrue(first.isShowing());
		input().setText("bad");
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Please enter a valid email address.", ShadowToast.getTextOfLatestToast());
		// An invalid address shows a toast, and a new dialog replaces the first.
		assertNotSame(first, dialog());
		assertEquals("user@example.com", input().getText().toString());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Sending it makes the server record exactly that one address.
		until(() -> server.getExports().equals(List.of("user@example.com")));
	}
}
