/*
 * Provides a four-component colour space backed by an ICC profile that is loaded once into a
 * static field shared by all instances, either from a file named by a system property or from a
 * bundled resource. setValues turns component values into an RGB PdfColor through EnumeratedSpace,
 * caching the last four components so repeated values skip conversion; resetCache invalidates that
 * cache. Image data goes first to ImageHelper.toRGB and falls back to the base class conversion,
 * while toRgbBytes maps each four-byte group to three RGB bytes. Property names and messages come
 * from a string table built in the static initialiser.
 */
package org.jpedal.color;

import com.fenrevia.image.jpeg2000.EnumeratedSpace;

import java.awt.color.ColorSpace;
import java.awt.color.ICC_ColorSpace;
import java.awt.color.ICC_Profile;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jpedal.examples.handlers.ImageHelper;
import org.jpedal.exception.PdfException;
import org.jpedal.objects.raw.PdfObject;
import org.jpedal.utils.Log;

public class ICCColorSpace extends ColorSpaceBase {


	/**
	 * Components of the last conversion; -1 marks that nothing is cached yet, since setValues
	 * compares all four before recomputing.
	 */
	private float lastComp1=-1,lastComp2=-1,lastComp3=-1,lastComp4=-1;

    private static final long serialVersionUID = 4054062852632000027L;

	/**
	 * reset the cached rgb color values
	 */
	@Override
	public void resetCache(){
		// Changing lastComp1 alone makes the next setValues comparison differ for any comp1 other
		// than -1, which forces a fresh conversion.
		lastComp1=-1;
	}

    /** load default ICC profile, or the one named by the system property */
    private void loadProfile() {

        InputStream profileStream = null;
        try {

            // The property name comes from the string table; if that entry is empty, no lookup is
            // made and the bundled resource is used.
            String key = strings[8].isEmpty() ? null : System.getProperty(strings[8]);

            if (key == null) {

                /* no profile set by the user so use the bundled one */
                profileStream = getClass().getResourceAsStream(strings[10]);

            }
            else
            {
                try {
                    /*
                     * allow user to specify profile
                     */
                    profileStream = new FileInputStream(key);
                } catch (FileNotFoundException e) {

                    try {
                        throw new PdfException(strings[4] + key + strings[5] + e);
                    } catch (PdfException jpedalCustomException) {
                        Logger.getLogger(ICCColorSpace.class.getName()).log(Level.SEVERE, null, jpedalCustomException);
                    }
                }
            }

            final ICC_Profile profile = ICC_Profile.getInstance(profileStream);
            iccColorSpace = new ICC_ColorSpace(profile);

        } catch (final IOException e) {
            if (Log.isOutput())
                Log.writeLog(strings[6] + e);

            // A read failure becomes unchecked, so the constructor that calls this needs no throws
            // clause.
            throw new RuntimeException(strings[11] + e + strings[3]);

        } finally {

            // Runs on success and on failure; a failed close is only logged and does not hide the
            // original outcome.
            if (profileStream != null) {

                try {
                    profileStream.close();
                } catch (final IOException e) {
                    if (Log.isOutput())
                        Log.writeLog(strings[9] + e);
                }
            }
        }
    }

    /**
     * Shared by every instance and set by the first constructor call; the profile is loaded again
     * only while this is null.
     */
    public static ColorSpace iccColorSpace;
	  /** default constructor - loads the shared profile on first use
	   */
	  public ICCColorSpace() {
          numComponents=4;                

          // Every later instance reuses the profile already loaded here.
          if(iccColorSpace==null){

              loadProfile();                  

          }
          this.colorSpace= iccColorSpace;
          init(1498837125);
      }

	@Override
	public final void setValuesFromStrings(String[] stringValues, int count){

		// NumberFormatException from a bad string propagates unchanged, and a count larger than
		// stringValues.length fails with an index error.
		float[] values=new float[count];
		
		try{
			for(int i=0;i<count;i++) {
                values[i] = Float.parseFloat(stringValues[i]);
            }
		}catch(RuntimeException e){
			throw e;
		}

		setValues(values,count);

	}

	/**set color array*/
	@Override
	public final void setValues(float[] values, int count){

		try {
			// Components not supplied default to 1, so a count of 2 leaves comp3 and comp4 at 1.
			comp1=1;
			comp3=1;
			comp2=1;
			comp4=1;
			
			// With four or more values, only the first four are used.
			if(count>3) {//allowing for additional parameters
				comp1=values[0];
				comp2=values[1];
				comp3=values[2];
				comp4=values[3];
			}else{
				
				if(count>0) {
                    comp1 = values[0];
                }
				if(count>1) {
                    comp2 = values[1];
                }
				if(count>2) {
                    comp3 = values[2];
                }
				if(count>3) {
                    comp4 = values[3];
                }
			}

			//avoid recalculating the color if same as last
			if(lastComp1!=comp1 || lastComp2!=comp2 || lastComp3!=comp3 || lastComp4!=comp4) {

                components = new float[4];
                components[0] = comp1;
                components[1] = comp2;
                components[2] = comp3;
                components[3] = comp4;

                lastComp1 = comp1;
                lastComp2 = comp2;
                lastComp3 = comp3;
                lastComp4 = comp4;

                // Components scaled from 0..1 to 0..255 by truncation, so 0.5 becomes 127.
                final int[] rgb = EnumeratedSpace.getStaticRGB(
                        (int)(comp1*255),(int)(comp2*255),(int)(comp3*255),(int)(comp4*255));

                awtColor = new PdfColor(rgb[0],rgb[1],rgb[2]);
            }
		} catch (final RuntimeException e) {
			throw e;
		}

	}

