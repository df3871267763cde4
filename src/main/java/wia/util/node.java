package wia.util;

import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataPortable;
import com.wm.data.IDataUtil;

/**
 * Container for services that provide information about nodes and packages
 * in the namespace.
 *
 */
public final class node
{
  /**
   * Provides the name of the package to which an NSNode belongs. The
   * package name is read from the node's IData form.
   *
   * Input
   * <br>
   * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   *   <caption a11y="left"><b>Input</b>&nbsp;</caption>
   *   <tr>
   *     <th scope="col" width="20%">Parameter&nbsp;</th>
   *     <th scope="col" width="10%">Type&nbsp;</th>
   *     <th scope="col" width="70%">Description&nbsp;</th>
   *   </tr>
   *   <tr>
   *     <td><code>nodeName</code>&nbsp;</td>
   *     <td>java.lang.String</td>
   *     <td>The node for which the parent package is determined.</td>
   *   </tr>
   * </table>
   * <p>
   *
   * Output
   * <br>
   * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
   *   <caption a11y="left"><b>Output</b>&nbsp;</caption>
   *   <tr>
   *     <th scope="col" width="20%">Parameter&nbsp;</th>
   *     <th scope="col" width="10%">Type&nbsp;</th>
   *     <th scope="col" width="70%">Description&nbsp;</th>
   *   </tr>
   *   <tr>
   *     <td><code>packageName</code>&nbsp;</td>
   *     <td>java.lang.String</td>
   *     <td>The name of the package in which the node resides.</td>
   *   </tr>
   *   <tr>
   *     <td><code>message</code>&nbsp;</td>
   *     <td>java.lang.String</td>
   *     <td>Optional error message.</td>
   *   </tr>
   * </table>
   * </p>
   *
   * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Declared for the service signature; errors are
   *                          reported in the <code>message</code> field.
   */
  public static final void getPackageName (IData pipeline) throws ServiceException
  {
    // Errors are reported through 'message' rather than thrown. 'packageName' is always written,
    // and it is null on any failure.
    IDataCursor cursor = pipeline.getCursor();

    String node = IDataUtil.getString(cursor, "nodeName");
    String spPackageName = null;

    try
    {
      IData ns_in = IDataFactory.create();
      IDataCursor cursor_ns_in = ns_in.getCursor();

      IDataUtil.put(cursor_ns_in, "name", node);

      // wm.server.ns.getNode
      IData ns_out_data = Service.doInvoke("wm.server.ns", "getNode", ns_in);
      IDataCursor cursor_ns_out = ns_out_data.getCursor();

      // The node is only cast to IDataPortable, so any namespace node type works. A node of a type
      // that does not implement it goes to the catch block as a ClassCastException.
      IDataPortable ns_node = (IDataPortable)IDataUtil.get(cursor_ns_out, "node");

      if (ns_node != null)
      {
        IData ns_node_data = ns_node.getAsData();

        if (ns_node_data == null)
        {
          IDataUtil.put(cursor, "message", "Could not convert 'node' from FlowSvcImpl");
        }
        else
        {
          IDataCursor cursor_ns_node_data = ns_node_data.getCursor();
          // If the node's data has no "node_pkg" key, packageName stays null and no message is
          // set.
          spPackageName = IDataUtil.getString(cursor_ns_node_data, "node_pkg");
          cursor_ns_node_data.destroy();
        }
      }
      else
      {
        IDataUtil.put(cursor, "message", "No 'node' object was found");
      }

      cursor_ns_out.destroy();
      cursor_ns_in.destroy();
    }
    catch (Exception e)
    {
      // After an exception the ns cursors above are not destroyed. The failure text is wrapped in
      // quotes inside "message".
      IDataUtil.put(cursor, "message", new StringBuffer().append("Exception: '")
                                                         .append(e.getMessage())
                                                         .append("'").toString());
    }

    IDataUtil.put(cursor, "packageName", spPackageName);

    cursor.destroy();
  }

  static final node _instance = new node();

  static node _newInstance ()
  {
    return new node();
  }

  static node _cast (Object o)
  {
    return (node)o;
  }
}
