package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.util.Vector;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
 * Utility functions for filtering stuff
 *
 */
public final class filter
{
    /**
     * Shared instance of this stateless utility class; every service below is static.
     */
    static final filter _instance = new filter();

    static filter _newInstance()
    {
        return new filter();
    }

    static filter _cast(Object o)
    {
        return (filter) o;
    }

    /**
     * Apply a filter to a list of document types
     * 
     * @param data
     *     filter/String A regular expression to filter the list. This uses
     *     Apache Jakarta Regular Expressions. Will match '.*' if not specified.
     *     DocTypes/IData[] A List of document types, each IData has a name/String
     *     documentTypexList/String[] The list of document types that matched the filter
     *
     * @throws ServiceException
     *     if the filter is not a valid regular expression
     *
     */
    public static final void documentTypeList (IData data)
        throws ServiceException
    {
        IDataCursor pipeCursor = data.getCursor();
        String filter = IDataUtil.getString(pipeCursor, "filter");
        IData[] DocTypes = IDataUtil.getIDataArray(pipeCursor, "DocTypes");
        // With no DocTypes input nothing is written, so "documentTypexList" is not set at all
        // rather than empty.
        if (DocTypes != null)
        {
            if (filter == null)
                filter = ".*";
        
            try
            {
                Vector<String> vector = new Vector<String>();
                // The pattern is compiled once before the loop; an invalid pattern raises
                // RESyntaxException and becomes a ServiceException.
                RE re = new RE(filter);
            
                for(int i=0; i<DocTypes.length; i++)
                {
                    IDataCursor docTypeCursor = DocTypes[i].getCursor();
                    String name = IDataUtil.getString(docTypeCursor, "name");
                    // Entries without a name are skipped without error.
                    if (name != null)
                        if (re.match(name))
                            vector.add(name);
                    // Each element cursor is destroyed in turn; an exception thrown by match would
                    // leave it open.
                    docTypeCursor.destroy();
                }
            
                // Vector order is kept, so matches appear in input order.
                Object vector_objects[] = vector.toArray();
                String[] name_array = new String[vector_objects.length];
                for (int i=0; i<vector_objects.length; i++)
                    name_array[i] = (String)vector_objects[i];
            
                IDataUtil.put(pipeCursor, "documentTypexList", name_array);
            }
            catch (RESyntaxException e)
            {
                // The cursor is destroyed here because the throw skips the destroy after the if
                // block.
                pipeCursor.destroy();
                throw new ServiceException(e);
            }
        }
        pipeCursor.destroy();
    }



    /**
     * Apply a filter to a list of packages
     * 
     * @param data
     *     filter/String A regular expression to filter the list. This uses
     *     Apache Jakarta Regular Expressions. Will match '.*' if not specified.
     *     packages/IData[] A List of packages, each IData has name/String
     *     packageList/String[] Alternatively, this service will accept a list
     *     of strings of package names; on output, the list of packages that
     *     matched the filter
     *
     * @throws ServiceException
     *     if the filter is not a valid regular expression
     *
     */
    public static final void packageList (IData data)
        throws ServiceException
    {
        IDataCursor pipeCursor = data.getCursor();
        String packageName = IDataUtil.getString(pipeCursor, "filter");
        IData[] packages = IDataUtil.getIDataArray(pipeCursor, "packages");
        String[] packageList = IDataUtil.getStringArray(pipeCursor, "packageList");
        // packageList takes priority: when both inputs are given, the packages documents are
        // ignored.
        if (packageList != null || packages != null)
        {
            if (packageName == null)
                packageName = ".*";
        
            try
            {
                Vector<String> vector = new Vector<String>();
                RE re = new RE(packageName);

                if (packageList != null)
                {
                    for(int i=0; i<packageList.length; i++)
                    {
                        if (packageList[i] != null)
                            if (re.match(packageList[i]))
                                vector.add(packageList[i]);
                    }
                }
                else
                {
                    for(int i=0; i<packages.length; i++)
                    {
                        IDataCursor packageCursor = packages[i].getCursor();
                        String name = IDataUtil.getString(packageCursor, "name");
                        if (name != null)
                            if (re.match(name))
                                vector.add(name);
                        packageCursor.destroy();
                    }
                }
                
                Object vector_objects[] = vector.toArray();
                String[] name_array = new String[vector_objects.length];
                for (int i=0; i<vector_objects.length; i++)
                    name_array[i] = (String)vector_objects[i];

                // Overwrites the input packageList with the matches, so the field is both input
                // and output.
                IDataUtil.put(pipeCursor, "packageList", name_array);
            }
            catch (RESyntaxException e)
            {
                pipeCursor.destroy();
                throw new ServiceException(e);
            }
        }
        pipeCursor.destroy();
    }

}
