/*
 * Pipeline services around one StringOfItems object that stays in the pipeline under stringOfItems
 * between calls. create builds it, optionally configured and filled from a source string, and the
 * other services read or change that same object in place. Every service but create does nothing
 * when stringOfItems is absent, so create, or another step that puts an instance there, must run
 * first. Settings come from a config record read by reconfigureInstance, which serves both new
 * instances and reconfigure on an existing one. Items are addressed by key, or by index when the
 * key is blank.
 */
package wia.util.items;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wrightia.amabr.util.StringOfItems;

/**
 * A string of items object for persisting in memory for any of various manipulations.
 */
public final class instance {
	public static final void	addItem (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		if ( sOfItems != null ) {
			String		value = IDataUtil.getString (input, "value");
			
			// A null value is ignored; a blank or whitespace-only key adds the value unkeyed
			// instead of failing.
			if ( value != null ) {
				String	key = IDataUtil.getString (input, "key");
				
				if ( (key != null) && (key.trim().length() > 0) ) {
					sOfItems.set (key, value);
				}
				else {
					sOfItems.set (value);
				}
			}
		}
		input.destroy();
	}

	/**
	 * Unlike parse in the stateless services, an object with a count of zero still gets an empty
	 * values array written.
	 */
	public static final void	convertToArray (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		if ( sOfItems != null ) {
			String[]	keys = new String[sOfItems.count()];
			String[]	values = new String[keys.length];
			boolean		hasSomeKeys = false;
			
			for ( int cx = 0; cx < keys.length; cx++ ) {
				keys[cx] = sOfItems.keyOf (cx);
				values[cx] = sOfItems.valueOf (cx);
				if ( keys[cx] != null ) {
					hasSomeKeys = true;
				}
			}

			// keys appears only when some item had a key, with null keys blanked, e.g. no key then
			// key "b" gives {"", "b"}, so it always lines up with values.
			if ( hasSomeKeys == true ) {
				for ( int cx = 0; cx < keys.length; cx++ ) {
					if ( keys[cx] == null ) {
						keys[cx] = "";
					}
				}
				
				IDataUtil.put (input, "keys", keys);
			}
			
			IDataUtil.put (input, "values", values);
		}
		input.destroy();
	}
	
	public static final void	convertToString (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();		
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		if ( sOfItems != null ) {
			IDataUtil.put (input, "result", sOfItems.toString());
		}
		input.destroy();
	}

	/**
	 * stringOfItems is written even with no config or source, so later services always find an
	 * object; a null source just skips filling it.
	 */
	public static final void	create (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = getNewWorkingInstance (IDataUtil.getIData (input, "config"));
		String			source = IDataUtil.getString (input, "source");
		
		if ( source != null ) {
			sOfItems.set (source);
		}
		
		IDataUtil.put (input, "stringOfItems", sOfItems);
		input.destroy();
	}

	/**
	 * index is always written back, with -1 for a miss; key and value are written only on a hit,
	 * so on a miss the caller's own key input stays in the pipeline.
	 */
	public static final void	getItem (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		if ( sOfItems != null ) {
			int			idx = -1;
			String		value = null, key = null;
			Integer		indexValue;
			String		rawKey = IDataUtil.getString (input, "key");
			
			if ( (rawKey == null) || (rawKey.trim().length() == 0) ) {
				if ( (indexValue = (Integer) IDataUtil.get (input, "index")) != null ) {
					int		requested = indexValue.intValue();
					// Negative indexes count as a miss without a lookup; any other index counts as
					// found only when valueOf gives a non-null value, and an item with no key then
					// writes no key.
					if ( requested > -1 ) {
						value = sOfItems.valueOf (requested);
						if ( value != null ) {
							idx = requested;
							key = sOfItems.keyOf (requested);
						}
					}
				}
			}
			else {
				// A non-blank key is looked up with indexOf, and -1 from it leaves value and key
				// unset.
				idx = sOfItems.indexOf (rawKey);
				if ( idx != -1 ) {
					value = sOfItems.valueOf (rawKey);
					key = rawKey;
				}
			}
			
			if ( key != null ) {
				IDataUtil.put (input, "key", key);
			}

			if ( value != null ) {
				IDataUtil.put (input, "value", value);
			}
			
			IDataUtil.put (input, "index", new Integer (idx));
		}
		input.destroy();
	}

