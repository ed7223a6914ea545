/*
 * Downloads a URL to a file and uploads multipart form data over HTTP with Apache HttpClient,
 * reporting progress, completion and failure as private broadcasts through an IBroadcast. Every
 * report reuses one Intent field: setIntent replaces its base, and each report overwrites the
 * action and the two progress extras before passing it to sendBroadcast. downloadThrowException
 * streams the body into a temporary file and copies it to the target only after the whole body has
 * arrived. upload wraps its parts in UploadMultiEntity, whose UploadStream counts bytes as the
 * client writes them. Checked exceptions leave both methods unwrapped through sneakyThrow, and
 * both abort with an IOException once the calling thread is interrupted.
 */
package shu.dong.shu.plugin.ui;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpLoader
{
	public static final String ACTION_PUBLISH_DOWNLOAD_FAILED = "action_publish_download_failed";
	public static final String ACTION_PUBLISH_DOWNLOAD_PROGRESS = "action_publish_download_progress";
	public static final String ACTION_PUBLISH_DOWNLOAD_COMPLETE = "action_publish_download_complete";
	public static final String ACTION_PUBLISH_UPLOAD_PROGRESS = "action_publish_upload_progress";

	public static final String KEY_PROGRESS = "key_progress";
	public static final String KEY_MAX_PROGRESS = "key_max_progress";

	/**
	 * May be null, in which case sendBroadcast drops every report.
	 */
	private IBroadcast broadcast;
	/**
	 * Shared by all reports of this loader, so download, upload and the upload stream all
	 * overwrite the same action and extras.
	 */
	private Intent intent;

	public HttpLoader(IBroadcast broadcast)
	{
		this.broadcast = broadcast;
		intent = new Intent();
	}

	final void sendBroadcast(Intent intent)
	{
		if (broadcast != null)
		{
			broadcast.sendPrivateBroadcast(intent);
		}
	}

	/**
	 * Reports any failure as a broadcast instead of throwing. A partly written target file is
	 * removed by downloadThrowException.
	 */
	public void download(String url, File file, int timeout)
	{
		try
		{
			downloadThrowException(url, file, timeout);
		}
		catch (Exception e)
		{
			Log.e("HttpLoader", "Download Failed!", e);
			intent.setAction(ACTION_PUBLISH_DOWNLOAD_FAILED);
			sendBroadcast(intent);
		}
	}

	/**
	 * Declares no exception, yet any failure, checked or not, is rethrown unchanged through
	 * sneakyThrow. The timeout is in milliseconds and applies both to connecting and to each
	 * socket read.
	 */
	public void downloadThrowException(String url, File file, int timeout)
	{
		try
		{
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);
			HttpClient client = new DefaultHttpClient(httpParameters);
			try
			{
			HttpGet get = new HttpGet(url);
			HttpResponse res = client.execute(get);
			int statusCode = res.getStatusLine().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("Http Status Code Error: " + statusCode);
			}
			if (!res.getEntity().isStreaming())
			{
				throw new IOException("Http Entity Is Not Streaming Type!");
			}
			// The body goes to a temporary file first, so a network failure or an interrupt never
			// touches the target file.
			File tmpFile = File.createTempFile(UUID.randomUUID().toString(), null);
			InputStream fis = res.getEntity().getContent();
			FileOutputStream fos = new FileOutputStream(tmpFile);
			try
			{
				byte[] buf = new byte[1024 * 10];
				int len = 0;
				long totalLen = 0;
				// Negative when the server sends no length, and that value is passed on as the
				// maximum unchanged.
				long maxLen = res.getEntity().getContentLength();
				while ((len = fis.read(buf)) != -1)
				{
					fos.write(buf, 0, len);
					totalLen += len;
					// Checked once per read. Each read also sends one progress broadcast, even
					// when it returns fewer than the 10240 bytes the buffer holds.
					if (Thread.currentThread().isInterrupted())
					{
						throw new IOException("Thread is interrupted!");
					}
					intent.setAction(ACTION_PUBLISH_DOWNLOAD_PROGRESS);
					intent.putExtra(KEY_PROGRESS, totalLen);
					intent.putExtra(KEY_MAX_PROGRESS, maxLen);
					sendBroadcast(intent);
				}
				// Reached only after the body has been read to its end.
				FileInputStream fis2 = new FileInputStream(tmpFile);
				FileOutputStream fos2 = null;
				byte[] buf2 = new byte[512 * 1024];
				try
				{
					fos2 = new FileOutputStream(file);
					while ((len = fis2.read(buf2)) != -1)
					{
						fos2.write(buf2, 0, len);
					}
				}
				catch (IOException e)
				{
					// Only a target file that the copy had already started writing is removed.
					if (fos2 != null && !file.delete())
					{
						file.deleteOnExit();
					}
					throw e;
				}
				finally
				{
					fis2.close();
					if (fos2 != null)
					{
						fos2.close();
					}
				}
				// Sent only after both the download and the copy have succeeded. Failures surface
				// as an exception instead.
				intent.setAction(ACTION_PUBLISH_DOWNLOAD_COMPLETE);
				sendBroadcast(intent);
			}
			finally
			{
				// Runs on success and on failure, so the temporary file is removed, or scheduled
				// for removal at exit when delete fails.
				fis.close();
				fos.close();
				if (tmpFile.exists() && tmpFile.isFile())
				{
					if (!tmpFile.delete())
					{
						tmpFile.deleteOnExit();
					}
				}
			}
			}
			finally
			{
				// Each call builds its own client, and this releases its connections whatever
				// happened above.
				client.getConnectionManager().shutdown();
			}
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * Stores a copy, so later reports do not change the caller's instance. The copy's extras and
	 * component travel with every later broadcast.
	 */
	public void setIntent(Intent intent)
	{
		this.intent = new Intent(intent);
	}

	/**
	 * Every element of datas must be an UploadParams, or the cast fails and the ClassCastException
	 * escapes. Returns the response body decoded as UTF-8 when the status is 200; any other status
	 * throws an IOException.
	 */
	public String upload(String url, ArrayList datas, int timeout)
	{
		try
		{
			// The entity keeps the intent present at this point, so a setIntent call made during
			// this upload does not reach its progress reports.
			UploadMultiEntity multiEntity = new UploadMultiEntity(this, intent);
			for (Object data : datas)
			{
				UploadParams params = (UploadParams) data;
				multiEntity.addPart(params.getKey(), params.getBody());
			}
			HttpParams param = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(param, timeout);
			HttpConnectionParams.setSoTimeout(param, timeout);
			HttpClient client = new DefaultHttpClient(param);
			try
			{
			HttpPost post = new HttpPost(url);
			post.setEntity(multiEntity);

			HttpResponse response = client.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();
			if (statusCode != HttpURLConnection.HTTP_OK)
			{
				throw new IOException("Http Status Code Error: " + statusCode);
			}
			return EntityUtils.toString(response.getEntity(), "utf-8");
			}
			finally
			{
				client.getConnectionManager().shutdown();
			}
		}
		catch (Throwable e)
		{
			throw sneakyThrow(e);
		}
	}

	/**
	 * 抛出受检异常而无需在方法签名中声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generics are erased, so this cast checks nothing at runtime and the original throwable
		// is thrown as is. Callers write throw sneakyThrow(e) only so the compiler sees that
		// branch end.
		throw (T) thrown;
	}

	static class UploadMultiEntity extends MultipartEntity
	{
		final HttpLoader loader;
		private Intent intent;

		protected UploadMultiEntity(HttpLoader loader, Intent intent)
		{
			super();
			this.loader = loader;
			this.intent = intent;
		}

		/**
		 * Every byte the client sends passes through UploadStream, which reports progress as it
		 * goes.
		 */
		@Override
		public void writeTo(OutputStream outputStream) throws IOException
		{
			super.writeTo(new UploadStream(loader, outputStream, getContentLength(), intent));
		}
	}

	public static class UploadParams
	{
		private String key;
		private AbstractContentBody body;

		public UploadParams(String key, AbstractContentBody body)
		{
			this.key = key;
			this.body = body;
		}

		public AbstractContentBody getBody()
		{
			return body;
		}

		public String getKey()
		{
			return key;
		}
	}

	/**
	 * Counts bytes on their way to the connection and sends an upload progress report on each
	 * write call.
	 */
	static class UploadStream extends FilterOutputStream
	{
		final HttpLoader loader;
		private long currentLength = 0;
		private long totalLength;
		private Intent intent;

		public UploadStream(HttpLoader loader, OutputStream out, long length, Intent intent)
		{
			super(out);
			this.loader = loader;
			// Doubled because each byte is counted twice by the array write below. For example, a
			// 100-byte entity ends with progress 200 against a maximum of 200.
			this.totalLength = length * 2;
			this.intent = intent;
		}

		@Override
		public void write(int oneByte) throws IOException
		{
			super.write(oneByte);
			++currentLength;
			if (Thread.currentThread().isInterrupted())
			{
				throw new IOException("Thread is interrupted!");
			}

			intent.setAction(HttpLoader.ACTION_PUBLISH_UPLOAD_PROGRESS);
			intent.putExtra(HttpLoader.KEY_PROGRESS, currentLength);
			intent.putExtra(HttpLoader.KEY_MAX_PROGRESS, totalLength);
			loader.sendBroadcast(intent);
		}

		@Override
		public void write(byte[] buffer, int offset, int length) throws IOException
		{
			// FilterOutputStream's array write calls write(int) above once per byte, which counts
			// and reports each byte; the addition below then counts the same bytes again.
			super.write(buffer, offset, length);
			currentLength += length;
			if (Thread.currentThread().isInterrupted())
			{
				throw new IOException("Thread is interrupted!");
			}

			intent.setAction(HttpLoader.ACTION_PUBLISH_UPLOAD_PROGRESS);
			intent.putExtra(HttpLoader.KEY_PROGRESS, currentLength);
			intent.putExtra(HttpLoader.KEY_MAX_PROGRESS, totalLength);
			loader.sendBroadcast(intent);
		}
	}
}
