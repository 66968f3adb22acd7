/*
 * Three policies: ignore the mismatch, throw, or rewrite; no behaviour is defined here.
 */
package com.ixleza.pdfdoc.midlevel;

/** What the writer does when an object needs a newer PDF version than the one it writes. */
public enum VersionMismatchAction {
    IGNORE, THROW, REWRITE
}