	/**
	 * Settings are changed in place; any setting that config omits keeps its current value, not
	 * the fresh default.
	 */
	public static final void	reconfigure (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		if ( sOfItems != null ) {
			reconfigureInstance (sOfItems, IDataUtil.getIData (input, "config"));
		}
		input.destroy();
	}

	public static final void	removeAll (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		// The cursor can be released first because nothing is written back to the pipeline.
		input.destroy();
		
		if ( sOfItems != null ) {
			sOfItems.removeAll();
		}
	}
	
	/**
	 * Removes by key when the key is non-blank, otherwise by a non-negative index; nothing is
	 * written back, so callers get no sign of whether an item was removed.
	 */
	public static final void	removeItem (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();
		StringOfItems	sOfItems = (StringOfItems) IDataUtil.get (input, "stringOfItems");
		
		if ( sOfItems != null ) {
			int			idx = -1;
			Object		value = null;
			Integer		indexValue;
			String		rawKey = IDataUtil.getString (input, "key");
			
			if ( (rawKey == null) || (rawKey.trim().length() == 0) ) {
				if ( (indexValue = (Integer) IDataUtil.get (input, "index")) != null ) {
					idx = indexValue.intValue();
					if ( idx > -1 ) {
						sOfItems.remove (idx);
					}
				}
			}
			else {
				sOfItems.remove (rawKey);
			}
		}
		input.destroy();
	}
	
	/**
	 * A fresh instance with config applied; a null config keeps the fresh settings.
	 */
	private static StringOfItems	getNewWorkingInstance (IData config) {
		return reconfigureInstance (new StringOfItems(), config);
	}
	
	/**
	 * Mutates and returns the same object it was given; each null config entry leaves its setting
	 * alone, but a present valueDelimiters sets both delimiters, passing null for any of start or
	 * end that it lacks.
	 */
	private static StringOfItems	reconfigureInstance (StringOfItems sOfItems, IData config) {
		if ( config != null ) {
			IDataCursor	input = config.getCursor();
			String		separator;
			String		keyValueSeparator;
			Boolean		dropLastSeparator;
			Boolean		checkDuplicateKeys;
			IData		valueDelims;
			
			separator = IDataUtil.getString (input, "separator");
			keyValueSeparator = IDataUtil.getString (input, "keyValueSeparator");
			dropLastSeparator = (Boolean) IDataUtil.get (input, "isDropLastSeparator");
			checkDuplicateKeys = (Boolean) IDataUtil.get (input, "checkDuplicateKeys");
			valueDelims = IDataUtil.getIData (input, "valueDelimiters");
			input.destroy();
			
			if ( separator != null ) {
				sOfItems.setItemSeparator (separator);
			}
			
			if ( keyValueSeparator != null ) {
				sOfItems.setKeyValueSeparator (keyValueSeparator);
			}
			
			if ( dropLastSeparator != null ) {
				sOfItems.setDropLastSeparator (dropLastSeparator.booleanValue());
			}
			
			if ( checkDuplicateKeys != null ) {
				sOfItems.setCheckDuplicateKeys (checkDuplicateKeys.booleanValue());
			}
			
			if ( valueDelims != null ) {
				input = valueDelims.getCursor();
				sOfItems.setStartDelimiter (IDataUtil.getString (input, "start"));
				sOfItems.setEndDelimiter (IDataUtil.getString (input, "end"));
				
				input.destroy();
			}
		}
		
		return sOfItems;
	}
	
	
	
	/**
	 * Shared instance with factory and cast helpers; none of the static services above use them.
	 */
	static final instance		_instance = new instance();
	
	static instance _newInstance() {
		return new instance();
	}

	static instance _cast ( Object o ) {
		return (instance)o;
	}
}
