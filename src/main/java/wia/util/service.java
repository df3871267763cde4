package wia.util;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.app.b2b.server.stats.Statistics;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSService;
import com.wm.net.HttpHeader;
import com.wm.util.Values;
import com.wrightia.amabr.util.StringOfItems;

import java.util.Vector;

/**
 * Container for services that provide management and information about
 * services.
 *
 */
public final class service
{
	/**
	 * Provides basic cache usage information for services.
	 *
	 * Input
	 * <br>
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
	 * 	<caption a11y="left"><b>Input</b>&nbsp;</caption>
	 * 	<tr>
	 * 		<th scope="col" width="20%">Parameter&nbsp;</th>
	 * 		<th scope="col" width="10%">Type&nbsp;</th>
	 * 		<th scope="col" width="70%">Description&nbsp;</th>
	 * 	</tr>
	 * 	<tr>
	 * 		<td>none</td> 
	 * 		<td>&nbsp;</td>
	 * 		<td>&nbsp;</td>
	 * 	</tr>
   * </table>
   * <p>
	 *
	 * Output
	 * <br>
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
	 * 	<caption a11y="left"><b>Output</b>&nbsp;</caption>
	 * 	<tr>
	 * 		<th scope="col" width="20%">Parameter&nbsp;</th>
	 * 		<th scope="col" width="10%">Type&nbsp;</th>
	 * 		<th scope="col" width="70%">Description&nbsp;</th>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>CachedSvcStats</code>&nbsp;</td> 
	 * 		<td>IDATA[]</td>
	 * 		<td>An array of IData objects from cached services. Each
   *        object has the following fields:   
	 * 			<ul>
	 * 				<li><code>serviceName</code> <em>(java.lang.String)</em> - Fully-qualified name of the service.
	 * 				<li><code>entryCount</code> <em>(java.lang.Long)</em> - Number of entries currently stored in the cache.
	 * 				<li><code>hitCount</code> <em>(java.lang.Long)</em> - Number of cache hits. 
	 * 			</ul>
	 * 			</td>
	 * 	</tr>
	 * </table>
   * <p>
	 *
	 * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Thrown for invalid input (wrong data type, missing field,
   *                          or value out of range) and for unexpected errors. In all
   *                          cases, the accompanying message has the details.
	 */
	public static final void getCacheStats(com.wm.data.IData pipeline) throws ServiceException {
		// Only services whose stats report isCached "Y" are listed. The output array is empty when
		// none are cached.
		IDataCursor pipelineCursor = pipeline.getCursor();

    // The CachedSvcStats will be constructed from the data collected
    // in SvcStats. CachedSvcStats will be an array of IData objects.
    Vector cachedServices = new Vector();

		// Get the service statistics for the entire IS.
		Values[] servicesStats = (Values[])Statistics.getSvcStatValues(false).get("SvcStats");

		// each value holds the statistics of one service
		int numServices = servicesStats.length;

		for (int i = 0; i < numServices; i++) {
			Values currentService = servicesStats[i];
			IDataCursor cursor = currentService.getCursor();

			String isCached  = IDataUtil.getString(cursor, "isCached");

			if (isCached.equals("Y")) {
				IData cachedService = IDataFactory.create();
				IDataCursor cs_cursor = cachedService.getCursor();

				// the SvcStats entries carry Name objects, so construct the
        // qualified name ourselves.

				String serviceName = new StringBuffer().append(IDataUtil.get(cursor, "ifc"))
                                               .append(":")
                                               .append(IDataUtil.get(cursor, "svc"))
                                               .toString();

				// the service might not have actually been invoked yet 
        // entry count and hit total will be "&nbsp;"	
				String numEntries = IDataUtil.getString(cursor, "cEntries");

				if (numEntries.equals("&nbsp;")) {
					numEntries = "0";
				}

				String numHits = IDataUtil.getString(cursor, "cHitTotal");

				if (numHits.equals("&nbsp;")) {
					numHits = "0";
				}
				
				Long entryCount = null;
				try {
					entryCount = new Long(numEntries);
				} catch(NumberFormatException nfe) {
					entryCount = new Long(0L);
				}

				Long hitcount = null;
				try {
					hitcount = new Long(numHits);
				} catch(NumberFormatException nfe) {
					hitcount = new Long(0L);
				}

				cs_cursor.insertAfter("serviceName", serviceName);
				cs_cursor.insertAfter("entryCount", entryCount);
				cs_cursor.insertAfter("hitCount", hitcount);

        cs_cursor.destroy();

        cachedServices.add(cachedService);
			}

			cursor.destroy();
		}

    IDataUtil.put(pipelineCursor, "CachedSvcStats", (IData[])cachedServices.toArray(new IData[cachedServices.size()]));

    pipelineCursor.destroy();
	}

