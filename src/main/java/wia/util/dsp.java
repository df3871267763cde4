package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

/**
 * Utility functions intended for HTML folders, pages and forms.
 *
 */
public final class dsp
{
    
 /**
  * Shared instance of this stateless utility class; every service below is static.
  */
 static final dsp _instance = new dsp();

 static dsp _newInstance()
 {
     return new dsp();
 }

 static dsp _cast(Object o)
 {
     return (dsp) o;
 }
 
/**
 * A checkbox will return "on" when checked; otherwise null.
 * This will set the value to true or false.
 * 
 * @param data
 *     value/String The value of the checkbox from the UI,
 *         replaced by "true" or "false".
 */
public static final void checkboxBooleanValue (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();
    String value = IDataUtil.getString (pipeCursor, "value");
    String result = null;

    // Null, empty and whitespace-only values all count as unchecked.
    if (value != null && value.trim().length() > 0)
    {
        // "on" is what a checked checkbox posts; "true" is accepted so running this twice gives
        // the same answer.
        if (value.equalsIgnoreCase("on") || value.equalsIgnoreCase("true"))
            result = "true";
        else
            result = "false";
    }
    else
        result = "false";
    
    // Overwrites the input field, so "value" always ends up "true" or "false".
    IDataUtil.put (pipeCursor, "value", result);
    pipeCursor.destroy();
}

/**
 * Remove optional string pipeline fields that are set to an empty string,
 * together with their matching "List" fields.
 * 
 * @param data
 *     paramNames/String[] A list of parameter names to inspect.
 */
public static final void clearOptionalParams (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    String[] paramNames = IDataUtil.getStringArray(pipeCursor, "paramNames");

	try
	{
		if (paramNames != null)
		{
			for (int i=0; i<paramNames.length; i++)
			{
				String value = IDataUtil.getString(pipeCursor, paramNames[i]);
				// Only whitespace-only strings are removed; a null or non-String field is left
				// alone.
				if (null != value && value.trim().equals(""))
				{
					IDataUtil.remove(pipeCursor, paramNames[i]);
					// The "List" companion goes even if it holds real values.
					IDataUtil.remove(pipeCursor, paramNames[i] + "List");
				}
			}
		}
	}
	finally
	{
    	pipeCursor.destroy();
	}
}

/**
 * Guarantee that the named parameters are arrays before they are read or passed to a service.
 * This removes concerns about \<FORM\> postings returning different structure when a list has one item
 * vs. multiple items.  Specify the list in paramNames.
 * 
 * @param data
 *     paramNames/String[] A list of parameter names to inspect.
 */
public static final void confirmArrayParams (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

	String[] paramNames = IDataUtil.getStringArray(pipeCursor, "paramNames");

	try
	{
		if (paramNames != null)
		{
		    for (int i=0; i<paramNames.length; i++)
		    {
		        String paramName = paramNames[i];
		        
		        // Null or blank names in paramNames are skipped.
		        if (null != paramName && paramName.trim().length() != 0)
		        {
		            Object param = IDataUtil.get(pipeCursor, paramName);
		            // Values that are already String[] are left unchanged, so repeated calls make
		            // no further change.
		            if (null != param && !(param instanceof String[]))
		            {
		                // A "List" field holding every posted value takes priority over the single
		                // value.
		                String[] paramArray = IDataUtil.getStringArray(pipeCursor, paramName+"List");
		                if (null != paramArray)
		                    IDataUtil.put (pipeCursor, paramName, paramArray);
		                else
		                    IDataUtil.put (pipeCursor, paramName, new String[]{param.toString()});
		            }
		        }
		    }
		}
	}
	finally
	{
	    pipeCursor.destroy();
	}
	return;
}
}
