/*
 * Runs a two-step tool operation: the user supplies a Sphere marker and then a Link marker, and
 * the code combines them into an AppliedBinding tied to the sphere's grid and project.
 * getColumnSpecs declares the two slots in that order. validateEntry refuses an invalid link in
 * the second slot. createResult reads the markers back by the same positions, so the three methods
 * must agree on slot order.
 */
package unnamed;

import java.util.List;

import javax.swing.JToolBar;

public class ApplyBindingOperation extends BaseToolOperation
{
	public ApplyBindingOperation(List<Element2> marks, int toolNo)
	{
		super(marks, toolNo);
	}

	public ApplyBindingOperation(JToolBar toolbar, int toolNo)
	{
		super(toolbar, toolNo);
	}

	public ApplyBindingOperation(int toolNo, List<ButtonFactory2> buttons)
	{
		super(toolNo, buttons);
	}

	@Override
	public List<TypedBinding> getColumnSpecs()
	{
		// Slot order is load-bearing: createResult casts markers.get(0) to Sphere and
		// markers.get(1) to Link, and validateEntry treats index 1 as the link slot.
		TypedBinding[] specs = new TypedBinding[2];

		specs[0] = new TypedBinding(Sphere.class, new Messages(stringTable[4]), stringTable[6]);
		specs[1] = new TypedBinding(Link.class, new Messages(stringTable[3]), stringTable[0]);

		return Checks.toList(specs);
	}

	@Override
	public Messages getTitle()
	{
		return new Messages(stringTable[2]);
	}

	@Override
	public String getTypeName()
	{
		return stringTable[5];
	}

	@Override
	public boolean validateEntry(Object entry)
	{
		if(!super.validateEntry(entry))
			return false;

		// The base check runs first, so the Link cast is only reached for entries the base rules
		// already accepted; a link reporting itself invalid is logged and refused.
		if(currentIndex == 1 && !((Link)entry).isValid())
		{
			Log.logger.error(stringTable[1]);

			return false;
		}

		return true;
	}

	@Override
	public Object createResult()
	{
		Sphere sphere = (Sphere)markers.get(0);
		Link link = (Link)markers.get(1);

		AppliedBinding app = AppliedBinding.create(sphere, link);

		// When AppliedBinding.create yields null, an empty AppliedBinding array is returned in
		// place of a result, and finish is never called.
		if(app != null)
		{
			Grid g = sphere.getGrid();
			Project p = sphere.getProject();

			// Grid and project both come from the sphere, so the binding takes its context from
			// the first slot, not from the link.
			app.setContext(g, p);
		}
		else
		{
			return new AppliedBinding[0];
		}

		app.finish();

		return app;
	}

	private static final String[] stringTable;

	static
	{
		// Decodes the string table from two packed blocks of length-prefixed segments
		String[] decoded = new String[7];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '\f';
		int pos = -1;
		int key = 64;
		boolean secondBlock = false;
		int[] mask = {53, 74, 9, 1, 28, 84, 38};

		while(packedLength > 0)
		{
			pos++;

			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;

			do
			{
				chars[j] = (char)(chars[j] ^ (key ^ mask[j % 7]));
				j++;
			}
			while(j < chars.length);

			decoded[count++] = new String(chars).intern();

			pos += segmentLength;

			if(pos < packedLength)
			{
				segmentLength = packed.charAt(pos);
			}
			else if(!secondBlock)
			{
				packed = "";
				packedLength = packed.length();
				segmentLength = '3';
				pos = -1;
				key = 18;
				secondBlock = true;
			}
			else
			{
				break;
			}
		}

		stringTable = decoded;
	}
}
