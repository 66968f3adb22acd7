/*
 * A base for shared resources, in which dispose simply runs the subclass's release hook.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.shared.Disposable;

/** A resource shared by the pages of a generated document; disposing it frees what it manages. */
public abstract class PdfResource implements Disposable {
    protected abstract void disposeManagedResources();

    @Override
    public void dispose() {
        disposeManagedResources();
    }
}
