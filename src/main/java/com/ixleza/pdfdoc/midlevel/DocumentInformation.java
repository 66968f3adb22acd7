/*
 * Holds the standard /Info entries as typed fields and keeps any other entries as extra entries of
 * the base dictionary. It can be filled from a parsed dictionary, where string extras become Java
 * strings, or from PdfDocumentMetadata. merge overlays one instance on another, and clone builds
 * its copy through merge. The getters marked @PdfProperty are the entries exposed as properties.
 */
package com.ixleza.pdfdoc.midlevel;

import com.ixleza.pdfdoc.PdfDocumentMetadata;

import java.util.Map;

import org.joda.time.DateTime;

/** The document information dictionary (/Info of the trailer). */
public class DocumentInformation extends PdfDictionaryObject implements Cloneable {
    private String title;
    private String author;
    private String subject;
    private String keywords;
    private String creator;
    private String producer;
    private DateTime creationDate;
    private DateTime modDate;
    /**
     * NONE stands for not set, and merge never copies it over another value.
     */
    private MLTrapSetting trapped = MLTrapSetting.NONE;

    @PdfProperty
    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @PdfProperty
    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        this.author = author;
    }

    @PdfProperty
    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    @PdfProperty
    public final String getKeywords() {
        return keywords;
    }

    public final void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    @PdfProperty
    public final String getCreator() {
        return creator;
    }

    public final void setCreator(String creator) {
        this.creator = creator;
    }

    @PdfProperty
    public final String getProducer() {
        return producer;
    }

    public final void setProducer(String producer) {
        this.producer = producer;
    }

    @PdfProperty
    public final DateTime getCreationDate() {
        return creationDate;
    }

    public final void setCreationDate(DateTime creationDate) {
        this.creationDate = creationDate;
    }

    @PdfProperty
    public final DateTime getModDate() {
        return modDate;
    }

    public final void setModDate(DateTime modDate) {
        this.modDate = modDate;
    }

    @PdfProperty(flags = 4)
    public final MLTrapSetting getTrapped() {
        return trapped;
    }

    public final void setTrapped(MLTrapSetting trapped) {
        this.trapped = trapped;
    }

    public static MLTrapSetting defaultTrapped() {
        return MLTrapSetting.NONE;
    }

    /** custom entries read from a file are kept as text */
    @Override
    void initializeFrom(PdfDocument document, PdfDictionary dictionary, ObjectReference reference) {
        super.initializeFrom(document, dictionary, reference);
        // Replaces each PdfString value in place with its text; other values, such as numbers,
        // stay as they were.
        for (Map.Entry<String, Object> e : getExtraEntries().entrySet()) {
            if (e.getValue() instanceof PdfString) {
                e.setValue(((PdfString) e.getValue()).getValue());
            }
        }
    }

    /** takes every entry that {@code other} sets */
    public void merge(DocumentInformation other) {
        // Only the non-null fields of other replace these; if other has only a title, every other
        // field here is kept.
        title = other.title != null ? other.title : title;
        author = other.author != null ? other.author : author;
        subject = other.subject != null ? other.subject : subject;
        keywords = other.keywords != null ? other.keywords : keywords;
        creator = other.creator != null ? other.creator : creator;
        producer = other.producer != null ? other.producer : producer;
        creationDate = other.creationDate != null ? other.creationDate : creationDate;
        modDate = other.modDate != null ? other.modDate : modDate;
        trapped = other.trapped != MLTrapSetting.NONE ? other.trapped : trapped;
        // Extra entries with the same key are overwritten by those of other.
        getExtraEntries().putAll(other.getExtraEntries());
    }

    @Override
    public Object clone() {
        // Starts from a fresh instance and merges this into it, so only the fields merge handles
        // and the extra entries are carried over, with their values shared by reference.
        DocumentInformation copy = new DocumentInformation();
        copy.merge(this);
        return copy;
    }

    public static DocumentInformation fromPdfDocumentMetadata(PdfDocumentMetadata metadata) {
        DocumentInformation info = new DocumentInformation();
        info.title = metadata.getTitle();
        info.author = metadata.getAuthor();
        info.subject = metadata.getSubject();
        info.keywords = metadata.getKeywords();
        info.creator = metadata.getCreator();
        info.producer = metadata.getProducer();
        info.creationDate = metadata.getCreationDate();
        info.modDate = metadata.getModificationDate();
        if (metadata.getDocumentTrapping() != null) {
            // The setting is mapped by constant name, so MLTrapSetting needs a constant of the
            // same name or valueOf throws IllegalArgumentException; a null trapping leaves NONE.
            info.trapped = MLTrapSetting.valueOf(metadata.getDocumentTrapping().name());
        }
        // Custom fields become extra entries beside the standard ones.
        info.getExtraEntries().putAll(metadata.getCustomFields());
        return info;
    }
}
