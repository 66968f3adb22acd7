/*
 * The constant names match the PDF names exactly, so name() gives the written value.
 */
package com.ixleza.pdfdoc.midlevel;

/** /TransformMethod of a signature reference; the constants are the PDF names. */
public enum TransformMethod {
    DocMDP, UR, FieldMDP, Identity
}
