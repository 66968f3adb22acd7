/*
 * Builds and manages a Swing toolbar of tool buttons, each kept in its own field and reached by a
 * fixed integer ID. createButtons must run first: it creates a SwingToolButton for every ID that
 * getButton knows and sets up the toolbar's layout. addButton then looks up each button by ID,
 * attaches listeners, initialises its icon and name, and places it in the main toolbar or in one
 * of the two toolbars passed in. Later, updateButtonStates enables or disables the back and
 * forward groups from the current page and page count, and also sets the scroll policy. The button
 * group is shared through getButtonGroup. After clearButtons the toolbar and most buttons are
 * null, so the other methods must not be called.
 */
package org.jpedal.examples.viewer.gui;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.JToolBar;

import org.jpedal.display.DecoderOptions;
import org.jpedal.examples.viewer.gui.generic.CommandListener;
import org.jpedal.examples.viewer.gui.generic.ToolBarButtons;
import org.jpedal.examples.viewer.gui.generic.ToolButton;
import org.jpedal.examples.viewer.gui.swing.SwingToolButton;
import org.jpedal.gui.GuiHost;

public class ToolBarManager implements ToolBarButtons{

    private JToolBar toolBar = new JToolBar();

    /**
     * setMultiPageButtonsEnabled and setSelectedButton treat every member as a JMenuItem. This
     * class never adds members itself.
     */
    ButtonGroup buttonGroup=new ButtonGroup();
    private ToolButton button29, button19, button18, button12, button10, button6, button9, button1, button13, button57, button58, button59, button60, button61,
            button50, button51, button52, button53, button54, button55;
    /**
     * Recorded by createButtons. While it is false, setMultiPageButtonsEnabled leaves every button
     * untouched.
     */
    private boolean extended;

    /**
     * Calling this again replaces every button with a new instance. It reconfigures the existing
     * toolBar and does not create a new one, so buttons already added to it stay there.
     */
    public void createButtons(boolean extended) {

        this.extended=extended;
        button18 = new SwingToolButton();
        button19 = new SwingToolButton();

        button12 = new SwingToolButton();

        button50 = new SwingToolButton();
        button51 = new SwingToolButton();

        button52 = new SwingToolButton();
        button53 = new SwingToolButton();
        button54 = new SwingToolButton();
        button55 = new SwingToolButton();

        button13 = new SwingToolButton();

        button57 = new SwingToolButton();
        button58 = new SwingToolButton();
        button59 = new SwingToolButton();
        button60 = new SwingToolButton();
        button61 = new SwingToolButton();

        button10 = new SwingToolButton();
        button6 = new SwingToolButton();
        button9 = new SwingToolButton();
        button1 = new SwingToolButton();

        button29 = new SwingToolButton();

        configureToolBar();
    }

    /**
     * get button for id value
     */
    @Override
    public ToolButton getButton(int id) {
        // Any ID not listed gives null. addButton only calls this for listed IDs and otherwise
        // keeps its own new button.
        switch (id) {
            case 18:return button18;
            case 19:return button19;

            case 12:return button12;


            case 50:return button50;
            case 51:return button51;

            case 52:return button52;
            case 53:return button53;
            case 54:return button54;
            case 55:return button55;

            case 13:return button13;

            case 57:return button57;
            case 58:return button58;
            case 59:return button59;
            case 60:return button60;
            case 61:return button61;

            case 10:return button10;
            case 6:return button6;
            case 9:return button9;
            case 1:return button1;

            case 29:return button29;

            default:
                return null;
        }
    }

    /**
     * reset all buttons
     */
    public void clearButtons() {
        // Buttons 1, 6, 9, 10 and 29 keep their references. The toolbar is emptied before it is
        // dropped, so its children are detached from it.
        button12 = null;
        button19 = null;
        button18 = null;
        button50 = null;
        button51 = null;
        button52 = null;
        button53 = null;
        button54 = null;
        button55 = null;
        button57 = null;
        button58 = null;
        button59 = null;
        button60 = null;
        button61 = null;
        button13 = null;
        buttonGroup = null;
        if (toolBar != null) {
            toolBar.removeAll();
        }
        toolBar = null;

    }

    @Override
    public void setBackNavigationButtonsEnabled(boolean enabled) {

        // The back group is IDs 50, 51 and 52. The forward group below is 53, 54 and 55.
        button52.setEnabled(enabled);
        button50.setEnabled(enabled);
        button51.setEnabled(enabled);

    }

