/*
 * Three-way answer a problem selector gives: reject the problem, accept it, or defer to the
 * configured default.
 */
package com.ixleza.pdfdoc.repair;

/** Whether a problem is accepted. */
public enum ProblemAction {
    REJECT, ACCEPT, DEFAULT
}
