/*
 * Builds an XMP packet from document information and stores it as a UTF-8 stream: a fixed header,
 * one element for each non-null info field, then a fixed footer. Title and subject are wrapped in
 * an rdf:Alt with an x-default language, the author in an rdf:Seq, and the other fields are
 * written as plain text. The stream is marked /Subtype /XML and typed as metadata.
 */
package com.ixleza.pdfdoc.midlevel;

import java.nio.charset.StandardCharsets;

/** The XMP metadata stream of a catalog, made from the document information so that both agree. */
public class XmpMetadata extends PdfStream {
    public XmpMetadata(DocumentInformation info) {
        StringBuilder sb = new StringBuilder("<?xpacket begin=\"\uFEFF\" id=\"W5M0MpCehiHzreSzNTczkc9d\"?>\n"
                + "<x:xmpmeta xmlns:x=\"adobe:ns:meta/\"><rdf:RDF xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\">\n"
                + "<rdf:Description rdf:about=\"\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                + " xmlns:pdf=\"http://ns.adobe.com/pdf/1.3/\" xmlns:xmp=\"http://ns.adobe.com/xap/1.0/\">\n");
        // A null info still yields a well-formed packet with an empty description.
        if (info != null) {
            element(sb, "dc:title", "rdf:Alt", info.getTitle());
            element(sb, "dc:creator", "rdf:Seq", info.getAuthor());
            element(sb, "dc:description", "rdf:Alt", info.getSubject());
            element(sb, "pdf:Keywords", null, info.getKeywords());
            element(sb, "xmp:CreatorTool", null, info.getCreator());
            element(sb, "pdf:Producer", null, info.getProducer());
            // Dates are written in their toString form; a null date becomes a null value, which
            // element skips.
            element(sb, "xmp:CreateDate", null, info.getCreationDate() == null ? null : info.getCreationDate().toString());
            element(sb, "xmp:ModifyDate", null, info.getModDate() == null ? null : info.getModDate().toString());
        }
        sb.append("</rdf:Description></rdf:RDF></x:xmpmeta>\n<?xpacket end=\"w\"?>");
        getExtraEntries().put("Subtype", new PdfName("XML"));
        setStreamData(sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void element(StringBuilder sb, String name, String container, String value) {
        if (value == null) {
            return;
        }
        // Escapes &, < and > so that values cannot break the XML; & goes first so the entities
        // added next are not escaped again, e.g. "a<b" becomes "a&lt;b".
        value = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        if (container != null) {
            value = "<" + container + "><rdf:li" + (container.endsWith("Alt") ? " xml:lang=\"x-default\"" : "") + ">"
                    + value + "</rdf:li></" + container + ">";
        }
        sb.append('<').append(name).append('>').append(value).append("</").append(name).append(">\n");
    }

    @PdfProperty
    public final DictionaryType getType() {
        return DictionaryType.METADATA;
    }
}
