/*
 * Builds a layer from an XML layer element and a settings element. The constructor maps each
 * inherited channel name to one of fifteen index fields and five flags, then reads optional size,
 * grid position, rotation and translation children, using fixed defaults when they are absent.
 * readIndices and createRenderer both use these indices, taking the alt triple when an alt channel
 * was matched and the base triple otherwise. ProjectLoader.flowState() is checked in the
 * constructor and in readIndices. When it returns non-null, matched slots cascade, position is
 * always -1, and readIndices reports the base triple. Every name and tag lookup reads an entry of
 * the static tags table.
 */
package unnamed;

import java.io.IOException;
import java.util.function.Consumer;

import geometry.Matrix2;
import geometry.Vector3;
import org.apache.commons.io.FilenameUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SpriteLayer extends BaseLayer {
   final ProjectLoader parent;
   public final int baseX;
   public final int baseY;
   public final int baseZ;
   public final int altX;
   public final int altY;
   public final int altZ;
   public final boolean useAlt;
   public final boolean mirrored;
   public final boolean clamped;
   public final boolean smooth;
   public final boolean loop;
   public final int stepX;
   public final int stepY;
   public final int stepZ;
   public final int blockX;
   public final int blockY;
   public final int blockZ;
   public final int extraA;
   public final int extraB;
   public final int extraC;
   private final String name;
   private final String location;
   private Node metaNode;
   private XmlChannelReader sizeInfo;
   private int columnIndex;
   private int rowIndex;
   /**
    * Set in the constructor to the parsed translation, or to a zero vector when none is given.
    */
   Vector3 offset;
   /**
    * Set in the constructor from the parsed rotation, or to an identity matrix when none is given.
    */
   Matrix2 transform;
   public float width;
   private float scale;
   public float height;
   /**
    * Table of 37 strings filled once by the static initializer and read by fixed index for channel
    * names, tag names and parse labels.
    */
   private static final String[] tags;

   static {
      // decodes the tag and key strings in two passes, each with its own key
      String[] decoded = new String[37];
      // Next free slot in decoded; chunks are interned and stored in the order they are read
      // across both passes, so table positions follow chunk order.
      int count = 0;
      String data = "";
      int dataLength = data.length();
      // The first chunk length is fixed here; every later length is stored as a char just before
      // its chunk, which is why position starts at -1 and is incremented at the top of each round.
      char chunkLength = '\n';
      int position = -1;
      int key = 53;
      boolean secondPass = false;
      while (dataLength > 0) {
         position++;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            // The mask cycles through seven values by index modulo 7 and is combined with the pass
            // key, so the same char maps differently at different offsets and in different passes.
            switch (index % 7) {
               case 0:
                  mask = 112;
                  break;
               case 1:
                  mask = 47;
                  break;
               case 2:
                  mask = 24;
                  break;
               case 3:
                  mask = 50;
                  break;
               case 4:
                  mask = 37;
                  break;
               case 5:
                  mask = 81;
                  break;
               default:
                  mask = 123;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         // More data remains in this pass, so read the next chunk length and go on.
         if (position < dataLength) {
            chunkLength = data.charAt(position);
            continue;
         }
         if (secondPass) {
            break;
         }
         // Start the second pass with fresh data, the initial chunk length, a reset position and a
         // different key; the secondPass check above stops the loop after it.
         data = "";
         dataLength = data.length();
         chunkLength = '\n';
         position = -1;
         key = 108;
         secondPass = true;
      }
      tags = decoded;
   }

   /**
    * Returns its argument unchanged, so a call can be used directly in a throw statement.
    */
   private static IOException passThrough(IOException exception) {
      return exception;
   }

   /**
    * Reads channel indices from the inherited names list, then size, grid position and transform
    * from children of settings; name and location are only stored.
    */
   public SpriteLayer(ProjectLoader parent, Element layerElement, Element settings, String name, String location) throws IOException {
      super(parent, layerElement);
      // Sampled once here; a non-null result changes the loop start, the slot cascade, and the
      // size and position defaults below.
      int[] flags = ProjectLoader.flowState();
      this.parent = parent;
      this.name = name;
      this.location = location;
      // Default index for each slot when no channel name matches it: 0 to 14 in the order alt,
      // step, block, base, extra, so a layer with no matching names reads channels in that fixed
      // order.
      int altX = 0;
      int altY = 1;
      int altZ = 2;
      int stepX = 3;
      int stepY = 4;
      int stepZ = 5;
      int blockX = 6;
      int blockY = 7;
      int blockZ = 8;
      int baseX = 9;
      int baseY = 10;
      int baseZ = 11;
      int extraA = 12;
      int extraB = 13;
      int extraC = 14;
      // Each flag becomes true only when its slot is matched: useAlt by slot 0, loop by 3, smooth
      // by 4, mirrored by 9, clamped by 12.
      boolean useAlt = false;
      boolean mirrored = false;
      boolean clamped = false;
      boolean smooth = false;
      boolean loop = false;
      int index = 0;
      boolean checkEnd;
      // With flags null, the loop tests the bound before every pass; otherwise checkEnd starts
      // false so the first body runs unchecked, and FlowControl is given a one-element state
      // array.
      if (flags == null) {
         checkEnd = true;
      } else {
         FlowControl.setState(new String[1]);
         checkEnd = false;
      }

      while (!checkEnd || index < this.names.size()) {
         // Names are matched first by hash code and then by equals against a tags entry; for
         // example, a name equal to tags[20] yields slot 3, so stepX takes its index and loop
         // becomes true, while an unmatched name leaves slot at -1 and changes nothing.
         String channel = this.names.get(index);
         int slot = -1;
         switch (channel.hashCode()) {
            case -1815290480:
               if (channel.equals(tags[35])) {
                  slot = 0;
               }
               break;
            case -1815290479:
               if (channel.equals(tags[6])) {
                  slot = 1;
               }
               break;
            case -1815290478:
               if (channel.equals(tags[21])) {
                  slot = 2;
               }
               break;
            case -1121152945:
               if (channel.equals(tags[1])) {
                  slot = 10;
               }
               break;
            case -855241956:
               if (channel.equals(tags[2])) {
                  slot = 8;
               }
               break;
            case -628837842:
               if (channel.equals(tags[4])) {
                  slot = 4;
               }
               break;
            case -194292568:
               if (channel.equals(tags[12])) {
                  slot = 12;
               }
               break;
            case -194292567:
               if (channel.equals(tags[7])) {
                  slot = 13;
               }
               break;
            case -194292566:
               if (channel.equals(tags[31])) {
                  slot = 14;
               }
               break;
            case 23238424:
               if (channel.equals(tags[28])) {
                  slot = 7;
               }
               break;
            case 28568704:
               if (channel.equals(tags[30])) {
                  slot = 11;
               }
               break;
            case 499324979:
               if (channel.equals(tags[20])) {
                  slot = 3;
               }
               break;
            case 997032160:
               if (channel.equals(tags[14])) {
                  slot = 9;
               }
               break;
            case 1267455328:
               if (channel.equals(tags[13])) {
                  slot = 5;
               }
               break;
            case 1980394077:
               if (channel.equals(tags[26])) {
                  slot = 6;
               }
               break;
            default:
               break;
         }

         // with a flow state set, every following slot takes the index as well
         switch (slot) {
            // With flags null, each case stops at its own break, so a name sets only its own
            // index; if two names map to the same slot, the later index wins.
            case 0:
               useAlt = true;
               altX = index;
               if (flags == null) {
                  break;
               }
            case 1:
               altY = index;
               if (flags == null) {
                  break;
               }
            case 2:
               altZ = index;
               if (flags == null) {
                  break;
               }
            case 3:
               stepX = index;
               loop = true;
               if (flags == null) {
                  break;
               }
            case 4:
               smooth = true;
               stepY = index;
               if (flags == null) {
                  break;
               }
            case 5:
               stepZ = index;
               if (flags == null) {
                  break;
               }
            case 6:
               blockX = index;
               if (flags == null) {
                  break;
               }
            case 7:
               blockY = index;
               if (flags == null) {
                  break;
               }
            case 8:
               blockZ = index;
               if (flags == null) {
                  break;
               }
            case 9:
               mirrored = true;
               baseX = index;
               if (flags == null) {
                  break;
               }
            case 10:
               baseY = index;
               if (flags == null) {
                  break;
               }
            case 11:
               baseZ = index;
               if (flags == null) {
                  break;
               }
            case 12:
               clamped = true;
               extraA = index;
               if (flags == null) {
                  break;
               }
            case 13:
               extraB = index;
               if (flags == null) {
                  break;
               }
            case 14:
               extraC = index;
               break;
            default:
               break;
         }

         // checkEnd is true after the first pass, so from then on the loop stops at the end of
         // names in both modes.
         index++;
         checkEnd = true;
      }

      // Locals are copied to the final fields only after the loop, because a final field can be
      // assigned once while the loop may update a slot several times.
      this.altX = altX;
      this.altY = altY;
      this.altZ = altZ;
      this.baseY = baseY;
      this.baseZ = baseZ;
      this.baseX = baseX;
      this.stepX = stepX;
      this.stepY = stepY;
      this.stepZ = stepZ;
      this.blockX = blockX;
      this.blockY = blockY;
      this.blockZ = blockZ;
      this.extraA = extraA;
      this.extraB = extraB;
      this.extraC = extraC;
      this.useAlt = useAlt;
      this.mirrored = mirrored;
      this.clamped = clamped;
      this.smooth = smooth;
      this.loop = loop;

      // Size comes from the first tags[3] child of settings: width and height are the reader's
      // length and offset times its scale, e.g. length 10, offset 4 and scale 2 give width 20 and
      // height 8.
      Element sizeElement = (Element) settings.getElementsByTagName(tags[3]).item(0);
      boolean useDefaultSize = sizeElement == null;
      if (sizeElement != null) {
         this.sizeInfo = new XmlChannelReader((Element) sizeElement.getElementsByTagName(tags[32]).item(0));
         this.width = this.sizeInfo.length;
         this.height = this.sizeInfo.offset;
         this.scale = (float) this.sizeInfo.scale;
         this.height *= this.scale;
         this.width *= this.scale;
         // A zero scaled width falls back to explicit width and height children parsed as floats;
         // after that fallback, the defaults below apply only when flags are non-null.
         if (this.width == 0.0F) {
            this.width = ProjectLoader.parseFloat(sizeElement.getElementsByTagName(tags[9]).item(0).getTextContent(),
                  name + "" + tags[36] + "" + tags[9], false);
            this.height = ProjectLoader.parseFloat(sizeElement.getElementsByTagName(tags[8]).item(0).getTextContent(),
                  name + "" + tags[36] + "" + tags[10], false);
            useDefaultSize = flags != null;
         }
      }
      // Used when settings has no size child, or when the fallback ran with flags set: width 255
      // and height 0.
      if (useDefaultSize) {
         this.width = 255.0F;
         this.height = 0.0F;
      }

      // Column and row are parsed with Integer.parseInt, which throws NumberFormatException on
      // non-numeric text; a missing position element or a non-null flow state leaves both at -1,
      // which isPositioned reads as unplaced.
      Element positionElement = (Element) settings.getElementsByTagName(tags[29]).item(0);
      if (positionElement != null) {
         this.columnIndex = Integer.parseInt(positionElement.getElementsByTagName(tags[0]).item(0).getTextContent());
         this.rowIndex = Integer.parseInt(positionElement.getElementsByTagName(tags[25]).item(0).getTextContent());
      }
      if (positionElement == null || flags != null) {
         this.rowIndex = -1;
         this.columnIndex = -1;
      }

      Element rotationElement = null;
      Element translationElement = null;
      // Rotation is four floats handed to ProjectLoader.quaternionToMatrix in the order shown, and
      // each parse gets a label built from the layer name and tags entries.
      Element transformElement = (Element) settings.getElementsByTagName(tags[18]).item(0);
      if (transformElement != null) {
         rotationElement = (Element) transformElement.getElementsByTagName(tags[33]).item(0);
         if (rotationElement != null) {
            this.transform = ProjectLoader.quaternionToMatrix(
                  ProjectLoader.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(),
                        name + "" + tags[15] + "" + tags[27] + tags[24], false),
                  ProjectLoader.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(),
                        name + "" + tags[15] + "" + tags[27] + tags[34], false),
                  ProjectLoader.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(),
                        name + "" + tags[15] + "" + tags[27] + tags[23], false),
                  ProjectLoader.parseFloat(rotationElement.getElementsByTagName("").item(0).getTextContent(),
                        name + "" + tags[15] + "" + tags[27] + tags[11], false));
         }

         // Translation is three doubles read the same way and stored as the offset vector.
         translationElement = (Element) transformElement.getElementsByTagName(tags[5]).item(0);
         if (translationElement != null) {
            double x = ProjectLoader.parseDouble(translationElement.getElementsByTagName("").item(0).getTextContent(),
                  name + "" + tags[15] + "" + tags[22] + tags[19], false);
            double y = ProjectLoader.parseDouble(translationElement.getElementsByTagName("").item(0).getTextContent(),
                  name + "" + tags[15] + "" + tags[22] + tags[16], false);
            double z = ProjectLoader.parseDouble(translationElement.getElementsByTagName("").item(0).getTextContent(),
                  name + "" + tags[15] + "" + tags[22] + tags[17], false);
            this.offset = new Vector3(x, y, z);
         }
      }

      // A missing rotation or translation, including a missing transform element, falls back to
      // identity and zero, so both fields are assigned on every path through the constructor.
      if (rotationElement == null) {
         this.transform = new Matrix2();
         this.transform.setIdentity();
      }

      if (translationElement == null) {
         this.offset = new Vector3(0.0, 0.0, 0.0);
      }
   }

   /**
    * Writes the active triple into indices[0..2], so the array needs length 3 or more. With useAlt
    * and flags null the alt triple is written; in every other case the base triple ends up there,
    * yet the return value is still useAlt.
    */
   public boolean readIndices(int[] indices) {
      int[] flags = ProjectLoader.flowState();
      boolean useAlt = this.useAlt;
      if (useAlt) {
         indices[0] = this.altX;
         indices[1] = this.altY;
         indices[2] = this.altZ;
         if (flags == null) {
            return useAlt;
         }
      }

      indices[0] = this.baseX;
      indices[1] = this.baseY;
      indices[2] = this.baseZ;
      return useAlt;
   }

   /**
    * True only when both position values are zero or more; the -1 default on either makes it
    * false.
    */
   public boolean isPositioned() {
      return this.columnIndex >= 0 && this.rowIndex >= 0;
   }

   /**
    * Column index plus one, e.g. index 3 gives 4 and the unplaced -1 gives 0.
    */
   public int getColumnCount() {
      return this.columnIndex + 1;
   }

   /**
    * Row index plus one, so an unplaced layer reports 0.
    */
   public int getRowCount() {
      return this.rowIndex + 1;
   }

   public Matrix2 getTransform() {
      return this.transform;
   }

   public Vector3 getOffset() {
      return this.offset;
   }

   public TileRenderer createRenderer(Consumer<Double> progress) {
      // Delegates with ProjectLoader.depth as the depth.
      return this.createRenderer(progress, ProjectLoader.depth);
   }

   public TileRenderer createRenderer(Consumer<Double> progress, int depth) {
      // A null progress callback is replaced by a no-op consumer and the call repeats once, so
      // TileRenderer always receives a non-null consumer.
      if (progress == null) {
         return this.createRenderer(value -> {
         }, depth);
      }
      // Same triple choice as readIndices but without the flow state override: alt indices when
      // useAlt, base otherwise.
      int x = this.useAlt ? this.altX : this.baseX;
      int y = this.useAlt ? this.altY : this.baseY;
      int z = this.useAlt ? this.altZ : this.baseZ;
      // The step and block indices are passed as stepY, stepZ, blockX, stepX, blockY, blockZ, and
      // this order must match TileRenderer's parameters; the extra indices and the mirrored and
      // clamped flags are not passed.
      return new TileRenderer(this, x, y, z, this.stepY, this.stepZ, this.blockX, this.stepX, this.blockY, this.blockZ,
            progress, depth, this.useAlt, this.smooth, this.loop);
   }

   public String getName() {
      return this.name;
   }

   public String getLocation() {
      return this.location;
   }

   public String getFileBaseName() {
      // Base name of the parent's file without directory or extension via FilenameUtils, e.g.
      // level.xml gives level.
      return FilenameUtils.getBaseName(this.parent.file.getName());
   }
}