    @Override
    public void setForwardNavigationButtonsEnabled(boolean enabled) {
        button53.setEnabled(enabled);
        button55.setEnabled(enabled);
        button54.setEnabled(enabled);

    }

    @Override
    public void setMultiPageButtonsEnabled(boolean isMultiPage) {

        if (!extended) {
            return;
        }

        //set button states
        button58.setEnabled(isMultiPage);
        button59.setEnabled(isMultiPage);
        button60.setEnabled(isMultiPage);
        button61.setEnabled(isMultiPage);

		/**
		 * reset first button in group
		 */
		Enumeration radioList = buttonGroup.getElements();
		// The first member of the group is always enabled, and the rest follow isMultiPage. For
		// example, with three members and a one-page document, the first stays enabled and the
		// other two are disabled.
		if (radioList.hasMoreElements()) {
			JMenuItem button = (JMenuItem) radioList.nextElement();
			button.setEnabled(true);
			//other buttons only active if multipage
			while (radioList.hasMoreElements()) {
				button = (JMenuItem) radioList.nextElement();
				button.setEnabled(isMultiPage);
			}
		}
	}

    @Override
    public void setSelectedButton(int mode) {
        // mode is a 1-based position in the group: mode 3 skips two elements and selects the
        // third. If mode is 0, negative or larger than the group, the loop runs through every
        // element and the nextElement call after it throws NoSuchElementException.
        int i = 1;
        Enumeration radioList = buttonGroup.getElements();
        while (radioList.hasMoreElements() && (i != mode)) {
            radioList.nextElement();
            i++;
        }
        ((JMenuItem) radioList.nextElement()).setSelected(true);
    }

    public ButtonGroup getButtonGroup() {
        return buttonGroup;
    }

    /**hide separators which do not have visible buttons on both sides*/
    @Override
    public void updateSeparators() {
        // Only one separator is pending at a time. hasVisibleButtons records whether any visible
        // button came before it, and needSecondVisibleButton records whether one follows it before
        // the next separator. For example, with visible A, sep1, hidden B, sep2, visible C: at
        // sep2 the second flag is false, so sep1 is hidden; C then sets it, so sep2 is shown after
        // the loop.
        JSeparator setToVisible=null;
        boolean hasVisibleButtons=false, needSecondVisibleButton=false;

        for(int ii=0;ii!=toolBar.getComponentCount();ii++){
            if(toolBar.getComponent(ii) instanceof JSeparator){
                if(setToVisible==null)
                    setToVisible=(JSeparator) toolBar.getComponent(ii);
                else{

                    if(!hasVisibleButtons || !needSecondVisibleButton)
                        setToVisible.setVisible(false);
                    else
                        setToVisible.setVisible(true);

                    // Once any visible button has been seen, hasVisibleButtons stays true. A run
                    // of hidden buttons therefore hides only the separator that comes before that
                    // run.
                    if(!hasVisibleButtons && !needSecondVisibleButton)
                        hasVisibleButtons=false;
                    else
                        hasVisibleButtons=true;

                    needSecondVisibleButton=false;

                    setToVisible=(JSeparator) toolBar.getComponent(ii);
                }


            }else{
                if(toolBar.getComponent(ii).isVisible()){
                    if(setToVisible==null)
                        hasVisibleButtons=true;
                    else
                        needSecondVisibleButton=true;
                }}
        }

        // The last pending separator has no later separator to trigger its check, so it is decided
        // here from the same two flags.
        if(setToVisible!=null){
            if(!hasVisibleButtons || !needSecondVisibleButton)
                setToVisible.setVisible(false);
            else
                setToVisible.setVisible(true);
        }
    }

	public JToolBar getToolBar() {
        return toolBar;
    }

