/*
 * Runs during cloning on behalf of a pending action whose payload is a destination. task acts only
 * on the CATALOG_COMPLETE phase and returns false for any other phase. When it acts, it retargets
 * the destination from its source page to the copied catalog page built from it, or nulls the
 * payload when no page matches. It then clears the delay-writing flag so the pending action can be
 * written.
 */
package com.ixleza.pdfdoc.midlevel;

import java.util.Iterator;

class PageDestinationTask implements TaskHandler<PendingAction> {
    final PendingAction action;
    private static final String errorMessage = decode("");

    // Reverses the XOR scrambling applied to the string constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 12;
                    break;
                default:
                    key = 1;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private PageDestinationTask(PendingAction action) {
        this.action = action;
    }

    @Override
    public boolean task(CloneServices services, TaskEvent<PendingAction> me) {
        if (me.eventType != CloneTaskPhase.CATALOG_COMPLETE) {
            return false;
        } else {
            PendingAction action = me.memo;
            DestinationState ds = (DestinationState)action.getA();
            // Any sender other than a PdfCatalog is rejected with IllegalArgumentException
            // carrying errorMessage.
            if (!(me.sender instanceof PdfCatalog)) {
                throw new IllegalArgumentException(errorMessage);
            }

            PdfCatalog doc = (PdfCatalog)me.sender;
            boolean foundPage = false;
            Iterator pageIterator = doc.getPages().getKids().iterator();

            // Points the destination at the copied page whose source matches the original target.
            while(pageIterator.hasNext()) {
                PdfPage page = (PdfPage)pageIterator.next();
                // The first copied page whose source proxy equals the destination's current page
                // wins; later pages are not examined.
                if (page.getSourceProxy().equals(ds.getD().getPage())) {
                    ds.getD().setPage(page);
                    foundPage = true;
                    break;
                }
            }

            // With no match the payload is set to null, so the destination is dropped from the
            // action.
            if (!foundPage) {
                action.setA(null);
            }

            // Writing is released once this phase has run, whether or not a page was found.
            me.memo.setDelayWriting(false);
            return true;
        }
    }

    // Accessor constructor; the second argument only selects this overload.
    PageDestinationTask(PendingAction action, AccessTag access) {
        this(action);
    }
}
