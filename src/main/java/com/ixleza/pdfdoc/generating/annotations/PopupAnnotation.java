package com.ixleza.pdfdoc.generating.annotations;

/** The pop-up window that shows the text of a markup annotation. */
public abstract class PopupAnnotation extends BaseAnnotation {
}
