package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wrightia.wm.is.json.IDataToJSON;

/**
 * Utility functions around converting documents to and from JavaScript Object Notation
 *
 */
public final class json
{

    /**
     * Shared instance of this stateless utility class; every service below is static.
     */
    static final json _instance = new json();

    static json _newInstance()
    {
        return new json();
    }

    static json _cast(Object o)
    {
        return (json) o;
    }

    /**
     * Converts an IData object to a JSON string.
     *
     * @param data
     *      Document/IData A document to be converted to JSON. 
     *      name/String Name to give the document in the JSON snippet, set
     *          to "Document" by default if null is provided.
     *      json/String The JSON string
     *
     */
    public static final void fromIData(IData data) throws ServiceException
    {
        IDataCursor pipeCursor = data.getCursor();
	
	IData Document = IDataUtil.getIData(pipeCursor, "Document");
        String name = IDataUtil.getString(pipeCursor, "name");

	try
	{
	    // With no Document nothing is written, so "json" is left unset.
	    if (Document != null)
	    {
		// Only a null name is replaced; an empty string is passed through as given.
		if (null == name)
		    name = "Document";

		IDataUtil.put(pipeCursor, "json", new IDataToJSON(Document, name).getEncoded());
	    }
	}
	catch (Throwable t)
	{
	    // Every failure, including runtime errors, reaches the caller as a ServiceException; other
	    // types keep only their message.
	    if (t instanceof ServiceException)
		throw (ServiceException) t;
	    else
		throw new ServiceException(t.getMessage());
	}
	finally
	{
	    pipeCursor.destroy();
	}
    }
}
