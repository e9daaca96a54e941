/*
 * Builds a pair of rays from a viewport pick, each ray being a position plus a direction vector.
 * The start ray comes from a screen pixel and the end ray from an optional projection pixel. In
 * orthographic mode both rays share the viewport's left vector and start at each pixel's world
 * point. Otherwise both start at the eye and point through their pixels. Constructors can then
 * apply an Account or a Camera3 frame, transformedBy yields a transformed copy, and applyTransform
 * changes the pair in place.
 */
package unnamed;

import annotations.CheckReturnValue;
import annotations.NonNull;
import annotations.Nullable;

import geometry.Coordinate;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Range;
import geometry.Vector3;

public class ProjectionPair {

	public Point32 startPosition=null;
	public Point32 endPosition=null;
	public Vector3 startMatrix=null;
	public Vector3 endMatrix=null;

	/**
	 * Returns non-null only when both the start position and the start vector are set.
	 */
	public c.DoublePoint getStartTransform()
		{
		return startPosition != null && startMatrix != null ? new c.DoublePoint(GeometryUtil.combine(startPosition,startMatrix))  : null;
		}
	public Point32 getStart()
		{
		return startPosition;
		}
	public Point32 getEnd()
		{
		return endPosition;
		}
	public c.DoublePoint getEndTransform()
		{
		return endPosition != null && endMatrix != null ? new c.DoublePoint(GeometryUtil.combine(endPosition, endMatrix)) : null;
		}
	/**
	 * Sets only the start ray; the end fields stay null, so getEndTransform returns null until
	 * they are assigned.
	 */
	public ProjectionPair(@NonNull Coordinate a, @NonNull Coordinate b)
		{
		startPosition=a.toPoint();
		startMatrix=b.toVector();
		}
	
	public ProjectionPair(@Nullable Viewport viewport,Range projection,Range screen,Account account)
		{
		// With a null viewport, all four fields stay null.
		if (viewport==null)return;
		initFrom(viewport,projection,screen,account);
		}
	/** The ray between the two pixels of the view, taken into the frame. */
	public ProjectionPair(@Nullable Viewport viewport,Range projection,Range screen,Camera3 frame)
		{
		if (viewport==null)return;
		initFrom(viewport,projection,screen,null);
		// Positions are mapped with toLocal, while vectors are first copied into new Vector3
		// instances and then mapped with the frame's to-world transform.
		if (frame !=null && frame.hasFrame())
			{
			startPosition=new Point32(Camera3.toLocal(new geom.Vector33(startPosition),frame));
			endPosition=endPosition!=null?new Point32(Camera3.toLocal(new geom.Vector33(endPosition),frame)):null;
			startMatrix=new Vector3(startMatrix);
			frame.getFrame(true).getToWorld().transform(startMatrix);
			if (endMatrix!=null)
				{
				endMatrix=new Vector3(endMatrix);
				frame.getFrame(true).getToWorld().transform(endMatrix);
				}
			}
		}
	private void initFrom(Viewport v,Range projection,Range screen,Account account)
		{
		switch (v.getProjectionMode()) 
			{
			case ORTHOGRAPHIC:
				Vector3 left=new Vector3();
				Vector3 up=new Vector3();
				// Only the left vector is used. The end ray gets its own Vector3, so an in-place
				// transform of one direction leaves the other unchanged.
				v.getFrame(left, new Point32(), up, null);
				startMatrix=left;
				endMatrix=new Vector3(left);
				if (projection !=null)
					{
					endPosition=v.toWorldPoint((int)projection.x,(int)projection.y);
					}
				// The screen range is always dereferenced; a null projection leaves endPosition
				// unset.
				startPosition=v.toWorldPoint( (int)screen.x, (int)screen.y);
				break;
			default:
				if (projection !=null)
					{
					endMatrix = v.toWorldDirection((int)projection.x,(int)projection.y,(Account)null);
					}
				startMatrix=v.toWorldDirection((int)screen.x,(int)screen.y,(Account)null);	
				endPosition=v.getEyePosition(null);
				// The start position is a separate Point32 at the eye, so transforming one
				// position in place does not move the other.
				startPosition=new Point32(endPosition);	
				break;
			}
		// The Account is applied only when it is non-null and active, and then to all four fields.
		if (account !=null && account.isActive())
			{
			startPosition=Account.transform(startPosition,account);
			endPosition=Account.transform(endPosition, account);
			startMatrix=Account.transform(startMatrix, account);
			endMatrix=Account.transform(endMatrix, account);
			}
		}
	/**
	 * A null project returns this unchanged; otherwise it returns a new pair and leaves this pair
	 * unchanged.
	 */
	@CheckReturnValue public ProjectionPair transformedBy(@Nullable Project project)
		{
		if (project==null)return this;
		ProjectionPair r = new ProjectionPair(
		Account.transform(this.startPosition,project),
				Account.transform(this.startMatrix,project)
				);
		r.endPosition = Account.transform(this.endPosition,project);
		r.endMatrix = Account.transform(this.endMatrix,project);
		return r;
		}
	public void applyTransform(@Nullable Matrix4 m)
		{
		if (m==null)return;
		if (this.startPosition !=null)m.transform(this.startPosition);
		if (this.endPosition != null)m.transform(this.endPosition);
		// Directions are transformed and then normalized back to unit length; positions are
		// transformed without normalizing. Null fields are skipped.
		if (this.startMatrix !=null)
			{
			m.transform(startMatrix);
			startMatrix.normalize();
			}
		if (this.endMatrix !=null)
			{
			m.transform(this.endMatrix);
			this.endMatrix.normalize();
			}
		}
	
	}
