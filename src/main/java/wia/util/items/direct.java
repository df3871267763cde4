/*
 * Stateless pipeline services that build a throwaway StringOfItems for each call: convertToString
 * joins a values array, optionally paired by position with a keys array, into one string, and
 * parse splits a source string back into keys and values arrays. Both get their instance from
 * getNewWorkingInstance, which starts from a fresh instance's settings and overrides only those
 * present in an optional config record. getPropertyDefaults reports a fresh instance's settings
 * under the same field names that config uses, so its output can be edited and passed back in as
 * config. Nothing is kept between calls.
 */
package wia.util.items;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataFactory;
import com.wm.data.IDataUtil;
import com.wrightia.amabr.util.StringOfItems;

/**
 * Directly utilize a string list of items configured for any possible needs.
 */
public final class direct {
	public static final void	convertToString (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();		
		String[]		values = IDataUtil.getStringArray (input, "values");
		
		// A null or empty values array writes no result at all, not an empty string.
		if ( (values != null) && (values.length > 0) ) {
			StringOfItems	sOfItems = getNewWorkingInstance (IDataUtil.getIData (input, "config"));
			String[]		keys = IDataUtil.getStringArray (input, "keys");
			
			// Without keys every value goes in unkeyed; with keys, each value is paired with the
			// key at the same position.
			if ( keys == null ) {
				sOfItems.set (values);
			}
			else {
				// The length check runs before any item is set, so two keys with three values
				// throws and no result is written.
				if ( keys.length != values.length ) {
					throw new ServiceException ("The 'keys' and 'values' array must be the same size." );
				}
				
				for ( int cx = 0; cx < keys.length; cx++ ) {
					// A null or whitespace-only key makes only that value unkeyed, so keys {"a", "
					// "} with values {"1", "2"} sets "1" under "a", then "2" with no key.
					if ( (keys[cx] != null) && (keys[cx].trim().length() > 0) ) {
						sOfItems.set (keys[cx], values[cx]);
					}
					else {
						sOfItems.set (values[cx]);
					}
				}
			}
			
			IDataUtil.put (input, "result", sOfItems.toString());
		}
		input.destroy();
	}

	/**
	 * The delimiters are nested as start and end inside valueDelimiters, matching how
	 * getNewWorkingInstance reads them.
	 */
	public static final void	getPropertyDefaults (IData pipeline) throws ServiceException {
		StringOfItems	sOfItems = new StringOfItems();
		IData			vdelims = IDataFactory.create();
		IDataCursor		cursor = vdelims.getCursor();
		
		IDataUtil.put (cursor, "start", sOfItems.getStartDelimiter());
		IDataUtil.put (cursor, "end", sOfItems.getEndDelimiter());
		cursor.destroy();

		IData			defaults = IDataFactory.create();
		
		cursor = defaults.getCursor();
		
		IDataUtil.put (cursor, "separator", sOfItems.getItemSeparator());
		// The flags are boxed because getNewWorkingInstance reads these entries back with a
		// Boolean cast.
		IDataUtil.put (cursor, "isDropLastSeparator", new Boolean(sOfItems.getDropLastSeparator()));
		IDataUtil.put (cursor, "checkDuplicateKeys", new Boolean(sOfItems.isCheckDuplicateKeys()));
		IDataUtil.put (cursor, "keyValueSeparator", sOfItems.getKeyValueSeparator());
		IDataUtil.put (cursor, "valueDelimiters", vdelims);
		cursor.destroy();

		cursor = pipeline.getCursor();
		IDataUtil.put (cursor, "default", defaults);
		cursor.destroy();
	}

	public static final void	parse (IData pipeline) throws ServiceException {
		IDataCursor		input = pipeline.getCursor();		
		String			source = IDataUtil.getString (input, "source");
		
		// A null source writes nothing, and a source that yields a count of zero also writes
		// neither keys nor values.
		if ( source != null ) {
			StringOfItems	sOfItems = getNewWorkingInstance (IDataUtil.getIData (input, "config"));
			
			sOfItems.set (source);
			
			if ( sOfItems.count() > 0 ) {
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
	
				// keys is written only if at least one item had a key; null keys are then blanked
				// so the array lines up with values, e.g. items with no key and then key "b" give
				// keys {"", "b"}, which convertToString reads back as unkeyed and keyed.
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
		}
		input.destroy();
	}
	
	/**
	 * A null config returns the fresh instance's settings unchanged; each null entry in config
	 * likewise keeps that setting.
	 */
	private static StringOfItems	getNewWorkingInstance (IData config) {
		StringOfItems	sOfItems = new StringOfItems();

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
			
			// A present valueDelimiters record sets both delimiters, so one that lacks end passes
			// null as the end delimiter.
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
	static final direct	_instance = new direct();
	
	static direct _newInstance() {
		return new direct();
	}

	static direct _cast ( Object o ) {
		return (direct)o;
	}
}
