package com.ixleza.pdfdoc.midlevel;

import org.joda.time.DateTime;

/** The document information dictionary (/Info of the trailer). */
public class DocumentInformation extends PdfDictionaryObject {
    private String title;
    private String author;
    private String subject;
    private String keywords;
    private String creator;
    private String producer;
    private DateTime creationDate;
    private DateTime modDate;

    @PdfField
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @PdfField
    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    @PdfField
    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    @PdfField
    public final String getKeywords() {
        return keywords;
    }

    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @PdfField
    public final String getCreator() {
        return creator;
    }

    public final void setCreator(String creator) {
        this.creator = creator;
    }

    @PdfField
    public final String getProducer() {
        return producer;
    }

    public final void setProducer(String producer) {
        this.producer = producer;
    }

    @PdfField
    public final DateTime getCreationDate() {
        return creationDate;
    }

    public final void setCreationDate(DateTime creationDate) {
        this.creationDate = creationDate;
    }

    @PdfField
    public final DateTime getModDate() {
        return modDate;
    }

    public final void setModDate(DateTime modDate) {
        this.modDate = modDate;
    }
}