    /**
     * method to add a button into the buttons panel and to store its ref so we can configure and get
     */
    public void addButton(int position, String button_name, String icon_location, int ID, CommandListener commandListener, GuiHost gui, ActionSource btn, JToolBar buttons, JToolBar simple_view_buttons) {

        // IDs outside the switch keep this new button. Listed IDs take the stored instance, which
        // is null until createButtons has run.
        ToolButton jb = new SwingToolButton();

        switch (ID) {
            case 1:
                jb = getButton(1);
                break;

            case 6:
                jb = getButton(6);
                jb.setName(strings[5]);
                break;

            case 9:
                jb = getButton(9);
                break;

            case 10:
                jb = getButton(10);
                jb.setName(strings[8]);
                break;

            case 12:
                jb = getButton(12);
                jb.setName(strings[4]);
                break;

            case 13:
                jb = getButton(13);
                break;

            case 18:
                jb = getButton(18);
                jb.setEnabled(false);
                jb.setName(strings[12]);
                break;

            case 19:
                jb = getButton(19);
                jb.setEnabled(false);
                jb.setName(strings[9]);
                break;

            case 29:
                jb = getButton(29);
                ((SwingToolButton) jb).addActionListener(new Button29Listener(this, gui, commandListener));
                // ID 29 and IDs 57 to 61 get a dedicated listener that holds this manager and the
                // command listener. This is in addition to the shared listener from btn added
                // below.
                jb.setName(strings[1]);
                break;

            case 50:
                jb = getButton(50);
                break;

            case 51:
                jb = getButton(51);
                break;

            case 52:
                jb = getButton(52);
                break;

            case 53:
                jb = getButton(53);
                break;

            case 54:
                jb = getButton(54);
                break;

            case 55:
                jb = getButton(55);
                break;

            case 57:
                jb = getButton(57);
                jb.setName(strings[10]);
                ((SwingToolButton) jb).addActionListener(new Button57Listener(this, commandListener));
                break;

            case 58:
                jb = getButton(58);
                jb.setName(strings[7]);
                ((SwingToolButton) jb).addActionListener(new Button58Listener(this, commandListener));
                break;

            case 59:
                jb = getButton(59);
                jb.setName(strings[2]);
                ((SwingToolButton) jb).addActionListener(new Button59Listener(this, commandListener));
                break;

            case 60:
                jb = getButton(60);
                jb.setName(strings[6]);
                ((SwingToolButton) jb).addActionListener(new Button60Listener(this, commandListener));
                break;

            case 61:
                jb = getButton(61);
                jb.setName(strings[11]);
                ((SwingToolButton) jb).addActionListener(new Button61Listener(this, commandListener));
                break;
        }
        // position 0 means the main toolBar, 1 means simple_view_buttons, and 2 means buttons with
        // a layout constraint taken from the table.
        final int Y=0, SIMPLE=1, ADVANCED=2;

        /**
         * add mouse listener
         */
        ((SwingToolButton) jb).addMouseListener(new ToolButtonMouseListener(this));

        // This runs after the switch, so the icon, ID and name apply to whichever button was
        // chosen, and every button gets the mouse listener and btn's action listener.
        jb.init(gui.getIconLoader().getIcon(icon_location), ID, button_name);
        ((AbstractButton) jb).addActionListener((ActionListener) btn.getActionListener());

        int mode=gui.getValues().getToolBarMode();

        // In toolbar mode 1, buttons are drawn without a filled content area.
        if(mode==1)
            ((AbstractButton) jb).setContentAreaFilled(false);

        // Mode 4 puts every button in the main toolbar whatever its position, and adds a
        // horizontal glue component after IDs 55 and 61. When mode is not 4, a position other than
        // 0, 1 or 2 adds the button nowhere.
        if ((position==Y)||(mode==4)) {
            toolBar.add((AbstractButton)jb);

            if((mode==4)&& ((ID==55)|| ( ID==61)))
                toolBar.add(Box.createHorizontalGlue());

        }else if (position==SIMPLE) {
            simple_view_buttons.add((AbstractButton)jb);
        }else if (position==ADVANCED) {
            buttons.add((AbstractButton)jb, strings[3]);
        }

    }

