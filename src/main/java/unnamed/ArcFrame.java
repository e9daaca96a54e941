/*
 * Builds two camera frames, A from a first camera and B from an optional second, by projecting
 * each camera's position, direction and up vector through a Project. Frame A always gets axis end
 * points and a direction label. With a second camera, frame B gets the same, and cross products of
 * matching points from both frames are split into components along frame A's direction, up and
 * normal axes. The flags valid and complete record how far construction got. formatCoordinate
 * turns a vector into an azimuth/altitude label built from a static string table, and its output
 * depends on the static mode shared by all instances.
 */
package unnamed;

import geometry.Point32;
import geometry.Range;
import geometry.Vector3;

import org.jogamp.vecmath.Tuple3d;

/**
 * ArcFrame projects two cameras through a project into frames A and B and
 * measures the vectors between their corresponding points.
 */
public class ArcFrame
{	
	/**
	 * The digit count is appended to a stored format prefix, so the pattern used for every number
	 * ends in 3.
	 */
	private static final int precision = 3;
	/*
     * Frame A, built from the first camera.
	 */
	public Point32 pointA = null;
	public Vector3 vectorA = null;
	public Vector3 upA = null;
	public Vector3 normalA = null;
	public Point32 pointAPlus = null;
	public Point32 pointAMinus = null;
	public String labelA; 
	public String labelNormal;
	public Camera frameA = null;

	/*
     * Frame B, built from the second camera.
     */
	public Point32 pointB = null;
	public Vector3 vectorB = null;
	public Vector3 upB = null;
	public Vector3 normalB = null;
	public Point32 pointBPlus = null;
	public Point32 pointBMinus = null;
	public String labelB;
	public String labelBNormal;
	public Camera frameB = null;
	
	public boolean valid = false;
	/*
     * Vectors between corresponding points of A and B and their
     * components along the axes of frame A.
     */
	public Vector3 axisCross = null;
	public Vector3 crossPlus = null;
	public Vector3 crossMinus = null;
	public double dotAxisA;
	public double dotAxisUp;
	public double dotAxisNormal; 
	public double lengthA; 
	public double dotPlusA; 
	public double dotPlusUp;
	public double lengthPlus; 
	public double dotPlusNormal; 
	public double dotMinusA; 
	public double dotMinusUp; 
	public double lengthMinus; 
	public double dotMinusNormal;
	public boolean complete = false;
	
	/** The frame pair a view shows: none yet, so it is not active. */
	public ArcFrame(Viewport viewport)
	{
	}

	/** Whether the pair is set up (its first frame given). */
	public boolean isActive()
	{
		return valid;
	}

	/** The frame a shape is moved in while the pair is active: the first one. */
	public Camera cameraFor(Origin shape)
	{
		return frameA;
	}

