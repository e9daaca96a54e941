/*
 * Holds the per-node state of a 3D element: start and end points, a transform, an offset, optional
 * owner and target, and several flags and parameters. The class is marked deprecated. A lookup
 * table of labels, filled once in the static block, supplies the field names that toString passes
 * to describeFields, the fallback value for unmatched labels, and the debug text in setTarget.
 * setTarget stores a new entry built from its argument, and getTargetPosition reads that entry.
 */
package unnamed;

import annotations.Nullable;

import geometry.Point32;
import geometry.Vector3;

import java.util.ArrayList;
import java.util.List;

import org.jogamp.java3d.Transform3D;

@Deprecated
public class Node3D 
	{
	/**
	 * Set at class initialisation from the last slot of TEXTS, which is also the first label
	 * toString asks for.
	 */
	public static final String LABEL;
	/**
	 * Holds 23 slots, filled in order by the static block and read only by index.
	 */
	private static final String[] TEXTS;
	public int[] values = null;
	private NodePoint endPoint;
	private NodePoint startPoint;
	public Object extra;
	public SourceElement source;
	public Transform3D transform;
	public Point32 offset;
	@Nullable
	private Item2 owner = null;
	@Nullable
	private ToolEntry target;
	public Object data;
	public Point32 referencePoint;
	public String name;
	public Vector3 direction;
	public Removable link;
	public NodeInfo info;
	public Item2 parent;
	public Object cookie;
	public double startParam;
	public double endParam;
	public double scale;
	public boolean enabled;
	public boolean mirrored;
	public boolean active;
	public boolean locked;

	// Decodes the packed string table: each chunk is prefixed by its length and XOR-masked with a key and a 7-step pattern
	static
		{
		String[] texts = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Only the first chunk uses this length; after that, the character at the current position
		// gives the length of the next chunk.
		int chunkLength = '\u001b';
		int key = 80;
		boolean lastPart = false;
		int pos = 0;
		while (packedLength > 0)
			{
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do
				{
				int mask;
				switch (j % 7)
					{
					case 0:
						mask = 94;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 61;
						break;
					case 3:
						mask = 32;
						break;
					case 4:
						mask = 25;
						break;
					case 5:
						mask = 31;
						break;
					default:
						mask = 36;
						break;
					}
				// The mask depends on the index modulo 7 and on the key; for example, index 8
				// gives j % 7 = 1, so with key 80 the character is XORed with 80 ^ 3 = 83.
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
				}
			while (j < chars.length);
			texts[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength)
				{
				chunkLength = packed.charAt(pos);
				pos++;
				continue;
				}
			// When the first packed string runs out, decoding moves to a second string with key
			// 58. The lastPart flag makes the end of that second string stop the loop.
			if (lastPart)
				{
				break;
				}
			packed = "";
			packedLength = packed.length();
			chunkLength = ')';
			key = 58;
			pos = 0;
			lastPart = true;
			}
		TEXTS = texts;
		LABEL = TEXTS[22];
		}

	/**
	 * The start and end points, transform, offset and info each get a new object, so their getters
	 * return non-null until the public fields are reassigned. The owner, values and locked fields
	 * keep their declared defaults.
	 */
	public Node3D()
	{
		this.source=null;
		extra=null;
		enabled=false;
		link=null;
		data=null;
		startPoint=new NodePoint();
		endPoint=new NodePoint();
		transform=new Transform3D();
		offset=new Point32();
		target=null;
		referencePoint=null;
		name=null;
		cookie=null;
		direction=null;
		info=new NodeInfo();
		startParam=0;
		endParam=0;
		scale=1;
		active=true;
		mirrored=false;
		}
	/**
	 * @return the startPoint
	 */
	public NodePoint getStartPoint() {
		return this.startPoint;
	}
	/**
	 * @return the endPoint
	 */
	public NodePoint getEndPoint() {
		return this.endPoint;
	}
	/**
	 * @return the owner
	 */
	@Nullable
	public Item2 getOwner() {
		return this.owner;
	}

	/**
	 * @return the target's position
	 */
	@Nullable
	public Point32 getTargetPosition() 
		{
		// Returns null when no target is set; otherwise it converts the stored entry's coordinate
		// to a point.
		return getTarget() != null ? getTarget().getCoordinate().toPoint() : null;
		}

	/**
	 * @return the target
	 */
	@Nullable
	public ToolEntry getTarget() {
		return this.target;
	}

	/**
	 * @param t the target to copy, or null
	 */
	public Node3D setTarget(ToolEntry t) 
		{
		if (Curve.debugEnabled && t!=null)
			{
			Log.logger.debug(new StringBuilder(TEXTS[10] ).append(t).toString() );
			}
		// Stores a new ToolEntry constructed from t rather than t itself, so getTarget returns a
		// different instance from the one passed in. Returns this so calls can be chained.
		this.target = t !=null ? new ToolEntry( t ) : null;
		return this;
		}
	
	@Override
	public String toString()
		{
		// Each described field is prefixed with TEXTS[17] and appended in the order requested.
		List<String>infos=describeFields(new String[] {TEXTS[22], TEXTS[13], TEXTS[18], TEXTS[11],	TEXTS[7], TEXTS[9], TEXTS[21], TEXTS[4], TEXTS[20] } );
		StringBuilder sb = new StringBuilder();
		for (String s : infos)
			{
			sb.append(TEXTS[17]).append(s);
			}
		return sb.toString();
		}
	/**
	 * Produces one line per requested label, keeping order and duplicates; an empty array gives an
	 * empty list. A label matching none of the checked entries, or whose reference is null, keeps
	 * the TEXTS[1] value. A null label throws on equals.
	 */
	public List<String> describeFields(String[] fd)
		{
		List<String> r = new ArrayList<>();
		for(String f : fd )	
			{
			String val = TEXTS[1];
			if (f.equals(TEXTS[16]))
				{
				if (getOwner() !=null)
					{
					val=getOwner().getLabel();
					}
				}
			else if (f.equals(TEXTS[6]))
				{
				if (source != null)
					{
					val = source.getDescriptor().getText();
					}
				}
			else if (f.equals(TEXTS[0]))
				{
				// Unlike the other branches, this one has no null check, so offset must be
				// non-null here.
				val = offset.toString();
				}
			else if (f.equals(TEXTS[5]))
				{
				if (startPoint !=null)
					{
					val = startPoint.toString();
					}
				}
			else if (f.equals(TEXTS[8]))
				{
				if (parent != null)
					{
					val = parent.getLabel();
					}
				}
			else if (f.equals(TEXTS[15]))
				{
				if (link !=null)
					{
					val = link.getLabel();
					}
				}
			else if (f.equals(TEXTS[14]))
				{
				if (getTarget() !=null)
					{
					val = getTarget().toString();
					}
				}
			else if (f.equals(TEXTS[12]))
				{
				if (info !=null)
					{
					val = info.toString();
					}
				}
			else if (f.equals(TEXTS[19]))
				{
				if (endPoint !=null)
					{
					val = endPoint.toString();
					}
				}
			else if (f.equals(TEXTS[3]))
				{
				val = Boolean.toString(mirrored);
				}
			else if (f.equals(TEXTS[2]))
				{
				val = Boolean.toString(locked);
				}
			// Joining with the empty middle part puts two spaces between label and value.
			r.add(String.join(" ", f, "", val));
			}
		return r;
		}
	public boolean hasInfo()
		{
		// A null info counts as not set; otherwise the check is delegated to isSet.
		return info==null ? false : info.isSet();
		}
	public boolean hasOwner()
		{
		return owner !=null;
		}
	public void setOwner(@Nullable Item2 n)
		{
		this.owner = n;
		}
	}
