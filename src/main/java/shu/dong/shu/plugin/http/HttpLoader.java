/*
 * Downloads a URL into a file and uploads multipart data with Apache HttpClient, and reports
 * progress, completion or failure to a Callback as HttpEvent objects. A download streams the body
 * into a temporary file and fires a progress event for each buffer read. It then copies the temp
 * file to the target and fires a completed event, or fires a failed event if any exception occurs.
 * An upload wraps its request body in UploadMultiEntity, whose UploadStream counts bytes as the
 * client writes them. Events come from a pooled stack: obtainEvent pops one or creates one, and
 * notifyEvent hands it to the callback, then resets it and pushes it back.
 */
package shu.dong.shu.plugin.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Stack;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.AbstractContentBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

import shu.dong.shu.plugin.model.Tag;
import shu.dong.shu.plugin.utils.Logger;

/**
 * Http下载与上传实现类
 */
public class HttpLoader {

	/**
	 * May be null, in which case no events are delivered at all.
	 */
	private Callback callback;
	/**
	 * Holds reset HttpEvent instances for reuse by this loader's downloads and by the UploadStream
	 * it feeds.
	 */
	private Stack eventStack;

	/**
	 * 构造方法
	 * 
	 * @param callback
	 *            回调函数
	 */
	public HttpLoader(Callback callback) {
		this.callback = callback;
		this.eventStack = new Stack();
	}

	/**
	 * 触发HTTP事件
	 * 
	 * @param tag
	 *            标签
	 * @param event
	 *            HTTP事件
	 */
	final void notifyEvent(Tag tag, HttpEvent event) {
		// With no callback the event is simply dropped rather than recycled, so the pool does not
		// grow.
		if (callback != null) {
			callback.notifyEvent(tag, event);
			// The event is reset and reused as soon as the callback returns, so a callback must
			// copy out any values it needs instead of keeping the event.
			this.recycleEvent(event);
		}
	}

	/**
	 * 获取一个HTTP事件，优先复用已回收的事件
	 * 
	 * @return HTTP事件
	 */
	private HttpEvent obtainEvent() {
		HttpEvent event = null;
		// Reuses the most recently recycled event and allocates a new one only when the pool is
		// empty.
		if (this.eventStack.size() > 0) {
			event = (HttpEvent) this.eventStack.pop();
		} else {
			event = new HttpEvent();
		}
		return event;
	}

	/**
	 * 获取一个HTTP事件
	 * 
	 * @param action
	 *            事件类型
	 * @return HTTP事件
	 */
	private HttpEvent obtainEvent(int action) {
		HttpEvent event = this.obtainEvent();
		event.setAction(action);
		return event;
	}

	/**
	 * 获取一个HTTP事件，同时设定当前进度和最大进度
	 * 
	 * @param action
	 *            事件类型
	 * @param progress
	 *            当前进度值
	 * @param maxProgress
	 *            最大进度值
	 * @return HTTP事件
	 */
	final HttpEvent obtainEvent(int action, long progress, long maxProgress) {
		HttpEvent event = this.obtainEvent();
		event.setAction(action);
		event.setProgress(progress);
		event.setMaxProgress(maxProgress);
		return event;
	}

	/**
	 * 获取一个HTTP事件，同时设定错误信息
	 * 
	 * @param action
	 *            事件类型
	 * @param errorMsg
	 *            错误信息
	 * @return HTTP事件
	 */
	private HttpEvent obtainEvent(int action, String errorMsg) {
		HttpEvent event = this.obtainEvent();
		event.setAction(action);
		event.setErrorMsg(errorMsg);
		return event;
	}

	/**
	 * 回收HTTP事件，以供后续的循环使用
	 * 
	 * @param event
	 *            HTTP事件
	 */
	private void recycleEvent(HttpEvent event) {
		// Clears every field so a reused event carries no stale action, progress or error message.
		event.setAction(0);
		event.setProgress(0);
		event.setMaxProgress(0);
		event.setErrorMsg(null);
		this.eventStack.add(event);
	}

