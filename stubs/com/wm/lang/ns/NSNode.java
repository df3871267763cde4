// Stand-in for the host server's namespace node: a name, a node type and a package, plus the
// type's own entries (a document's eventDescription, a trigger's trigger).
package com.wm.lang.ns;

import com.wm.app.b2b.server.Package;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataPortable;
import com.wm.data.IDataUtil;

public class NSNode implements IDataPortable {
	private final NSName name;
	private final String type;
	private final Package pkg;
	private final IData entries;

	/** Types: "interface" (a folder), "service", "record" (a document type), "webMethods/trigger". */
	public NSNode(NSName name, String type, Package pkg, IData entries) {
		this.name = name;
		this.type = type;
		this.pkg = pkg;
		this.entries = entries;
	}

	public NSName getNSName() {
		return name;
	}

	public Package getPackage() {
		return pkg;
	}

	public IData getAsData() {
		IData data = IDataFactory.create();
		IDataCursor c = data.getCursor();
		c.insertAfter("node_nsName", name.getFullName());
		c.insertAfter("node_type", type);
		c.insertAfter("node_pkg", pkg == null ? null : pkg.getName());
		if (entries != null) {
			IDataCursor e = entries.getCursor();
			while (e.next()) {
				IDataUtil.put(c, e.getKey(), e.getValue());
			}
		}
		return data;
	}

	public String toString() {
		return name.getFullName();
	}
}