	public ArcFrame(Camera g1, Camera g2, double axisLength, Project gg)
	{	
		// With no first camera or no project, the object stays as created: valid and complete are
		// false and every frame field is null.
		if( (g1 == null)|| (gg == null) )  return;
		
		pointA = gg.projectPoint(g1.getPosition(),true);		
		vectorA = gg.projectVector(g1.getDirection(),true);
		upA = gg.projectVector(g1.getUpVector(),true);    

		frameA = new Camera();
		frameA.setPosition((Tuple3d)pointA);
		frameA.setOrientation(vectorA,upA, false, false);
		normalA = frameA.getNormal();
		
		// These end points lie half the axis length either side of pointA along its direction; an
		// axisLength of 2 puts them 1 unit ahead and 1 unit behind.
		pointAPlus = GeometryUtil.offset(pointA, vectorA, 0.5*axisLength);
		pointAMinus = GeometryUtil.offset(pointA, vectorA, -0.5*axisLength);
		
		labelA = ArcFrame.strings[9] + formatCoordinate(vectorA, precision);
		labelNormal = ArcFrame.strings[10] + formatCoordinate(normalA, precision);
		
    	// valid is set before the second camera is checked, so valid true with complete false
    	// means frame A exists but no second camera was given.
    	valid = true;
		
		if(g2!= null)
		{
			pointB = gg.projectPoint(g2.getPosition(),true);		
			vectorB = gg.projectVector(g2.getDirection(),true);
			upB = gg.projectVector(g2.getUpVector(),true);
				
	        frameB = new Camera();
	        frameB.setPosition((Tuple3d)pointB);
	        frameB.setOrientation(vectorB, upB, false, false);
	        normalB = frameB.getNormal();
			
			//compute additional frame data.
	 
			pointBPlus = GeometryUtil.offset(pointB, vectorB,  0.5*axisLength);
			pointBMinus = GeometryUtil.offset(pointB, vectorB,  -0.5*axisLength);
			
			// axisCross, crossPlus and crossMinus are cross products of the matching centre, plus
			// and minus points of both frames. Each is then measured along frame A's direction, up
			// and normal.
			axisCross = GeometryUtil.cross(pointA,pointB);
			
			crossPlus = GeometryUtil.cross(pointAPlus, pointBPlus);
			crossMinus = GeometryUtil.cross(pointAMinus, pointBMinus);
			
			dotAxisA = GeometryUtil.dot(axisCross, vectorA);
			dotAxisUp = GeometryUtil.dot(axisCross, upA);
			dotAxisNormal = GeometryUtil.dot(axisCross, normalA);
					
			dotPlusA = GeometryUtil.dot(crossPlus, vectorA);
			dotPlusUp = GeometryUtil.dot(crossPlus, upA);
			// This is the length of the part lying in frame A's direction-up plane, ignoring the
			// normal component: dotPlusA 3 and dotPlusUp 4 give 5. lengthMinus and lengthA are
			// found the same way.
			lengthPlus = Math.sqrt(dotPlusA*dotPlusA+dotPlusUp*dotPlusUp);
			dotPlusNormal = GeometryUtil.dot(crossPlus, normalA);

			dotMinusA = GeometryUtil.dot(crossMinus, vectorA);
			dotMinusUp = GeometryUtil.dot(crossMinus, upA);
			lengthMinus = Math.sqrt(dotMinusA*dotMinusA+dotMinusUp*dotMinusUp);
			dotMinusNormal = GeometryUtil.dot(crossMinus, normalA);
						
			lengthA = Math.sqrt(dotAxisA*dotAxisA+dotAxisUp*dotAxisUp);
			labelB = ArcFrame.strings[8] + formatCoordinate(vectorB, precision);
			labelBNormal = ArcFrame.strings[12] + formatCoordinate(normalB, precision);
			
			// complete is set only after every frame-B and cross field is filled.
			complete = true;
		}
	}

	
	/**
	 * Returns null for a null vector. Otherwise the label is one azimuth-quadrant fragment
	 * followed, unless the vector is level, by an altitude fragment.
	 */
	private static String formatCoordinate(Vector3 v, int sigma)
    {
   		// The shared static mode is read first; with mode 0, each branch below stops after
   		// appending its first fragment.
   		int marker = getMode();
		if(v==null) return null;
    	Range vS = new Range();
	    // The two angles come back in vS.x and vS.y and are scaled by 180/π into degrees.
	    Presets.toAngles(v.x, v.y, v.z, vS);
		double azimuthRadians = vS.x;
		double altitudeRadians = vS.y;
		double toDegrees = 57.29577951308232;
		double azimuth = toDegrees * vS.x;
		double altitude = toDegrees * vS.y;
		double azimuthLimit = Double.NEGATIVE_INFINITY;
		double altitudeLimit = Double.NEGATIVE_INFINITY;

		// A vector pointing exactly straight up or down (altitude ±90 degrees) gets no azimuth
		// part, and the method returns at once.
		if(altitude == 90.0) 
		{
			return "";
		}

		if(altitude == -90.0) 
		{
			return "";
		}
       
		String c = "";

		direction:
		{
			// An azimuth lying exactly on an axis (0, 90, 180 or 270) ends the block in mode 0
			// without adding a quadrant fragment.
			if(azimuth == 0.0)
			{
				c = c + "";
				if(marker == 0) break direction;
			}

			// Each quadrant measures the angle from its own start. Up to 45 degrees that angle is
			// shown with one pair of stored words; beyond 45, 90 minus it is shown with another
			// pair. Azimuth 30 shows 30 with strings[0] and strings[13], and azimuth 60 shows 30
			// with strings[19] and strings[11].
			if(azimuth < 90.0)
			{
				double az = azimuth;
				if(az <= 45.0)
				{
					c = c+ArcFrame.strings[0]+String.format(ArcFrame.strings[22]+sigma+"", az)+ArcFrame.strings[13];
					if(marker == 0) break direction;
				}
				c = c+ArcFrame.strings[19]+String.format(ArcFrame.strings[23]+sigma+"", 90.0 - az)+ArcFrame.strings[11];
				if(marker == 0) break direction;
			}

			if(azimuth == 90.0)
			{
				c = c + "";
				if(marker == 0) break direction;
			}

			if(azimuth < 180.0)
			{
				// Azimuth 120 gives az 30 here, shown with strings[7] and strings[20].
				double az = azimuth - 90.0;
				if(az <= 45.0)
				{
					c = c+ArcFrame.strings[7]+String.format(ArcFrame.strings[23]+sigma+"", az)+ArcFrame.strings[20];
					if(marker == 0) break direction;
				}
				c = c+ArcFrame.strings[2]+String.format(ArcFrame.strings[23]+sigma+"", 90.0 - az)+ArcFrame.strings[17];
				if(marker == 0) break direction;
			}

			if(azimuth == 180.0)
			{
				c = c + "";
				if(marker == 0) break direction;
			}

			if(azimuth < 270.0)
			{
				double az = azimuth - 180.0;
				if(az <= 45.0)
				{
					c = c+ArcFrame.strings[3]+String.format(ArcFrame.strings[23]+sigma+"", az)+ArcFrame.strings[5];
					if(marker == 0) break direction;
				}
				c = c+ArcFrame.strings[21]+String.format(ArcFrame.strings[23]+sigma+"", 90.0 - az)+ArcFrame.strings[16];
				if(marker == 0) break direction;
			}

			if(azimuth == 270.0)
			{
				c = c + "";
				if(marker == 0) break direction;
			}

			// Azimuths of 270 and above land here; azimuth 300 gives az 30.
			double az = azimuth - 270.0;
			if(az <= 45.0)
			{
				c = c+ArcFrame.strings[1]+String.format(ArcFrame.strings[23]+sigma+"", az)+ArcFrame.strings[4];
				if(marker == 0) break direction;
			}
			c = c+ArcFrame.strings[18]+String.format(ArcFrame.strings[23]+sigma+"", 90.0 - az)+ArcFrame.strings[14];
		}

		// A level vector keeps only the azimuth part. Otherwise the altitude's magnitude follows a
		// space, with strings[15] above the horizon or strings[6] below.
		if(altitude == 0.0) 
		{
			return c;
		}

		if(altitude > 0.0)
		{
			c += (" ");
			c +=String.format(ArcFrame.strings[23]+sigma+"", altitude);
			c +=ArcFrame.strings[15];
			if(marker == 0) return c;
		}

		if(altitude < 0.0)
		{
			c += (" ");
			c +=String.format(ArcFrame.strings[23]+sigma+"", -altitude);
			c +=ArcFrame.strings[6];
		}

		return c;
	}
	
