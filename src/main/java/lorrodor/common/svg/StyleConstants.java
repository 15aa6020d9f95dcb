/*
 * Adds to Batik's CSS constants an upper bound for colour channels.
 */
package lorrodor.common.svg;

import org.apache.batik.util.CSSConstants;

public interface StyleConstants extends CSSConstants
{
	int MAX_COLOR_VALUE = 255;

}
