package com.wrightia.amabr.util;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A version such as "1.10.2", compared part by part: numeric parts as numbers, others as text,
 * and missing parts as 0, so "1.2" equals "1.2.0" and "" equals "0".
 */
public class VersionNumber implements Comparable<VersionNumber> {
	// numeric parts without leading zeros, an empty part as "0", no trailing "0" parts
	private final List<String>	parts = new ArrayList<String>();

	public VersionNumber (String version) {
		// The -1 limit keeps empty trailing parts: "1." gives "1" and "". An empty string gives
		// one empty part.
		for ( String part : version.trim().split ("\\.", -1) ) {
			part = part.trim();
			// BigInteger turns "007" into "7" and never overflows on long parts.
			parts.add (part.length() == 0 ? "0" : isNumber (part) ? new BigInteger (part).toString() : part);
		}
		// Dropping trailing "0" parts keeps equals and hashCode in line with compareTo, so "1.2.0"
		// equals "1.2".
		while ( !parts.isEmpty() && parts.get (parts.size() - 1).equals ("0") ) {
			parts.remove (parts.size() - 1);
		}
	}

	public int	compareTo (VersionNumber other) {
		for ( int cx = 0; cx < Math.max (parts.size(), other.parts.size()); cx++ ) {
			String	left = cx < parts.size() ? parts.get (cx) : "0";
			String	right = cx < other.parts.size() ? other.parts.get (cx) : "0";
			int		diff = isNumber (left) && isNumber (right)
					? new BigInteger (left).compareTo (new BigInteger (right)) : left.compareTo (right);

			if ( diff != 0 ) {
				return diff;
			}
		}
		return 0;
	}

	public boolean	equals (Object o) {
		return (o instanceof VersionNumber) && parts.equals (((VersionNumber) o).parts);
	}

	public int	hashCode () {
		return parts.hashCode();
	}

	private static boolean	isNumber (String part) {
		return part.matches ("[0-9]+");
	}
}
