package unnamed;

import geometry.Range;

public class TitleKeyParser {
    public boolean hasPrimary;
    public boolean hasSecondary;
    public boolean hasTertiary;
    public boolean hasQuaternary;
    public boolean hasQuinary;
    public boolean hasSenary;
    public int number;
    public String key;
    public String title;
    public int variant;
    public String input;

    private static String locale;
    private static final String[] strings;
	static {
        String[] decoded = new String[34];
        int stringIndex = 0;

		setLocale(null);
        // Decodes the encoded string table block by block.
        String data = "";
        int stringSize = "".length();
        char blockSize = '\u0004';
        int blockOffset = -1;
        decode:
        while( stringSize > 0 ) {
            int blockKey = 7;
            blockOffset++;
            String block = data.substring( blockOffset, blockOffset + blockSize );
            int part = -1;
            while( true ) {
                final char[] chars = block.toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch( i % 7 ) {
                        case 0:
                            mask = 31;
                            break;
                        case 1:
                            mask = 94;
                            break;
                        case 2:
                            mask = 104;
                            break;
                        case 3:
                            mask = 63;
                            break;
                        case 4:
                            mask = 42;
                            break;
                        case 5:
                            mask = 22;
                            break;
                        default:
                            mask = 118;
                            break;
                    }
                    chars[i] = ( char ) ( chars[i] ^ ( blockKey ^ mask ) );
                    i++;
                } while( i < chars.length );
                final String string = new String( chars ).intern();
                switch( part ) {
                    case 0:
                        decoded[stringIndex ++] = string;
                        if ( ( blockOffset += blockSize ) < stringSize ) {
                            blockSize = data.charAt( blockOffset );
                            break;
                        }
                        break decode;
                    default:
                        decoded[stringIndex ++] = string;
                        if ( ( blockOffset += blockSize ) < stringSize ) {
                            blockSize = data.charAt( blockOffset );
                            continue decode;
                        }
                        data = "";
                        stringSize = "".length();
                        blockSize = '\u0007';
                        blockOffset = -1;
                        break;
                }
                blockKey = 9;
                blockOffset++;
                block = data.substring( blockOffset, blockOffset + blockSize );
                part = 0;
            }
        }
        strings = decoded;
    }

    public TitleKeyParser( String title ) {
        input = title;
        hasPrimary = input.contains( strings[26] );
        hasSecondary = input.contains( strings[25] );
        hasTertiary = input.contains( strings[29] );
        variant = -1;
        if( input.contains( strings[33] ) )
            variant = 1;
        if( input.contains( strings[28] ) )
            variant = 2;

        number = parseNumber( input );
        hasQuaternary = input.contains( strings[31] );
        hasQuinary = input.contains( strings[5] );

        key = stripTags( title );
        this.title = cleanName( title, true, false );
        
        hasSenary = input.contains( strings[27] );
    }

    public static int parseNumber( String title ) {
        int number = -1;
        String key = "";
        if ( title.contains( strings[18] ) ) {
            final String[] split = title.split( strings[15] );
            key = key + strings[18];
            final String[] v1 = split[1].split( strings[13] );
            key += ( number = Integer.parseInt( v1[0] ) );
            key = key + "";
        }
        return number;
    }

    public static String extractTag( String title ) {
        String key = "";
        if ( title.contains( strings[14] ) ) {
            final String[] split = title.split( strings[32] );
            key = key + strings[18];
            final String[] v1 = split[1].split( strings[16] );
            key += v1[0];
            key = key + "";
        }
        return key;
    }

    public static String cleanName( String title, boolean mod, boolean tag ) {
        String cleaned = title.replace( strings[9], "" ).replace( strings[17], "" );
        if ( !mod ) {
            cleaned = cleaned.replace( strings[23], "" ).replace( strings[2], "" );
        }
        if ( !tag ) {
            cleaned = cleaned.replace( extractTag( title ), "" );
        }
        return cleaned;
    }

    public static String stripTags( String title ) {
        final String tag = extractTag( title );
        return title.replace( strings[31], "" ).replace( strings[5], "" ).replace( strings[33], "" ).replace( strings[28], "" ).replace( strings[19], "" ).replace( strings[1], "" ).replace( strings[11], "" ).replace( strings[21], "" ).replace( strings[3], "" ).replace( tag, "" );
    }

    public static String buildKey( String name, int variant, int angleType, boolean moreThan, boolean lessThan, boolean between, boolean two, boolean fit ) {
        final String locale = getLocale();
        String key = strings[6];
        if ( strings[12].equals( name ) ) {
            key = key + strings[30];
            switch( variant ) {
                case 1:
                    key = key + strings[33];
                    if ( locale == null ) return ( key += ( angleType == -1 ) ? "" : ( strings[18] + angleType + "" ) );
                case 2:
                    key = key + strings[28];
            }
            return ( key += ( angleType == -1 ) ? "" : ( strings[18] + angleType + "" ) );
        }
        if( between ) {
            key = key + strings[24];
            switch( variant ) {
                case 1:
                    key = key + strings[33];
                    if ( locale == null ) break;
                case 2:
                    key = key + strings[28];
            }
            key += ( angleType == -1 ) ? "" : ( strings[18] + angleType + "" );
            if( two )
                key = key + strings[31];
            return key;
        }
        if ( lessThan ) {
            key = key + strings[22];
        }
        key = key + "" + name;
        if ( !lessThan && !name.toLowerCase().contains( strings[10] ) && !name.toLowerCase().contains( strings[20] ) ) {
            key += moreThan ? ( strings[29] ) : ( strings[0] );
        }
        l1: {
            switch ( variant ) {
                case 1:
                    key = key + strings[33];
                    if ( !( locale != null ) )
                        break;
                case 2:
                    key = key + strings[28];
            }
        }
        key += ( angleType == -1 ) ? "" : ( strings[18] + angleType + "" );
        if ( two ) {
            key = key + strings[31];
        }
        if ( !lessThan && fit ) {
            key = key + strings[5];
        }
        return key;
    }

    public static String buildBaseKey( String name, int variant, int angleType ) {
        final String locale = getLocale();
        String key = toCode( name );
        l1: {
            switch ( variant ) {
                case 1:
                    key = key + strings[33];
                    if ( !( locale != null ) )
                        break;
                case 2:
                    key = key + strings[28];
            }
        }
        key += ( angleType == -1 ) ? "" : ( strings[18] + angleType + "" );
        return key;
    }

    public static String toCode( String place ) {
        if ( strings[4].equalsIgnoreCase( place ) ) return strings[8];
        String key = strings[7];
        key = key + strings[26];
        key = key + "" + place;
        return key;
    }

    public static Object lookup( Properties2 dict, String name, int variant, int angleType, boolean moreThan, boolean lessThan, boolean between, boolean two, boolean fit ) {
        String key = buildKey( name, variant, angleType, moreThan, lessThan, between, two, fit );
        if ( dict.containsKey( key ) ) {
            return dict.get( key );
        }
        key = buildKey( name, -1, angleType, moreThan, lessThan, between, two, fit );
        if ( dict.containsKey( key ) ) {
            return dict.get( key );
        }
        key = buildKey( name, -1, -1, moreThan, lessThan, between, two, fit );
        if ( dict.containsKey( key ) ) {
            return dict.get( key );
        }
        return null;
    }

    public static Object lookupFor( Properties2 dict, TitleKeyParser parser ) {
        return lookup( dict, parser.key, parser.variant, parser.number, parser.hasTertiary, parser.hasPrimary, parser.hasSecondary, false, false );
    }

    public static int matchAngle( Properties2 types, String name, int variant, int angleType, Range angle ) {
        final String locale = getLocale();
        if ( types == null || name == null || angle == null ) return -1;
        final Object lookup = lookup( types, name, variant, angleType, false, false, false, false, false );
        if ( lookup == null ) return -1;
        double number = ( Double ) lookup;
        String typeKey = buildKey( name, variant, angleType, false, false, false, false, false );
        if ( Settings.isHalfTurnSymmetric( typeKey ) ) {
            // Wraps a copy of the angle into the half-turn range.
            double wrapped = number;
            boolean checkUpper;
            if ( wrapped < 0.0 ) {
                wrapped += 3.141592653589793;
                checkUpper = locale == null;
            } else {
                checkUpper = true;
            }
            while ( true ) {
                if ( checkUpper ) {
                    if ( !( wrapped > 3.141592653589793 ) )
                        break;
                    checkUpper = false;
                } else {
                    wrapped -= 3.141592653589793;
                    checkUpper = true;
                }
            }
            if ( wrapped > angle.x && wrapped < angle.y ) {
                return 1;
            }
            return wrapped - 3.141592653589793 > angle.x && wrapped - 3.141592653589793 < angle.y ? 1 : 0;
        }
        if ( number > angle.x && number < angle.y ) {
            return 1;
        }
        return 0;
    }

	public static void setLocale( String paramLocale ) {
		locale = paramLocale;
	}
	
	public static String getLocale() {
		return locale;
	}
	

    /** The key of a measure of the name, with no variant. */
    public static String lookup( String name ) {
        return buildKey( name, -1, -1, false, false, false, false, false );
    }

    /** Same as {@link #buildKey}. */
    public static String lookup( String name, int variant, int angleType, boolean moreThan, boolean lessThan, boolean between, boolean two, boolean fit ) {
        return buildKey( name, variant, angleType, moreThan, lessThan, between, two, fit );
    }
}
