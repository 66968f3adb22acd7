/*
 * Maps each ResampleMethod value to one filter object, built once when the class loads and handed
 * out to every caller that asks for that method. The static map is filled during class
 * initialization and is only read afterwards by getFilter, which looks the method up and throws
 * IllegalArgumentException when no filter is registered for it.
 */
package com.ixleza.imaging.internals.resample;

import com.ixleza.imaging.imageprocessing.ResampleMethod;
import com.ixleza.products.AtalaInternal;

import java.util.HashMap;

@AtalaInternal
public class ResampleFilterRegistry
// <summary>
// The registry of resampling filters
// </summary>
{

/**
 * Keyed by ResampleMethod, so each method has at most one filter. Repeated calls return the same
 * shared instance rather than a new one.
 */
private static HashMap<ResampleMethod, ResampleFilter> filters;
	
   static
   {
       filters = new HashMap<ResampleMethod, ResampleFilter>();
       filters.put(ResampleMethod.BELL_FILTER, new BellFilter());
       filters.put(ResampleMethod.BOX_FILTER, new BoxFilter());
       filters.put(ResampleMethod.BSPLINE_FILTER, new BSplineFilter());
       filters.put(ResampleMethod.CATROM_FILTER, new CatromFilter());
       filters.put(ResampleMethod.CUBIC1_FILTER, new Cubic1Filter());
       filters.put(ResampleMethod.CUBIC2_FILTER, new Cubic2Filter());
       filters.put(ResampleMethod.GAUSSIAN_FILTER, new GaussianFilter());
       filters.put(ResampleMethod.HAMMING_FILTER, new HammingFilter());
       filters.put(ResampleMethod.HANNING_FILTER, new HanningFilter());
       filters.put(ResampleMethod.HERMINTE_FILTER, new HermiteFilter());
       filters.put(ResampleMethod.LANCZOS_FILTER, new LanczosFilter());
       filters.put(ResampleMethod.MITCHELL_FILTER, new MitchellFilter());
       filters.put(ResampleMethod.SINC_FILTER, new SincFilter());
       filters.put(ResampleMethod.TRIANGLE_FILTER, new TriangleFilter());
   }

   public static ResampleFilter getFilter(ResampleMethod method)
       // <summary>
       // Get a resampling filter for the requested method
       // </summary>
   {
       ResampleFilter filter = filters.get(method);

       // HashMap.get returns null both for a null method and for a method with no registered
       // filter, since no null key is ever put.
       if (filter == null)
       {
           throw new IllegalArgumentException(filterMessage);
       }

       return filter;
   }
   
   /**
    * Assigned in the second static block. Class initialization runs both blocks before any outside
    * call to getFilter, so the message is set by then.
    */
   private static final String filterMessage;
   
   static
   {
       char[] c = "".toCharArray();
       for (int i = 0, len = c.length; i < len; i++)
       {
           switch (i % 5)
           {
               case 0: c[i] = (char)(c[i] ^ 25); break;
               case 1: c[i] = (char)(c[i] ^ 57); break;
               case 2: c[i] = (char)(c[i] ^ 27); break;
               case 3: c[i] = (char)(c[i] ^ 20); break;
               default: c[i] = (char)(c[i] ^ 56); break;
           }
       }
       filterMessage = new String(c).intern();
   }
}
