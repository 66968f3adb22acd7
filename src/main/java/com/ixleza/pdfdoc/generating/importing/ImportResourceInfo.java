package com.ixleza.pdfdoc.generating.importing;

/** What a page or template brought along from the document it was imported from; generated content brings nothing. */
public class ImportResourceInfo {
}