    @Override
    public void updateButtonStates(GuiHost gui) {

        // currentPageMode ends up as the page number at which forward navigation stops. It is the
        // decoder's page count, or the custom count when one is in use.
        int currentPageMode = gui.getDecoder().getPageCount();

        if ((gui.getValues().usesCustomPageCount()))
            currentPageMode = gui.getValues().getCustomPageCount();

        //round odd page count down in these views
        if (((gui.getDecoder().getDisplayView() == 4) && (gui.getDecoder().getOptions().isSet(DecoderOptions.SEPARATE_COVER)))||
                (gui.getDecoder().getDisplayView()==3))
            if ((currentPageMode&1)==1)
                currentPageMode--;

		/**
		 * disable navigation at first and last page
		 */

		if (gui.getValues().getCurrentPage() == 1) {
			// The toolbar buttons and the menu items are always switched together, so the two stay
			// in step.
			setBackNavigationButtonsEnabled(false);
			gui.getMenuItems().setBackNavigationEnabled(false);
		} else {
			setBackNavigationButtonsEnabled(true);
			gui.getMenuItems().setBackNavigationEnabled(true);
		}

		// The check is for equality, so a current page above currentPageMode leaves forward
		// navigation enabled.
		if (gui.getValues().getCurrentPage() == currentPageMode) {
			setForwardNavigationButtonsEnabled(false);
			gui.getMenuItems().setForwardNavigationEnabled(false);
		} else {
			setForwardNavigationButtonsEnabled(true);
			gui.getMenuItems().setForwardNavigationEnabled(true);
		}

		// Page navigation in the menus is disabled only when the count is exactly 1.
		gui.getMenuItems().setPageNavigationEnabled( ( currentPageMode!=1));

		/** scrollbars */
        if(gui.getDisplayPane() != null) {

            // This only runs while a display pane exists. View 1 hides both scrollbars and centres
            // the page, view 5 hides both scrollbars without centring, and every other view shows
            // scrollbars as needed without centring.
            if (gui.getDecoder().getDisplayView() == 1) {

				gui.setScrollBarPolicy(ScrollPolicy.VERTICAL_NEVER);
				gui.setScrollBarPolicy(ScrollPolicy.HORIZONTAL_NEVER);
				gui.setPageCentering(true);

			}else if(gui.getDecoder().getDisplayView() == 5){
                gui.setScrollBarPolicy(ScrollPolicy.VERTICAL_NEVER);
                gui.setScrollBarPolicy(ScrollPolicy.HORIZONTAL_NEVER);
                gui.setPageCentering(false);
            }else {
				gui.setScrollBarPolicy(ScrollPolicy.VERTICAL_AS_NEEDED);
				gui.setScrollBarPolicy(ScrollPolicy.HORIZONTAL_AS_NEEDED);
				gui.setPageCentering(false);
            }
        }
    }

    /**
     * configure button panel for layout
     */
    public void configureToolBar() {
        // The toolbar gets no border, leading-aligned flow layout, and cannot be dragged off. Its
        // font is plain, size 8, with the family taken from the table.
        toolBar.setBorder(BorderFactory.createEmptyBorder());
        toolBar.setLayout(new FlowLayout(FlowLayout.LEADING));
        toolBar.setFloatable(false);
        toolBar.setFont(new Font(strings[0], Font.PLAIN, 8));
    }

    @Override
    public void setVisible(boolean isVisible) {
        toolBar.setVisible(isVisible);

    }

    @Override
    public void setEnabled(boolean isEnabled) {
        toolBar.setEnabled(isEnabled);

    }
    //decode the string table
    private static final String[] strings;static{

        // The loop below makes 13 passes: the first (v is -1) fills slot 0, each case k fills slot
        // k+1 and moves v to k+1, and case 11 fills slot 12 and leaves the labelled loop.
        String[] t=new String[13];

        String[] c=t;int v=-1;int h=0,l=0,idx=0;char[] charArray;char nc;String s,n="";
        main: while(true){
            charArray=n.toCharArray();l=charArray.length;h=0;
            while(true){
                if(h==0 && l>0){
                    do{
                        nc=charArray[h];

                        switch(h%5){
                            case 0:nc^=9;break;
                            case 1:nc^=47;break;
                            case 2:nc^=47;break;
                            case 3:nc^=65;break;
                            default:nc^=119;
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
                case 0: c[idx]=s;c=t;idx=2;n="";v=1; break;

                case 1: c[idx]=s;c=t;idx=3;n="";v=2; break;

                case 2: c[idx]=s;c=t;idx=4;n="";v=3; break;

                case 3: c[idx]=s;c=t;idx=5;n="";v=4; break;

                case 4: c[idx]=s;c=t;idx=6;n="";v=5; break;

                case 5: c[idx]=s;c=t;idx=7;n="";v=6; break;

                case 6: c[idx]=s;c=t;idx=8;n="";v=7; break;

                case 7: c[idx]=s;c=t;idx=9;n="";v=8; break;

                case 8: c[idx]=s;c=t;idx=10;n="";v=9; break;

                case 9: c[idx]=s;c=t;idx=11;n="";v=10; break;

                case 10: c[idx]=s;c=t;idx=12;n="";v=11; break;

                case 11: c[idx]=s;break main;

                default: c[idx]=s;c=t;idx=1;n="";v=0;
            }
        }strings=t;}
}
