package com.ixleza.pdfdoc.generating.forms;

/** An element of a form: a field, or the widget annotation of a field. */
public interface FormElement {
}
