/*
 * Parses the text as a URL, converts it to a URI and hands it to the desktop browser; parse and
 * launch errors pass to the caller.
 */
package org.jpedal.utils;

import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

/**
 * opens a web address in the desktop's browser
 */
public class BrowserLauncher {

    public static void openURL(String url) throws Exception {
        URI uri = new URL(url).toURI();
        Desktop.getDesktop().browse(uri);
    }
}
