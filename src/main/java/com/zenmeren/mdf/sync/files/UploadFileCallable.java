/*
 * Uploads one file and its record identity as a multipart POST to the configured service. On HTTP
 * 200, the response text is treated as the file's remote URL and saved into the record. The
 * listener, when set, is told at start, on each write of entity bytes, and at the end with success
 * or an error message. call returns the response text on success and null on any other outcome.
 */
package com.zenmeren.mdf.sync.files;

import android.net.http.AndroidHttpClient;

import com.zenmeren.commons.utils.HttpClientBuilderManager;
import com.zenmeren.commons.utils.IOUtils;
import com.zenmeren.commons.utils.LogUtils;
import com.zenmeren.mdf.DatabaseColumn;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.Callable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Clase para la subida de un fichero hacia el servicio remoto
 * definido.
 *
 */
public class UploadFileCallable implements Callable<String>
{
	private String						uploadServiceUrl;
	private IFileUploadItemListener	uploadListener;
	private FileUploadItem		uploadItem;
	/**
	 * Is set from the file length inside call before the entity is written, and is read by the
	 * counting stream for each progress report.
	 */
	private Long totalSize = 0L;
	private boolean checkRecordExistence;


	/**
	 * Constructor de UploadFileCallable
	 * @param uploadServiceUrl
	 * @param uploadItem
	 * @param uploadListener
	 * @param checkRecordExistence
	 */
	public UploadFileCallable(String uploadServiceUrl, FileUploadItem uploadItem, IFileUploadItemListener uploadListener, boolean checkRecordExistence)
	{
		this.uploadServiceUrl = uploadServiceUrl;
		this.uploadListener = uploadListener;
		this.uploadItem = uploadItem;
		this.checkRecordExistence = checkRecordExistence;
	}

