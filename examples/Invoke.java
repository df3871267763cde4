import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Does the server's part of one invoke: Invoke folder:service [key=value ...]. A key given more
 * than once becomes a String[] of its values. Prints the output pipeline, a key a line, and the
 * HTTP response when the service set one.
 */
public class Invoke {
	public static void main(String[] args) {
		Map<String, List<String>> inputs = new LinkedHashMap<>();
		// args[0] must be the service name; every later argument is read as a key=value pair.
		for (String arg : Arrays.asList(args).subList(1, args.length)) {
			int eq = arg.indexOf('=');
			// Every pair needs an '='. The key ends at the first '=', so "a=b=c" gives key "a" and
			// value "b=c".
			inputs.computeIfAbsent(arg.substring(0, eq), k -> new ArrayList<>()).add(arg.substring(eq + 1));
		}
		IData pipeline = IDataFactory.create();
		IDataCursor c = pipeline.getCursor();
		// One value goes in as a String, several as a String[] in the order given.
		inputs.forEach((key, values) -> IDataUtil.put(c, key,
				values.size() == 1 ? values.get(0) : values.toArray(new String[0])));

		try {
			IDataCursor out = Service.doInvoke(NSName.create(args[0]), pipeline).getCursor();
			while (out.next()) {
				Object value = out.getValue();
				System.out.println(out.getKey() + " = "
						+ (value instanceof Object[] ? Arrays.deepToString((Object[]) value) : value));
			}
		} catch (ServiceException e) {
			System.out.println(e.getMessage());
			System.exit(1);
		}
		// Read only after the invoke returns normally, since a ServiceException exits first.
		if (Service.getResponse() != null) {
			System.out.print("HTTP response:\n" + Service.getHttpResponseHeader() + "\n");
			System.out.println(new String(Service.getResponse()));
		}
	}
}
