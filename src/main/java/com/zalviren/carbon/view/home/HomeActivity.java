/*
 * Hosts the home screen: tabs over a ViewPager of three pages and a container frame for screens
 * pushed onto the back stack. The static HomeControllerComponent is built before the base onCreate
 * so that pages can reach it. The pages are hidden whenever the container holds a fragment. The
 * activity stays on the event bus from onCreate to onDestroy, and an OpenMePageWithEditEvent
 * empties the back stack and switches to the Me page.
 */
package com.zalviren.carbon.view.home;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.DaggerHomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.HomeControllerComponent;
import com.zalviren.carbon.dagger.controller.home.HomeControllerModule;
import com.zalviren.carbon.model.event.OpenMePageWithEditEvent;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.events.list.EventListFragment;
import com.zalviren.carbon.view.home.pages.me.MeFragment;
import com.drarerex.frame.provider.adapter.BaseFragmentPagerTitleAdapter;
import com.drarerex.frame.provider.manager.EventBusManager;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.activity.BaseActivity;

/** Pages 0 Events, 1 Connections, 2 Me; R.id.frame_home_container holds screens over them. */
public class HomeActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> {

    /**
     * Static so pages can read it through getHomeControllerComponent; each onCreate replaces it
     * with one bound to the new activity.
     */
    private static HomeControllerComponent homeControllerComponent;

    private TabLayout tabLayout;
    private ViewPager viewPager;

    public static HomeControllerComponent getHomeControllerComponent() {
        return homeControllerComponent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first: restored pages inject from it.
        homeControllerComponent = DaggerHomeControllerComponent.builder()
                .homeControllerModule(new HomeControllerModule(this)).build();
        super.onCreate(savedInstanceState);

        tabLayout = findViewById(R.id.tab_layout_home);
        viewPager = findViewById(R.id.view_pager_home);
        BaseFragmentPagerTitleAdapter adapter = new BaseFragmentPagerTitleAdapter(getSupportFragmentManager());
        adapter.addPage(new EventListFragment(), getString(R.string.home_events));
        adapter.addPage(new ConnectionsFragment.Builder().timezone(null).build(), getString(R.string.connections_title));
        adapter.addPage(new MeFragment(), getString(R.string.home_me));
        // With three pages, a limit of 2 keeps every page alive whichever tab is shown, so
        // switching tabs never recreates one.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        final FragmentManager fm = getSupportFragmentManager();
        final View pages = findViewById(R.id.layout_home_pages);
        // Runs after every back stack change: INVISIBLE keeps the pager laid out under a container
        // screen, and popping the last screen makes the pages visible again.
        fm.addOnBackStackChangedListener(() -> pages.setVisibility(
                fm.findFragmentById(R.id.frame_home_container) == null ? View.VISIBLE : View.INVISIBLE));
        EventBusManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * index must name an existing tab, 0 to 2; getOrCreateBadge adds a badge without a number.
     */
    public void enableBadge(int index, boolean enable) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        if (enable) {
            tab.getOrCreateBadge();
        } else {
            tab.removeBadge();
        }
    }

    @Subscribe
    public void onOpenMePageWithEditEvent(OpenMePageWithEditEvent event) {
        // A null name with INCLUSIVE pops the whole back stack, and the listener set in onCreate
        // then shows the pages again.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        viewPager.setCurrentItem(2);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Launches this activity through the base builder; only the target class is supplied here.
     */
    public static class Builder extends BaseActivity.CoreBuilder<Builder, HomeActivity> {

        @Override
        protected Class<HomeActivity> initClass() {
            return HomeActivity.class;
        }
    }
}
