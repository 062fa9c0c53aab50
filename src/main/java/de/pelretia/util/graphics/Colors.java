package de.pelretia.util.graphics;

import android.graphics.Color;

public class Colors {

	/** @return the opaque colour of hue (0 to 1, 0 red, 1/3 green), saturation and brightness. */
	public static int hsb(float hue, float saturation, float brightness) {
		return Color.HSVToColor(new float[] { hue * 360, saturation, brightness });
	}
}
