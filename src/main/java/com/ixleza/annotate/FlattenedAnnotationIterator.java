/*
 * Walks the annotations of a DFAnnotationDataIterator as one flat sequence. On first use, a
 * layer's items are pushed onto a stack depth-first, with nested layers opened in place, so
 * popping yields the leaves in document order.
 */
package com.ixleza.annotate;

import com.ixleza.internals.reflection.TypeCast;

import java.util.Iterator;

/** Wrapper for the iterator from a DF file that "flattens" out the layers,
 *  returning the items of nested layers one by one.
 */
class FlattenedAnnotationIterator implements Iterator<AnnotationData> {
  final DFAnnotationDataIterator source;
  java.util.Stack<AnnotationData> stack;
  
  FlattenedAnnotationIterator(DFAnnotationDataIterator source) {
    this.source = source;
    this.stack = null;
  }
  
  /**
   * Runs its loading only once, on the first hasNext or next call. When the source holds neither a
   * LayerData nor an AnnotationData, the stack stays empty and hasNext returns false.
   */
  private void ensureLoaded() {
    if(stack != null)
      return;

    stack = new java.util.Stack<AnnotationData>();
    LayerData ld = TypeCast.as(DFAnnotationDataIterator.getAnnotationData(source), LayerData.class);
    if(ld != null) {
      pushLayerItems(ld);
      return;
    }

    AnnotationData ad = TypeCast.as(DFAnnotationDataIterator.getAnnotationData(source), AnnotationData.class);
    if (ad != null)
      stack.push(ad);
  }

  private void pushLayerItems(LayerData ld) {
    // Items are pushed last to first so that pops come out first to last. For example, items a,
    // [b, c], d push d, c, b, a and pop as a, b, c, d.
    for(int i = ld.getItems().size() -1; i >=0; i--) {
      LayerData subLayer = TypeCast.as(ld.getItems().get(i), LayerData.class);
      if(subLayer != null) {
        pushLayerItems(subLayer);
      } else {
        stack.push(ld.getItems().get(i));
      }
    }
  }
  
  @Override
  public boolean hasNext() {
    ensureLoaded();
    return !stack.empty();
  }

  @Override
  public AnnotationData next() {
    ensureLoaded();
    if(!hasNext())
      throw new java.util.NoSuchElementException();
    return stack.pop();
  }

  @Override
  public void remove() {

  }

}