	/**
	 * Every return path and the catch block tell a non-null listener that the item either finished
	 * or failed. The manager needs that signal to count the item as done.
	 */
	@Override
	public String call() throws Exception
	{
		try
		{
			if (this.uploadListener != null)
			{
				this.uploadListener.uploadItemStarted(this.uploadItem);
			}

			HttpPost postRequest = new HttpPost(this.uploadServiceUrl);
			// Asks the server for gzip, which is why the Content-Encoding header is checked before
			// the body is read.
			AndroidHttpClient.modifyRequestToAcceptGzipResponse(postRequest);

			File file = new File(this.uploadItem.getLocalFilePath());
			this.totalSize = file.length();
			// Progress counts every byte the entity writes, including boundaries and the text
			// parts. The reported count can therefore end above totalSize, the file length.
			MultipartEntity reqEntity = new CustomMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			FileBody bodyPart = new FileBody(file);
			reqEntity.addPart("file", bodyPart);

			// Key names and values are sent as repeated parts in matching order. For a key of
			// columns (a, b), the i-th idfields pairs with the i-th idvalues.
			for (DatabaseColumn column : uploadItem.getRecord().getTable().getPrimaryKeysColumns()) {
				reqEntity.addPart("idfields", new StringBody(column.getPropertyName()));
				reqEntity.addPart("idvalues", new StringBody(uploadItem.getRecord().getStringValue(column)));
			}
			reqEntity.addPart("tablename", new StringBody(uploadItem.getRecord().getTable().getName()));
			reqEntity.addPart("pathfield", new StringBody(uploadItem.getColumn().getPropertyName()));
			reqEntity.addPart("checkrecordexistence", new StringBody((checkRecordExistence ? "true" : "false")));

			// Logs the same values that were just added to the request.
			for (DatabaseColumn column : uploadItem.getRecord().getTable().getPrimaryKeysColumns()) {
				LogUtils.d("idfields " + column.getPropertyName());
				LogUtils.d("idvalues " + uploadItem.getRecord().getStringValue(column));
			}
			LogUtils.d("tablename " + uploadItem.getRecord().getTable().getName());
			LogUtils.d("pathfield " + uploadItem.getColumn().getPropertyName());
			LogUtils.d("checkrecordexistence " + (checkRecordExistence ? "true" : "false"));

			postRequest.setEntity(reqEntity);

			// A fresh client from the builder is used for each upload.
			HttpResponse response = HttpClientBuilderManager.buildHttpClient().execute(postRequest);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				// Ver si el contenido viene gzipped
				InputStream is;
				Header contentEncoding = response.getFirstHeader("Content-Encoding");
				// Only a header value of exactly gzip, ignoring case, is unwrapped. Any other body
				// is read as is.
				if (contentEncoding != null && contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					is = AndroidHttpClient.getUngzippedContent(response.getEntity());
				} else {
					is = response.getEntity().getContent();
				}

				byte[] responseBytes = IOUtils.getByteArray(is);
				if (responseBytes == null)
				{
					if (this.uploadListener != null)
					{
						this.uploadListener.uploadItemFinishedWithError(this.uploadItem, "Error inesperado al obtener la ruta remota");
					}

					return null;
				}

				String responseString = new String(responseBytes);
				// An empty body or the literal text ERROR counts as a server-side failure, and
				// that text becomes the error message.
				if ((responseString.length() == 0) || (responseString.equals("ERROR")))
				{
					if (this.uploadListener != null)
					{
						this.uploadListener.uploadItemFinishedWithError(this.uploadItem, responseString);
					}

					return null;
				}

				// The response text is written into the record as the remote URL. If that save
				// fails, the upload is reported as an error even though the server accepted the
				// file.
				if (this.uploadItem.setRemoteUrlValueAndSave(responseString).isSuccess()) {
					if (this.uploadListener != null) {
						this.uploadListener.uploadItemFinished(this.uploadItem);
					}
				} else {
					if (this.uploadListener != null) {
						this.uploadListener.uploadItemFinishedWithError(this.uploadItem, "Error al modificar el registro");
					}

					return null;
				}

				return responseString;
			}
			else
			{
				if (this.uploadListener != null)
				{
					// Any status other than 200 is reported with the status line text as the
					// message.
					this.uploadListener.uploadItemFinishedWithError(this.uploadItem, response.getStatusLine().toString());
				}

				return null;
			}
		}
		catch (Exception e)
		{
			LogUtils.e(e);
			if (this.uploadListener != null)
			{
				this.uploadListener.uploadItemFinishedWithError(this.uploadItem, "Error inesperado en la subida");
			}
		}

		return null;
	}

	/**
	 * Exists so writeTo can wrap the output stream in a byte counter. call only uses the mode
	 * constructor.
	 */
	class CustomMultipartEntity extends MultipartEntity {

		public CustomMultipartEntity() {
			super();
		}

		public CustomMultipartEntity(final HttpMultipartMode mode,
										final String boundary, final Charset charset) {
			super(mode, boundary, charset);
		}

		public CustomMultipartEntity(final HttpMultipartMode mode) {
			super(mode);
		}

		@Override
		public void writeTo(final OutputStream outstream) throws IOException {
			// Each writeTo creates a new counter, so a repeated write starts counting from zero
			// again.
			super.writeTo(new CountingOutputStream(outstream));
		}

		/**
		 * The count is kept per stream instance and reported, together with totalSize, after every
		 * write.
		 */
		public class CountingOutputStream extends FilterOutputStream {

			private long transferred = 0;

			public CountingOutputStream(final OutputStream out) {
				super(out);
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// Forwards the whole block to the wrapped stream directly. The inherited
				// FilterOutputStream version would split it into single-byte writes, each firing a
				// progress callback.
				out.write(b, off, len);
				this.transferred += len;
				uploadListener.uploadItemProcessChanged(uploadItem, this.transferred, totalSize);
			}

			@Override
			public void write(int b) throws IOException {
				// The single-byte path counts one byte and reports just like the block path.
				out.write(b);
				this.transferred++;
				uploadListener.uploadItemProcessChanged(uploadItem, this.transferred, totalSize);
			}

		}

	}
}
