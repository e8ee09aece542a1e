/*
 * Builds a ParticleView from an XML asset: load walks the start tags, sends a texture tag to
 * loadTexture and every other tag to set, which finds the public field of that name by reflection
 * and parses the tag's attributes according to the field's type. Fields that no tag names keep
 * their defaults, so a file need only list what differs. The asset stream is closed even when
 * parsing throws.
 */
package com.weldator.ku3d.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Xml;

import com.weldator.ku3d.color.RgbaColor;
import com.weldator.ku3d.utils.Base642;
import com.weldator.ku3d.utils.Vector2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.zip.GZIPInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Emitter settings read from a particle file in the assets. Each element is named after a field:
 * numbers in its "value" attribute, vectors in "x" and "y", colours in red/green/blue/alpha, and
 * the texture as a gzipped, Base64-coded image in the "data" attribute of a "texture" element
 * (or an asset named by its "name" attribute).
 */
public final class ParticleConfig {
  public int maxParticles;
  public float emissionRate;
  public float particleLifespan, particleLifespanVariance;
  public float angle, angleVariance;
  public float speed, speedVariance;
  public float maxRadius, maxRadiusVariance, minRadius;
  public float rotatePerSecond, rotatePerSecondVariance;
  public float radialAcceleration, radialAccelVariance;
  public float tangentialAcceleration, tangentialAccelVariance;
  public float startSize, startSizeVariance, finishSize, finishSizeVariance;
  public float rotationStart, rotationStartVariance, rotationEnd, rotationEndVariance;
  /** Seconds the emitter runs; -1 = endless. */
  public float duration = -1.0F;
  public Vector2 sourcePosition = new Vector2();
  public Vector2 sourcePositionVariance = new Vector2();
  public Vector2 gravity = new Vector2();
  public RgbaColor startColor = new RgbaColor();
  public RgbaColor startColorVariance = new RgbaColor();
  public RgbaColor finishColor = new RgbaColor();
  public RgbaColor finishColorVariance = new RgbaColor();
  public EmitterType emitterType = EmitterType.TypeGravity;
  /**
   * Blend factors are raw GL enum ints, and int elements of the same name overwrite them.
   */
  public int blendFuncSource = 770;
  public int blendFuncDestination = 771;

  /**
   * Returns a view even when no texture tag occurs, with a null texture; later tags overwrite
   * earlier ones, textures and fields alike.
   */
  public static ParticleView load(Context context, String fileName)
      throws IOException, XmlPullParserException {
    ParticleConfig config = new ParticleConfig();
    Bitmap texture = null;
    InputStream in = context.getAssets().open(fileName);
    try {
      XmlPullParser parser = Xml.newPullParser();
      parser.setInput(in, null);
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event != XmlPullParser.START_TAG) {
          continue;
        }
        if ("texture".equals(parser.getName())) {
          texture = loadTexture(context, parser);
        } else {
          config.set(parser);
        }
      }
    } finally {
      in.close();
    }
    return new ParticleView(texture, config);
  }

  private void set(XmlPullParser parser) throws XmlPullParserException {
    Field field;
    try {
      // getField finds public fields only, so a tag must match a field name exactly, case
      // included.
      field = ParticleConfig.class.getField(parser.getName());
    } catch (NoSuchFieldException e) {
      return; // root and unknown elements
    }
    // Only numeric and enum fields use value; colours and vectors read their own attributes.
    String value = parser.getAttributeValue(null, "value");
    try {
      Class<?> type = field.getType();
      if (type == float.class) {
        // A missing value makes the parse throw, which surfaces below as an XmlPullParserException
        // naming the tag.
        field.setFloat(this, Float.parseFloat(value));
      } else if (type == int.class) {
        field.setInt(this, Integer.parseInt(value));
      } else if (type == EmitterType.class) {
        // Ordinal lookup: 0 gives TypeGravity and 1 gives TypeRadial; any other number throws an
        // index error, which is rethrown below.
        field.set(this, EmitterType.values()[Integer.parseInt(value)]);
      } else if (type == RgbaColor.class) {
        field.set(this, RgbaColor.parse(parser));
      } else {
        // Every remaining field type is Vector2, so this branch covers sourcePosition, its
        // variance and gravity.
        Vector2 vector = new Vector2();
        vector.x = Float.parseFloat(parser.getAttributeValue(null, "x"));
        vector.y = Float.parseFloat(parser.getAttributeValue(null, "y"));
        field.set(this, vector);
      }
    } catch (IllegalAccessException | RuntimeException e) {
      // Gives callers one checked exception with the element name in its message, e.g. bad value
      // for speed: NumberFormatException.
      throw new XmlPullParserException("bad value for " + parser.getName() + ": " + e, parser, null);
    }
  }

  /**
   * Returns null if BitmapFactory cannot decode the bytes.
   */
  private static Bitmap loadTexture(Context context, XmlPullParser parser) throws IOException {
    String data = parser.getAttributeValue(null, "data");
    InputStream in;
    if (data != null) {
      byte[] bytes = Base642.decode(data);
      in = new ByteArrayInputStream(bytes);
      // Checks the first two bytes for the gzip signature, so both zipped and plain Base64 images
      // load; data shorter than two bytes is read as is.
      if (bytes.length > 1 && bytes[0] == (byte) 0x1f && bytes[1] == (byte) 0x8b) {
        in = new GZIPInputStream(in);
      }
    } else {
      in = context.getAssets().open(parser.getAttributeValue(null, "name"));
    }
    try {
      return BitmapFactory.decodeStream(in);
    } finally {
      in.close();
    }
  }
}
