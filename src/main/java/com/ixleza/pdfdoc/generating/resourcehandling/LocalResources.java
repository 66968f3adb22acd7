/*
 * Holds, for one page or template, one resource map per kind and one manager per kind that fills
 * it. A manager is asked for the local name of a global resource. On first use it adds the
 * matching object to its map under a new prefixed name, and later calls give back the same name.
 * Fonts and images have manager classes of their own, while templates and colour spaces use small
 * managers defined here.
 */
package com.ixleza.pdfdoc.generating.resourcehandling;

import com.ixleza.pdfdoc.generating.importing.ImportResourceInfo;
import com.ixleza.pdfdoc.generating.resourcehandling.colors.PdfColorSpaceHolder;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfFontResource;
import com.ixleza.pdfdoc.generating.resourcehandling.fonts.PdfLocalFontManager;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfImageHolder;
import com.ixleza.pdfdoc.generating.resourcehandling.images.PdfLocalImageManager;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;

/**
 * The resources of one page or template: for each kind, the local names it gives the global resources it uses
 * and the objects made for them. The document resource map is shared by all pages of a document.
 */
public class LocalResources {
    /**
     * Stored as given and exposed through its getter; it is separate from the per-kind maps below.
     */
    private final ResourceMap<Object> documentResourceMap;
    private final ImportResourceInfo importResourceInfo;
    /**
     * The maps are declared before the managers that wrap them, so each map already exists when
     * its manager's initialiser runs; moving a manager above its map would hand it null.
     */
    private final ResourceMap<PdfFontResource> fontMap = new ResourceMap<PdfFontResource>();
    private final ResourceMap<PdfImageHolder> imageMap = new ResourceMap<PdfImageHolder>();
    private final ResourceMap<DrawingTemplate> templateMap = new ResourceMap<DrawingTemplate>();
    private final ResourceMap<PdfColorSpaceHolder> colorSpaceMap = new ResourceMap<PdfColorSpaceHolder>();
    private final PdfLocalFontManager fonts = new PdfLocalFontManager(fontMap);
    private final PdfLocalImageManager images = new PdfLocalImageManager(imageMap);

    /**
     * Local template names run Fm1, Fm2 and so on, and the object stored is the template itself,
     * taken from the global template resource, so every page that uses it shares one template
     * object.
     */
    private final PdfLocalResourceManager<DrawingTemplate> templates = new PdfLocalResourceManager<DrawingTemplate>(templateMap) {
        @Override
        protected DrawingTemplate makeMLPdfObjectForGlobalResource(String name, GlobalResources globalResources) {
            return globalResources.getTemplates().get(name).getTemplate();
        }

        @Override
        protected boolean hasResource(String name, GlobalResources globalResources) {
            return globalResources.getTemplates().contains(name);
        }

        @Override
        protected String getPrefix() {
            return "Fm";
        }
    };

    /**
     * Colour spaces are numbered CS1, CS2 and so on in their own map, counted separately from
     * templates, so a page can hold both Fm1 and CS1.
     */
    private final PdfLocalResourceManager<PdfColorSpaceHolder> colorSpaces = new PdfLocalResourceManager<PdfColorSpaceHolder>(colorSpaceMap) {
        @Override
        protected PdfColorSpaceHolder makeMLPdfObjectForGlobalResource(String name, GlobalResources globalResources) {
            // The holder is taken straight from the global resource, so the page map and the
            // global collection refer to the same holder.
            return globalResources.getColorSpaces().get(name).getColorSpaceHolder();
        }

        @Override
        protected boolean hasResource(String name, GlobalResources globalResources) {
            return globalResources.getColorSpaces().contains(name);
        }

        @Override
        protected String getPrefix() {
            return "CS";
        }
    };

    /**
     * Neither argument is checked for null.
     */
    public LocalResources(ResourceMap<Object> documentResourceMap, ImportResourceInfo importResourceInfo) {
        this.documentResourceMap = documentResourceMap;
        this.importResourceInfo = importResourceInfo;
    }

    public final ResourceMap<Object> getDocumentResourceMap() {
        return documentResourceMap;
    }

    public final PdfLocalFontManager getFonts() {
        return fonts;
    }

    public final PdfLocalImageManager getImages() {
        return images;
    }

    public final PdfLocalResourceManager<DrawingTemplate> getTemplates() {
        return templates;
    }

    public final PdfLocalResourceManager<PdfColorSpaceHolder> getColorSpaces() {
        return colorSpaces;
    }

    public final ResourceMap<PdfFontResource> getFontMap() {
        return fontMap;
    }

    public final ResourceMap<PdfImageHolder> getImageMap() {
        return imageMap;
    }

    public final ResourceMap<DrawingTemplate> getTemplateMap() {
        return templateMap;
    }

    public final ResourceMap<PdfColorSpaceHolder> getColorSpaceMap() {
        return colorSpaceMap;
    }
}
