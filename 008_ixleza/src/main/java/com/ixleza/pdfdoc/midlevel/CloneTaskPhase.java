package com.ixleza.pdfdoc.midlevel;

/** When deferred tasks run while a document is written. */
public enum CloneTaskPhase {
    /** after the end-of-file marker */
    END_EOF
}
