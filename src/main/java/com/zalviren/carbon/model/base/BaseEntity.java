/*
 * Realm base type that gives stored entities a long id and equality by id.
 */
package com.zalviren.carbon.model.base;

import io.realm.RealmObject;

public abstract class BaseEntity extends RealmObject {

    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the same runtime class as well as the same id, so a Session and an Item that
        // both have id 7 are unequal.
        return o != null && o.getClass() == getClass() && ((BaseEntity) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }
}
