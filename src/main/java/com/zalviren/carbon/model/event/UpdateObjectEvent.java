package com.zalviren.carbon.model.event;

/**
 * Bus event: an object was updated, or removed when isRemoved().
 */
public abstract class UpdateObjectEvent<T> {

    private final T object;
    private final boolean removed;

    protected UpdateObjectEvent(T object, boolean removed) {
        this.object = object;
        this.removed = removed;
    }

    public T getObject() {
        return object;
    }

    public boolean isRemoved() {
        return removed;
    }
}
