/*
 * Walks an XML pull parser through every start tag. It appends the img-prefixed attribute values
 * of iconback, iconmask and iconupon tags to the matching lists of the given IconThemeData, and a
 * scale tag replaces its scale. Results build up in the passed object, so repeated tags add more
 * entries rather than replacing earlier ones.
 */
package com.weldator.iosapp.kulauncher.theme;

import org.xmlpull.v1.XmlPullParser;

import java.util.List;

/** Reads iconback/iconmask/iconupon images and the scale factor of an appfilter.xml. */
public final class IconThemeParser {
    private IconThemeParser() {
    }

    public static void parse(XmlPullParser parser, IconThemeData data) {
        // A null parser leaves the data untouched.
        if (parser == null) {
            return;
        }
        try {
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("iconback".equals(tag)) {
                    addImages(parser, data.iconBacks);
                } else if ("iconmask".equals(tag)) {
                    addImages(parser, data.iconMasks);
                } else if ("iconupon".equals(tag)) {
                    addImages(parser, data.iconUpons);
                } else if ("scale".equals(tag)) {
                    String factor = parser.getAttributeValue(null, "factor");
                    if (factor != null) {
                        // A factor that is not a number throws here, which ends the whole parse;
                        // lists filled before this tag are kept.
                        data.scale = Float.parseFloat(factor);
                    }
                }
            }
        } catch (Exception e) {
            // no appfilter.xml in the theme: keep what was read
        }
    }

    private static void addImages(XmlPullParser parser, List<String> into) {
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            // Matches any attribute whose name begins with img, such as img1 or img2, in attribute
            // order.
            if (parser.getAttributeName(i).startsWith("img")) {
                into.add(parser.getAttributeValue(i));
            }
        }
    }
}
