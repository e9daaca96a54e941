/*
 * Fits a sphere to points picked with the tool, attaches it to the active project, and can refine
 * it by searching candidates in a shell around the first fit and refitting. Entries are refused
 * when their location equals an earlier one. In normal mode createResult builds items from marker
 * locations. With the static debugMode set, it instead uses items that collectEntry gathers
 * between onOpen and onClose. computePlan drives an optional progress dialog, reports failure and
 * closes the dialog on every early return, and keeps whichever sphere, first or refined, wins the
 * intersection score comparison.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

public class CandidateSearchOperation extends BaseToolOperation
{
	public CandidateSearchOperation()
	{
		// Each constructor creates a StateTracker bound to this operation, enables the refinement
		// pass, and sets the initial state to false.
		progressHandler = new StateTracker(this, stringTable[22]);

		useAlternates = true;

		setInitialState(false);
	}

	public CandidateSearchOperation(int toolNo, List<ButtonFactory2> buttons)
	{
		super(toolNo, buttons);

		progressHandler = new StateTracker(this, stringTable[22]);

		useAlternates = true;

		setInitialState(false);
	}

	public CandidateSearchOperation(List<Element2> marks, int toolNo)
	{
		this(marks, toolNo, true);
	}

	public CandidateSearchOperation(List<Element2> marks, int toolNo, boolean useAlternates)
	{
		super(marks, toolNo);

		// Unlike the other constructors, this one uses a different tracker message and lets the
		// caller disable the refinement pass in computePlan.
		progressHandler = new StateTracker(this, stringTable[27]);

		this.useAlternates = true;

		this.useAlternates = useAlternates;

		setInitialState(false);
	}

	public CandidateSearchOperation(JToolBar toolbar, int toolNo)
	{
		super(toolbar, toolNo);

		progressHandler = new StateTracker(this, stringTable[22]);

		useAlternates = true;

		setInitialState(false);
	}

	@Override
	public List<TypedBinding> getColumnSpecs()
	{
		// Normal mode exposes four entry columns; debug mode exposes two.
		if(!debugMode)
		{
			TypedBinding[] specs = new TypedBinding[4];

			specs[0] = new TypedBinding(ToolEntry.class, new Messages(stringTable[5]), null);
			specs[1] = new TypedBinding(ToolEntry.class, new Messages(stringTable[24]), null);
			specs[2] = new TypedBinding(ToolEntry.class, new Messages(stringTable[14]), null);
			specs[3] = new TypedBinding(ToolEntry.class, new Messages(stringTable[25]), null);

			return Checks.toList(specs);
		}

		TypedBinding[] specs = new TypedBinding[2];

		specs[0] = new TypedBinding(ToolEntry.class, new Messages(stringTable[12]), null);
		specs[1] = new TypedBinding(ToolEntry.class, new Messages(stringTable[14]), null);

		return Checks.toList(specs);
	}

	@Override
	public Messages getTitle()
	{
		return new Messages(stringTable[8]);
	}

	@Override
	public String getTypeName()
	{
		return stringTable[13];
	}

	@Override
	public boolean validateEntry(Object entry)
	{
		if(!super.validateEntry(entry))
			return false;

		Geometry2.Vector3 p = ((ToolEntry)entry).getLocation();

		// Only entries before currentIndex are compared, so a location equal to any earlier pick
		// is logged and refused.
		for(int i = 0; i < currentIndex; i++)
		{
			Geometry2.Vector3 q = getEntry(i).getLocation();

			if(q.equals(p))
			{
				Log.logger.error(stringTable[20]);

				return false;
			}
		}

		return true;
	}

	@Override
	protected boolean acceptItem(Marker mark)
	{
		if(!super.acceptItem(mark))
			return false;

		return true;
	}

	@Override
	protected boolean isEditable()
	{
		return true;
	}

	@Override
	public void onOpen(Object key, Function<Object, Handler> handlerResolver)
	{
		super.onOpen(key, handlerResolver);

		// The tracker runs while the tool is open, and items is reset so that debug collection
		// starts from an empty list on each open.
		progressHandler.start();

		items = new ArrayList<Item>();
	}

	@Override
	protected void onClose()
	{
		super.onClose();

		// Mirrors onOpen: the tracker is stopped and the debug item list is released.
		progressHandler.stop();

		items = null;
	}

	@Override
	protected boolean addItem(ToolEntry entry)
	{
		try
		{
			// Failures in processMarker are logged rather than thrown, and the entry is reported
			// as added either way.
			processMarker((Marker)entry);
		}
		catch(Exception ex)
		{
			Log.logger.error(Log.describe(ex));
		}

		return true;
	}

	@Override
	protected boolean collectEntry(ToolEntry entry)
	{
		// Outside debug mode this declines the entry. In debug mode the entry becomes an item only
		// while at least one marker exists, its display is refreshed if present, and true is
		// returned.
		if(!debugMode)
			return false;

		if(getCount() > 0)
		{
			items.add(entry.toItem());

			if(entry.display != null)
			{
				entry.display.refresh();
			}
		}

		return true;
	}

	@Override
	public Object createResult()
	{
		List<Item> items = new ArrayList<Item>();

		// Normal mode wraps each marker's location as an item. Debug mode hands over the list
		// collectEntry filled, as the same list object.
		if(!debugMode)
		{
			Log.logger.debug(stringTable[0]);

			for(int i = 0; i < getCount(); i++)
			{
				Geometry2.Vector3 p = getEntry(i).getLocation();

				items.add(new ItemWrapper(p));
			}
		}
		else
		{
			items = this.items;
		}

		return computePlan(items);
	}

	private Sphere computePlan(List<Item> items)
	{
		// pd is null when there is no active assembly, and it is passed as-is to the static
		// ProgressDialog2 helpers.
		ProgressDialog2 pd = (App2.getActiveAssembly() == null ? null : App2.getActiveAssembly().getProgressDialog());

		ProgressDialog2.setMessage(pd, Messages.format(stringTable[17]));
		if(pd != null)
			pd.setActive(true);

		Log.logger.debug(stringTable[23]);

		SphereFitter fit = new SphereFitter();

		boolean success = fit.fitPoints(items);

		Log.logger.debug(stringTable[2]);

		if(!success)
		{
			Log.logger.debug(stringTable[11]);

			Outcome.reportFailure();

			ProgressDialog2.close(pd);

			return null;
		}

		if(ProgressDialog2.isCancelled(pd))
		{
			Outcome.reportFailure();

			ProgressDialog2.close(pd);

			return null;
		}

		// The fit packs the centre as x, y, z at indexes 0 to 2 and the size at index 3; a size
		// above Settings4.maxSize aborts with a failure.
		double[] r = fit.getFit();

		Geometry2.Vector3 p = new Geometry2.Vector3(r[0], r[1], r[2]);
		double d = r[3];

		if(d > Settings4.maxSize)
		{
			Log.logger.debug(stringTable[9]);

			Outcome.reportFailure();

			ProgressDialog2.close(pd);

			return null;
		}

		Bone activeProject = Workspace.getActiveBone();

		if(activeProject == null)
		{
			Outcome.reportFailure();

			ProgressDialog2.close(pd);

			return null;
		}

		Project project = activeProject.project();

		// The fitted centre is transformed through Camera3 against the project before placement;
		// the refinement below is seeded with the untransformed p.
		Geometry2.Vector3 center = Camera3.transform(p, project);

		Log.logger.debug(stringTable[3]);

		List<Candidate> candidates = AppContext3.getCandidates();

		Sphere sphere = new Sphere(null, project);

		sphere.setCenter(center, project, false);
		sphere.setSize(d, false);
		sphere.setName(stringTable[7], false);
		sphere.setShown(true, false);
		sphere.commit();

		// The intersection result is stored as a property when present, and its score is the
		// baseline the refined sphere must beat.
		SearchResult tempResult = sphere.buildIntersectionShape(candidates, null, false, 0, null, 2);

		if(tempResult != null)
			sphere.setProperty(stringTable[19], tempResult.toString(), false);

		Log.logger.debug(stringTable[21]);

		// Worked example: with d = 10, the superset has size 11 and the subset size 9. The search
		// keeps candidates included by the larger sphere and excluded by the smaller one, and the
		// loop then drops any point the subset still contains, leaving a shell of points to refit.
		if(useAlternates)
		{
			Log.logger.debug(stringTable[26]);

			Sphere superset = new Sphere(null, project);

			superset.setCenter(center, project, false);
			superset.setSize(d * 1.1, false);
			superset.commit();

			Sphere subset = new Sphere(null, project);

			subset.setCenter(center, project, false);
			subset.setSize(d * 0.9, false);
			subset.commit();

			List<Constraint> includes = new ArrayList<Constraint>();

			includes.add(new Constraint(superset));

			List<Constraint> excludes = new ArrayList<Constraint>();

			excludes.add(new Constraint(subset, ConstraintMode.EXCLUDE));

			List<Item> found = Optimizer.search(
					includes, candidates, excludes, project, 2, false, 0, null, 0, Candidate::new, null);

			List<Item> interior = new ArrayList<Item>();

			for(Item item : found)
			{
				if(!subset.contains(item.getPoint()))
					interior.add(item);
			}

			if(ProgressDialog2.isCancelled(pd))
			{
				Outcome.reportFailure();

				ProgressDialog2.close(pd);

				return null;
			}

			Log.logger.debug(stringTable[18]);

			// Refit seeded with the unprojected center of the first fit
			Refinement r2 = SphereFitter.fromSeed(p, d, interior, null);

			if(r2 != null)
			{
				Log.logger.debug(stringTable[6]);

				r = r2.getValues();
				p = new Geometry2.Vector3(r[0], r[1], r[2]);
				d = r[3];

				Sphere sphere2 = new Sphere(null, project);

				sphere2.setCenter(p, project, false);
				sphere2.setSize(d, false);
				sphere2.setName(sphere.getName(), false);
				sphere2.setShown(true, false);
				sphere2.commit();

				Log.logger.debug(stringTable[10]);

				SearchResult tempResult2 = sphere2.buildIntersectionShape(candidates, null, false, 0, null, 2);

				if(tempResult != null)
					sphere2.setProperty(stringTable[16], tempResult.toString(), false);

				// sphere2 replaces the first sphere if the first search found nothing, or if the
				// second found something with a strictly lower score. For example, scores 5 then 4
				// pick sphere2, while 5 then 5 keep the first.
				if(tempResult == null || tempResult2 != null && tempResult2.getScore() < tempResult.getScore())
				{
					Log.logger.debug(stringTable[1]);

					sphere = sphere2;
				}
				else
				{
					Log.logger.debug(stringTable[15]);
				}
			}
		}

		Log.logger.debug(stringTable[4]);

		// Only the chosen sphere is attached, and success is reported with twice its extent.
		sphere.attachTo(activeProject, (String)null);

		Outcome.reportSuccess(sphere.getExtent(false) * 2.0F);

		ProgressDialog2.close(pd);

		return sphere;
	}

	public ToolEntry getEntry(int i)
	{
		Marker mark = markers.get(i);

		// A marker that is not a ToolEntry yields null.
		return (mark instanceof ToolEntry ? (ToolEntry)mark : null);
	}

	public int getCount()
	{
		return markers.size();
	}

	List<Item> items;

	private StateTracker progressHandler;

	private boolean useAlternates;

	/**
	 * Static and shared by every instance; set to false in the static initialiser. It switches the
	 * column layout, collectEntry behaviour and the item source in createResult.
	 */
	static boolean debugMode;

	private static final String[] stringTable;

	static
	{
		// Decodes the string table from two packed blocks of length-prefixed segments
		String[] decoded = new String[28];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int segmentLength = '&';
		int pos = -1;
		int key = 69;
		boolean secondBlock = false;
		int[] mask = {81, 126, 119, 37, 10, 85, 20};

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
				segmentLength = 19;
				pos = -1;
				key = 105;
				secondBlock = true;
			}
			else
			{
				break;
			}
		}

		stringTable = decoded;
		debugMode = false;
	}
}
