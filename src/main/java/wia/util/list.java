package wia.util;

import com.wm.app.b2b.server.PackageManager;
import com.wm.app.b2b.server.ServerAPI;
import com.wm.app.b2b.server.Service;
import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataPortable;
import com.wm.data.IDataUtil;
import com.wrightia.wm.is.util.ServiceInfo;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;
import java.util.Vector;

/**
 * Holds service entry points that list a package's nodes, services, documents, triggers and DSP
 * files. The static instance exists so the non-static inner file filter can be created from static
 * code.
 */
public final class list {
	static final list _instance = new list();

	static list _newInstance() {
		return new list();
	}

	static list _cast(Object o) {
		return (list) o;
	}

	/**
	 * Accepts directories as well as ".dsp" files, matched case-insensitively, so the recursive
	 * listing can descend into subfolders. Only files reach the final result.
	 */
	private class RecursiveDSPFileFilter implements FileFilter {

		public boolean accept(File file) {
			boolean result = file.isDirectory();

			if (!result) {
				result = file.getName().toLowerCase().endsWith(".dsp");
			}

			return result;
		}

	}

	private static final String K_WM_FOLDER = "interface";

	private static final String K_WM_TRIGGER = "webMethods/trigger";

	private static final String K_WM_DOCUMENT = "record";

	private static final String K_WM_SERVICE = "service";

	// ######################################################################## //

	/**
	 * Creates a list with a list of all existing packages in the IS.
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 * 
	 * 
	 *             <br>
	 *             This service will, based on a flag which indicates whether
	 *             only enabled IS packages to be retrieved, set the output as a
	 *             list of IS Packages
	 * 
	 *             <b>Output: </b> <i>packageList</i>, <i>isEnabledList</i> -
	 *             list of packages sorted on existing/enabled
	 */
	public static final void allPackageNames(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();

		// REQUEST
		Boolean enabledParam = (Boolean) IDataUtil.get(pipelineCursor,
				"enabled");

		// With no "enabled" input, every package is returned, and a parallel Boolean array marks
		// each one as enabled or not.
		if (null == enabledParam) {
			// get all IS Packages
			String[] packageList = ServerAPI.getPackages();
			// Same length and order as packageList, so index i in both outputs refers to the same
			// package.
			Boolean[] enabledPacksList = new Boolean[packageList.length];
			// get list of enabled IS Packages
			String[] enabledPacks = ServerAPI.getEnabledPackages();
			// Arrays.binarySearch needs a sorted array. Without this sort, lookups could miss
			// packages that are enabled.
			Arrays.sort(enabledPacks);
			// define each packages as being enabled/disabled
			for (int i = 0; i < packageList.length; i++) {
				// binarySearch returns a negative value when the name is absent, so any result of
				// zero or more means the package is enabled.
				enabledPacksList[i] = new Boolean(Arrays.binarySearch(
						enabledPacks, packageList[i]) > -1);
			}
			// set the output
			pipelineCursor.insertAfter("packageList", packageList);
			pipelineCursor.insertAfter("isEnabledList", enabledPacksList);

		} else {
			// only enabled packages are needed
			if (enabledParam) {
				// Here the enabled list is returned as the server gives it, unsorted.
				IDataUtil.put(pipelineCursor, "packageList",
						ServerAPI.getEnabledPackages());
			}
			// only disabled packages are needed
			else {
				// get all IS Packages
				String[] allPacks = ServerAPI.getPackages();

				// get list of enabled IS Packages
				String[] enabledPacks = ServerAPI.getEnabledPackages();

				// get list of disabled IS Packages
				String[] disabledPacks = new String[allPacks.length
						- enabledPacks.length];

				// The disabled count comes from the difference between the two lists. For example,
				// 7 packages with 5 enabled leave 2 slots. With zero disabled packages, an empty
				// array is still output.
				if (disabledPacks.length > 0) {
					int indx = 0;
					Arrays.sort(enabledPacks);
					// The loop stops once every slot is filled, which skips scanning the remaining
					// packages.
					for (int i = 0; i < allPacks.length
							&& indx < disabledPacks.length; i++) {
						if (Arrays.binarySearch(enabledPacks, allPacks[i]) < 0) {
							disabledPacks[indx++] = allPacks[i];
						}
					}
				}
				// set the output
				pipelineCursor.insertAfter("packageList", disabledPacks);
			}
		}

		// The cursor is released only on normal return. An exception thrown above would skip this
		// line.
		pipelineCursor.destroy();
	}

