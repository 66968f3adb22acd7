/*
 * Wraps an existing focus policy so the dialog starts with focus on one chosen component. The
 * first, default and initial components all answer that component, while moving forward, moving
 * back and finding the last component are left to the wrapped policy.
 */
package org.jpedal.examples.viewer.gui.popups;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Window;

/**
 * the dialog's focus order, with the focus on one component first
 */
class FocusOrder extends FocusTraversalPolicy {

    final FocusTraversalPolicy order;
    /**
     * Returned whatever root or window is passed in.
     */
    final Component first;

    FocusOrder(FocusTraversalPolicy order, Component first) {
        this.order = order;
        this.first = first;
    }

    @Override
    public Component getComponentAfter(Container root, Component c) {
        return order.getComponentAfter(root, c);
    }

    @Override
    public Component getComponentBefore(Container root, Component c) {
        return order.getComponentBefore(root, c);
    }

    @Override
    public Component getFirstComponent(Container root) {
        return first;
    }

    @Override
    public Component getLastComponent(Container root) {
        return order.getLastComponent(root);
    }

    @Override
    public Component getDefaultComponent(Container root) {
        return first;
    }

    @Override
    public Component getInitialComponent(Window window) {
        return first;
    }
}
