package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.util.Locale;

/**
 * Service entry point that builds a java.util.Locale from pipeline strings.
 */
public final class locale {
	static final locale _instance = new locale();

	static locale _newInstance() {
		return new locale();
	}

	static locale _cast(Object o) {
		return (locale) o;
	}

	// ########################################################################//

	/**
	 * @param pipeline
	 *            The default Service signature
	 * @return Output: <i>locale</i> - the Locale built from the given
	 *         language, country and optional variant
	 * @throws ServiceException
	 */
	public static final void getNewLocale(IData pipeline) throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();
		// Input
		String language = (String) IDataUtil.get(pipelineCursor, "language");
		String country = (String) IDataUtil.get(pipelineCursor, "country");
		String variant = (String) IDataUtil.get(pipelineCursor, "variant");

		Locale locale = null;
		// Variant is optional and selects the two-argument constructor. Language and country are
		// passed on as given.
		if (variant == null) {
			locale = new Locale(language, country);
		} else {
			locale = new Locale(language, country, variant);
		}
		if (locale != null) {
			IDataUtil.put(pipelineCursor, "locale", locale);
		}

		pipelineCursor.destroy();
	}
}
