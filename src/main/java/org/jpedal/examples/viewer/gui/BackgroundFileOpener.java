/*
 * Opens a list of files one after another through the viewer, as a background job whose construct
 * method runs the loop. When a file fails and it is the only file, an error is shown and the loop
 * stops; with several files, the user is asked whether to go on. In both cases the desktop frame
 * titled with the selected file is closed, and only a No answer ends the loop. The dialog and log
 * texts come from a four-entry string table built once when the class loads. construct always
 * returns null.
 */
package org.jpedal.examples.viewer.gui;

import java.beans.PropertyVetoException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;

import org.jpedal.utils.BackgroundWorker;
import org.jpedal.utils.Log;
import org.jpedal.utils.Messages;

class BackgroundFileOpener extends BackgroundWorker{

    /**
     * File paths as Strings, opened in iteration order; an element of any other type fails the
     * cast in construct.
     */
    final List files;
    /**
     * Supplies the file opener, the window for dialogs and frames, and the selected file.
     */
    final ViewerContext context;

    BackgroundFileOpener(ViewerContext context, List files)
    {
        this.context=context;this.files=files;
    }

    @Override
    public Object construct() {
        Iterator file_list = files.iterator();

        JInternalFrame allFrames[];

        while (file_list.hasNext()) {
            String file=(String)file_list.next();

            try {
                context.fileOpener.openFile(file);

            } catch (Exception e) {


                // With one file there is nothing to continue with, so NO_OPTION is forced and the
                // loop stops after the error message.
                int choice;
                if(files.size()==1){
                    context.gui.showMessageDialog(Messages.getMessage(strings[1]),context.commonValues.getSelectedFile(), JOptionPane.ERROR_MESSAGE);
                    choice=JOptionPane.NO_OPTION;
                }else{
                    // Only a No ends the loop; Yes or closing the dialog goes on to the next file.
                    choice=context.gui.showConfirmDialog(Messages.getMessage(strings[0])+ strings[3], context.commonValues.getSelectedFile(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                }

                // getFrame must return the desktop pane, or this cast fails.
                allFrames=((JDesktopPane) context.gui.getFrame()).getAllFrames();

                for (final JInternalFrame frame : allFrames) {
                    // The frame whose title equals the viewer's selected file is taken as the
                    // failed file's frame.
                    if (frame.getTitle().equals(context.commonValues.getSelectedFile())) {

                        try {
                            //close Frame
                            frame.setClosed(true);
                        } catch (PropertyVetoException e1) {
                            // A vetoed close leaves the frame open and is only logged.
                            if (Log.isLogging()) Log.message(strings[2] +e1);
                        }

                        // Only the first matching frame is closed.
                        break;
                    }

                }

                //exit
                if (choice == JOptionPane.NO_OPTION) {
                    return null;
                }
            }
        }

        return null;
    }

    //decode the string table
    private static final String[] strings;static{

        // Each pass XORs the working characters with a key that repeats every five characters, and
        // the switch on v then stores the result and moves on, filling slots 0, 1, 2 and 3 in that
        // order before leaving the loop.
        String[] t=new String[4];

        String[] c=t;int v=-1;int h=0,l=0,idx=0;char[] charArray;char nc;String s,n="";
        main: while(true){
            charArray=n.toCharArray();l=charArray.length;h=0;
            while(true){
                if(h==0 && l>0){
                    do{
                        nc=charArray[h];

                        switch(h%5){
                            case 0:nc^=76;break;
                            case 1:nc^=97;break;
                            case 2:nc^=83;break;
                            case 3:nc^=108;break;
                            default:nc^=121;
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

            // Slots 0 and 1 are message keys, slot 2 prefixes the log line, and slot 3 is appended
            // to the confirm text.
            switch(v){
                case 0: c[idx]=s;c=t;idx=2;n="";v=1; break;

                case 1: c[idx]=s;c=t;idx=3;n="";v=2; break;

                case 2: c[idx]=s;break main;

                default: c[idx]=s;c=t;idx=1;n="";v=0;
            }
        }strings=t;}
}
