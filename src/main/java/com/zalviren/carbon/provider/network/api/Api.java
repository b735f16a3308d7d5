/*
 * Every request goes through one lazily built Retrofit client whose paths are relative to the
 * server_url resource, with one shared Gson. Interactors compose single() or completable(), so the
 * call and its mapping run on the io scheduler and results arrive on the main thread. HTTP errors
 * are first turned by map into messages for the user. write runs a blocking transaction in a Realm
 * it opens and closes.
 */
package com.zalviren.carbon.provider.network.api;

import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Session;

import io.reactivex.CompletableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Api {

    public static final Gson GSON = new Gson();
    private static CarbonApi api;

    private Api() {
    }

    public static synchronized CarbonApi get() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(ResourceHelper.getStringById(R.string.server_url))
                    .addConverterFactory(GsonConverterFactory.create(GSON))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build().create(CarbonApi.class);
        }
        return api;
    }

    public static void write(Realm.Transaction transaction) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transaction);
        }
    }

    /** A request body from key, value pairs. */
    public static JsonObject body(Object... keyValues) {
        JsonObject body = new JsonObject();
        // Keys sit at even indexes with their value right after; keys must be Strings, and an odd
        // count throws ArrayIndexOutOfBoundsException. Example: body("message", "hi") gives
        // {"message":"hi"}.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.add((String) keyValues[i], GSON.toJsonTree(keyValues[i + 1]));
        }
        return body;
    }

    public static <T> SingleTransformer<T, T> single() {
        // Errors are mapped before they cross to the main thread. Where subscribeOn sits doesn't
        // matter; observeOn comes last, so every downstream signal arrives on the main thread.
        return upstream -> upstream.onErrorResumeNext((Throwable e) -> io.reactivex.Single.error(map(e)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static CompletableTransformer completable() {
        return upstream -> upstream.onErrorResumeNext((Throwable e) -> io.reactivex.Completable.error(map(e)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /** Server refusals become OnPurposeException with the server's title and message (and session). */
    public static Throwable map(Throwable e) {
        if (!(e instanceof HttpException)) {
            return e;
        }
        // A 401 always yields the signed-out message, whatever the body says.
        if (((HttpException) e).code() == 401) {
            return new OnPurposeException(ResourceHelper.getStringById(R.string.signed_out_message));
        }
        try {
            // The error body can be read only once. A missing body, non-JSON text, or a missing
            // title or message all land in the catch, which returns the original exception.
            JsonObject o = JsonParser.parseString(((HttpException) e).response().errorBody().string()).getAsJsonObject();
            return new OnPurposeException(o.get("title").getAsString(), o.get("message").getAsString(),
                    o.has("session") ? GSON.fromJson(o.get("session"), Session.class) : null);
        } catch (Exception notJson) {
            return e;
        }
    }
}
