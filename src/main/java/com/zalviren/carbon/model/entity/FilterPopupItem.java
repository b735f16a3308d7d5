/*
 * Base for popup filter entries such as badges and tracks, holding a name, a count and two flags.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public abstract class FilterPopupItem extends BaseEntity {

    private String name;
    private int count;
    private boolean notSelected;
    private boolean noTrack;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isNotSelected() {
        return notSelected;
    }

    public void setNotSelected(boolean notSelected) {
        this.notSelected = notSelected;
    }

    public boolean isNoTrack() {
        return noTrack;
    }

    public void setNoTrack(boolean noTrack) {
        this.noTrack = noTrack;
    }

    @Override
    public boolean equals(Object o) {
        // Adds noTrack to the class-and-id check, while notSelected and count are ignored; the
        // cast cannot fail because super.equals has already matched the class. For example, two
        // Tracks with id 5 are unequal if only one has noTrack set, yet they hash the same, which
        // is allowed because equal items always share an id.
        return super.equals(o) && ((FilterPopupItem) o).noTrack == noTrack;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
