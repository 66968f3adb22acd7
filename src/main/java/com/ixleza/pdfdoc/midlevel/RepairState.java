package com.ixleza.pdfdoc.midlevel;

/** The state handed to the repairs that run while a document loads. */
public class RepairState {
}
