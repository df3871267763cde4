package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.lang.reflect.Constructor;

/**
 * Container for general object services.
 * <p>
 */
public final class obj
{
  /**
   * Performs a comparison on two objects that support the Comparable
   * interface.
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
	 * 		<td><code>left</code></td> 
	 * 		<td><code>java.lang.Object</code></td>
   *    <td>Object to be tested. Must be an instance of Comparable. Required.
	 * 			</td>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>right</code></td> 
	 * 		<td><code>java.lang.Object</code></td>
	 * 		<td>Object to be tested. Must be an instance of Comparable. Required.
	 * 			</td>
	 * 	</tr>
   * </table>
   * <p>
   * Output
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
	 * 	<caption a11y="left"><b>Output</b></caption>
	 * 	<tr>
	 * 		<th scope="col" width="20%">Parameter</th>
	 * 		<th scope="col" width="10%">Type</th>
	 * 		<th scope="col" width="70%">Description</th>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>greater</code></td> 
	 * 		<td><code>java.lang.Boolean</code></td>
   *    <td>Returned only if 'left' is greater than 'right'. Always
   *        'true' if returned.
	 * 			</td>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>smaller</code></td> 
	 * 		<td><code>java.lang.Boolean</code></td>
   *    <td>Returned only if 'left' is less than 'right'. Always
   *        'true' if returned.
	 * 			</td>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>equal</code></td> 
	 * 		<td><code>java.lang.Boolean</code></td>
   *    <td>Returned only if 'left' is equal to 'right'. Always
   *        'true' if returned.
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
  public static final void compare (IData pipeline) throws ServiceException
  {
    IDataCursor cursor = pipeline.getCursor();

    try
    {

      // first() also moves the cursor onto the key, so getValue() reads that entry. A missing key
      // becomes a NullPointerException, which is not a ServiceException.
      boolean hasLeft = cursor.first("left");

      if (hasLeft == false)
        throw new NullPointerException();

      Object left = cursor.getValue();

      boolean hasRight = cursor.first("right");

      if (hasRight == false)
        throw new NullPointerException();

      Object right = cursor.getValue();

      // Both sides must be Comparable. compareTo can still throw ClassCastException when the two
      // types differ, for example a String compared with an Integer.
      if (!(left instanceof Comparable) || !(right instanceof Comparable))
        throw new ClassCastException("Objects are not comparable.");

      int c = ((Comparable)left).compareTo(right);

      // The cursor is still positioned on "right", so exactly one of greater, smaller or equal is
      // inserted just after it.
      if (c > 0)
        cursor.insertAfter("greater", new Boolean(true));
      else if (c < 0)
        cursor.insertAfter("smaller", new Boolean(true));
      else
        cursor.insertAfter("equal", new Boolean(true));
    }
    finally
    {
      cursor.destroy();
    }
  }

    /**
   * Returns the String produced by the toString() method for the object 
   * provided as input. If the object cannot be converted to a string,
   * the output field is empty.
   *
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
	 * 		<td><code>inputObject</code></td> 
	 * 		<td><code>java.lang.Object</code></td>
	 * 		<td>Any object.</td>
	 * 	</tr>
   * </table>
	 *
	 * Output
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
	 * 	<caption a11y="left"><b>Output</b></caption>
	 * 	<tr>
	 * 		<th scope="col" width="20%">Parameter</th>
	 * 		<th scope="col" width="10%">Type</th>
	 * 		<th scope="col" width="70%">Description</th>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>stringValue</code></td> 
	 * 		<td><code>java.lang.String</code></td>
	 * 		<td>A string representation of the object provided 
	 *        on input. 
	 * 			</td>
	 * 	</tr>
   * </table>
   *
   * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Thrown for invalid input (wrong data type, missing field,
   *                          or value out of range) and for unexpected errors. In all
   *                          cases, the accompanying message has the details.
   */
   public static final void convertToString(IData pipeline) throws ServiceException {
    IDataCursor pcursor = pipeline.getCursor();
    // get returns any object, so 'stringValue' is its toString(). A missing input produces no
    // 'stringValue'.
    Object inputObject = IDataUtil.get(pcursor, "inputObject");

    if (inputObject != null) {
      IDataUtil.put(pcursor, "stringValue", inputObject.toString());
    }
    pcursor.destroy();
  }

