package com.zalviren.carbon.provider.network.interactor.connection;

import com.zalviren.carbon.model.entity.Connection;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface ConnectionInteractor {

    Single<Connection> addConnection(long userId);

    Completable removeConnection(long userId);

    Single<ArrayList<Connection>> loadConnections();

    Single<ArrayList<Connection>> loadIncomingConnections();

    Completable exportConnections(String email);
}
