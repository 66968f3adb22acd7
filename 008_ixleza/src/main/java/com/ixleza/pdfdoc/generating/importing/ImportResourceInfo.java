package com.ixleza.pdfdoc.generating.importing;

/** What is known about the resources of a page imported from a document. */
public class ImportResourceInfo {
}
