/*
 * Reads one channel description from an XML element, covering its type, bit width, offset, length,
 * scale, bias and an optional literal value, and later builds a ChannelReader that pulls numbers
 * of that layout from a ByteBuffer. The constructor parses attributes and text into fields, and
 * createReader picks a buffer view and a conversion from the stored type and bitWidth. Values read
 * back pass through applyScale, and for one integer type through applyBias as well. Widths other
 * than 8, 16, 32 or 64 go to a SeekableChannelReader that can chain onto the previous channel's
 * reader.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class XmlChannelReader {
  private String type;
  String tagName;

  /**
   * Bits per stored value. It stays 0 until the constructor sets it from the format attribute or
   * from offset and length.
   */
  private int bitWidth = 0;
  double scale = 1;
  /**
   * Added to each raw number before scaling in applyScale; a negative offset also sets signFlag.
   */
  long offset = 0; 
  long length = 0; 
  /**
   * Added after scaling for the scaled-and-biased type only, and also folded into that type's
   * literal value.
   */
  private double bias = 0;
  /**
   * When set, createReader gives a SeekableChannelReader one extra value slot. The float type
   * always sets it.
   */
  private boolean signFlag = false;
  private Number value;
  private static final String[] STRINGS;

  static {
    String[] decoded = new String[24];
    int count = decode("", '/', 107, decoded, 0);
    decode("", 5, 53, decoded, count);
    STRINGS = decoded;
  }

  // Reads length-prefixed, XOR-masked chunks of source into out from index start on.
  private static int decode(String source, int firstLength, int key, String[] out, int start) {
    int count = start;
    int chunkLength = firstLength;
    int pos = 0;
    while (source.length() > 0) {
      char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
      int idx = 0;
      do {
        int mask;
        switch (idx % 7) {
        case 0:
          mask = 18;
          break;
        case 1:
          mask = 114;
          break;
        case 2:
          mask = 81;
          break;
        case 3:
          mask = 89;
          break;
        case 4:
          mask = 113;
          break;
        case 5:
          mask = 54;
          break;
        default:
          mask = 85;
          break;
        }
        chars[idx] = (char) (chars[idx] ^ (key ^ mask));
        idx++;
      } while (idx < chars.length);
      out[count++] = new String(chars).intern();
      pos += chunkLength;
      if (pos >= source.length()) {
        return count;
      }
      // The character after each chunk gives the length of the next one.
      chunkLength = source.charAt(pos);
      pos++;
    }
    return count;
  }

  public XmlChannelReader(Element element) {
    this.tagName = element.getNodeName();
    this.value = 0;
    // Without this attribute the reader keeps its defaults: value 0, scale 1, offset 0 and no
    // type.
    if (!element.hasAttribute(STRINGS[12])) {
      return;
    }
    this.type = element.getAttribute(STRINGS[5]);
    String text = element.getTextContent();

    if (element.hasAttribute(STRINGS[21])) {
      this.bias = Double.valueOf(element.getAttribute(STRINGS[10]));
    }
    // the hash picks the branch, the name comparison confirms it
    switch (type.hashCode()) {
    case 67973692:
      if (!type.equals(STRINGS[1])) {
        break;
      }
      // A float type defaults to 64 bits. The format attribute can select 32 bits, and an unknown
      // format logs a warning and still uses 64.
      if (element.hasAttribute(STRINGS[2])) {
        String f = element.getAttribute(STRINGS[18]);
        if (f.equals(STRINGS[17])) {
          bitWidth = 32;
        } else if (f.equals(STRINGS[23])) {
          bitWidth = 64;
        } else {
          bitWidth = 64;
          Log.logger.warn(STRINGS[9] + f);
        }
      } else {
        bitWidth = 64;
      }
      this.value = FormatParser.parseFloat(text, tagName + "" + STRINGS[1], false);
      this.signFlag = true;
      return;
    case -672261858:
      if (!type.equals(STRINGS[13])) {
        break;
      }
      if (element.hasAttribute(STRINGS[15]) && element.hasAttribute(STRINGS[11])) {
        this.offset = Long.parseLong(element.getAttribute(STRINGS[6]));
        this.length = Long.parseLong(element.getAttribute(STRINGS[14]));
        // bitWidth is derived from offset and length by FormatParser.bitIndex.
        bitWidth = FormatParser.bitIndex(offset, length);
        if (Long.parseLong(element.getAttribute(STRINGS[6])) < 0) {
          this.signFlag = true;
        }
      }
      // Absent or empty text leaves value at 0.
      if (text != null && text.length() > 0) {
        this.value = Long.parseLong(text);
      }
      return;
    case -1296765084:
      if (!type.equals(STRINGS[4])) {
        break;
      }
      if (element.hasAttribute(STRINGS[6]) && element.hasAttribute(STRINGS[14])
          && element.hasAttribute(STRINGS[8])) {
        this.offset = Long.parseLong(element.getAttribute(STRINGS[6]));
        this.length = Long.parseLong(element.getAttribute(STRINGS[14]));
        if (offset < 0.)
          this.signFlag = true;
        this.scale = Double.parseDouble(element.getAttribute(STRINGS[22]));
        bitWidth = FormatParser.bitIndex(offset, length);
        if (text != null && text.length() > 0) {
          // The literal is text times scale plus bias, with no offset; for example, text 10, scale
          // 0.5 and bias 2 give 7.0.
          value = Long.parseLong(text) * scale + bias;
        }
        return;
      }
      // If any of the three attributes is missing, the fields keep their defaults and the element
      // is only logged.
      Log.logger.warn(STRINGS[7] + element.toString());
      return;
    }
    // Reached when the hash matches no case or the name check after it fails.
    Log.logger.warn(STRINGS[16] + type);
  }

  public ChannelReader createReader(final ByteBuffer buf, final ChannelReader previous)
      throws IOException {
    // The two integer types fall through to the width handling below. The float type returns here
    // with a float or double view whose capacity is the value count, and any other type yields
    // null.
    switch (type.hashCode()) {
    case -1296765084:
      if (!type.equals(STRINGS[3])) {
        return null;
      }
      break;
    case -672261858:
      if (!type.equals(STRINGS[20])) {
        return null;
      }
      break;
    case 67973692:
      if (!type.equals(STRINGS[19])) {
        return null;
      }
      if (bitWidth == 32) {
        FloatBuffer fb = buf.asFloatBuffer();
        return new ChannelReader(() -> readFloat(fb), fb.capacity());
      } else if (bitWidth == 64) {
        DoubleBuffer db = buf.asDoubleBuffer();
        return new ChannelReader(() -> readDouble(db), db.capacity());
      }
      // For a float width other than 32 or 64, this throws only when assertions are enabled for
      // FormatParser; otherwise it returns null.
      if (!assertionsDisabled) {
        throw new AssertionError(STRINGS[0]);
      }
      return null;
    default:
      return null;
    }
    Supplier<Number> getter;
    // len starts as the byte limit, which equals the value count for 8-bit data, and is replaced
    // by the view's limit for wider words.
    int len = buf.limit();
    // Bytes are masked to 0–255. 16-bit values keep the sign of the short, while 32-bit values are
    // widened to long as unsigned.
    if (bitWidth == 8) {
      getter = () -> buf.get() & 0xFF;
    } else if (bitWidth == 16) {
      // order() switches buf itself to little-endian before the view is taken.
      ShortBuffer sb = buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
      getter = () -> sb.get();
      len = sb.limit();
    } else if (bitWidth == 32) {
      IntBuffer ib = buf.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
      getter = () -> Integer.toUnsignedLong(ib.get());
      len = ib.limit();
    } else if (bitWidth == 64) {
      LongBuffer lb = buf.asLongBuffer();
      getter = () -> lb.get();
      len = lb.limit();
    } else {
      // other widths are read from the next wider word through a seekable reader
      int storedWidth;
      if (bitWidth < 8) {
        getter = () -> buf.get() & 0xFF;
        storedWidth = 8;
      } else if (bitWidth < 16) {
        ShortBuffer sb = buf.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        getter = () -> (int) (sb.get() & 0xFFFF);
        storedWidth = 16;
      } else if (bitWidth < 32) {
        IntBuffer ib = buf.asIntBuffer();
        getter = () -> (int) (ib.get() & 0xFFFFFFFF);
        storedWidth = 32;
      } else {
        LongBuffer lb = buf.asLongBuffer();
        // Words wider than 32 bits are read as unsigned 64-bit values in a BigInteger, so the top
        // bit is not taken as a sign.
        getter = () -> new BigInteger(Long.toUnsignedString(lb.get()));
        storedWidth = 64;
      }
      int stride, n;
      SeekableChannelReader prevFixed = null;
      if (previous instanceof SeekableChannelReader) {
        prevFixed = (SeekableChannelReader) previous;
        // stride counts the bits in this buffer, plus the previous seekable reader's stride when
        // one is given.
        stride = prevFixed.stride + 8 * buf.limit();
      } else {
        stride = 8 * buf.limit();
      }
      // n is how many whole values of bitWidth fit, plus one when signFlag is set. For example, a
      // 4-byte buffer with bitWidth 12 and no previous reader gives stride 32 and n = 2, or 3 with
      // signFlag.
      n = (int) (stride / bitWidth + (signFlag ? 1 : 0));
      SeekableChannelReader ans = new SeekableChannelReader(bitWidth, getter, n, storedWidth,
          prevFixed, bias, scale);
      return ans;
    }
    // Only this type adds bias after scaling; the other integer type is scaled only.
    if (STRINGS[4].equals(type)) {
      return new ChannelReader(() -> readScaledBiased(getter), len);
    }
    return new ChannelReader(() -> readScaled(getter), len);
  }

  public Number applyScale(final Number number) {
    // The offset is added before multiplying; for example, offset 10, scale 0.5 and raw 4 give
    // 7.0.
    return (this.offset + number.doubleValue()) * this.scale;
  }
  
  public Number applyBias(final Number number) {
    return number.doubleValue() + this.bias;
  }

  public Number getValue() {
    return value;
  }
  
  private Number readFloat(final FloatBuffer fb) {
    return applyScale(fb.get());
  }

  private Number readDouble(final DoubleBuffer fb) {
    return applyScale(fb.get());
  }

  /**
   * True when assertions are off for FormatParser, in which case createReader skips its
   * AssertionError.
   */
  static final boolean assertionsDisabled = !FormatParser.class.desiredAssertionStatus();

  private Number readScaledBiased(final Supplier<Number> i) {
    // Scale first, then bias: raw 4 with offset 0, scale 2 and bias 1 gives 9.0.
    return applyBias(applyScale(i.get()));
  }

  private Number readScaled(final Supplier<Number> i) {
    return applyScale(i.get());
  }
}
