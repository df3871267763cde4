package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.util.Arrays;
import java.util.Comparator;

// wia.util.sort

public final class sort {
    // Used to make sure the functions are loaded
    static final sort _instance = new sort(); // created on first access

    // helper method to support optional construction
    static sort _newInstance () { return new sort(); }

    // helper method to support getting application-specific type
    static sort _cast (Object o) { return (sort)o; }

	/**
	 * Sorts the documents list by the config "key" field and replaces it in the pipeline. If
	 * documents, config or key is absent, the list is left as it was.
	 */
	public static final void documentList (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] recref:1:required documents com.wm.data.IData:0:required
		// [i] recref:0:optional config wia.util.DocumentListConfig:0:required
		// [o] recref:1:required documents com.wm.data.IData:0:required
		IDataCursor pc = pipeline.getCursor();
		IData[] array = IDataUtil.getIDataArray( pc, "documents" );
		if (null != array) {
			IData config = IDataUtil.getIData( pc, "config" );
			if (null != config) {
				IDataCursor cc = config.getCursor();
				String key = IDataUtil.getString(cc, "key");
				if (null != key) {
					
					boolean isDescending = false;
					Boolean o = (Boolean) IDataUtil.get(cc, "isAscending");
					if (null != o) {
						// The flag is the negation of isAscending. When isAscending is absent the
						// flag stays false.
						isDescending = !o.booleanValue();
					}
					// The null argument and zero are passed straight through to
					// sortIDataArrayByKey.
					IData[] sorted = IDataUtil.sortIDataArrayByKey(array, key, 0, null, isDescending);
					if (null != sorted) {
						IDataUtil.put( pc, "documents", sorted );
					}
				}
				// This cursor is closed only when config is present, because it is opened only
				// then.
				cc.destroy();
			}
		}
		pc.destroy();
	}

	/**
	 * Sorts the strings in natural String order, or reversed when "reversed" is true. A null or
	 * empty array is left alone, and no output is written.
	 */
	public static final void stringList (IData pipeline)
        throws ServiceException
	{
		// @sigtype java 3.5
		// [i] field:1:optional strings
		// [i] field:0:optional reversed {"true","false"}
		// [o] field:1:optional strings
		IDataCursor pc = pipeline.getCursor();
		String[] array = IDataUtil.getStringArray( pc, "strings" );
		if (null != array && array.length>0) {
			boolean reverse = IDataUtil.getBoolean( pc, "reversed" );
			if (reverse) {
				// The comparator negates compareTo to produce descending order. For example,
				// "b","a","c" becomes "c","b","a".
				java.util.Arrays.sort(array, new Comparator () {
					public int compare(Object o1, Object o2) {
						return -((String) o1).compareTo((String) o2);
					}
					public boolean equals(Object obj) {
						return obj.equals(this);
					}
				});
			}
			else {
				// The array is sorted in place, so the array put back is the one that was read.
				java.util.Arrays.sort( array );
			}
			IDataUtil.put( pc, "strings", array );
		}		
		pc.destroy();
	}

	// --- <<IS-START-SHARED>> ---
	// --- <<IS-END-SHARED>> ---
}
