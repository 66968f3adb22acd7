package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.pdfdoc.generating.color.PdfColor;
import com.ixleza.pdfdoc.generating.color.PdfColorFactory;
import com.ixleza.pdfdoc.generating.resourcehandling.GlobalResources;
import com.ixleza.pdfdoc.generating.shapes.PdfArc;
import com.ixleza.pdfdoc.generating.shapes.PdfCircle;
import com.ixleza.pdfdoc.generating.shapes.PdfPath;
import com.ixleza.pdfdoc.generating.shapes.PdfRectangle;
import com.ixleza.pdfdoc.generating.templates.DrawingTemplate;
import com.ixleza.pdfdoc.geometry.PdfBounds;
import com.ixleza.pdfdoc.geometry.PdfPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * DefaultWidgetTemplates is the class which generates commonly used
 * widget templates for the various kinds of widget states and
 * sub-states.
 */
public class DefaultWidgetTemplates
{
    private static PdfColor normalColor;
    private static PdfColor activatedColor;
    private static PdfColor rolloverColor;
    private static PdfColor activatedHilightColor;

    // encoded template names and error messages
    private static final String[] appearanceNames = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };
    static
    {
        setNormalColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
        setActivatedColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
        setActivatedHilightColor(PdfColorFactory.fromRgb(0.5, 0.5, 0.5));
        setRolloverColor(PdfColorFactory.fromRgb(0.0, 0.0, 0.0));
    }
    
    /**
     * Install any default appearances (such as the checkbox/radio button
     * look and feel) into the document's resources.
     * @param resources The global resources for the document.
     * @param replaceExisting If true, any existing resources will be replaced.
     */
    public static void installDefaultAppearances(GlobalResources resources,
            boolean replaceExisting)
    {
        installAppearances(resources, replaceExisting,
                getCheckAppearances(getNormalColor(), getActivatedColor(),
                        getActivatedHilightColor(), getRolloverColor()));
        installAppearances(resources, replaceExisting,
                getRadioAppearances(getNormalColor(), getActivatedColor(),
                        getActivatedHilightColor(), getRolloverColor()));
    }
    
    /**
     * Install a collection of named drawing templates to form a set
     * of default appearances for widgets.
     * @param resources The resources where the named templates should be stored.
     * @param allowOverwrite If true, any existing template resources
     *   with the same name will be replaced.
     * @param pairs The template and name to store.
     */
    public static void installAppearances(GlobalResources resources,
            boolean allowOverwrite, Iterable<StringDrawingTemplatePair> pairs)
    {
        for (StringDrawingTemplatePair pair: pairs)
        {
            if (allowOverwrite)
            {
                if (resources.getTemplates().contains(pair.getName()))
                {
                    resources.getTemplates().remove(pair.getName());
                }
                resources.getTemplates().add(pair.getName(), pair.getTemplate());
            }
            else
            {
                if (!resources.getTemplates().contains(pair.getName()))
                {
                    resources.getTemplates().add(pair.getName(), pair.getTemplate());
                }
            }
        }
    }

    /**
     * Gets the normal checkbox/radio color (used as the
     * border/checkmark/radio-button color).
     */
    public static PdfColor getNormalColor()
    {
        return normalColor;
    }

    /**
     * Sets the normal checkbox/radio color (used as the
     * border/checkmark/radio-button color).
     */
    public static void setNormalColor(PdfColor normalColor)
    {
        DefaultWidgetTemplates.normalColor = normalColor;
    }

    /**
     * Gets the color to use for the activated (mouse-down) border
     * for a widget.
     */
    public static PdfColor getActivatedColor()
    {
        return activatedColor;
    }

    /**
     * Sets the color to use for the activated (mouse-down) border
     * for a widget.
     */
    public static void setActivatedColor(PdfColor activatedColor)
    {
        DefaultWidgetTemplates.activatedColor = activatedColor;
    }

    /**
     * Gets the color to use for the rollover border for a radio button or
     * checkbox.
     */
    public static PdfColor getRolloverColor()
    {
        return rolloverColor;
    }

    /**
     * Sets the color to use for the rollover border for a radio button or
     * checkbox.
     */
    public static void setRolloverColor(PdfColor rolloverColor)
    {
        DefaultWidgetTemplates.rolloverColor = rolloverColor;
    }

    /**
     * Gets the color to use for the fill of an activated (mouse-down)
     * widget.
     */
    public static PdfColor getActivatedHilightColor()
    {
        return activatedHilightColor;
    }

    /**
     * Sets the color to use for the fill of an activated (mouse-down)
     * widget.
     */
    public static void setActivatedHilightColor(PdfColor activatedHilightColor)
    {
        DefaultWidgetTemplates.activatedHilightColor = activatedHilightColor;
    }

    public static String getCheckboxCheckedNormalName()
    {
        return appearanceNames[16];
    }
    
    public static String getCheckboxClearedNormalName()
    {
        return appearanceNames[4];
    }
    
    public static String getCheckboxCheckedActivatedName()
    {
        return appearanceNames[15];
    }
    
    public static String getCheckboxClearedActivatedName()
    {
        return appearanceNames[10];
    }

    public static String getCheckboxCheckedRolloverName()
    {
        return appearanceNames[6];
    }
    
    public static String getCheckboxClearedRolloverName()
    {
        return appearanceNames[12];
    }
    
    public static String getRadioButtonCheckedNormalName()
    {
        return appearanceNames[13];
    }
    
    public static String getRadioButtonClearedNormalName()
    {
        return appearanceNames[17];
    }
    
    public static String getRadioButtonCheckedActivatedName()
    {
        return appearanceNames[11];
    }
    
    public static String getRadioButtonClearedActivatedName()
    {
        return appearanceNames[14];
    }

    public static String getRadioButtonCheckedRolloverName()
    {
        return appearanceNames[5];
    }
    
    public static String getRadioButtonClearedRolloverName()
    {
        return appearanceNames[0];
    }
    
    /**
     * Get a set of appearances (the drawing templates
     * for the appearance and the name to use for the resource) for a checkbox.
     * @param normalColor The border and check color.
     * @param activatedColor The border and check color for a mouse-down checkbox.
     * @param activatedHilightColor The widget fill color for a
     *     mouse-down checkbox.
     * @param rolloverColor The border and check color for a rollover checkbox.
     * @return A collection of drawing-template/name pairs. 
     */
    public static Iterable<StringDrawingTemplatePair> getCheckAppearances(
            PdfColor normalColor, PdfColor activatedColor,
            PdfColor activatedHilightColor, PdfColor rolloverColor)
    {
        if (normalColor == null)
            throw new IllegalArgumentException(appearanceNames[3]);
        if (activatedColor == null)
            throw new IllegalArgumentException(appearanceNames[2]);
        if (rolloverColor == null)
            throw new IllegalArgumentException(appearanceNames[1]);
        
        // a checkmark with box
        List<StringDrawingTemplatePair> checkbox = new ArrayList<StringDrawingTemplatePair>();
        checkbox.add(new StringDrawingTemplatePair(getCheckboxCheckedNormalName(),
                checkboxCheckTemplate(normalColor, new DrawingTemplate(PdfBounds.empty()))));
        // just the box, for clearing
        checkbox.add(new StringDrawingTemplatePair(getCheckboxClearedNormalName(),
                checkboxBoxTemplate(normalColor, new DrawingTemplate(PdfBounds.empty()))));
        // click box with check and fill
        checkbox.add(new StringDrawingTemplatePair(getCheckboxCheckedActivatedName(),
                checkedActivatedCheckboxTemplate(activatedColor, activatedHilightColor, new DrawingTemplate(PdfBounds.empty()))));
        // click box with fill, for clearing
        checkbox.add(new StringDrawingTemplatePair(getCheckboxClearedActivatedName(),
                clearedActivatedCheckboxTemplate(activatedColor, activatedHilightColor, new DrawingTemplate(PdfBounds.empty()))));
        
        // a checkmark with box for rollover
        checkbox.add(new StringDrawingTemplatePair(getCheckboxCheckedRolloverName(),
                checkedCheckboxTemplate(rolloverColor, new DrawingTemplate(PdfBounds.empty()))));
        // just the box for rollover, for clearing
        checkbox.add(new StringDrawingTemplatePair(getCheckboxClearedRolloverName(),
                clearedCheckboxTemplate(rolloverColor, new DrawingTemplate(PdfBounds.empty()))));
        return checkbox;
    }

    /**
     * Get a set of appearances (the drawing templates
     * for the appearance and the name to use for the resource) for a radio button.
     * @param normalColor The ring and dot color.
     * @param activatedColor The ring and dot color for a mouse-down radio button.
     * @param activatedHilightColor The widget fill color for a
     *     mouse-down radio button.
     * @param rolloverColor The ring and dot color for a rollover radio button.
     * @return A collection of drawing-template/name pairs. 
     */
    public static Iterable<StringDrawingTemplatePair> getRadioAppearances(
            PdfColor normalColor, PdfColor activatedColor,
            PdfColor activatedHilightColor, PdfColor rolloverColor)
    {
        if (normalColor == null)
            throw new IllegalArgumentException(appearanceNames[7]);
        if (activatedColor == null)
            throw new IllegalArgumentException(appearanceNames[9]);
        if (rolloverColor == null)
            throw new IllegalArgumentException(appearanceNames[8]);

        // a circle with dot for checking
        List<StringDrawingTemplatePair> radios = new ArrayList<StringDrawingTemplatePair>();
        radios.add(new StringDrawingTemplatePair(getRadioButtonCheckedNormalName(),
                checkedRadioTemplate(normalColor, new DrawingTemplate(PdfBounds.empty()))));
        // just the ring, for clearing
        radios.add(new StringDrawingTemplatePair(getRadioButtonClearedNormalName(),
                radioRingTemplate(normalColor, new DrawingTemplate(PdfBounds.empty()))));
        // ring with dot and fill
        radios.add(new StringDrawingTemplatePair(getRadioButtonCheckedActivatedName(),
                checkedActivatedRadioTemplate(activatedColor, activatedHilightColor, new DrawingTemplate(PdfBounds.empty()))));
        // ring with fill, for clearing
        radios.add(new StringDrawingTemplatePair(getRadioButtonClearedActivatedName(),
                clearedActivatedRadioTemplate(activatedColor, activatedHilightColor, new DrawingTemplate(PdfBounds.empty()))));

        // a circle with dot for rollover
        radios.add(new StringDrawingTemplatePair(getRadioButtonCheckedRolloverName(),
                checkedRadioRolloverTemplate(rolloverColor, new DrawingTemplate(PdfBounds.empty()))));
        // just the ring for rollover, for clearing
        radios.add(new StringDrawingTemplatePair(getRadioButtonClearedRolloverName(),
                clearedRadioRolloverTemplate(rolloverColor, new DrawingTemplate(PdfBounds.empty()))));

        return radios;
    }

    private static PdfPath checkmarkPath(PdfColor normalColor)
    {
        PdfPath checkmarkPath = boxPath(normalColor);

        checkmarkPath.moveTo(61.16650000000000, 57.49902000000000);
        checkmarkPath.curveTo(61.16650000000000, 57.49902000000000,
                77.83301000000000, 87.16699000000000,
                84.66650000000000, 97.83301000000000);
        checkmarkPath.curveTo(91.50000000000000, 108.49902000000000,
                112.66650000000000, 138.33301000000000,
                119.66650000000000, 140.66602000000000);
        checkmarkPath.curveTo(126.66650000000000, 142.99902000000000,
                135.16650000000000, 141.66602000000000,
                135.16650000000000, 141.66602000000000);
        checkmarkPath.curveTo(125.83350000000000, 129.99902000000000,
                101.16650000000000, 92.16602000000000,
                95.66650000000000, 82.16602000000000);
        checkmarkPath.curveTo(90.60059, 72.95508, 67.00000, 28.49902000000000,
                62.83350000000000, 18.66602000000000);
        checkmarkPath.curveTo(62.83350000000000, 18.66602000000000,
                57.68848000000000, 16.86035000000000,
                52.83350000000000, 23.33301000000000);
        checkmarkPath.curveTo(51.33350000000000, 25.33301000000000,
                51.04150000000000, 26.12305000000000,
                48.33350000000000, 33.66602000000000);
        checkmarkPath.curveTo(46.00000000000000, 40.16602000000000,
                42.16699000000000, 49.33301000000000,
                38.33350000000000, 56.33301000000000);
        checkmarkPath.curveTo(34.50000000000000, 63.33301000000000,
                31.00000000000000, 68.83301000000000,
                31.00000000000000, 68.83301000000000);
        checkmarkPath.curveTo(31.00000000000000, 68.83301000000000,
                36.33789000000000, 77.43652000000000,
                44.66650000000000, 76.99902000000000);
        checkmarkPath.curveTo(51.00000000000000, 76.66602000000000,
                52.33350000000000, 71.83301000000000,
                54.50000000000000, 68.83301000000000);
        checkmarkPath.curveTo(56.66650000000000, 65.83301000000000,
                61.16650000000000, 57.49902000000000,
                61.16650000000000, 57.49902000000000);
        checkmarkPath.close();
        return checkmarkPath;
    }

    private static PdfPath boxPath(PdfColor normalColor)
    {
        PdfPath boxPath = new PdfPath(normalColor);

        boxPath.moveTo(165.83400000000000, 166.16600000000000);
        boxPath.lineTo(0.000000000000000, 166.16600000000000);
        boxPath.lineTo(0.000000000000000, 0.000000000000000);
        boxPath.lineTo(165.83400000000000, 0.000000000000000);
        boxPath.close();
        boxPath.moveTo(156.000, 11.000000);
        boxPath.lineTo(9.8335000, 11.000000);
        boxPath.lineTo(9.8335000, 156.000000);
        boxPath.lineTo(156.000, 156.000000);
        boxPath.close();
        return boxPath;
    }

    private static DrawingTemplate clearedCheckboxTemplate(PdfColor normalColor,
            DrawingTemplate t)
    {
        return checkboxBoxTemplate(normalColor, t);
    }

    private static DrawingTemplate checkedCheckboxTemplate(PdfColor normalColor,
            DrawingTemplate t)
    {
        return checkboxCheckTemplate(normalColor, t);
    }

    private static DrawingTemplate clearedActivatedCheckboxTemplate(
            PdfColor normalColor, PdfColor activatedColor, DrawingTemplate t)
    {
        checkboxBoxTemplate(normalColor, t);
        PdfRectangle bkgnd = new PdfRectangle(t.getBounds(), activatedColor);
        t.getDrawingList().add(0, bkgnd);
        return t;
    }

    private static DrawingTemplate checkedActivatedCheckboxTemplate(
            PdfColor normalColor, PdfColor activatedColor, DrawingTemplate t)
    {
        checkboxCheckTemplate(normalColor, t);
        PdfRectangle bkgnd = new PdfRectangle(t.getBounds(), activatedColor);
        t.getDrawingList().add(0, bkgnd);
        return t;
    }

    private static DrawingTemplate checkboxBoxTemplate(PdfColor normalColor,
            DrawingTemplate t)
    {
        PdfPath box = boxPath(normalColor);
        PdfPath checkPath = checkmarkPath(normalColor);
        t.setBounds(checkPath.getBounds());
        t.getDrawingList().add(box);
        return t;
    }

    private static DrawingTemplate checkboxCheckTemplate(PdfColor normalColor,
            DrawingTemplate t)
    {
        PdfPath checkPath = checkmarkPath(normalColor);
        t.setBounds(checkPath.getBounds());
        t.getDrawingList().add(checkPath);
        return t;
    }

    private static DrawingTemplate radioRingTemplate(PdfColor normalColor,
            DrawingTemplate t)
    {
        PdfBounds box = new PdfBounds(0, 0, 218, 218);
        t.setBounds(box);
        PdfPoint origin = new PdfPoint(109, 109);
        PdfCircle circle = new PdfCircle(origin, 103, normalColor, 12);
        t.getDrawingList().add(circle);
        PdfArc darkarc = new PdfArc(origin, 91, 45, 225,
                PdfColorFactory.fromGray(0.25), 12);
        t.getDrawingList().add(darkarc);
        PdfArc lightarc = new PdfArc(origin, 91, 225, 45,
                PdfColorFactory.fromGray(0.75), 12);
        t.getDrawingList().add(lightarc);
        return t;
    }

    private static DrawingTemplate checkedRadioTemplate(PdfColor normalColor,
            DrawingTemplate t)
    {
        radioRingTemplate(normalColor, t);
        PdfCircle dot = new PdfCircle(new PdfPoint(109, 109), 48, normalColor);
        t.getDrawingList().add(dot);
        return t;
    }

    private static DrawingTemplate clearedRadioRolloverTemplate(
            PdfColor rolloverColor, DrawingTemplate t)
    {
        return radioRingTemplate(rolloverColor, t);
    }

    private static DrawingTemplate checkedRadioRolloverTemplate(
            PdfColor rolloverColor, DrawingTemplate t)
    {
        return checkedRadioTemplate(rolloverColor, t);
    }

    private static DrawingTemplate clearedActivatedRadioTemplate(
            PdfColor normalColor, PdfColor activatedColor, DrawingTemplate t)
    {
        radioRingTemplate(normalColor, t);
        PdfCircle bkgnd = new PdfCircle(new PdfPoint(109, 109), 103,
                activatedColor);
        t.getDrawingList().add(0, bkgnd);
        return t;
    }

    private static DrawingTemplate checkedActivatedRadioTemplate(
            PdfColor normalColor, PdfColor activatedColor, DrawingTemplate t)
    {
        checkedRadioTemplate(normalColor, t);
        PdfCircle bkgnd = new PdfCircle(new PdfPoint(109, 109), 103,
                activatedColor);
        t.getDrawingList().add(0, bkgnd);
        return t;
    }

    // XOR-decodes an encoded string with a five-step repeating key
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 9;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
