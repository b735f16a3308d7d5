/*
 * Exercises the Me tab of HomeActivity and its Settings screen against a StubServer: account
 * links, app info, Rate us, Feedback, legal links, language change, logout and account deletion,
 * including the Google path. It reuses the static helpers of AppHost and FrameTest, so dialog,
 * click and type act on the latest dialog. next() polls the home shadow for the next started
 * activity. splash() checks that intent and builds the splash screen from it, and signedOut()
 * relies on it to confirm the user is gone.
 */
package com.zalviren.carbon.me;

import static android.content.DialogInterface.*;
import static carbonstub.AppHost.*;
import static com.zalviren.carbon.frame.FrameTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageButton;
import androidx.recyclerview.widget.RecyclerView;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.google.android.material.tabs.TabLayout;
import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import carbonstub.*;
import carbonstub.google.GoogleSignInStandIn;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
	StubServer server;
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		server = startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	void me() {
		home = startToHome();
		((TabLayout) home.findViewById(R.id.tab_layout_home)).getTabAt(2).select();
	}

	void settings() {
		me();
		tap(R.id.text_me_settings);
	}

	void tap(int id) {
		home.findViewById(id).performClick();
		waitFor(() -> true);
	}

	String shown() {
		return texts(home.getWindow().getDecorView());
	}

	Intent next() {
		Intent[] next = new Intent[1];
		// Polls until an activity start is recorded; the one-element array carries the intent out
		// of the lambda.
		assertTrue(waitFor(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null));
		return next[0];
	}

	Activity splash() {
		Intent intent = next();
		// Class name and intent flags are joined into one string, so a single assert checks both.
		assertEquals(SplashScreenActivity.class.getName() + 0x10008000, intent.getComponent().getClassName() + intent.getFlags());
		return Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
	}

	void signedOut() {
		Activity splash = splash();
		// The splash screen must show nothing but "Signed out".
		assertTrue(waitFor(() -> texts(splash.getWindow().getDecorView()).equals("Signed out\n")));
		assertNull(SessionManager.getCurrentUser());
	}

	@Test
	public void accountRowOpensItsAddress() {
		me();
		assertTrue(waitFor(() -> shown().contains("Alex Morgan\nSettings\nEmail\nWebsite\nTwitter\n")));
		RecyclerView list = home.findViewById(R.id.frame_me_accounts).findViewById(R.id.recycler_layout);
		// The rows are Email, Website and Twitter, so child 2 is Twitter and opens its profile
		// address.
		list.getChildAt(2).performClick();
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW + "https://twitter.com/alexmorgan", view.getAction() + view.getDataString());
	}

	@Test
	public void settingsShowsAppInfoAndBackCloses() {
		settings();
		assertTrue(shown().startsWith("Settings\nVersion 1.0\n© " + Calendar.getInstance().get(Calendar.YEAR)
				+ " Carbon\nFeedback\nRate us\nLanguage\nEnglish\nLegal\n"));
		List<ImageButton> back = new ArrayList<>();
		findAll(home.findViewById(R.id.toolbar), ImageButton.class, back);
		// The first ImageButton in the toolbar is its Back; afterwards the Me page shows again
		// without the Version line.
		back.get(0).performClick();
		assertTrue(waitFor(() -> shown().contains("Alex Morgan\nSettings\n") && !shown().contains("Version")));
	}

	@Test
	public void rateUsAnswersReachTheServer() {
		settings();
		tap(R.id.text_rate_us);
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=com.zalviren.carbon", next().getDataString());
		tap(R.id.text_rate_us);
		// Negative asks for feedback; the typed text goes out with the negative answer and is
		// echoed on screen.
		click(BUTTON_NEGATIVE);
		type("More dark mode");
		click(BUTTON_POSITIVE);
		assertTrue(shown().contains("negative called with feedback: More dark mode"));
		tap(R.id.text_rate_us);
		click(BUTTON_NEGATIVE);
		// Negative twice sends a negative answer with empty feedback.
		click(BUTTON_NEGATIVE);
		// All three answers must reach the server in order, and nothing may be left waiting to
		// send.
		assertTrue(waitFor(() -> server.getReviews().size() == 3 && !CarbonReviewManager.getInstance().willBeSent()));
		assertTrue(server.getReviews().toString().matches(".*\"response\":true,\"feedback\":\"\".*"
				+ "\"response\":false,\"feedback\":\"More dark mode\".*\"response\":false,\"feedback\":\"\".*"));
	}

	@Test
	public void feedbackOpensTheMailApp() {
		settings();
		tap(R.id.text_feedback);
		click(BUTTON_POSITIVE);
		// The first positive leads to a second dialog that has a text box.
		assertTrue(dialog().isShowing());
		type("Crash on start");
		click(BUTTON_POSITIVE);
		Intent mail = next();
		assertEquals(Intent.ACTION_SENDTO + "mailto:feedback@carbon.invalid Crash on start",
				mail.getAction() + mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void legalAndPoweredByOpenAddresses() {
		settings();
		tap(R.id.text_legal);
		assertEquals("http://127.0.0.1:8089/legal", next().getDataString());
		tap(R.id.text_powered_by);
		assertEquals("http://127.0.0.1:8089/", next().getDataString());
	}

	@Test
	public void languageChangeRestartsInIt() {
		settings();
		tap(R.id.frame_language);
		Object same = dialog();
		// Item 0, English, is checked at first; confirming it unchanged shows no new dialog.
		assertEquals(0, dialog().getListView().getCheckedItemPosition());
		click(BUTTON_POSITIVE);
		assertSame(same, dialog());
		tap(R.id.frame_language);
		// Picks item 1 and confirms; the following dialog's negative button is pressed before the
		// language is checked as de.
		dialog().getListView().performItemClick(null, 1, 1);
		click(BUTTON_POSITIVE);
		click(BUTTON_NEGATIVE);
		assertEquals("de", LocaleManager.getLanguage(home));
		assertTrue(shown().contains("Language\nDeutsch\n"));
		// The restart goes through the splash screen, which must come up in German.
		Activity splash = splash();
		assertEquals("de", splash.getResources().getConfiguration().getLocales().get(0).getLanguage());
		assertEquals("Einstellungen", splash.getString(R.string.settings_title));
	}

	@Test
	public void logoutSignsOut() {
		settings();
		tap(R.id.text_logout);
		signedOut();
	}

	void deleteWith(String password) {
		// Negative on the first dialog and positive on the second lead to a password dialog, whose
		// positive button sends the typed password.
		tap(R.id.text_delete_account);
		click(BUTTON_NEGATIVE);
		click(BUTTON_POSITIVE);
		assertTrue(dialog().isShowing());
		type(password);
		click(BUTTON_POSITIVE);
	}

	@Test
	public void deleteNeedsTheRightPassword() {
		settings();
		deleteWith("wrong");
		assertTrue(waitFor(() -> shown().contains("The password is wrong.")));
		// A wrong password keeps the user signed in.
		assertNotNull(SessionManager.getCurrentUser());
		deleteWith("secret");
		signedOut();
	}

	@Test
	public void deleteGoogleAccountBySignIn() {
		server.setLoginType("google");
		settings();
		Intent email = new Intent().putExtra("email", "user@example.com");
		// Delivers an email result with code -1, Activity.RESULT_OK, to the settings fragment
		// before deletion starts.
		home.getSupportFragmentManager().findFragmentById(R.id.frame_home_container).onActivityResult(1, -1, email);
		tap(R.id.text_delete_account);
		click(BUTTON_NEGATIVE);
		// For a Google account, deletion starts a sign-in instead of asking for a password.
		Intent request = next();
		Activity standIn = Robolectric.buildActivity(GoogleSignInStandIn.class, request).setup().get();
		shadowOf(home).receiveResult(request, shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
		signedOut();
	}
}