  /**
   * Returns the value of a source field if not null, or a default value
   * if the source value is null. The default value is provided as a String
   * and is then converted to an object of the specified class type.
   * <p>
   * This service is useful when attempting to apply a default value to
   * a possibly null input value for service invocation.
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
	 * 		<td><code>className</code></td> 
	 * 		<td><code>java.lang.String</code></td>
   *    <td>Name of the Java object class for the return value.
   *        Required when 'source' is null. If the specified
   *        class cannot be found, or instantiated, an
   *        ClassNotFoundException or other Java error is thrown.
	 * 			</td>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>source</code></td> 
	 * 		<td><code>java.lang.Object</code></td>
	 * 		<td>Value to be tested and potentially returned. Required,
   *        no default.
	 * 			</td>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>valueOnNull</code></td> 
	 * 		<td><code>java.lang.String</code></td>
	 * 		<td>Default value to return if 'source' is null. If it is
   *        also null, nothing is returned.
	 * 			</td>
	 * 	</tr>
   * </table>
	 *
	 * Output
	 * <table border="1" bgcolor="#ffffff" cellspacing="1" cellpadding="5" width="100%">
	 * 	<caption a11y="left"><b>Output</b></caption>
	 * 	<tr>
	 * 		<th scope="col" width="20%">Parameter</th>
	 * 		<th scope="col" width="10%">Type</th>
	 * 		<th scope="col" width="70%">Description</th>
	 * 	</tr>
	 * 	<tr>
	 * 		<td><code>result</code></td> 
	 * 		<td><code>java.lang.Object</code></td>
	 * 		<td>The 'source' value, or the default value built
	 *        from 'valueOnNull'.
	 * 			</td>
	 * 	</tr>
   * </table>
   *
   * @param pipeline The input/output pipeline for the service.
   * @throws ServiceException Thrown for invalid input (wrong data type, missing field,
   *                          or value out of range) and for unexpected errors. In all
   *                          cases, the accompanying message has the details.
  */
  public static final void nullValue (IData pipeline) throws ServiceException {
    // 'result' is left unset only when both 'source' and 'valueOnNull' are null.
    IDataCursor pcursor = pipeline.getCursor();
    Object result = IDataUtil.get(pcursor, "source");

    // if result is null, fill out with default
    // value defined in the 'valueOnNull' input field
    if (result == null) {
      String def = (String)IDataUtil.get(pcursor, "valueOnNull");

      if (def != null) { 
        // Generate a value for the default
        // using reflection 
        try {
          // A missing 'className' makes forName fail, and the failure is wrapped as a
          // ServiceException.
          String className = (String)IDataUtil.get(pcursor, "className");
          Class cls = Class.forName(className);

          // first look for a match with a single String constructor. If this
          // does not work, try with the default constructor. .
          Class[] stringParams = new Class[] {Class.forName("java.lang.String")};
          Constructor cons;
          Object obj;

          try {
            cons = cls.getConstructor(stringParams);
            obj = cons.newInstance(new Object[] {def});
          }
          catch(java.lang.NoSuchMethodException ne) {
            // This getConstructor call only checks that a public no-argument constructor exists.
            // If it is missing, the NoSuchMethodException reaches the outer catch.
            cls.getConstructor(null);
            obj = cls.newInstance();
          }

          if (obj != null) {
            IDataUtil.put(pcursor, "result", obj);
          }
        }
        catch(Throwable t) {
          throw new ServiceException(t);
        }
        finally {
          pcursor.destroy();
        }      
      }        
      else {
        pcursor.destroy();
      }
    }
    else
    {
      IDataUtil.put(pcursor, "result", result);  
      pcursor.destroy();
    }
  }

  static final obj _instance = new obj();

  static obj _newInstance ()
  {
    return new obj();
  }

  static obj _cast (Object o)
  {
    return (obj)o;
  }
}
