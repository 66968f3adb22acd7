/*
 * Names a page's fonts F1, F2 and so on, stores the global font resource itself, and records for
 * each local name which characters were drawn.
 */
package com.ixleza.pdfdoc.generating.resourcehandling.fonts;

import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.resourcehandling.PdfLocalResourceManager;
import com.ixleza.pdfdoc.generating.resourcehandling.ResourceMap;

import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/** The fonts a page uses, by local name, with the characters shown in each (to subset the font). */
public class PdfLocalFontManager extends PdfLocalResourceManager<PdfFontResource> {
    /**
     * Keyed by local name, not by global font name.
     */
    private final HashMap<String, Set<Character>> glyphUsage = new HashMap<String, Set<Character>>();

    public PdfLocalFontManager(ResourceMap<PdfFontResource> resourceMap) {
        super(resourceMap);
    }

    public Set<Character> getGlyphUsage(String localName) {
        // Made on first request and returned live, so callers add characters straight into it; the
        // tree set keeps them sorted and free of duplicates.
        return glyphUsage.computeIfAbsent(localName, k -> new TreeSet<Character>());
    }

    @Override
    protected PdfFontResource makeMLPdfObjectForGlobalResource(String name, GlobalResources globalResources) {
        return globalResources.getFonts().get(name);
    }

    @Override
    protected boolean hasResource(String name, GlobalResources globalResources) {
        return globalResources.getFonts().contains(name);
    }

    @Override
    protected String getPrefix() {
        return "F";
    }
}
