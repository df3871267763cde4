package com.wrightia.amabr.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of items, each a value with an optional key, read from and written to one
 * string such as "a=1,b=2,c". Values may be wrapped in delimiters, and what lies between them is
 * taken literally, separators included.
 */
public class StringOfItems {
	private String	itemSeparator = ",";
	private String	keyValueSeparator = "=";
	private boolean	dropLastSeparator = true;
	private boolean	checkDuplicateKeys = true;
	private String	startDelimiter = null;
	private String	endDelimiter = null;

	// a null key is a keyless item
	private final List<String>	keys = new ArrayList<String>();
	private final List<String>	values = new ArrayList<String>();

	public StringOfItems () {
	}

	public StringOfItems (String source, String separator) {
		setItemSeparator (separator);
		set (source);
	}

	/**
	 * Parses "source" with the current settings and appends its items; "k=v" gives key "k", keys
	 * and values are trimmed, and an empty tail after the last separator gives no item.
	 */
	public void	set (String source) {
		int		from = 0;

		while ( true ) {
			// An empty separator is never found, so the whole source becomes one item and the loop
			// still ends.
			int		at = find (source, itemSeparator, from);
			String	item = source.substring (from, at < 0 ? source.length() : at);

			// An item followed by a separator is kept even when blank, so "a,,b" has three items.
			// A blank tail after the last separator is dropped, so "a," has one.
			if ( (at >= 0) || (item.trim().length() > 0) ) {
				// The key/value split also skips delimited text, so an '=' inside a delimited
				// value does not start a key.
				int		kv = find (item, keyValueSeparator, 0);

				if ( kv < 0 ) {
					add (null, unwrap (item));
				}
				else {
					// Keyed items go through set(key, value), so a repeated key replaces the
					// earlier value. The key is trimmed but never unwrapped.
					set (item.substring (0, kv).trim(), unwrap (item.substring (kv + keyValueSeparator.length())));
				}
			}
			if ( at < 0 ) {
				break;
			}
			// Skipping the whole separator lets multi-character separators such as "; " work.
			from = at + itemSeparator.length();
		}
	}

	/** Appends the values as keyless items. */
	public void	set (String[] values) {
		for ( int cx = 0; cx < values.length; cx++ ) {
			add (null, values[cx]);
		}
	}

	/** With duplicate keys checked, a present key gets the new value; else the item is appended. */
	public void	set (String key, String value) {
		// A null key is never found, so keyless items are always appended, as are all items when
		// checks are off.
		int		idx = checkDuplicateKeys ? indexOf (key) : -1;

		if ( idx < 0 ) {
			add (key, value);
		}
		else {
			// The replaced item keeps its position, so "a=1,b=2" plus "a=9" gives "a=9,b=2".
			values.set (idx, value);
		}
	}

	public int	count () {
		return values.size();
	}

	/** The key of item "idx", null for a keyless item. */
	public String	keyOf (int idx) {
		// Also null when "idx" is out of range.
		return (idx >= 0) && (idx < keys.size()) ? keys.get (idx) : null;
	}

	/** The value of item "idx", null when out of range. */
	public String	valueOf (int idx) {
		return (idx >= 0) && (idx < values.size()) ? values.get (idx) : null;
	}

	/** The value of the first item with that key, or null. */
	public String	valueOf (String key) {
		return valueOf (indexOf (key));
	}

	/** The index of the first item with that key, or -1. */
	public int	indexOf (String key) {
		// Keyless items can't be looked up or removed by key.
		return key == null ? -1 : keys.indexOf (key);
	}

	public void	remove (int idx) {
		// An out-of-range index, including -1 from a missing key, is ignored.
		if ( (idx >= 0) && (idx < values.size()) ) {
			keys.remove (idx);
			values.remove (idx);
		}
	}

	/** Removes the first item with that key. */
	public void	remove (String key) {
		remove (indexOf (key));
	}

	public void	removeAll () {
		keys.clear();
		values.clear();
	}

	/**
	 * The items joined by the item separator, keys followed by the key/value separator, values
	 * wrapped in the delimiters when set; the last item is followed by a separator too unless it
	 * is dropped.
	 */
	public String	toString () {
		StringBuilder	result = new StringBuilder();

		for ( int cx = 0; cx < values.size(); cx++ ) {
			if ( keys.get (cx) != null ) {
				result.append (keys.get (cx)).append (keyValueSeparator);
			}
			// Only values are wrapped, never keys. Undelimited values are written as they are, so
			// a value holding a separator does not parse back as one item.
			result.append (isDelimited() ? startDelimiter + values.get (cx) + getEnd() : values.get (cx));
			// With the last separator kept, items "a" and "b" give "a,b,".
			if ( (cx < values.size() - 1) || !dropLastSeparator ) {
				result.append (itemSeparator);
			}
		}
		return result.toString();
	}

	public String	getItemSeparator () {
		return itemSeparator;
	}

	public void	setItemSeparator (String separator) {
		itemSeparator = separator;
	}

	public String	getKeyValueSeparator () {
		return keyValueSeparator;
	}

	public void	setKeyValueSeparator (String separator) {
		keyValueSeparator = separator;
	}

	public boolean	getDropLastSeparator () {
		return dropLastSeparator;
	}

	public void	setDropLastSeparator (boolean drop) {
		dropLastSeparator = drop;
	}

	public boolean	isCheckDuplicateKeys () {
		return checkDuplicateKeys;
	}

	public void	setCheckDuplicateKeys (boolean check) {
		checkDuplicateKeys = check;
	}

	public String	getStartDelimiter () {
		return startDelimiter;
	}

	/** Value delimiters are in use while a start delimiter is set. */
	public void	setStartDelimiter (String delimiter) {
		startDelimiter = delimiter;
	}

	public String	getEndDelimiter () {
		return endDelimiter;
	}

	/** Without an end delimiter, the start delimiter also ends a value. */
	public void	setEndDelimiter (String delimiter) {
		endDelimiter = delimiter;
	}

	private void	add (String key, String value) {
		keys.add (key);
		values.add (value);
	}

	private boolean	isDelimited () {
		// An empty start delimiter counts as no delimiter.
		return (startDelimiter != null) && (startDelimiter.length() > 0);
	}

	private String	getEnd () {
		return (endDelimiter != null) && (endDelimiter.length() > 0) ? endDelimiter : startDelimiter;
	}

	/** The index of "token" in "text" from "from", outside delimited values, or -1 (always for an empty token). */
	private int	find (String text, String token, int from) {
		for ( int cx = from; cx < text.length(); cx++ ) {
			if ( isDelimited() && text.startsWith (startDelimiter, cx) ) {
				int		end = text.indexOf (getEnd(), cx + startDelimiter.length());

				if ( end < 0 ) {
					// An unclosed delimiter hides the rest of the text, so no further token is
					// found in it.
					return -1;
				}
				// This lands on the last character of the end delimiter; the loop's cx++ then
				// steps past it.
				cx = end + getEnd().length() - 1;
			}
			else if ( (token.length() > 0) && text.startsWith (token, cx) ) {
				return cx;
			}
		}
		return -1;
	}

	/** The trimmed value, or what lies between its delimiters, taken literally. */
	private String	unwrap (String value) {
		String	trimmed = value.trim();

		if ( isDelimited() && trimmed.startsWith (startDelimiter) && trimmed.endsWith (getEnd())
				&& (trimmed.length() >= startDelimiter.length() + getEnd().length()) ) {
			// The inner text is not trimmed, so "' a '" gives " a ".
			return trimmed.substring (startDelimiter.length(), trimmed.length() - getEnd().length());
		}
		return trimmed;
	}
}
