/*
 * Repair step holding a target dictionary, a byte size and a document context; when run, it stores
 * the size, cast to int, in the target under a fixed key, without reading the problem or state.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class ReparationTask extends ReparationMechanism<PdfDocument, RepairState> {

    final PdfDictionary target;
    final long sizeBytes;
    final DocumentContext source;

    ReparationTask(DocumentContext source, PdfDictionary target, long sizeBytes) {
        this.source = source;
        this.target = target;
        this.sizeBytes = sizeBytes;
    }

    private static final String key = "".intern();
    @Override
    public void task(Problem<PdfDocument, RepairState> problem, RepairState state) {
        target.put(key, new PdfNumber((int)this.sizeBytes));
    }
}
