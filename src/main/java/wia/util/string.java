package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

// wia.util.string

public final class string {
    // Used to make sure the functions are loaded
    static final string _instance = new string(); // created on first access

    // helper method to support optional construction
    static string _newInstance () { return new string(); }

    // helper method to support getting application-specific type
    static string _cast (Object o) { return (string)o; }

	/**
	 * Reads the whole stream into one String. A null stream writes no output.
	 */
	public static final void fromStream (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required stream java.io.InputStream
		// [o] field:0:required string
		IDataCursor pc = pipeline.getCursor();
		InputStream is = (InputStream) IDataUtil.get(pc, "stream");
		try {
			if (null != is) {
				byte[] buf = new byte[8192];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				int read;
				// Reading stops when read returns zero or less, not only at -1.
				while ((read = is.read(buf)) > 0) {
					baos.write(buf, 0, read);
				}
				// toString decodes the bytes with the platform default charset.
				IDataUtil.put( pc, "string", baos.toString() );
			}
		}
		catch (Exception x) {
			// Only the message of the exception is kept, so its original type and stack are lost.
			throw new ServiceException(x.getMessage());
		}
		finally {
			pc.destroy();
		}		
		
	}

	/**
	 * Tests the value against the regular expression using the org.apache.regexp RE class. If
	 * regexp is missing, ".*" is used.
	 */
	public static final void matchRegexp (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required value
		// [i] field:0:required regexp
		// [o] field:0:required isMatched
		
		IDataCursor pc = pipeline.getCursor();
		String value = IDataUtil.getString( pc, "value" );
		String regexp = IDataUtil.getString( pc, "regexp" );
		try {
			if (null == regexp) {
				regexp = ".*";
			}			
	        // A malformed pattern causes RESyntaxException, which becomes a ServiceException.
	        RE expression = new RE(regexp);
	        boolean isMatched = expression.match(value);
	        IDataUtil.put(pc, "isMatched", new Boolean(isMatched));			
		}
		catch (RESyntaxException x) {
			throw new ServiceException(x);
		}
		finally {
			pc.destroy();	
		}
	}

	/**
	 * Wraps the string as an InputStream of its bytes in the platform default charset, the one
	 * fromStream decodes with. A null string produces no stream.
	 */
	public static final void toStream (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required string
		// [o] object:0:required stream
		IDataCursor pc = pipeline.getCursor();
		String string = IDataUtil.getString( pc, "string" );
		try {
			if (null != string) {
				ByteArrayInputStream bais = new ByteArrayInputStream (string.getBytes());
				IDataUtil.put( pc, "stream", bais );
			}
		}
		catch (Exception x) {
			throw new ServiceException(x.getMessage());
		}
		finally {
			pc.destroy();
		}		
		
	}
	// --- <<IS-START-SHARED>> ---
	// --- <<IS-END-SHARED>> ---
}