	/**
	 * Retrieves a list of all (included) nodes in an IS Package
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 * 
	 * 
	 *             <br>
	 *             <b>Input:</b> <i>package</i> - name of this package
	 * 
	 *             <b>Output:</b> <i>nodes</i> - all contents of this package
	 */
	public static final void getPackageNodes(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();

		try {
			// -----------------------------------------------------------------
			// INPUT
			// -----------------------------------------------------------------
			String packageName = IDataUtil.getString(pipelineCursor, "package");

			// Only enabled packages pass packageExists, so a disabled or unknown package produces
			// no "nodes" output rather than an error.
			if (null != packageName && packageExists(packageName)) {
				HashMap packageNodes = getPackageNodes(packageName, null, null);

				// -------------------------------------------------------------
				// OUTPUT
				// -------------------------------------------------------------
				if (null != packageNodes) {
					Vector nodes = new Vector();

					// Builds one entry per node type, each with a "type" and the "names" collected
					// under that type across all subfolders.
					for (String nodeType : (Set<String>) packageNodes.keySet()) {
						IData node = IDataFactory.create();
						IDataCursor nodeC = node.getCursor();

						nodeC.insertAfter("type", nodeType);
						nodeC.insertAfter("names", (String[]) ((Vector) packageNodes
								.get(nodeType)).toArray(new String[0]));

						nodeC.destroy();

						// add node
						nodes.add(node);
					}

					// output result container
					IDataUtil.put(pipelineCursor, "nodes",
							(IData[]) nodes.toArray(new IData[0]));
				}
			}

		} finally {
			pipelineCursor.destroy();
		}
	}

	/**
	 * Method to retrieve a list of DSP files in a IS package
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 * 
	 *             <br>
	 *             <b>Input:</b> <i>package</i> - name of the IS Packages<br>
	 *             <i>pathIsRelativeToPackage</i> - flag to indicate whether the
	 *             returned path should be relative to the package folder or
	 *             not.
	 * 
	 *             <br>
	 *             <b>Output: </b>
	 *             <i>filenames</i> -  list of all filenames found
	 */
	public static final void packageDSPs(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();

		try {
			// -----------------------------------------------------------------
			// INPUT
			// -----------------------------------------------------------------
			String packageName = IDataUtil.getString(pipelineCursor, "package");

			// only if there is a valid packagename
			if (null != packageName) {
				// determine whether file path should be relative or full
				boolean pathIsRelativeToPackage = false;
				Boolean includeFlag = (Boolean) IDataUtil.get(pipelineCursor,
						"pathIsRelativeToPackage");
				if (includeFlag != null) {
					pathIsRelativeToPackage = includeFlag.booleanValue();
				}

				// get list of filenames
				String pkgPubDir = "packages/" + packageName + "/pub";
				// Canonicalizes the pub path and requires it to lie beneath "packages". A package
				// name containing ".." that resolves outside that directory produces no
				// "filenames" output. Both paths are relative to the server's working directory.
				if (isWithinDirectory("packages", pkgPubDir)) {
					String[] filenames = getDspFileNames(pkgPubDir,
							pathIsRelativeToPackage);
					// output
					IDataUtil.put(pipelineCursor, "filenames", filenames);
				}
			}
		} finally {
			pipelineCursor.destroy();
		}
	}

