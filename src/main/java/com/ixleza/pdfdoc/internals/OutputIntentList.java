package com.ixleza.pdfdoc.internals;

import com.ixleza.pdfdoc.midlevel.OutputIntent;

import java.util.ArrayList;

/** The /OutputIntents array of a catalog. */
public class OutputIntentList extends ArrayList<OutputIntent> {
}
