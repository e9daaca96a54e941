/*
 * Builds a plain-text diagnostic report about the host, runtime and current session and hands it,
 * with a contact address, to the desktop's browse action as a formatted URI. All literal text
 * comes from the static strings table, filled once in the static initializer, which also sets
 * supportUrl and the shared status. sendDiagnosticReport gathers values from the HostDetails
 * service, SystemInfo and the constructor's context, then calls openMailtoLink, which URL-encodes
 * subject and body.
 */
package unnamed;

import java.awt.Desktop;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;

public class BugReporter {

	private AppContext context = null;
	public Properties2 store;
	/**
	 * Shared by all instances; it starts as ReportStatus.UNDEFINED and its label goes into each
	 * report built.
	 */
	private static ReportStatus status;
	
	public static ReportStatus getStatus() {
		return status;
	}
	
	
	public BugReporter(AppContext context) {
		this.context = context;
		store = new Properties2();
	}
	
		
	public static final String supportUrl;

	
	

	/**
	 * A null account gives false at once; otherwise true when the account is active or
	 * ProgressReporter.forAccount finds a reporter for it.
	 */
	public static boolean isAvailable(Account account) {
		if( account == null ) {
			return false;
		}

		if ( account.isActive() ) {
			return true;
		}

		if ( ProgressReporter.forAccount( account, false ) != null ) {
			return true;
		}

		return false;
	}
	
	
	/**
	 * Returns true once openMailtoLink returns without throwing, whatever boolean it gives back;
	 * any exception while gathering values or opening the URI is logged and gives false.
	 */
	private boolean sendDiagnosticReport() {

		HostDetails host = App3.getInstance().getService( HostDetails.class );

		String to = host.getContactAddress();
		String subject = strings[5];
		
		
		try {	
			
			
			// Each field is a table label, a value, then a newline; the OS and VM names share one
			// line, as do product name and version and build number and date.
			String body = "";
			
	        String body_key = "";
	        
	        body_key += strings[8];
	        
	        body_key += host.getProductName();
	        body_key += strings[4];
	        
	        body_key += "\n";
	        
	        
	        body_key += strings[22];
	        body_key += SystemInfo.getOsName();
	        body_key += strings[7];
	        body_key += SystemInfo.getVmName();
	        body_key += "\n";
	        
	        
	        body_key += "\n";
	                
	        body_key += strings[6];
	         
			
	         body_key += strings[18];
	         body_key += host.getHostName();
	         body_key += "\n";
	         
	         body_key += strings[11];
	         body_key += host.getAddress(true);
	         body_key += "\n";
	         
	         body_key += strings[3];
	         body_key += host.getPlatform();
	         body_key += "\n";
	         
	         body_key += strings[17];
	         body_key += host.getJavaVersion();
	         body_key += "\n";
	         
	         body_key += strings[24];
	         body_key += host.getMemoryInfo();
	         body_key += "\n";
	         
	         body_key += strings[10];
	         body_key += host.getInstallDirectory();
	         body_key += "\n";
	         
	         body_key += strings[2];
	         body_key += host.getProductName();
	         body_key += strings[15];
	         body_key += host.getProductVersion();
	         body_key += "\n";
	         
	         body_key += strings[23];
	         body_key += host.getBuildNumber();
	         body_key += strings[0];
	         body_key += host.getBuildDate();
	         body_key += "\n";
	         
	         body_key += strings[20];
	         body_key += context.getSessionSummary();
	         body_key += "\n";

	         
	         body_key += strings[9];
	         body_key += status.getLabel();
	         body_key += "\n";

	         
	         body_key += strings[21];
	         body_key += "\n";
	         
	         
	         body_key += strings[19];
	         body_key += "\n";
	         



	        body += body_key;
		        
	        openMailtoLink(to, subject, body);    
				
			return true;
		} catch (Exception x) {
			Log.logger.error(strings[16] + x.getMessage());
			return false;
		}

	}


	public static boolean openMailtoLink( String to, String subject, String body ) throws IOException, URISyntaxException {
		
		// The format takes the address, encoded subject and encoded body in that order, and an
		// invalid result makes the URI constructor throw URISyntaxException.
		String bodyFormat = strings[13];
	    String emailCmd = String.format(bodyFormat, to, urlEncode(subject), urlEncode(body));

	    Desktop desktop = null;
	    
	    if (Desktop.isDesktopSupported()) {
	        desktop = Desktop.getDesktop();
	    }

	    if (desktop != null && desktop.isSupported(Desktop.Action.BROWSE)) {
	    	Desktop.getDesktop().browse(new URI(emailCmd));
	        return true;
	    }

	    return false;
	}

	/**
	 * Encodes with the character set named in the table; an unsupported name is rethrown as an
	 * unchecked RuntimeException.
	 */
	private static final String urlEncode( String url ) {
		try {
			String str = strings[14];
			
			return URLEncoder.encode(url, str).replace("", strings[1]);
		} catch( UnsupportedEncodingException e ) {
			throw new RuntimeException( e );
		}
	}
	
	private static final String[] strings;

	// Decodes the packed string table: length-prefixed chunks, XOR-masked per character
	static {
		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// Every character is XORed with key ^ mask, the mask cycling by index mod 7, so with key
		// 105 indexes 0 and 7 use 105 ^ 35 = 74.
		int chunkLength = 5;
		int position = -1;
		int key = 105;
		boolean lastBlock = false;
		while (packedLength > 0) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 35;
						break;
					case 1:
						mask = 56;
						break;
					case 2:
						mask = 1;
						break;
					case 3:
						mask = 111;
						break;
					case 4:
						mask = 49;
						break;
					case 5:
						mask = 127;
						break;
					default:
						mask = 39;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			// When the first block is used up, the loop restarts on a second block with length 15
			// and key 64; lastBlock stops it after that block.
			chunkLength = 15;
			position = -1;
			key = 64;
			lastBlock = true;
		}
		strings = decoded;
		supportUrl = strings[12];
		status = ReportStatus.UNDEFINED;
	}

}
