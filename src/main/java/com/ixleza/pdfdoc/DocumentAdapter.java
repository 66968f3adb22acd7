/*
 * Package-private interface that gives a repair context the page count and repair options of the
 * document it validates.
 */
package com.ixleza.pdfdoc;

import com.ixleza.pdfdoc.repair.RepairOptions;

/** What a repair context asks of the document it validates. */
interface DocumentAdapter {
    int getPageCount();

    RepairOptions getRepairOptions();
}
