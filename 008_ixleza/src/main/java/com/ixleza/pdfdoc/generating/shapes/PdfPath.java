package com.ixleza.pdfdoc.generating.shapes;

import com.ixleza.pdfdoc.generating.rendering.PdfPathOperation;
import com.ixleza.pdfdoc.midlevel.PathBuilder;

import java.util.List;

/** A shape drawn as a path: its operations. */
public class PdfPath {
    private final PathBuilder pathOperations = new PathBuilder();

    public List<PdfPathOperation> getPathOperations() {
        return pathOperations;
    }
}