	/**
	 * Provide the package to which a service belongs.
	 *
	 	 * Input
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
	 * 	<caption a11y="left"><b>Input</b></caption>
	 * 	<tr>
	 * 		<th scope="col" width="20%">Parameter</th>
	 * 		<th scope="col" width="10%">Type</th>
	 * 		<th scope="col" width="70%">Description</th>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>service</code></td> 
	 * 		<td><code>java.lang.String</code></td>
	 * 		<td>Service for which to return the package name. If not
   *        specified, this service will attempt to determine of a
   *        Service is calling this service and determine the package
   *        based on the caller.
	 * 			</td>
	 * 	</tr>
   * </table>
   * <p>
	 *
	 * Output
   * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   *   <caption a11y="left"><b>Output</b></caption>
   *   <tr>
   *     <th scope="col" width="20%">Parameter&nbsp;</th>
   *     <th scope="col" width="10%">Type&nbsp;</th>
   *     <th scope="col" width="70%">Description&nbsp;</th>
   *   </tr>
   *   <tr>
   *     <td><code>package</code>&nbsp;</td>
   *     <td>java.lang.String</td>
   *     <td>The name of the package in which the service resides.</td>
   *   </tr>
   * </table>
   * <p>
   *
   * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Thrown for invalid input (wrong data type, missing field,
   *                          or value out of range) and for unexpected errors. In all
   *                          cases, the accompanying message has the details.
   */		   	   
	public static final void getPackageName(com.wm.data.IData pipeline) throws ServiceException {		
		IDataCursor pipelineCursor = pipeline.getCursor();
    String packageName = null;
    String service = IDataUtil.getString(pipelineCursor, "service");

    try {
  		// Without 'service', the package comes from the calling service, which must exist. With
  		// 'service', it comes from serviceInfo, and 'package' is not written if that service gives
  		// none.
  		if (service == null) {
        NSService callerService = Service.getCallingService();

        if (callerService == null) {
          throw new ServiceException("This Service cannot be called directly. It has to be called from another Service.");
        }

        packageName = callerService.getPackage().getName();
      }
      else
      {
        try {
          IData input = IDataFactory.create();
          IDataCursor inputCursor = input.getCursor();

          IDataUtil.put(inputCursor, "service", service);
          inputCursor.destroy();

          IData output = Service.doInvoke(NSName.create("wm.server.services:serviceInfo"), input);

          if (output != null) {
            IDataCursor outputCursor = output.getCursor();

            packageName = IDataUtil.getString(outputCursor, "package");

            outputCursor.destroy();
          }
        }
        catch (Throwable t) {
          // A ServiceException is rethrown as it is, so it is not wrapped twice.
          if (t instanceof ServiceException)
            throw (ServiceException)t;
          else
            throw new ServiceException(t);
        }
      }

      if (packageName != null)
        IDataUtil.put(pipelineCursor, "package", packageName);
    }
    finally {
      pipelineCursor.destroy();
    }
  }

  /**
   * Writes 'isValid' only when 'serviceName' is given. It is true when the namespace resolves that
   * name to a service.
   */
  public static final void isValidName(com.wm.data.IData pipeline) throws ServiceException {
		IDataCursor pipelineCursor = pipeline.getCursor();
    String serviceName = IDataUtil.getString(pipelineCursor, "serviceName");

    try {
  		if (serviceName != null) {
        BaseService service = Namespace.getService(NSName.create(serviceName));

        IDataUtil.put( pipelineCursor, "isValid", new Boolean(service != null) );
      }
    }
    catch (Exception e) {
      throw new ServiceException(e);
    }
    finally {
      pipelineCursor.destroy();
    }
  }

