/*
 * Base of the single-object update events: it holds the object given at construction, and
 * isRemoved always reports false.
 */
package com.zalviren.carbon.model.event;

public abstract class UpdateObjectEvent<T> {

    private final T object;

    protected UpdateObjectEvent(T object) {
        this.object = object;
    }

    public T getObject() {
        return object;
    }

    // Nothing posts a removal.
    public boolean isRemoved() {
        return false;
    }
}
