package com.ixleza.pdfdoc.midlevel;

/** When deferred tasks run while a document is written. */
public enum CloneTaskPhase {
    /** after the catalog and its page tree are complete, before it is written */
    CATALOG_COMPLETE,
    /** after the end-of-file marker */
    END_EOF
}
