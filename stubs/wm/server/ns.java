// Stand-in for the host server's built-in namespace services, over the stand-in Namespace.
package wm.server;

import com.wm.app.b2b.server.BaseService;
import com.wm.app.b2b.server.ServiceException;
import com.wm.app.b2b.server.ns.Namespace;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wm.lang.ns.NSName;
import com.wm.lang.ns.NSNode;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class ns {
	/**
	 * {package, interface} -> nodes: the package's nodes (every package's when it is null) right
	 * under the folder (the top when null), the folders their names lie in included.
	 */
	public static final void getNodes(IData pipeline) throws ServiceException {
		IDataCursor c = pipeline.getCursor();
		String packageName = IDataUtil.getString(c, "package");
		String folder = IDataUtil.getString(c, "interface");
		String prefix = folder == null ? "" : folder + ".";
		Set<String> folders = new LinkedHashSet<>();
		List<NSNode> nodes = new ArrayList<>();
		for (NSNode node : Namespace.getNodes()) {
			String nodeFolder = node.getNSName().getInterfaceName();
			if (packageName != null && (node.getPackage() == null || !packageName.equals(node.getPackage().getName()))) {
				continue;
			}
			if (nodeFolder.equals(folder)) {
				nodes.add(node);
			} else if (nodeFolder.startsWith(prefix)) {
				int dot = nodeFolder.indexOf('.', prefix.length());
				folders.add(dot < 0 ? nodeFolder : nodeFolder.substring(0, dot));
			}
		}
		List<NSNode> result = new ArrayList<>();
		for (String name : folders) {
			result.add(new NSNode(NSName.create(name), "interface", null, null));
		}
		result.addAll(nodes);
		IDataUtil.put(c, "nodes", result.toArray(new NSNode[0]));
		c.destroy();
	}

	/** {name} -> node, the namespace node or null. */
	public static final void getNode(IData pipeline) throws ServiceException {
		IDataCursor c = pipeline.getCursor();
		String name = IDataUtil.getString(c, "name");
		IDataUtil.put(c, "node", name == null ? null : Namespace.getNode(name));
		c.destroy();
	}

	/** {node_nsName} -> LOCK_STATUS of that service, left out when there is no such service. */
	public static final void getNodeLockStatus(IData pipeline) throws ServiceException {
		IDataCursor c = pipeline.getCursor();
		BaseService service = Namespace.getService(NSName.create(IDataUtil.getString(c, "node_nsName")));
		if (service != null) {
			IDataUtil.put(c, "LOCK_STATUS", String.valueOf(service.getLockState()));
		}
		c.destroy();
	}
}
