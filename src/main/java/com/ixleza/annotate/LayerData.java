/*
 * Annotation holding an ordered, editable list of child annotations.
 */
package com.ixleza.annotate;

import java.util.ArrayList;
import java.util.List;

/** A group of annotations, possibly holding further layers; its placement applies to its items. */
public class LayerData extends AnnotationData {
    private ArrayList<AnnotationData> items = new ArrayList<AnnotationData>();

    public List<AnnotationData> getItems() {
        return items;
    }

    @Override
    public Object clone() {
        LayerData copy = (LayerData) super.clone();
        // The copy gets its own list but the same item objects, so editing an item shows through
        // both layers.
        copy.items = new ArrayList<AnnotationData>(items);
        return copy;
    }
}
