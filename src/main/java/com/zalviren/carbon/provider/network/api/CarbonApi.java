/*
 * Declares the server endpoints as Retrofit methods returning RxJava Single or Completable;
 * nothing is sent until a caller subscribes. Path parameters fill the {e}, {c}, {s} and {u}
 * placeholders, and bodies are Gson JSON objects. events returns each event with all of its
 * content in one response.
 */
package com.zalviren.carbon.provider.network.api;

import com.google.gson.JsonObject;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.Announcement;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Item;
import com.zalviren.carbon.model.entity.Map;
import com.zalviren.carbon.model.entity.Region;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.model.entity.SocialAccount;
import com.zalviren.carbon.model.entity.User;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CarbonApi {

    /**
     * Shared by join (POST) and leave (DELETE), so both hit the same URL and differ only in the
     * HTTP method.
     */
    String SESSION = "events/{e}/components/{c}/sessions/{s}/join";

    @GET("me")
    Single<User> me();

    @GET("me/accounts")
    Single<ArrayList<Account>> accounts();

    @POST("logout")
    Completable logout();

    @POST("me/delete")
    Completable deleteAccount(@Body JsonObject body);

    @POST("reviews")
    Completable review(@Body JsonObject body);

    @GET("events")
    Single<List<EventContent>> events();

    @POST(SESSION)
    Single<Session> join(@Path("e") long eventId, @Path("c") long componentId, @Path("s") long sessionId);

    @DELETE(SESSION)
    Single<Session> leave(@Path("e") long eventId, @Path("c") long componentId, @Path("s") long sessionId);

    @POST("events/{e}/attendees/{u}/contact")
    Completable contact(@Path("e") long eventId, @Path("u") long userId, @Body JsonObject body);

    /**
     * ConnectionInteractor stores this list under status 1 and the incoming list under status 2,
     * each replacing what was stored before.
     */
    @GET("connections")
    Single<ArrayList<Connection>> connections();

    @GET("connections/incoming")
    Single<ArrayList<Connection>> incoming();

    @POST("connections/{u}")
    Single<Connection> connect(@Path("u") long userId);

    @DELETE("connections/{u}")
    Completable disconnect(@Path("u") long userId);

    @POST("connections/export")
    Completable export(@Body JsonObject body);

    /** An event of the user's with all its content. */
    class EventContent {
        /**
         * Gson fills these by matching field names to JSON keys; EventInteractor writes the event
         * and each list to Realm in one transaction.
         */
        public Event event;
        public List<Component> components;
        public List<Session> sessions;
        public List<SessionExchange> sessionExchanges;
        public List<Attendee> attendees;
        public List<Announcement> announcements;
        public List<Item> items;
        public List<SocialAccount> socialAccounts;
        public List<Map> maps;
        public List<Region> regions;
    }
}