	/**
	 * Retrieves all existing documents within the package's documents hierarchy
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 * 
	 *             <br>
	 *             <b>Input:</b> <i>package</i> - name of the IS Packages <br>
	 *             <i>filter</i> - which will be one of these: <strong>ALL,
	 *             PUBLISHABLE_ONLY</strong> or <strong>
	 *             NON_PUBLISHABLE_ONLY</strong>, used for filtering the
	 *             documents
	 * 
	 *             <br>
	 *             <b>Output:</b> <i>documents</i> - all document types defined
	 *             in the current package accorded to the flag <br>
	 *             <i>brokerTypeNames</i> - the document broker type names of
	 *             the documents in <i>documents</i>, this field will be present
	 *             only when <strong>filter</strong> is <strong>ALL</strong> or
	 *             <strong>PUBLISHABLE_ONLY</strong>
	 */
	public static final void packageDocuments(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();
		// -----------------------------------------------------------------
		// INPUT
		// -----------------------------------------------------------------
		String packageName = IDataUtil.getString(pipelineCursor, "package");
		String flag = IDataUtil.getString(pipelineCursor, "filter");
		// -----------------------------------------------------------------

		Vector[] documents = new Vector[] { new Vector(), // document types
				new Vector() }; // broker names

		boolean publishableOnly = true;
		boolean nonPublishableOnly = true;

		// "ALL" or a missing filter keeps both flags true. Any other value selects publishable
		// documents only when it equals "PUBLISHABLE_ONLY", so an unrecognized value behaves like
		// "NON_PUBLISHABLE_ONLY".
		if (flag != null && !flag.equals("ALL")) {
			publishableOnly = flag.equals("PUBLISHABLE_ONLY");
			nonPublishableOnly = !publishableOnly;
		}

		// get package's documents
		documents = addNodeDocuments(packageName, null, documents,
				publishableOnly, nonPublishableOnly);

		// -----------------------------------------------------------------
		// OUTPUT
		// -----------------------------------------------------------------
		if (documents[0].size() > 0) {
			// The two vectors are filled in lockstep by addNodeDocuments, so index i of the
			// document names matches index i of the broker type names.
			Object[] _documents = documents[0].toArray();
			Object[] types = documents[1].toArray();

			String[] docArray = new String[_documents.length];
			String[] typeArray = new String[types.length];

			for (int i = 0; i < docArray.length; i++) {
				docArray[i] = (String) _documents[i];
				typeArray[i] = (String) types[i];
			}

			IDataUtil.put(pipelineCursor, "documents", docArray);
			// publishableOnly is still true for "ALL", so brokerTypeNames is output in that case
			// too. Non-publishable entries carry an empty string.
			if (publishableOnly) {
				IDataUtil.put(pipelineCursor, "brokerTypeNames", typeArray);
			}
		}

		pipelineCursor.destroy();
	}

	/**
	 * Gets all services within an IS package
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 * 
	 *             <br>
	 *             <b>Input:</b> <i>package</i> - name of the IS Packages <br>
	 *             <i>filter</i> - which will the type of service <strong>
	 *             UNKNOWN|FLOW|JAVA|DSP</strong> or <strong>ALL</strong>, used
	 *             for filtering the services
	 * 
	 *             <br>
	 *             <b>Output:</b> <i>services</i> - all services belonging to
	 *             the package and aligned with the <i>filter</i> <br>
	 *             <i>serviceTypes</i> - the service types of the services due
	 *             in <i>services</i>, only when the <i>filter</i> is
	 *             <strong>ALL</strong>
	 */
	public static final void packageServices(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();
		// -----------------------------------------------------------------
		// INPUT
		// -----------------------------------------------------------------
		String name = IDataUtil.getString(pipelineCursor, "package");
		String wmType = IDataUtil.getString(pipelineCursor, "filter");
		// -----------------------------------------------------------------

		if (name != null) {
			// "ALL" is turned into null, which addToServicesList reads as "no filter", as it does
			// a missing filter. Null also makes serviceTypes an output.
			if ("ALL".equals(wmType)) {
				wmType = null;
			}

			com.wm.app.b2b.server.Package pkg = PackageManager
					.getPackage(name);
			if (pkg == null) {
				throw new ServiceException("Package '" + name
						+ "' does not exist or is out of reach.");
			}

			Vector services = new Vector();
			Vector serviceTypes = new Vector();

			// get all loaded services
			addToServicesList(pkg.getState().getLoaded(), services,
					serviceTypes, wmType);

			// get all not loaded services
			Hashtable notLoaded = pkg.getState().getNotLoaded();
			if (notLoaded != null && notLoaded.size() > 0) {
				addToServicesList(notLoaded.keys(), services, serviceTypes,
						wmType);
			}

			// set services
			if (services.size() > 0) {
				// output results
				IDataUtil.put(pipelineCursor, "services",
						(String[]) services.toArray(new String[0]));

				// set the serviceTypes
				if (wmType == null) {
					IDataUtil.put(pipelineCursor, "serviceTypes",
							(String[]) serviceTypes.toArray(new String[0]));
				}
			}
		}

		pipelineCursor.destroy();
	}

