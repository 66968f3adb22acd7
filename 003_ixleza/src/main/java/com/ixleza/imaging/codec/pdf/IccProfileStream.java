package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.PdfBaseObject;
import com.ixleza.pdfdoc.midlevel.PdfColorSpace;
import com.ixleza.pdfdoc.midlevel.PdfDataStream;
import com.ixleza.pdfdoc.midlevel.PdfDocumentStream;
import com.ixleza.pdfdoc.midlevel.PdfInteger;
import com.ixleza.pdfdoc.midlevel.PdfWriteContext;

import java.io.IOException;

class IccProfileStream extends PdfBaseObject {
    ColorProfile colorProfile;
    int componentCount;
    PdfColorSpace alternate;
    final PdfImageXObject owner;

    private static final String[] strings =
        new String[] { "", "", "" };

    public IccProfileStream(PdfImageXObject owner, ColorProfile colorProfile, PdfColorSpace alternate, int componentCount) {
        this.owner = owner;
        this.colorProfile = colorProfile;
        this.alternate = alternate;
        this.componentCount = componentCount;
    }

    @Override
    public void toStream(PdfDocumentStream inStream, PdfWriteContext context) {
        try {
            ByteArrayImageInputStream bais = new ByteArrayImageInputStream(colorProfile.getProfileBytes());
            PdfDataStream profile = new PdfDataStream(bais);
            profile.getExtraEntries().put("",new PdfInteger(componentCount));
            profile.getExtraEntries().put(strings[0], alternate);
            if (context.hasReference(this)) {
                writeReferenceDefinitionBegin(this, inStream, context);
            }
            context.getWriter().println("");
            context.getWriter().indent();
            writeName(strings[2], inStream, context);
            writeReferencedObject(profile, inStream, context);
            context.getWriter().printlnExdent("");
            if (context.hasReference(this)) {
                writeReferenceDefinitionEnd(this, inStream, context);
            }
        }
        catch (IOException ioe) {
            throw new PdfException(strings[1] + ioe.getMessage());
        }
    }

    public final PdfColorSpace getAlternate() {
        return alternate;
    }
    
    public final ColorProfile getColorProfile() {
        return colorProfile;
    }
}
