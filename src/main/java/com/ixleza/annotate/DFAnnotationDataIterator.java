package com.ixleza.annotate;

import com.ixleza.internals.reflection.TypeCast;

import java.util.Iterator;

/**
 * This class allows iteration over all the annotations in an AnnotationData
 * object.
 */
public class DFAnnotationDataIterator implements Iterable<AnnotationData> {

    private AnnotationData _annotationData;

    /**
     * Constructor takes the AnnotationData or LayerData to be iterated
     * 
     * @param data
     *            the data to be iterated. Can not be null.
     * @throws IllegalArgumentException
     *             if data is null.
     */
    public DFAnnotationDataIterator(AnnotationData data) {
        if (data == null)
            throw new IllegalArgumentException(nullArgumentMessage);

        // check if the data is LayerData, if yes the cast and return!
        LayerData ldata = TypeCast.as(
                data, LayerData.class);

        try {
            if (ldata != null) {
                _annotationData = ldata;
                return;
            }
        } catch (IllegalArgumentException e) {
            throw e;
        }

        // else check if the data is AnnotationData, if yes then cast and
        // return
        AnnotationData adata = TypeCast.as(
                data, AnnotationData.class);

        try {
            if (adata != null)
                _annotationData = adata;
            return;
        } catch (IllegalArgumentException e) {
            throw e;
        }
    }

    @Override
    public Iterator<AnnotationData> iterator() {
        return new FlattenedAnnotationIterator(this);
    }

    static AnnotationData getAnnotationData(DFAnnotationDataIterator dataIterator) {
        return dataIterator._annotationData;
    }
    
    private final static String nullArgumentMessage = "";
}