	/**
	 * Gets all existing triggers in a specific package
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 * 
	 *             <br>
	 *             <b>Input:</b> <i>package</i> - name of the IS package<br>
	 * 
	 *             <br>
	 *             <b>Output: </b> <i>triggers</i> - list of triggers in the
	 *             given package <i>clientIDs</i> - list of all clientIDs in the
	 *             given package
	 */
	public static final void packageTriggers(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();
		// -----------------------------------------------------------------
		// INPUT
		// -----------------------------------------------------------------
		String packageName = IDataUtil.getString(pipelineCursor, "package");
		// -----------------------------------------------------------------

		Vector triggers = new Vector();

		// get all triggers of this package
		triggers = addNodeTriggers(packageName, null, triggers);

		// -----------------------------------------------------------------
		// OUTPUT
		// -----------------------------------------------------------------
		if (triggers.size() > 0) {
			Object[] _triggers = triggers.toArray();
			String[] triggerArray = new String[_triggers.length];
			String[] clientIDs = new String[_triggers.length];
			String clientPrefix = getClientPrefix();

			for (int i = 0; i < clientIDs.length; i++) {
				triggerArray[i] = (String) _triggers[i];
				// Each client ID is the broker client prefix, an underscore, and the trigger name
				// with ':' replaced by '_'. For example, prefix "pfx" and trigger "a.b:t1" give
				// "pfx_a.b_t1". Without a broker connection the prefix is empty, so the ID starts
				// with "_".
				clientIDs[i] = clientPrefix + "_"
						+ triggerArray[i].replace(':', '_');
			}

			IDataUtil.put(pipelineCursor, "triggers", triggerArray);
			IDataUtil.put(pipelineCursor, "clientIDs", clientIDs);
		}

		pipelineCursor.destroy();
	}

	/**
	 * Gets the size of an array
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @throws ServiceException
	 */
	public static final void sizeOfList(IData pipeline) throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();

		// A missing "fromList" yields "0". The size is output as a String, not an int.
		int size = 0;
		Object[] fromList = IDataUtil.getObjectArray(pipelineCursor, "fromList");

