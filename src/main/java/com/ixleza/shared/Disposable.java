/*
 * Contract for objects that hold resources until dispose is called explicitly.
 */
package com.ixleza.shared;

/** An object that holds resources until it is disposed. */
public interface Disposable {
    void dispose();
}
