package com.zalviren.carbon.events;

import static org.junit.Assert.*;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.drarerex.frame.model.Day;
import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.view.home.pages.events.agenda.AgendaToolbarFragment;
import com.zalviren.carbon.view.home.pages.events.agenda.adapter.AgendaAdapter;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;

import carbonstub.AppHost;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class AgendaTest extends Screens {

    View agenda() {
        View agenda = open(AgendaToolbarFragment.class, "Carbon Summit", "Agenda").getView();
        see(agenda, "Opening Keynote");
        return agenda;
    }

    MenuItem filter(View agenda) {
        return ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_filter);
    }

    @Test
    public void loadFailsThenRetryShowsTheFirstDaysSessionsAndBackLeaves() {
        open(EventLandingFragment.class, "Carbon Summit");
        Runnable putBack = remove(102);
        View agenda = open(AgendaToolbarFragment.class, "Agenda").getView();
        putBack.run();
        tap(agenda, "Retry");
        // Berlin times; the second page holds only the session the user attends
        see(agenda, "Carbon Summit", "Wed 10", "Thu 11", "Agenda", "My agenda",
                "09:00 - 10:00", "Opening Keynote", "Business", "Joined", "10:30 - 11:30", "Designing for Scale", "Design", "Join",
                "12:00 - 13:00", "Lunch and Networking", "13:00 - 14:00", "Reactive Android", "Opening Keynote", "Joined");
        assertFalse(AppHost.texts(agenda).contains("Growth Panel"));
        assertTrue(filter(agenda).isVisible());
        ArrayList<ImageButton> back = new ArrayList<>();
        AppHost.findAll(agenda.findViewById(R.id.toolbar), ImageButton.class, back);
        back.get(0).performClick();
        open(EventLandingFragment.class);
    }

    @Test
    public void aTappedDayShowsItsSessionsOnBothPages() {
        View agenda = open(AgendaToolbarFragment.class, "Carbon Summit", "Agenda").getView();
        tap(agenda, "Thu 11");
        see(agenda, "Offline First Apps", "Growth Panel", "No sessions on this day.");
        assertFalse(AppHost.texts(agenda).contains("Opening Keynote"));
    }

    @Test
    public void theTrackFilterAppliesOnDoneToBothPagesAndCancelKeepsAll() {
        View agenda = agenda();
        ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        View popup = popup();
        see(popup, "Sessions", "Tracks", "6 shown", "Select all", "Business (2)", "Design (2)", "Engineering (2)", "No track (1)", "Cancel", "Done");
        tap(popup, "Business (2)");
        see(popup, "5 shown");
        tap(popup, "Cancel");
        ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        popup = popup();
        tap(popup, "Business (2)");
        tap(popup, "Done");
        see(agenda, "Designing for Scale", "No sessions on this day.");
        assertFalse(AppHost.texts(agenda).contains("Opening Keynote"));
        assertEquals(R.drawable.ic_filter_1, iconOf(filter(agenda).getIcon()));
    }

    @Test
    public void joinAndLeaveGoToTheServerAndMyAgendaFollows() {
        View agenda = agenda();
        row(agenda, "Designing for Scale").findViewById(R.id.button_join).performClick();
        row(agenda, "Opening Keynote").findViewById(R.id.button_join).performClick();
        see(agenda, "Opening Keynote", "Join", "Designing for Scale", "Joined", "Reactive Android", "Designing for Scale", "Joined");
        assertFalse(AppHost.texts(agenda).contains("Keynote\nBusiness\nJoined"));
        // the server refuses a full session
        row(agenda, "Reactive Android").findViewById(R.id.button_join).performClick();
        see(root, "has no free seats left.");
    }

    @Test
    public void trackSelectionNoTrackAndSelectAllAreKeptForTheComponent() {
        View agenda = agenda();
        ((Toolbar) agenda.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_filter, 0);
        View popup = popup();
        tap(popup, "No track (1)");
        see(popup, "5 shown");
        assertFalse(((android.widget.CheckBox) find(popup, "Select all")).isChecked());
        tap(popup, "Select all");
        see(popup, "6 shown");
        tap(popup, "Select all");
        see(popup, "0 shown");
        tap(popup, "Design (2)");
        see(popup, "2 shown");
        tap(popup, "Done");
        home.onBackPressed();
        agenda = open(AgendaToolbarFragment.class, "Agenda").getView();
        see(agenda, "Designing for Scale");
        assertFalse(AppHost.texts(agenda).contains("Lunch"));
        assertEquals(R.drawable.ic_filter_3, iconOf(filter(agenda).getIcon()));
    }

    @Test
    public void theDayOfASessionIsTakenInTheEventTimezone() {
        // 23:59 on Wednesday and 0:00 on Thursday in Berlin, both Wednesday in UTC
        Session[] sessions = new Gson().fromJson("[{id:1,startTime:1804719540000},{id:2,startTime:1804719600000}]", Session[].class);
        assertEquals("[1][2][]", shownOn("Europe/Berlin", 10, sessions) + shownOn("Europe/Berlin", 11, sessions) + shownOn("UTC", 11, sessions));
    }

    static String shownOn(String timezone, int day, Session[] sessions) {
        AgendaAdapter adapter = new AgendaAdapter(null, null, timezone);
        adapter.swapItems(Arrays.asList(sessions));
        adapter.setCurrentDay(new Day(2027, 3, day));
        boolean[] done = {false};
        adapter.getFilter().filter("", count -> done[0] = true);
        assertTrue(until(() -> done[0]));
        return Lists.transform(adapter.getItemList(), Session::getId).toString();
    }
}
