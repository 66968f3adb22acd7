/*
 * JAVA_SCRIPT is the only kind of action listed, and it matches PdfJavaScriptAction.
 */
package com.ixleza.pdfdoc.actions;

/** The kind of an action. */
public enum PdfActionType {
    JAVA_SCRIPT
}
