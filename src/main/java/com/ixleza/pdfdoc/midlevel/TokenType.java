/*
 * Classifies tokens; the bracket, brace and angle constants each pair an opening kind with a
 * closing kind.
 */
package com.ixleza.pdfdoc.midlevel;

/** Lexical classes of the tokens that {@link PdfToken} recognises. */
public enum TokenType {
    NUMBER, NAME, STRING, HEX_ARRAY, WORD, COMMENT,
    DICT_BEGIN, DICT_END, L_BRACKET, R_BRACKET, L_BRACE, R_BRACE, L_ANGLE, R_ANGLE
}
