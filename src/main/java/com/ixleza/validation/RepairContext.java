package com.ixleza.validation;

/** The state that validation and repair share. */
public class RepairContext {
}
