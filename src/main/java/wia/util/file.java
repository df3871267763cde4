package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.io.IOException;
import java.io.InputStream;

/**
 * Utility functions for working with local files
 *
 */
public final class file
{

    /**
     * Shared instance of this stateless utility class; every service below is static.
     */
    static final file _instance = new file();

    static file _newInstance()
    {
        return new file();
    }

    static file _cast(Object o)
    {
        return (file) o;
    }

    /**
     * Closes the file stream found in the pipeline. Errors are appended to message.
     * 
     * @param data
     * 	$filestream/InputStream A handle to a file opened for reading
     * 	message/String Error messages
     */
    public static final void close(IData data) throws ServiceException
    {
        InputStream file;
        IDataCursor pipeCursor = data.getCursor();

	file = (InputStream)IDataUtil.get(pipeCursor, "$filestream");
	
	try
	{
	    // A missing stream is ignored, so closing twice or with no stream is harmless.
	    if (file != null)
		file.close();
	}
	catch (IOException e) // shouldn't throw but just in case...
	{
	    // Some IOExceptions have no message, so the class name is used to keep the entry readable.
	    String message = e.getMessage();
	    if (null == message)
		message= e.getClass().getName();

	    String messagebuff = IDataUtil.getString(pipeCursor, "message");
	    // Earlier messages are kept, with each new error on its own line.
	    if (null != messagebuff)
	        message = messagebuff + "\n" + message;

	    IDataUtil.put(pipeCursor, "message", message);
	}
	finally
	{
	    // The "$filestream" entry stays in the pipeline after it is closed.
	    pipeCursor.destroy();
	}
    }    
}
