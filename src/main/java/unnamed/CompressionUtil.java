/*
 * Compresses and decompresses whole byte arrays in memory with zlib deflate. Each call streams a
 * ByteArrayInputStream through a Deflater or Inflater stream into a ByteArrayOutputStream, and no
 * state is shared between calls.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterInputStream;
import java.util.zip.InflaterInputStream;

import org.apache.commons.io.IOUtils;

public class CompressionUtil {

	public static byte[] deflate(byte[] b) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		DeflaterInputStream dis = new DeflaterInputStream(bais);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		IOUtils.copy(dis, baos);
		return baos.toByteArray();
	}
	
	public static byte[] inflate(byte[] b) throws IOException {
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		InflaterInputStream iis = new InflaterInputStream(bais);
		// The compressed length is only the starting capacity, and the buffer grows as inflated
		// data arrives.
		ByteArrayOutputStream baos = new ByteArrayOutputStream(b.length);
		IOUtils.copy(iis, baos);
		return baos.toByteArray();
	}
}
