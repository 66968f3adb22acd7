/*
 * Makes a panel act as a link. When DisplaySettings.allowCursorChange is set, the cursor switches
 * to a hand as the mouse enters and back to the default as it leaves. A click asks BrowserLauncher
 * to open the text that Messages returns for the first entry of the strings table. If that throws,
 * the host shows a dialog with the text for the second entry. The static initializer fills the
 * table once, when the class loads, before any event can use it.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

import org.jpedal.display.DisplaySettings;
import org.jpedal.gui.GuiHost;
import org.jpedal.utils.BrowserLauncher;
import org.jpedal.utils.Messages;

public class LinkMouseListener extends MouseAdapter{
    final GuiHost host;
    final JPanel panel;
    public LinkMouseListener(GuiHost host, JPanel panel)
    {
        this.host=host;this.panel=panel;
    }
    @Override
    public void mouseEntered(MouseEvent e)
    {
        // The flag is global, so when it is off the panel keeps whatever cursor it already has.
        if(DisplaySettings.allowCursorChange) panel.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        if(DisplaySettings.allowCursorChange) panel.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        try {
            // Every exception from the message lookup or the launch is caught here, so a failed
            // click never reaches the Swing event thread.
            BrowserLauncher.openURL(Messages.getMessage(strings[0]));
        } catch (Exception e1) {
            host.showMessageDialog(Messages.getMessage(strings[1]));
        }
    }
    //decode the string table
    private static final String[] strings;static{

        // The loop below needs exactly two passes: the first (v is -1, reaching default) fills
        // slot 0 and moves idx to 1 and v to 0, and the second (case 0) fills slot 1 and leaves
        // the labelled loop.
        String[] t=new String[2];

        String[] c=t;int v=-1;int h=0,l=0,idx=0;char[] charArray;char nc;String s,n="";
        main: while(true){
            charArray=n.toCharArray();l=charArray.length;h=0;
            while(true){
                if(h==0 && l>0){
                    do{
                        nc=charArray[h];

                        switch(h%5){
                            case 0:nc^=89;break;
                            case 1:nc^=111;break;
                            case 2:nc^=101;break;
                            case 3:nc^=56;break;
                            default:nc^=1;
                        }
                        charArray[h]=nc;
                        h++;
                    }while(h<l);
                    h=1;
                    continue;
                }
                break;
            }

            s=new String(charArray);s=s.intern();

            switch(v){
                case 0: c[idx]=s;break main;

                default: c[idx]=s;c=t;idx=1;n="";v=0;
            }
        }strings=t;}
}