	/**delegates to toImageChecked*/
	@Override
	public final BufferedImage toImage(final byte[] raw, final int width, final int height,final float[] op,
                                 final int pixelCount, final int depth,final boolean inverted, final PdfObject dct) {

        // Calls the six-argument toImageChecked overload, not the seven-argument one below;
        // inverted and dct are not used.
        return toImageChecked(raw, width, height, op, pixelCount, depth);

	}
    
	@Override
	public byte[] toRgbBytes(byte[] raw, final int pixelCount, final int depth, boolean inverted) {
        // Four input bytes per pixel; if raw is shorter, the limit becomes raw.length-3 so
        // raw[i+3] stays in range, e.g. a length of 10 gives groups at 0 and 4, and bytes 8 and 9
        // are skipped.
        int rawLength = ((pixelCount * depth) * 4);

        if (rawLength > raw.length) {
            rawLength = raw.length-3;
        }

        final EnumeratedSpace eSpace = new EnumeratedSpace();

        // Three output bytes per pixel, so a short raw leaves trailing zero bytes.
        final byte[] rgbBytes = new byte[pixelCount*3*depth];

        int p=0;
        for (int i = 0; i < rawLength; i = i + 4) {
            
            byte[] rgb = eSpace.getRGB(raw[i],raw[i + 1],raw[i + 2],raw[i + 3]);
                
            rgbBytes[p]=rgb[0];
            p++;rgbBytes[p]=rgb[1];
            p++;rgbBytes[p]=rgb[2];
            p++;
        }
        return rgbBytes;
    }
    
    
	/**raw data as byte array we convert to rgb data (or indexed)
	 *(we can convert the entire stream or use just one value)*
	 */
	@Override
	public BufferedImage toImageChecked(byte[] raw, final int width, final int height, float[] op, final int pixelCount, final int depth, int format) throws PdfException {

		// A null result means ImageHelper did not handle the data, so the base class four-argument
		// method converts it; format is not used.
		BufferedImage bi= ImageHelper.toRGB(raw,width,height,op, pixelCount, depth); //see if rgb

		if(bi==null){
			bi=toImageChecked(raw, pixelCount, depth,op); //use underlying colorspace method
		}

		return bi;
	}

	@Override
	public final byte[] convertBytes(final byte[] raw) {
		// Marks the data as converted before returning convertRaw's result.
		converted=true;
		return convertRaw(raw);
	}

    public static ColorSpace getDefaultColorSpace(){

        // Creating an instance makes sure the shared profile is loaded before it is used as the
        // default.
        ColorSpace colorSpace = new ICCColorSpace().toColorSpace();

        // A file named by this property replaces the default for this return value only; the
        // static iccColorSpace is left unchanged.
        final String key = strings[2].isEmpty() ? null : System.getProperty(strings[2]);

        /*
            * allow user to specify profile
            */
        if(key!=null){

            // try-with-resources closes the file even when reading the profile fails.
            try(InputStream profileStream = new FileInputStream(key)){

                final ICC_Profile profile = ICC_Profile.getInstance(profileStream);
                colorSpace = new ICC_ColorSpace(profile);
            } catch (final IOException e) {
                throw new RuntimeException(strings[1] + key + strings[0] + e);
            }
        }

        return colorSpace;

    }

    /**
     * Filled once during class initialisation, before any constructor or static method can read
     * it.
     */
    private static final String[] strings;

    static {

        String[] _strings = new String[12];

        String key ="";
        // Starting at -1 sends the first pass to the default case, which fills slot 0; each later
        // case fills the next slot, and case 10 fills slot 11 and ends the loop.
        int i=-1;

        STRING_BUILD_LOOP:
        while(true){
            final char[] chars = key.toCharArray();
            final int size = chars.length;
            int j = 0;
            int n = size;

            //decode each char with a rotating xor key
            while(n>j){

                // The XOR key byte depends on the character position modulo 5, so the key repeats
                // every five characters.
                chars[j] = (char) (chars[j] ^ (j%5==0 ? 68 : j%5==1 ? 100 : j%5==2 ? 101 : j%5==3 ? 114 : j%5==4 ?77 : 0));

                j++;
            }

            // Interning makes decoded strings with the same content share one instance.
            key=new String(chars).intern();

            switch (i) {

                case 0:

                    _strings[1]=key; i=1; key=""; continue;

                case 1:

                    _strings[2]=key; i=2; key=""; continue;

                case 2:

                    _strings[3]=key; i=3; key=""; continue;

                case 3:

                    _strings[4]=key; i=4; key=""; continue;

                case 4:

                    _strings[5]=key; i=5; key=""; continue;

                case 5:

                    _strings[6]=key; i=6; key=""; continue;

                case 6:

                    _strings[7]=key; i=7; key=""; continue;

                case 7:

                    _strings[8]=key; i=8; key=""; continue;

                case 8:

                    _strings[9]=key; i=9; key=""; continue;

                case 9:

                    _strings[10]=key; i=10; key=""; continue;

                case 10:

                    _strings[11]=key; break STRING_BUILD_LOOP;

                default:

                    _strings[0]=key; i=0; key=""; continue;
            }
        }
        strings = _strings;
    }
}