	/**
	 * 下载文件，先写入临时文件，再复制到目标文件
	 * 
	 * @param tag
	 *            标签
	 * @param url
	 *            文件地址
	 * @param file
	 *            目标文件
	 * @param timeout
	 *            连接与读取超时时间（毫秒）
	 */
	public void download(Tag tag, String url, File file, int timeout) {
		Exception error = null;
		boolean copying = false;
		HttpClient httpClient = null;
		try {
			// The same value limits both connecting and each socket read; for example, 5000 lets
			// either phase wait up to 5 seconds.
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			httpClient = new DefaultHttpClient(httpParams);
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpClient.execute(get);
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode == HttpStatus.SC_OK) {
				// Only a streaming entity is accepted; any other kind becomes an IOException and
				// therefore a failed event.
				if (response.getEntity().isStreaming()) {
					// The temp file gets a random UUID prefix and the default ".tmp" suffix in the
					// default temp directory, so the target is not touched until the whole body
					// has arrived.
					File tempFile = File.createTempFile(UUID.randomUUID().toString(),
							null);
					InputStream in = response.getEntity().getContent();
					FileOutputStream tempOut = new FileOutputStream(tempFile);
					try {
						byte[] buffer = new byte[10 * 1024];
						long current = 0L;
						// This is the declared content length, which is -1 when the server sends
						// none, and it is passed on unchanged as the maximum progress.
						long total = response.getEntity().getContentLength();
						int length = -1;
						while (true) {
							length = in.read(buffer);
							if (length == -1) {
								break;
							}
							tempOut.write(buffer, 0, length);

							// One progress event fires per read, so the number of events depends
							// on how many bytes each read returns, not on the buffer size alone.
							current = current + length;
							this.notifyEvent(tag,
									this.obtainEvent(
											HttpEvent.ACTION_DOWNLOAD_PROGRESS,
											current, total));

							// Interruption is checked after each chunk; the resulting IOException
							// goes through the same cleanup and failed-event path as any other
							// error.
							if (Thread.currentThread().isInterrupted()) {
								throw new IOException("Thread is interrupted!");
							}
						}

						FileInputStream tempIn = new FileInputStream(tempFile);
						FileOutputStream out = null;
						try {
							out = new FileOutputStream(file);
							// Set only after the target is opened, so a failure from here on
							// deletes the partial target, while an earlier failure leaves any
							// existing file alone.
							copying = true;
							while (true) {
								length = tempIn.read(buffer);
								if (length == -1) {
									break;
								}
								out.write(buffer, 0, length);
							}
						} finally {
							tempIn.close();
							if (out != null) {
								out.close();
							}
						}

						// Fired only after the copy has finished and both copy streams are closed.
						this.notifyEvent(tag,
								this.obtainEvent(HttpEvent.ACTION_DOWNLOAD_COMPLETED));
					} finally {
						in.close();
						tempOut.close();
						// The temp file is removed on success and on failure alike; if deletion
						// fails, it is scheduled for deletion at JVM exit.
						if (tempFile.exists() && tempFile.isFile()) {
							if (!tempFile.delete()) {
								tempFile.deleteOnExit();
							}
						}
					}
				} else {
					throw new IOException("Http Entity Is Not Streaming Type!");
				}
			} else {
				throw new IOException("Http Status Code Error: " + statusCode);
			}
		} catch (Exception e) {
			// Any exception, including runtime ones thrown by the callback, is captured here and
			// reported only after the client has been shut down.
			error = e;
		} finally {
			if (httpClient != null) {
				// Each call builds its own client, so shutting down its connection manager
				// releases that call's connections.
				httpClient.getConnectionManager().shutdown();
			}
		}

