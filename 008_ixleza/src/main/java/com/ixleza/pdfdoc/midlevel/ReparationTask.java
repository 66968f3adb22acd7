package com.ixleza.pdfdoc.midlevel;

import com.ixleza.validation.Problem;
import com.ixleza.validation.ReparationMechanism;

class ReparationTask extends ReparationMechanism<PdfDocument, RepairState> {

    final PdfDictionary cache;
    final long sizeBytes;
    final DocumentContext source;

    ReparationTask(DocumentContext source, PdfDictionary cache, long sizeBytes) {
        this.source = source;
        this.cache = cache;
        this.sizeBytes = sizeBytes;
    }

    private static final String key = "".intern();
    @Override
    public void task(Problem<PdfDocument, RepairState> problem, RepairState state) {
        cache.put(key, new PdfNumber((int)this.sizeBytes));
    }
}
