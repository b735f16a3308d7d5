/*
 * Realm named region belonging to a component and to a map by id, and positioned by x and y.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.ListEntity;

/**
 * x and y: the position as fractions (0..1) of the map image.
 */
public class Region extends ListEntity {

    private long componentId;
    private String name;
    /**
     * A plain long id rather than a Realm object link, so Realm does not resolve it to a Map.
     */
    private long mapId;
    private float x;
    private float y;

    public long getComponentId() {
        return componentId;
    }

    public String getName() {
        return name;
    }

    public long getMapId() {
        return mapId;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
