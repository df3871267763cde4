package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Service entry points that work on multipart MIME data in the pipeline.
 */
public final class mime {
	static final mime _instance = new mime();

	static mime _newInstance() {
		return new mime();
	}

	static mime _cast(Object o) {
		return (mime) o;
	}

	// ##########################################################################
	// SERVICE DESCRIPTIONS

	/**
	 * Simply get the separators for a multi-part message.
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @return Object: <i>multipartSeparator</i> - the multipart separator used
	 *         in the given MIME data
	 * @throws ServiceException
	 */
	public static final void getMultipartSeparator(IData pipeline) throws ServiceException {
		String value;
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();

		try {
			// get the mime data from pipeline
			IData mimeData = IDataUtil.getIData(pipelineCursor, "mimeData");
			if (null != mimeData) {
				IDataCursor mimeDataCursor = mimeData.getCursor();
				// get the MIME headers
				IData mimeHeader = IDataUtil.getIData(mimeDataCursor, "headers");
				if (null != mimeHeader) {
					IDataCursor mimeHeaderCursor = mimeHeader.getCursor();
					String key;
					while (mimeHeaderCursor.next()) {
						key = mimeHeaderCursor.getKey();
						value = (String) mimeHeaderCursor.getValue();

						// the separator
						if (null != key && null != value) {
							// A header whose key equals its own value is taken as the separator.
							// If several match, the last one read wins.
							if (key.equals(value)) {
								IDataUtil.put(pipelineCursor, "multipartSeparator", value);
							}
						}
					}
					// destroy cursor
					mimeHeaderCursor.destroy();
				}
				// destroy cursor
				mimeDataCursor.destroy();
			}

		} catch (Exception ex) {
			throw new ServiceException(ex.getMessage());
		} finally {
			pipelineCursor.destroy();
		}
	}

	/**
	 * Removes the closing multipart separator and anything after it at the
	 * end of the content
	 * 
	 * @param pipeline
	 *            The default Service signature
	 * @return Object: <i>content</i> - the new content value
	 * @throws ServiceException
	 */
	public static final void multipartContentCleanup(IData pipeline)
			throws ServiceException {
		// pipeline
		IDataCursor pipelineCursor = pipeline.getCursor();

		// get the mime data from pipeline
		InputStream content = (InputStream) IDataUtil.get(pipelineCursor, "content");

		// get the separator
		String separator = IDataUtil.getString(pipelineCursor, "multipartSeparator");

		try {
			if (null != content && null != separator) {
				// read in the content...
				byte[] dataBuffer = new byte[8192];
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				int dataByteCount = 0;

				// The whole stream is buffered in memory before trimming, so memory use grows with
				// the content size.
				while ((dataByteCount = content.read(dataBuffer)) > 0) {
					byteArrayOutputStream.write(dataBuffer, 0, dataByteCount);
				}
				// get the byte array content
				byte[] byteArray = byteArrayOutputStream.toByteArray();

				// close streams
				try {
					content.close();
				} catch (IOException ignored) {
				}
				try {
					byteArrayOutputStream.close();
				} catch (IOException ignored) {
				}

				// create a separator value for end of content
				byte[] mpSeparator = (separator + "--").getBytes();

				// check whether the content has valid length
				if (byteArray.length > mpSeparator.length) {
					// number of bytes to read, this value should be large
					// enough to find a
					// containment of the mpSeparator
					int bytesToRead = 10;

					// counts the number of bytes read until a certain
					// condition is fulfilled
					int byteCounter = 0;

					// the hyphen byte -
					byte hyphen = "-".getBytes()[0];

					// index walking backwards from the end of the content
					int index = byteArray.length - 1;

					// get the last 'bytesToRead' number of bytes from the
					// array while '-'
					// set the byte counter to the index where 'bytesToRead'
					// followed by a hyphen
					for (byteCounter = 0; byteCounter < bytesToRead && index >= 0; byteCounter++) {
						// Walks backwards at most 10 bytes, and not past the start, looking for
						// the last hyphen.
						// byteCounter ends as the number of trailing bytes after it. For example,
						// content ending "--b--\r\n" gives byteCounter 2, because of the CR and
						// LF.
						if (byteArray[index--] == hyphen) {
							break;
						}
					}

					// check whether we actually found the position and that it
					// is a valid one: the separator must fit before it
					if (byteCounter < bytesToRead
							&& mpSeparator.length + byteCounter <= byteArray.length) {
						// create byte array for comparing against mpSeparator
						byte[] mpSeparatorFound = new byte[mpSeparator.length];
						// copy last 'mpSeparator' number of bytes
						System.arraycopy(byteArray, byteArray.length
								- (mpSeparator.length + byteCounter),
								mpSeparatorFound, 0, mpSeparatorFound.length);
						// if the multipart separators match then copy the
						// desired byte count of content
						if (Arrays.equals(mpSeparatorFound, mpSeparator)) {
							// With separator "--b", the closing marker "--b--" is 5 bytes. With
							// byteCounter 2, the cut is length minus 7, so the marker and
							// everything after it are dropped. Content without a matching marker
							// is passed on unchanged.
							int cut = byteArray.length
									- (mpSeparator.length + byteCounter);
							byte[] newContent = new byte[cut];
							System.arraycopy(byteArray, 0, newContent, 0,
									newContent.length);
							// replace "old" content
							byteArray = newContent;
						}
					}
				}
				// add newly cleaned up content to the pipeline
				content = new ByteArrayInputStream(byteArray);
				// The content is always replaced by an in-memory stream, trimmed or not, because
				// the original stream has been fully read and closed.
				IDataUtil.put(pipelineCursor, "content", content);
			}
		} catch (Exception ex) {
			throw new ServiceException(ex.getMessage());
		} finally {
			pipelineCursor.destroy();
		}
	}
}
