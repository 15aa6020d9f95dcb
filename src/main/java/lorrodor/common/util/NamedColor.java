/*
 * Fully transparent black colors that differ only by identity and print as their label. The two
 * constants have identical RGBA values but are never equal to each other, so they work as distinct
 * markers.
 */
package lorrodor.common.util;

import java.awt.Color;

public class NamedColor extends Color {

	public final static NamedColor MARKER = new NamedColor(decodeLabel(""));

	public final static NamedColor ALTERNATE_MARKER = new NamedColor(decodeLabel(""));

	protected String label;

	private NamedColor(String label) {
		super(0, 0, 0, 0);
		this.label = label;
	}

	public boolean equals(Object other) {
		return other == this;
	}

	public String toString() {
		return label;
	}

	private static String decodeLabel(String s) {
		char c[] = s.toCharArray();
		int loopCount = c.length;
		for (int i = 0; i < loopCount; i++)
			c[i] ^= "]+2+l"
					.charAt(i % 5);
		return new String(c);
	}
}
