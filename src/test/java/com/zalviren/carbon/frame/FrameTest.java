/*
 * Tests a frame library's sample screen and CarbonReviewManager, the singleton that decides
 * whether the app review prompt shows and what triggered it. restart() drops the singleton by
 * reflection, so getInstance builds a new one from stored state, as after a process restart. put
 * writes Gson-built entities into Realm. dialog, click and type are public and static so that
 * MeTest can reuse them, and clean empties Realm before each test.
 */
package com.zalviren.carbon.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import com.drarerex.sample.view.kotlin.*;
import com.google.gson.Gson;
import com.zalviren.carbon.model.entity.*;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import carbonstub.AppHost;
import io.realm.*;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
	static final Gson GSON = new Gson();

	/** A process restart. */
	static CarbonReviewManager restart() throws Exception {
		// Nulling the private static field makes the next getInstance build a fresh manager.
		Field instance = CarbonReviewManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		return CarbonReviewManager.getInstance();
	}

	static void put(Class<?> type, String json) {
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(r -> r.copyToRealmOrUpdate((RealmObject) GSON.fromJson(json, type)));
		}
	}

	static String trigger(CarbonReviewManager manager) throws Exception {
		// The trigger type is read from a fresh instance, so it must have been persisted and not
		// only held in memory.
		return manager.willShowPromptSync() ? restart().getTriggerType() : null;
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	public static void click(int button) {
		dialog().getButton(button).performClick();
		// Idling the main looper lets work posted by the click, such as a following dialog, run
		// before the caller continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void type(String text) {
		List<EditText> input = new ArrayList<>();
		AppHost.findAll(dialog().getWindow().getDecorView(), EditText.class, input);
		input.get(0).setText(text);
	}

	@Before
	public void clean() {
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(Realm::deleteAll);
		}
	}

	@Test
	public void sampleScreenOpensWithItsPresenter() {
		Application app = RuntimeEnvironment.getApplication();
		new SampleActivity.Builder().start(app);
		// start only records the intent on the shadow application, and the activity is then built
		// from that intent.
		SampleActivity sample = Robolectric.buildActivity(SampleActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertTrue(sample.getPresenter() instanceof SamplePresenterImpl);
		assertEquals("Sample\n", AppHost.texts(sample.findViewById(android.R.id.content)));
	}

	@Test
	public void promptGatesTriggerOrderAndCounters() throws Exception {
		// One signed-in user with one post and four attended sessions; the later puts each add one
		// more item of a kind.
		SessionManager.setCurrentUser(GSON.fromJson("{id:1}", User.class));
		put(Attendee.class, "{id:201,user:{id:1}}");
		put(Post.class, "{id:1,attendeeId:201}");
		for (int i = 1; i < 5; i++) put(SessionExchange.class, "{id:" + i + ",isAttending:true}");
		CarbonReviewManager m = restart();
		m.showAppReviewPrompt(null, null, null);
		// With no activity given, no dialog appears.
		assertNull(dialog());
		for (int i = 0; i < 10; i++) m.increaseLoginCount();
		assertNull(trigger(m));
		put(ItemExchange.class, "{id:1,rating:5}");
		// Each check adds one item and the trigger names it: a full rating, then a second post,
		// then a fifth attended session.
		assertEquals("rating", trigger(m));
		put(Post.class, "{id:2,attendeeId:201}");
		assertEquals("post", trigger(m));
		put(SessionExchange.class, "{id:5,isAttending:true}");
		assertEquals("agenda", trigger(m));
		m.increaseIntercomDialogCount();
		// After increaseIntercomDialogCount the prompt is blocked, although the agenda condition
		// still holds.
		assertNull(trigger(m));
		// m is still the first instance; the checks keep using it after restart() replaced the
		// singleton.
		m.clearInstance();
		clean();
		for (int i = 0; i < 50; i++) m.increaseLoginCount();
		// Once clearInstance has reset the counters and clean has emptied Realm, fifty logins
		// trigger on their own.
		assertEquals("login", trigger(m));
		m.setAlreadyShown(true);
		assertNull(trigger(m));
		m.setAlreadyShown(false);
		for (int i = 0; i < 3; i++) {
			m.increaseCrashCount();
			m.increaseIntercomDialogCount();
			m.increasePostCount();
			m.increaseFullStarRatingCount();
		}
		// Three rounds of crash, intercom dialog, post and rating counts keep the prompt from
		// showing.
		assertNull(trigger(m));
		assertTrue(GSON.toJson(restart()).startsWith("{\"crashCount\":1,\"intercomDialogCount\":1,\"loginCount\":40,"
				+ "\"postCount\":2,\"fullStarRatingCount\":1,"));
	}

	@Test
	public void reviewStateSurvivesRestartUntilCleared() throws Exception {
		CarbonReviewManager m = restart();
		assertNotNull(CarbonReviewManager.getReviewManagerInstance(CarbonReviewManager.class));
		m.increaseLoginCount();
		m.setEventId(7);
		m.setSubmitTime(99);
		m.setWillBeSent(false, "slow");
		m.setAlreadyShown(true);
		CarbonReviewManager restored = restart();
		// Every value set above survives a restart.
		assertEquals(GSON.toJson(m), GSON.toJson(restored));
		restored.clearInstance();
		// The expected defaults are what Gson builds from just an empty feedback and triggerType,
		// so after clearInstance those two are empty strings and everything else is at its
		// default.
		String defaults = GSON.toJson(GSON.fromJson("{feedback:'',triggerType:''}", CarbonReviewManager.class));
		assertEquals(defaults, GSON.toJson(restart()));
	}
}
