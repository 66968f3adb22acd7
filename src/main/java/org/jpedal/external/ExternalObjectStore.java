/*
 * Stores and returns objects by an int type, through a get and a set.
 */
package org.jpedal.external;

/**
 * a store of objects that the viewer hands on, keyed by an int type
 */
public interface ExternalObjectStore {

    Object getObject(int type);

    void setObject(Object newValue, int type);
}
