package com.ixleza.pdfdoc.repair;

/** Options for problems with single properties. */
public class PropertyRepairOptions {
}
