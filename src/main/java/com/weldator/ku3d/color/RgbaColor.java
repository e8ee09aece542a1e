/*
 * Builds a color from the attributes of the XML element the pull parser is on, copying the red,
 * green, blue and alpha attributes into the matching fields.
 */
package com.weldator.ku3d.color;

import org.xmlpull.v1.XmlPullParser;

public final class RgbaColor { 
	
	public float red;
	public float green;
	public float blue;
	public float alpha;
	
	public static RgbaColor parse(final XmlPullParser parser) {
		RgbaColor value = new RgbaColor();
		// Unknown attributes are ignored, missing ones stay 0 and a repeated name keeps its last
		// value; a non-numeric value makes Float.parseFloat throw NumberFormatException.
		for (int loop = 0; loop < parser.getAttributeCount(); loop++) {
			String name = parser.getAttributeName(loop);
			if ("red".equals(name)) {
				value.red = Float.parseFloat(parser.getAttributeValue(loop));
			}
			if ("green".equals(name)) {
				value.green = Float.parseFloat(parser.getAttributeValue(loop));
			}
			if ("blue".equals(name)) {
				value.blue = Float.parseFloat(parser.getAttributeValue(loop));
			}
			if ("alpha".equals(name)) {
				value.alpha = Float.parseFloat(parser.getAttributeValue(loop));
			}
		}
		return value;
	}
}
