package com.zalviren.carbon.events;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.view.home.HomeActivity;

import carbonstub.AppHost;
import carbonstub.StubServer;

import io.realm.Realm;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

// Home -> Events -> the seed event -> a component row, on a screen tall enough for every row.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class Screens {
    StubServer server;
    HomeActivity home;
    View root;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        home = AppHost.startToHome();
        root = home.getWindow().getDecorView();
    }

    // Realm and the kept filters live as long as the process.
    @After
    public void tearDown() {
        server.stop();
        Realm.getDefaultInstance().executeTransaction(Realm::deleteAll);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FilterHelper.class, "HOLDERS")).clear();
    }

    // Like AppHost.waitFor, with the main looper's clock running (timers, delayed posts).
    static boolean until(BooleanSupplier condition) {
        return AppHost.waitFor(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    static TextView find(View root, String text) {
        ArrayList<TextView> views = new ArrayList<>();
        AppHost.findAll(root, TextView.class, views);
        for (TextView view : views)
            if (view.isShown() && text.contentEquals(view.getText()))
                return view;
        return null;
    }

    static void tap(View root, String text) {
        assertTrue(text, until(() -> find(root, text) != null));
        find(root, text).performClick();
    }

    // The list row holding that text.
    static View row(View root, String text) {
        assertTrue(text, until(() -> find(root, text) != null));
        return (View) find(root, text).getParent().getParent();
    }

    // Waits until the view shows these texts in this order.
    static void see(View root, String... texts) {
        assertTrue(String.join("|", texts) + " in\n" + AppHost.texts(root), until(() -> {
            String shown = AppHost.texts(root);
            int at = 0;
            for (String text : texts)
                if ((at = shown.indexOf(text, at) + 1) == 0)
                    return false;
            return true;
        }));
    }

    <F extends Fragment> F open(Class<F> type, String... rows) {
        for (String row : rows)
            tap(root, row);
        Fragment[] top = new Fragment[1];
        assertTrue(until(() -> type.isInstance(top[0] = home.getSupportFragmentManager().findFragmentById(R.id.frame_home_container))));
        return type.cast(top[0]);
    }

    static View popup() {
        assertTrue(until(() -> popupWindow() != null && popupWindow().isShowing()));
        return popupWindow().getContentView();
    }

    static PopupWindow popupWindow() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static int iconOf(android.graphics.drawable.Drawable drawable) {
        return Shadows.shadowOf(drawable).getCreatedFromResId();
    }

    // Takes the component out of Realm, so its screen fails to load; the Runnable puts it back.
    static Runnable remove(long componentId) {
        Realm realm = Realm.getDefaultInstance();
        Component component = realm.copyFromRealm(realm.where(Component.class).equalTo("id", componentId).findFirst());
        realm.executeTransaction(r -> r.where(Component.class).equalTo("id", componentId).findAll().deleteAllFromRealm());
        return () -> realm.executeTransaction(r -> r.copyToRealmOrUpdate(component));
    }
}
