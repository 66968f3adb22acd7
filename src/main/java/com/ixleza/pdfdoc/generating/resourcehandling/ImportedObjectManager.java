package com.ixleza.pdfdoc.generating.resourcehandling;

/** Keeps track of the objects imported from another document while a page is imported. */
public class ImportedObjectManager {
}