	/**
	 * mode is static, so setting it changes every label formatted afterwards, in all instances.
	 */
	public static void setMode(int f)
    {
    	mode = f;
    }
    
	public static int getMode()
	{
		return mode;
	}
	
	/**
	 * Returns 122 when mode is 0, and 0 for any other mode.
	 */
	public static int getMarker()
	{
		int marker = 0;
		if(getMode()==marker)
		{
			return 122;
		}
		return marker;
	}
	
	private static int mode;
	private static final String[] strings;

	static 
	{
		// mode is set to 0 before the label table is filled.
		setMode(0);
		// Strings are stored as length-prefixed segments, XOR-encoded with a position-dependent key.
		String[] tokens = new String[24];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		int segmentLength = 2;
		int position = -1;
		int key = 110;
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
					mask = 66;
					break;
				case 1:
					mask = 92;
					break;
				case 2:
					mask = 42;
					break;
				case 3:
					mask = 55;
					break;
				case 4:
					mask = 93;
					break;
				case 5:
					mask = 89;
					break;
				default:
					mask = 61;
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
			segmentLength = 2;
			position = -1;
			key = 27;
			lastSource = true;
		}
		strings = tokens;
	}

	/** Same as {@link #getMode()}. */
	public static int getAltMode()
	{
		return getMode();
	}
}
