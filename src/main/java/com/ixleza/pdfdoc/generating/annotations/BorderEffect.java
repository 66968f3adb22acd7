/*
 * Holds the effect on an annotation border, cloudy or not, with its intensity, and converts it to
 * and from its mid-level form.
 */
package com.ixleza.pdfdoc.generating.annotations;

import com.ixleza.products.AtalaInternal;

/** The effect applied to the border of an annotation: none, or clouds of an intensity from 0 to 2. */
public class BorderEffect {
	private final boolean cloudy;
	private final double intensity;

	public BorderEffect(boolean cloudy, double intensity) {
		this.cloudy = cloudy;
		this.intensity = intensity;
	}

	public final boolean getIsCloudy() {
		return cloudy;
	}

	public final double getIntensity() {
		return intensity;
	}

	@AtalaInternal
	public static BorderEffect fromMLBorderEffect(com.ixleza.pdfdoc.midlevel.BorderEffect ml) {
		// A missing effect stays null instead of becoming a non-cloudy effect.
		if (ml == null) {
			return null;
		}
		// Only the style name "C" means cloudy; any other style, including none, reads as not
		// cloudy.
		return new BorderEffect("C".equals(ml.getS()), ml.getI());
	}

	@AtalaInternal
	public com.ixleza.pdfdoc.midlevel.BorderEffect toMLBorderEffect() {
		com.ixleza.pdfdoc.midlevel.BorderEffect ml = new com.ixleza.pdfdoc.midlevel.BorderEffect();
		// A non-cloudy effect is written as style "S", so reading it back gives the same cloudy
		// value; the intensity is written unchanged.
		ml.setS(cloudy ? "C" : "S");
		ml.setI(intensity);
		return ml;
	}
}