		try {
			if (fromList != null) {
				size = fromList.length;
			}

			// --------------------------------------------------------------
			// OUTPUT
			// -------------------------------------------------------------
			IDataUtil.put(pipelineCursor, "size", String.valueOf(size));
		} finally {
			pipelineCursor.destroy();
		}
	}

	// ######################################################################## //
	// UTILITY METHODS //
	// ######################################################################## //

	/**
	 * 
	 * Retrieves the list of package nodes
	 * 
	 * @param pkgName
	 *            Name of the package's include
	 * @param folder
	 *            Optional folder name
	 * @param reference
	 *            Already generated HashMap to use as reference
	 * 
	 * @return Fully recursively generated nodes list.
	 * 
	 * notice: this method uses R E C U R S I O N
	 * 
	 * @throws ServiceException
	 */
	private static HashMap getPackageNodes(String pkgName, String folder,
			HashMap reference) throws ServiceException {
		// list of all nodes/sub-nodes
		HashMap nodes = reference == null ? new HashMap() : reference;

		// Walks the package namespace depth-first. Each folder found triggers a recursive call
		// that adds into the same map, so the result holds node-type keys mapped to name vectors
		// across all levels.
		Object[] _nodes = null;

		// get package's nodes
		final IData reqNodes = IDataFactory.create();
		IDataCursor _req = reqNodes.getCursor();
		IDataUtil.put(_req, "package", pkgName);
		IDataUtil.put(_req, "interface", folder);
		_req.destroy();

		try {
			// A failed getNodes call is logged and treated as no nodes, so one unreadable folder
			// does not abort the whole listing.
			IData respNodes = Service.doInvoke("wm.server.ns", "getNodes", reqNodes);
			if (respNodes != null) {
				IDataCursor _resp = respNodes.getCursor();
				_nodes = IDataUtil.getObjectArray(_resp, "nodes");
				_resp.destroy();
			}
		} catch (Throwable e) {
			ServerAPI.logError(getWithMessage(e, "Getting nodes of package '"
					+ pkgName + "'"));
		}

		// evaluate each node separately
		if (_nodes != null) {
			boolean isFolder;
			String nsName;
			String nodeType;
			IData node;
			IDataCursor c_node;
			Vector vector;

			for (int i = 0; i < _nodes.length; i++) {
				node = ((IDataPortable) _nodes[i]).getAsData();
				c_node = node.getCursor();

				// the node type
				nodeType = IDataUtil.getString(c_node, "node_type");
				nsName = IDataUtil.getString(c_node, "node_nsName");

				// if this node is actually a folder then start a new
				// recursive call
				isFolder = nodeType.equals(K_WM_FOLDER);
				if (isFolder) {
					// The recursive call receives this same map and returns it, so entries from
					// subfolders accumulate rather than replace existing ones.
					nodes = getPackageNodes(pkgName, nsName, nodes);
				}
				// otherwise add the name to the list of its node type
				else {
					// get existing list of node type, otherwise create
					vector = (Vector) nodes.get(nodeType);
					if (null == vector) {
						vector = new Vector();
					}

					// add this node
					vector.add(nsName);

					// add/edit this node
					nodes.put(nodeType, vector);
				}

				c_node.destroy();
			}
		}
		return nodes;
	}

	private static Vector[] addNodeDocuments(String pkgName, String folder,
			Vector[] reference, boolean includePublishable,
			boolean includeNonPublishable) throws ServiceException {
		Object[] _nodes = null;

		// get package's nodes
		IData reqNodes = IDataFactory.create();
		IDataCursor _req = reqNodes.getCursor();
		IDataUtil.put(_req, "package", pkgName);
		IDataUtil.put(_req, "interface", folder);
		_req.destroy();

		try {
			// Unlike the node and trigger listings, a failure here is rethrown and ends the whole
			// documents service.
			IData respNodes = Service.doInvoke("wm.server.ns", "getNodes", reqNodes);
			IDataCursor _resp = respNodes.getCursor();
			_nodes = IDataUtil.getObjectArray(_resp, "nodes");
			_resp.destroy();
		} catch (Exception e) {
			throw new ServiceException(e);
		}

		// evaluate each node separately
		if (_nodes != null) {
			boolean isFolder;
			boolean isPublishable;
			String nsName;
			String nodeType;
			IData node;
			IDataCursor c_node;
			IData eventDescription;
			IDataCursor c_eventDescription;
			for (int i = 0; i < _nodes.length; i++) {
				node = ((IDataPortable) _nodes[i]).getAsData();
				c_node = node.getCursor();

				// the node type
				nodeType = IDataUtil.getString(c_node, "node_type");
				nsName = IDataUtil.getString(c_node, "node_nsName");

				// setup a flag for an IData event description
				eventDescription = IDataUtil.getIData(c_node,
						"eventDescription");
				// A document counts as publishable exactly when it carries an eventDescription.
				isPublishable = eventDescription != null;

				// if this node is actually a folder then start a new
				// recursive call
				isFolder = nodeType.equals(K_WM_FOLDER);
				if (isFolder) {
					// NOTICE: R E C U R S I O N
					reference = addNodeDocuments(pkgName, nsName, reference,
							includePublishable, includeNonPublishable);
				}
				// if this node is a document add the name to the list
				else if (nodeType.equals(K_WM_DOCUMENT)) {
					// get the broker type name
					if (isPublishable && includePublishable) {
						// Both vectors get exactly one entry per accepted document, which keeps
						// their indexes aligned for the output arrays.
						reference[0].add(nsName);
						c_eventDescription = eventDescription.getCursor();
						reference[1].add(IDataUtil.getString(
								c_eventDescription, "brokerEventTypeName"));
						c_eventDescription.destroy();
					} else if (!isPublishable && includeNonPublishable) {
						reference[0].add(nsName);
						// An empty placeholder keeps the broker-name vector aligned with the
						// document vector.
						reference[1].add("");
					}
				}
				c_node.destroy();
			}
		}
		return reference;
	}

	/**
	 * @param pkg
	 *            name of the package to search triggers in
	 * @param folder
	 *            name of trigger folder
	 * @param vect
	 *            vector of trigger names
	 * @return A vector with all trigger names found
	 * @throws ServiceException
	 */
	private static Vector addNodeTriggers(String pkg, String folder,
			Vector vect) throws ServiceException {
		Object[] _nodes = null;

		// get package's nodes
		final IData reqNodes = IDataFactory.create();
		IDataCursor _req = reqNodes.getCursor();
		IDataUtil.put(_req, "package", pkg);
		IDataUtil.put(_req, "interface", folder);
		_req.destroy();

		try {
			IData respNodes = Service.doInvoke("wm.server.ns", "getNodes", reqNodes);
			IDataCursor _resp = respNodes.getCursor();
			_nodes = IDataUtil.getObjectArray(_resp, "nodes");
			_resp.destroy();
		} catch (Throwable e) {
			// Failures are logged and the folder is treated as empty, so the triggers found
			// elsewhere are still returned.
			ServerAPI.logError(getWithMessage(e,
					"Getting Triggers for package '" + pkg + "'"));
		}

		String nsName, nodeType;
		IData node;
		IDataCursor c_node;

		// evaluate each node separately
		if (_nodes != null) {
			for (int i = 0; i < _nodes.length; i++) {
				node = ((IDataPortable) _nodes[i]).getAsData();
				c_node = node.getCursor();

				// the node type
				nodeType = IDataUtil.getString(c_node, "node_type");
				nsName = IDataUtil.getString(c_node, "node_nsName");

				// if this node is actually a folder then start a new
				// recursive call, otherwise if a trigger node is found
				// add it too the results
				if (nodeType.equals(K_WM_FOLDER)) {
					// NOTICE: R E C U R S I O N
					vect = list.addNodeTriggers(pkg, nsName, vect);
				} else if (nodeType.equals(K_WM_TRIGGER)) {
					vect.add(nsName);
				}
				c_node.destroy();
			}
		}
		return vect;
	}

	/**
	 * @return The broker client prefix, or an empty string when the server is
	 *         not connected to a broker
	 */
	private static String getClientPrefix() {
		String clientPrefix = "";

		try {
			IDataCursor _resp = Service.doInvoke("wm.server.dispatcher",
					"getBrokerSettings", IDataFactory.create()).getCursor();
			String isConnected = IDataUtil.getString(_resp, "isConnected");
			// The prefix is read only when the server reports a broker connection. Any failure is
			// logged and the empty default is returned.
			if (isConnected != null && isConnected.equals("true")) {
				clientPrefix = IDataUtil.getString(_resp, "CLIENTPREFIX");
			}
			_resp.destroy();
		} catch (Throwable e) {
			ServerAPI.logError(e);
		}
		return clientPrefix;
	}

	/*
	 * Adds services to two lists: "services" receives the full names of the
	 * services found, "serviceTypes" the matching service types, i.e.
	 * flow,java,dsp. Services of unknown type are skipped.
	 * 
	 * @param serviceList new services to add to the list
	 * 
	 * @param services the collection of service names
	 * 
	 * @param serviceTypes the collection of service types, filled only when no
	 * filter is given
	 * 
	 * @param serviceTypeFilter the only service type to include, or null for all
	 */
	private static void addToServicesList(Enumeration serviceList,
			Vector services, Vector serviceTypes, String serviceTypeFilter) {
		if (serviceList != null) {
			String serviceName, serviceType;
			while (serviceList.hasMoreElements()) {
				serviceName = (String) serviceList.nextElement();
				try {
					// determine the type of service
					serviceType = ServiceInfo.getServiceType(serviceName);
				} catch (Exception e) {
					// A type that cannot be determined is treated as "unknown", and the service is
					// then left out of both lists.
					serviceType = "unknown";
				}
				// add services & service types only if the type is not unknown
				if (!"unknown".equals(serviceType)) {
					// Without a filter, names and types are appended together so they stay
					// aligned. With a filter, only names are collected.
					if (serviceTypeFilter == null) {
						services.add(serviceName);
						serviceTypes.add(serviceType);
					} else if (serviceTypeFilter.equals(serviceType)) {
						services.add(serviceName);
					}
				}
			}
		}
	}

	/**
	 * Gets all DSP file names in a directory.
	 * 
	 * @param directory
	 *            Pathname for a directory.
	 * @param isRelative
	 *            Flag to indicate if the results are to be relative to the
	 *            given directory.
	 * @return The DSP file names found, or an empty array
	 */
	private static String[] getDspFileNames(String directory, boolean isRelative) {
		String[] filenames = new String[0];

		// Create a file object
		File dir = new File(directory);

		// Determine if directory exists and if the directory
		// is actually a directory
		if (dir.exists() && dir.isDirectory()) {
			File[] dspfiles = getRecursiveFileList(dir, _instance.new RecursiveDSPFileFilter());

			if (dspfiles.length > 0) {
				// get the length of root directory, add 1 for separator
				int offset = dir.getPath().length() + 1;

				filenames = new String[dspfiles.length];

				// Create a string format for each filename
				for (int i = 0; i < dspfiles.length; i++) {
					// !isRelative = full filepaths
					filenames[i] = dspfiles[i].getPath();

					// only the filenames relative to package
					if (isRelative) {
						filenames[i] = filenames[i].substring(offset);
					}
				}
			}
		}

		return filenames;
	}

	/**
	 * Flattens the tree into a list of files only. Directories pass the filter just so they can be
	 * descended into. An unreadable directory, where listFiles returns null, contributes nothing.
	 */
	private static File[] getRecursiveFileList(File item, RecursiveDSPFileFilter filter) {
		File[] fileList = new File[0];
		File[] fileItem = item.listFiles(filter);

		if (fileItem != null && fileItem.length > 0) {
			Vector fileSet = new Vector();

			for (int i = 0; i < fileItem.length; i++) {
				// Recursively call the recursive file list for each file in the directory
				if (fileItem[i].isDirectory()) {
					File[] list = getRecursiveFileList(fileItem[i], filter);
					for (int y = 0; y < list.length; y++) {
						// Add each file to the fileset
						fileSet.add(list[y]);
					}
				} else {
					// Add file to fileset
					fileSet.add(fileItem[i]);
				}
			}

			if (fileSet.size() > 0) {
				fileList = (File[]) fileSet.toArray(fileList);
			}
		}
		return fileList;
	}

	private static boolean isWithinDirectory(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is appended so that a sibling such as "packagesX" does not match
			// "packages" as a prefix. The base directory itself also fails this test.
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean packageExists(String packageName) {
		String[] list = ServerAPI.getEnabledPackages();
		// Sorting is required before binarySearch. Only enabled packages count as existing.
		Arrays.sort(list);

		return Arrays.binarySearch(list, packageName) > -1;
	}

	/**
	 * Builds a throwable whose message is the original class name, the location, and the original
	 * message when present. Error stays an Error and anything else becomes an Exception, with the
	 * original kept as the cause.
	 */
	private static Throwable getWithMessage(Throwable e, String where) {
		Throwable result = e;

		if (e != null) {
			String _message = e.getClass().getName() + ": " + where;

			if (e.getMessage() != null) {
				_message += " (" + e.getMessage() + ")";
			}

			if (e instanceof Error) {
				result = new Error(_message, e);
			} else {
				result = new Exception(_message, e);
			}
		} else {
			result = new Throwable(where, e);
		}

		return result;
	}
}
