/*
 * Compares two camera pairs, (g1, g3) and (g2, g4), by building an ArcFrame for each and reading
 * metrics off both into a Properties2 map. A null camera or project, or a pair whose frame is not
 * complete, makes compute return null before anything is stored. Each result goes under a key that
 * TitleKeyParser builds from the stored name table with the same fixed arguments. The results are
 * an angle between the second directions, a width, three depth differences measured in the first
 * pair's frame A, and a cross-product extent along the mean second normal.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;

/**
 * PairMetrics computes angle and offset metrics between two pairs of cameras.
 */
public class PairMetrics 
{
	private static final String[] strings;
	
	public static Properties2 compute(Camera g1, Camera g2, Camera g3, Camera g4, double axisLengthG3, double axisLengthG4, double frameWidthXY, double offset, Project gg)
	{	
		if( 
				g1 == null ||
				g2 == null ||
				g3 == null ||
				g4 == null ||
				 gg == null 
		) {
			return null;
		}
		// The first pair takes axisLengthG3 and the second takes frameWidthXY as the length
		// between its axis end points.
		ArcFrame rk1 = new ArcFrame(g1, g3, axisLengthG3, gg);
		if( !(rk1.valid && rk1.complete) ) {
			return null;
		}
		ArcFrame rk2 = new ArcFrame(g2, g4, frameWidthXY, gg);
		if( !(rk2.valid && rk2.complete) ) {
			return null;
		}
		Properties2 df = new Properties2();
		
		// The angle between the second directions of both frames.
		
		Vector3 v1 = rk1.upA;
		Vector3 v2 = rk1.vectorB;
		Vector3 v3 = rk2.vectorB;    
		Point32 p4 = rk2.pointB;		
		double angle;
		// v3 is flipped when it points away from v2, so opposite directions count as parallel and,
		// for unit vectors, the angle stays between 0 and π/2. A dot of -0.5 becomes 0.5 and gives
		// π/3. The flip works on a copy, so rk2's own vector is left as it is.
		if( GeometryUtil.dot(v3,v2) < 0.0 )
		{
			v3 = new Vector3(v3);
			v3.negate();
		}
		angle = Math.acos(GeometryUtil.dot(v2,v3));

		df.put(TitleKeyParser.buildKey(strings[1], -1,-1,false,false,false,false,false), angle);

		// The width is the larger magnitude of the distance from rk1's frame B to each of rk2's
		// frame-A end points, each distance shifted by half of axisLengthG3.
		double width = Math.max(
				Math.abs(rk1.frameB.distanceTo(rk2.pointAMinus)+(0.5*axisLengthG3)),
       			Math.abs(rk1.frameB.distanceTo(rk2.pointAPlus)+(0.5*axisLengthG3))
       	);
       
		df.put(TitleKeyParser.buildKey(strings[5], -1,-1,false,false,false,false,false), width);
		
       	Point32 tp1 = rk1.pointA; 
       	Point32 tp2 = rk1.pointAPlus; 
       	Point32 tp3 = rk1.pointAMinus; 
		Point32 rp1 = rk2.pointA; 
		Point32 rp2 = rk2.pointAPlus; 
		Point32 rp3 = rk2.pointAMinus; 
		Point32 sp1 = rk1.pointB; 
		Point32 sp2 = rk1.pointBPlus; 
		Point32 sp3 = rk1.pointBMinus; 
		Point32 qp1 = rk2.pointB; 
		Point32 qp2 = rk2.pointBPlus; 
		Point32 qp3 = rk2.pointBMinus;
		Camera g = rk1.frameA;

		// All depths are taken in rk1's frame A. Each metric is how far the gap between the B
		// points exceeds the gap between the A points: gaps of 2 and 5 give 3. The plus and minus
		// end points below follow the same rule.
		double da1 = Math.abs(g.depthOf(tp1) - g.depthOf(rp1));
		double db1 = Math.abs(g.depthOf(sp1) - g.depthOf(qp1));
		df.put(TitleKeyParser.buildKey(strings[0], -1,-1,false,false,false,false,false), db1 - da1);

		double da2 = Math.abs(g.depthOf(tp2) - g.depthOf(rp2));
		double db2 = Math.abs(g.depthOf(sp2) - g.depthOf(qp2));
		df.put(TitleKeyParser.buildKey(strings[2], -1,-1,false,false,false,false,false), db2 - da2);
 
		double da3 = Math.abs(g.depthOf(tp3) - g.depthOf(rp3));
		double db3 = Math.abs(g.depthOf(sp3) - g.depthOf(qp3));
		df.put(TitleKeyParser.buildKey(strings[4], -1,-1,false,false,false,false,false), db3 - da3);

		Vector3 aN = rk1.normalB;
		Vector3 bN = rk2.normalB;
		
		// The sum of both frame-B normals, once normalized, gives a direction lying between them.
		Vector3 yVector = new Vector3(aN.x+bN.x,aN.y + bN.y, aN.z+ bN.z);  
		yVector.normalize();
		
		Point32 gP1 = rk1.pointB;
		Point32 gP2 = rk1.pointBPlus;
		Point32 gP3 = rk1.pointBMinus;
		
		Vector3 v1a = GeometryUtil.cross(rk1.pointBMinus,rk2.pointBMinus);
        
		double m0 = GeometryUtil.dot(v1a,yVector);  
		
		Vector3 v2a = GeometryUtil.cross(rk1.pointBPlus,rk2.pointBPlus);

		double m1 = GeometryUtil.dot(v2a,yVector);
		// The stored extent is the larger magnitude of the two components: m0 of -0.4 and m1 of
		// 0.3 give 0.4.
		double dm = Math.max(
				Math.abs(m0),
				Math.abs(m1)
		);
		df.put(TitleKeyParser.buildKey(strings[3], -1,-1,false,false,false,false,false), dm);
		return df;
	}
		
	static 
	{
		// Strings are stored as length-prefixed segments, XOR-encoded with a position-dependent key.
		String[] tokens = new String[6];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int segmentLength = 14;
		int position = -1;
		int key = 90;
		boolean lastSource = false;
		while (sourceLength > 0)
		{
			position++;
			char[] chars = source.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 11;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 85;
					break;
				case 3:
					mask = 105;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 95;
					break;
				default:
					mask = 110;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			tokens[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < sourceLength)
			{
				segmentLength = source.charAt(position);
				continue;
			}
			if (lastSource)
			{
				break;
			}
			source = "";
			sourceLength = source.length();
			segmentLength = 17;
			position = -1;
			key = 37;
			lastSource = true;
		}
		strings = tokens;
	}
}
