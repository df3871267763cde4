package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wrightia.amabr.util.VersionNumber;

// wia.util.version

public final class version {
    // Used to make sure the functions are loaded
    static final version _instance = new version(); // created on first access

    // helper method to support optional construction
    static version _newInstance () { return new version(); }

    // helper method to support getting application-specific type
    static version _cast (Object o) { return (version)o; }

	/**
	 * Compares two version strings. The result is "=", ">" or "<", read as left compared with
	 * right.
	 */
	public static final void compare (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required left
		// [i] field:0:required right
		// [o] field:0:required result
		IDataCursor pc = pipeline.getCursor();
		String left = IDataUtil.getString( pc, "left" );
		String right = IDataUtil.getString( pc, "right" );
    	try {
			// A missing left or right is replaced by an empty string before parsing, so null and
			// "" compare the same.
			if (null == left) {
				left = "";
			}
			if (null == right) {
				right = "";
			}
			VersionNumber lv = new VersionNumber(left);
			VersionNumber rv = new VersionNumber(right);
			String result;
			// Only the sign of diff is used. For example, a diff of 3 and a diff of 1 both give
			// ">".
			int diff = lv.compareTo(rv);
			if (0 == diff) {
				result = "=";
			}
			else if (diff > 0) {
				result = ">";
			}
			else {
				result = "<";
			}
			IDataUtil.put(pc, "result", result);
    	}
    	finally {
    		pc.destroy();
    	}
	}

	/**
	 * Sets matches from VersionNumber.equals. Missing inputs are treated as empty strings.
	 */
	public static final void isEqual (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required left
		// [i] field:0:required right
		// [o] field:0:required matches
		IDataCursor pc = pipeline.getCursor();
		String left = IDataUtil.getString( pc, "left" );
		String right = IDataUtil.getString( pc, "right" );
    	try {
			if (null == left) {
				left = "";
			}
			if (null == right) {
				right = "";
			}
			VersionNumber ln = new VersionNumber(left);
			VersionNumber rn = new VersionNumber(right);
			IDataUtil.put(pc, "matches", new Boolean(ln.equals(rn)));
    	}
    	finally {
    		pc.destroy();
    	}
	}

	/**
	 * Sets matches to true when left is greater than or equal to right, based on compareTo.
	 */
	public static final void isEqualOrGreater (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required left
		// [i] field:0:required right
		// [o] field:0:required matches
		IDataCursor pc = pipeline.getCursor();
		String left = IDataUtil.getString( pc, "left" );
		String right = IDataUtil.getString( pc, "right" );
    	try {
			if (null == left) {
				left = "";
			}
			if (null == right) {
				right = "";
			}
			VersionNumber ln = new VersionNumber(left);
			VersionNumber rn = new VersionNumber(right);
			IDataUtil.put(pc, "matches", new Boolean(ln.compareTo(rn)>=0));
    	}
    	finally {
    		pc.destroy();
    	}
	}

	/**
	 * Sets matches to true only when left is strictly greater than right.
	 */
	public static final void isGreater (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required left
		// [i] field:0:required right
		// [o] field:0:required matches
		IDataCursor pc = pipeline.getCursor();
		String left = IDataUtil.getString( pc, "left" );
		String right = IDataUtil.getString( pc, "right" );
    	try {
			if (null == left) {
				left = "";
			}
			if (null == right) {
				right = "";
			}
			VersionNumber ln = new VersionNumber(left);
			VersionNumber rn = new VersionNumber(right);
			IDataUtil.put(pc, "matches", new Boolean(ln.compareTo(rn)>0));
    	}
    	finally {
    		pc.destroy();
    	}
	}

	/**
	 * Sets matches to true only when left is strictly less than right.
	 */
	public static final void isLess (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required left
		// [i] field:0:required right
		// [o] field:0:required matches
		IDataCursor pc = pipeline.getCursor();
		String left = IDataUtil.getString( pc, "left" );
		String right = IDataUtil.getString( pc, "right" );
    	try {
			if (null == left) {
				left = "";
			}
			if (null == right) {
				right = "";
			}
			VersionNumber ln = new VersionNumber(left);
			VersionNumber rn = new VersionNumber(right);
			IDataUtil.put(pc, "matches", new Boolean(ln.compareTo(rn)<0));
    	}
    	finally {
    		pc.destroy();
    	}
	}

	/**
	 * Sets matches to true when left is less than or equal to right. Two missing inputs match,
	 * since both become "".
	 */
	public static final void isLessOrEqual (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:0:required left
		// [i] field:0:required right
		// [o] field:0:required matches
		IDataCursor pc = pipeline.getCursor();
		String left = IDataUtil.getString( pc, "left" );
		String right = IDataUtil.getString( pc, "right" );
    	try {
			if (null == left) {
				left = "";
			}
			if (null == right) {
				right = "";
			}
			VersionNumber ln = new VersionNumber(left);
			VersionNumber rn = new VersionNumber(right);
			IDataUtil.put(pc, "matches", new Boolean(ln.compareTo(rn)<=0));
    	}
    	finally {
    		pc.destroy();
    	}
	}
	// --- <<IS-START-SHARED>> ---
	// --- <<IS-END-SHARED>> ---
}
