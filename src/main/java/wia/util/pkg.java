package wia.util;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSService;

/**
 * Container for services that provide information about packages or
 * services within the package they belong to.
 *
 */
public final class pkg
{
  /**
   * Returns the home directory for the calling package's resources.
   *
   * <p>This service must be called by another Service, so that the calling
   * package can be determined.</p>
   *
   * <p>Input</p>
   * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   *   <caption a11y="left"><b>Input</b>&nbsp;</caption>
   *   <tr>
   *     <th scope="col" width="20%">Parameter&nbsp;</th>
   *     <th scope="col" width="10%">Type&nbsp;</th>
   *     <th scope="col" width="70%">Description&nbsp;</th>
   *   </tr>
   *   <tr>
   *     <td>none</td>
   *     <td>&nbsp;</td>
   *     <td>&nbsp;</td>
   *   </tr>
   * </table>
   * <p></p>
   *
   * <p>Output</p>
   * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   *   <caption a11y="left"><b>Output</b></caption>
   *   <tr>
   *     <th scope="col" width="20%">Parameter&nbsp;</th>
   *     <th scope="col" width="10%">Type&nbsp;</th>
   *     <th scope="col" width="70%">Description&nbsp;</th>
   *   </tr>
   *   <tr>
   *     <td><code>dir</code>&nbsp;</td>
   *     <td>java.lang.String</td>
   *     <td>If all goes well, this will be set to a value of
   *           <code>packages/</code><code><var>package-name</var></code>.
   *     </td>
   *   </tr>
   * </table>
   * </p>
   *
   * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Thrown for invalid input (wrong data type, missing field,
   *                          or value out of range) and for unexpected errors. In all
   *                          cases, the accompanying message has the details.
   */
  public static final void getHomeDir (IData pipeline) throws ServiceException
  {
    // A direct call has no calling service, so there is no package to report.
    NSService callerService = Service.getCallingService();

    if (callerService == null)
    {
      throw new ServiceException("This Service cannot be called directly. It has to be called from another Service.");
    }

    IDataCursor cursor = pipeline.getCursor();

    // The path is relative, for example packages/MyPkg. No check is made that the directory
    // exists.
    IDataUtil.put(cursor, "dir", "packages/" + callerService.getPackage().getName());
    cursor.destroy();
  }

  static final pkg _instance = new pkg();

  static pkg _newInstance ()
  {
    return new pkg();
  }

  static pkg _cast (Object o)
  {
    return (pkg)o;
  }
}
