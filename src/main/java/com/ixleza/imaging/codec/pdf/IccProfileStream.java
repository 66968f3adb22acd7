/*
 * Writes an ICC-based color space entry into a PDF. The profile's bytes become a stream, and that
 * stream's extra dictionary entries carry the component count and the alternate color space.
 * toStream adds a reference definition around the output only when the writer context holds a
 * reference to this object, so the same instance can be emitted inline or as an indirect object.
 * IndexedColorSpace reads getColorProfile from this object to decide how many bytes each palette
 * entry gets.
 */
package com.ixleza.imaging.codec.pdf;

import com.ixleza.imaging.colormanagement.ColorProfile;
import com.ixleza.io.ByteArrayImageInputStream;
import com.ixleza.pdfdoc.PdfException;
import com.ixleza.pdfdoc.midlevel.ObjectWriter;
import com.ixleza.pdfdoc.midlevel.Colorspace;
import com.ixleza.pdfdoc.midlevel.PdfStream;
import com.ixleza.pdfdoc.midlevel.ObjectReference;
import com.ixleza.pdfdoc.midlevel.IntegerValue;
import com.ixleza.pdfdoc.midlevel.PdfDocumentWriter;

import java.io.IOException;

class IccProfileStream extends ObjectWriter {
    ColorProfile colorProfile;
    int componentCount;
    Colorspace alternate;
    final PdfImageXObject owner;

    private static final String[] strings =
        new String[] { "", "", "" };

    public IccProfileStream(PdfImageXObject owner, ColorProfile colorProfile, Colorspace alternate, int componentCount) {
        this.owner = owner;
        this.colorProfile = colorProfile;
        this.alternate = alternate;
        this.componentCount = componentCount;
    }

    @Override
    public void toStream(ObjectReference outStream, PdfDocumentWriter context) {
        try {
            ByteArrayImageInputStream profileData = new ByteArrayImageInputStream(colorProfile.getProfileBytes());
            PdfStream profile = new PdfStream(profileData);
            // The stream is built in full, with both extra entries, before anything is printed, so
            // a failure while reading the profile bytes leaves no partial output.
            profile.getExtraEntries().put("",new IntegerValue(componentCount));
            profile.getExtraEntries().put(strings[0], alternate);
            // The same hasReference test guards both the begin and the end of the definition,
            // which keeps them paired.
            if (context.hasReference(this)) {
                writeReferenceDefinitionBegin(this, outStream, context);
            }
            context.getWriter().println("");
            context.getWriter().indent();
            writeName(strings[2], outStream, context);
            writeReferencedObject(profile, outStream, context);
            context.getWriter().printlnExdent("");
            if (context.hasReference(this)) {
                writeReferenceDefinitionEnd(this, outStream, context);
            }
        }
        catch (IOException ioe) {
            // An IOException from reading the profile or from writing is rethrown as an unchecked
            // PdfException with the original message appended.
            throw new PdfException(strings[1] + ioe.getMessage());
        }
    }

    public final Colorspace getAlternate() {
        return alternate;
    }
    
    public final ColorProfile getColorProfile() {
        return colorProfile;
    }
}
