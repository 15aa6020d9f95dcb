/*
 * An image filter that moves each pixel's red, green and blue toward white by a fixed factor and
 * leaves alpha unchanged.
 */
package lorrodor.common.util;

import java.awt.image.RGBImageFilter;

class FadeFilter extends RGBImageFilter
{

	public int filterRGB(int x, int y, int rgb)
	{
		int red = (rgb & 0xff0000) >> 16 & 0xff;
		int green = (rgb & 0xff00) >> 8 & 0xff;
		int blue = (rgb & 0xff) >> 0 & 0xff;
		// The shift sign-extends the top byte, so the trailing mask is what keeps alpha in 0..255.
		int alpha = (rgb & 0xff000000) >> 24 & 0xff;
		red = scaleChannel(red);
		green = scaleChannel(green);
		blue = scaleChannel(blue);
		return red << 16 | green << 8 | blue << 0 | alpha << 24;
	}

	private int scaleChannel(int channel)
	{
		int value = 255 - channel;
		// Only the distance from white is scaled. With factor 0.5, channel 100 is 155 from white,
		// which becomes 77.5 and gives 177. Factor 1 leaves channels unchanged and factor 0 turns
		// them white, and only the low eight bits are kept.
		value = (int) (255.0F - value * factor);
		value &= 0xff;
		return value;
	}

	public FadeFilter(float factor)
	{
		this.factor = factor;
	}

	private float factor;
}
