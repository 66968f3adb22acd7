/*
 * Rates how bad an unrepaired problem is. Instances come only from the three factory methods, and
 * each factory fixes one severity.
 */
package com.ixleza.pdfdoc.generating.validation;

/** What a problem leads to if it is left alone, and how severe that is. */
public class PdfRepairConsequences {
    public enum Severity {
        /**
         * Declaration order is the ranking: SERIOUS outranks MINOR, which outranks BENIGN.
         */
        BENIGN, MINOR, SERIOUS;

        public boolean isMoreSevereThan(Severity other) {
            // The comparison is strict, so a severity is never more severe than itself.
            return compareTo(other) > 0;
        }
    }

    private final Severity severity;

    private PdfRepairConsequences(Severity severity, String description) {
        this.severity = severity;
    }

    public static PdfRepairConsequences benign(String description) {
        return new PdfRepairConsequences(Severity.BENIGN, description);
    }

    public static PdfRepairConsequences minor(String description) {
        return new PdfRepairConsequences(Severity.MINOR, description);
    }

    public static PdfRepairConsequences serious(String description) {
        return new PdfRepairConsequences(Severity.SERIOUS, description);
    }

    public final Severity getSeverity() {
        return severity;
    }
}
