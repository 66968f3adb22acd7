/*
 * Loads an icon resource by name relative to this class. When the name is null or the resource is
 * not found, it falls back to a blank, transparent 16 by 16 image, so callers never get null.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * toolbar icons from the class path; a blank placeholder where an icon is missing
 */
public class IconLoader {

    public Icon getIcon(String location) {
        // A name without a leading slash is looked up in this class's package.
        URL url = location == null ? null : IconLoader.class.getResource(location);
        return url == null ? new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)) : new ImageIcon(url);
    }
}
