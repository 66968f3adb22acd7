/*
 * Sets up a parser for repair work. The superclass receives the document and input, a
 * RepairScanner is then built over that same input, and ObjectRepairHandler is installed as the
 * procedures. getScanner returns that scanner with its narrower type, so callers can use the
 * repair moves without a cast.
 */
package com.ixleza.pdfdoc.repair;

import com.ixleza.pdfdoc.midlevel.ObjectStackParser;
import com.ixleza.pdfdoc.midlevel.PdfDocument;

import javax.imageio.stream.ImageInputStream;

/** An object parser whose scanner is a {@link RepairScanner} (both read the same stream) and whose procedures are an {@link ObjectRepairHandler}. */
public class RepairParser extends ObjectStackParser {
    private final RepairScanner repairScanner;

    public RepairParser(PdfDocument document, ImageInputStream input) {
        super(document, input);
        this.repairScanner = new RepairScanner(input);
        setProcs(new ObjectRepairHandler());
    }

    @Override
    public RepairScanner getScanner() {
        return repairScanner;
    }
}