	/**
	 * Sets the HTTP response body, with control over the header fields.
	 *
	 * <p>Input</p>
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   * 	<caption a11y="left"><b>Input</b></caption>
   * 	<tr>
   * 		<th scope="col" width="20%">Parameter</th>
   * 		<th scope="col" width="10%">Type</th>
   * 		<th scope="col" width="70%">Description</th>
   * 	</tr>
	 *   <tr>
	 *     <td><code>body</code>&nbsp;</td>
	 *     <td>byte[]</td>
	 *     <td>The body of the response. If missing, an empty body is sent.</td>
	 *   </tr>
   * 	<tr>
   * 		<td><code>contentType</code></td> 
   * 		<td><code>java.lang.String</code></td>
	 *     <td>The MIME value to use for the content-type header. If empty,
	 *            the type of the current content-type header is kept.</td>
   * 	</tr>
	 *   <tr>
	 *     <td><code>encoding</code>&nbsp;</td>
	 *     <td>java.lang.String</td>
	 *     <td>The charset to add to the content-type header. If empty,
	 *            the charset of the current content-type header is kept.
	 *        </td>
	 *   </tr>
   * 	<tr>
   * 		<td><code>fields</code></td> 
   * 		<td><code>IData[]</code></td>
   * 		<td>Each entry is a header field that will be set in the
	 *            response header.
	*            <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   * 	            <caption a11y="left"><b>fields</b> (Input)</caption>
	 *              <tr>
	 *                <th scope="col">Field</th>
	 *                <th scope="col">Description</th>
	 *              </tr>
	 *              <tr>
	 *                <td><code>name</code>&nbsp;</td>
	 *                <td>java.lang.String: name of the field. Entries without a name are ignored.</td>
	 *              </tr>
	 *              <tr>
	 *                <td><code>value</code>&nbsp;</td>
	 *                <td>java.lang.String: value to give the field. Entries without a value are ignored.</td>
	 *              </tr>
	 *            </table>
   * 			</td>
   * 	</tr>
   * </table>
   * <p>
   *
   * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Thrown for invalid input (wrong data type, missing field,
   *                          or value out of range) and for unexpected errors. In all
   *                          cases, the accompanying message has the details.
   */		   	   
	public static final void setResponse(IData pipeline) throws ServiceException {
    IDataCursor cursor = pipeline.getCursor();

    try {
      // the "body" can be null.
      byte[] body = (byte[])IDataUtil.get(cursor, "body");

      // A missing body is sent as zero bytes rather than passing null to setResponse.
      if (null == body)
        body = new byte[0];

      // The content type is applied before the 'fields' entries. A "content-type" entry in
      // 'fields' therefore overrides contentType and encoding.
      HttpHeader httpHeader = Service.getHttpResponseHeader();

      setContentType(httpHeader,
                     IDataUtil.getString(cursor, "contentType"),
                     IDataUtil.getString(cursor, "encoding"));

      IData[] fields = IDataUtil.getIDataArray(cursor, "fields");
      
      if (null != fields)
      {
        for (int i = 0; i < fields.length; i++)
        {
          IDataCursor fCursor = fields[i].getCursor();
          
          String name = IDataUtil.getString(fCursor, "name");
          String value = IDataUtil.getString(fCursor, "value");

          // An empty value is allowed, but an entry with an empty name is skipped.
          if (null != name && name.length() > 0 && null != value)
              httpHeader.setField(name, value);

          fCursor.destroy();
        }
      }

      Service.setResponse(body);
    }
    catch (Exception e) {
      throw new ServiceException(e);
    }
    finally {
      cursor.destroy();
    }
  }

  /**
   * Blank arguments fall back to the parts of the current header. Item 0 gives the type and the
   * "charset" item gives the charset. The header is rewritten only when a type is known. For
   * example, a blank contentType with encoding UTF-8 over "text/xml; charset=ISO-8859-1" gives
   * "text/xml; charset=UTF-8".
   */
  private static void setContentType(HttpHeader h, String value, String encoding) {
    final String CONTENT_TYPE = "content-type";

    String contentType = (null != value ? value.trim() : "");
    String charSet =  (null != encoding ? encoding.trim() : "");

    // A missing header is parsed as an empty one, so it gives neither type nor charset.
    String header = h.getFieldValue(CONTENT_TYPE);
    StringOfItems contentTypes = new StringOfItems(null != header ? header : "", ";");
    contentTypes.setDropLastSeparator(true);

    if (contentType.length() == 0) {
      contentType = contentTypes.valueOf(0);

      if (null == contentType)
        contentType = "";
    }

    if (charSet.length() == 0) {
      charSet = contentTypes.valueOf("charset");

      if (null == charSet)
        charSet = "";
    }

    if (contentType.length() > 0) {
      String item = contentType;

      if (charSet.length() > 0)
        item += ("; charset="+charSet);

      h.setField(CONTENT_TYPE, item);
    }
  }

  static final service _instance = new service();

  static service _newInstance ()
  {
    return new service();
  }

  static service _cast (Object o)
  {
    return (service)o;
  }
}