		if (error != null) {
			Logger.println("HttpLoader", "Download Failed!", error);
			// The failed event carries the exception's message, which may be null.
			this.notifyEvent(tag,
					this.obtainEvent(HttpEvent.ACTION_DOWNLOAD_FAILED,
							error.getMessage()));

			// Only a target file that the copy had already started writing is removed.
			if (copying && file.exists() && file.isFile()) {
				if (!file.delete()) {
					file.deleteOnExit();
				}
			}
		}
	}

	/**
	 * 以Multipart方式上传数据
	 * 
	 * @param tag
	 *            标签
	 * @param url
	 *            上传地址
	 * @param list
	 *            上传参数列表
	 * @param timeout
	 *            连接与读取超时时间（毫秒）
	 * @return 服务器返回的内容
	 */
	public String upload(Tag tag, String url, ArrayList list, int timeout) {
		try {
			UploadMultiEntity multiEntity = new UploadMultiEntity(this, tag);
			for (Object item : list) {
				// Every list element must be an UploadParams; any other type raises a
				// ClassCastException, which the IOException handler below does not catch.
				UploadParams params = (UploadParams) item;
				multiEntity.addPart(params.getKey(), params.getBody());
			}

			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, timeout);
			HttpConnectionParams.setSoTimeout(httpParams, timeout);
			// A fresh client is created per call and shut down in the finally block, whether the
			// method returns or throws.
			HttpClient httpClient = new DefaultHttpClient(httpParams);
			try {
			HttpPost post = new HttpPost(url);
			post.setEntity(multiEntity);
			HttpResponse response = httpClient.execute(post);
			int statusCode = response.getStatusLine().getStatusCode();

			// Only status 200 is accepted; the response body is then decoded as UTF-8 and
			// returned.
			if (statusCode != HttpStatus.SC_OK) {
				throw new IOException("Http Status Code Error: " + statusCode);
			}
			return EntityUtils.toString(response.getEntity(), "utf-8");
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
		} catch (IOException e) {
			// sneakyThrow rethrows the original IOException unchecked, so upload needs no throws
			// clause; it never returns, and the declared RuntimeException return type only lets
			// this line be written as a throw.
			throw HttpLoader.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * 不声明地抛出受检异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the checked exception is thrown without any compile-time
		// check.
		throw (T) thrown;
	}

	/**
	 * Http下载与上传回调函数
	 */
	public interface Callback {

		/**
		 * 触发HTTP事件
		 * 
		 * @param tag
		 *            标签
		 * @param event
		 *            HTTP事件
		 */
		void notifyEvent(Tag tag, HttpEvent event);
	}

	/**
	 * Multipart多重实体
	 */
	static class UploadMultiEntity extends MultipartEntity {

		private final HttpLoader loader;
		private Tag tag;

		/**
		 * 构造方法
		 * 
		 * @param loader
		 *            Http加载器
		 * @param tag
		 *            标签
		 */
		protected UploadMultiEntity(HttpLoader loader, Tag tag) {
			this.loader = loader;
			this.tag = tag;
		}

		@Override
		public void writeTo(OutputStream outstream) throws IOException {
			// The client's stream is wrapped anew on every writeTo call, so the byte count starts
			// at zero each time.
			outstream = new UploadStream(loader, outstream, this
					.getContentLength(), tag);
			super.writeTo(outstream);
		}
	}

	/**
	 * HTTP上传参数
	 */
	public static class UploadParams {
		private String key;
		private AbstractContentBody body;

		/**
		 * 构造方法
		 * 
		 * @param key
		 *            键
		 * @param body
		 *            值
		 */
		public UploadParams(String key, AbstractContentBody body) {
			this.key = key;
			this.body = body;
		}

		/**
		 * 获取值
		 * 
		 * @return 值
		 */
		public AbstractContentBody getBody() {
			return body;
		}

		/**
		 * 获取键
		 * 
		 * @return 键
		 */
		public String getKey() {
			return key;
		}

	}

	/**
	 * 增加写入监听的输出流
	 */
	static class UploadStream extends FilterOutputStream {

		private final HttpLoader loader;
		/**
		 * Bytes counted so far by this stream, and reported as the current progress.
		 */
		private long currentLength = 0L;
		private long totalLength;
		private Tag tag;

		/**
		 * 构造方法
		 * 
		 * @param loader
		 *            Http加载器
		 * @param out
		 *            输出流
		 * @param length
		 *            实体长度，最大进度值取其两倍
		 * @param tag
		 *            标签
		 */
		public UploadStream(HttpLoader loader, OutputStream out,
				long length, Tag tag) {
			super(out);
			this.loader = loader;
			// The maximum is doubled because the array write below counts each byte twice (see
			// there); if the entity length is unknown (-1), the maximum becomes -2.
			this.totalLength = length * 2;
			this.tag = tag;
		}

		@Override
		public void write(int oneByte) throws IOException {
			// Each single byte written fires its own progress event and its own interruption
			// check.
			super.write(oneByte);

			this.currentLength++;
			HttpEvent event = this.loader.obtainEvent(
					HttpEvent.ACTION_UPLOAD_PROGRESS, currentLength, totalLength);
			loader.notifyEvent(tag, event);

			if (Thread.currentThread().isInterrupted()) {
				throw new IOException("Thread is interrupted!");
			}
		}

		@Override
		public void write(byte[] buf, int off, int len) throws IOException {
			// FilterOutputStream's array write passes every byte through this.write(int), which
			// already counts it, and len is then added again. For example, a 500-byte entity
			// written in one call fires 500 events up to 500, then one event at 1000 out of 1000.
			super.write(buf, off, len);

			this.currentLength = this.currentLength + len;
			HttpEvent event = this.loader.obtainEvent(
					HttpEvent.ACTION_UPLOAD_PROGRESS, currentLength, totalLength);
			loader.notifyEvent(tag, event);

			if (Thread.currentThread().isInterrupted()) {
				throw new IOException("Thread is interrupted!");
			}
		}
	}
}
