package shu.dong.shu.plugin.http;

/**
 * HTTP传输通知事件
 */
public class HttpEvent {
	
	/**
	 * 已成功下载文件
	 */
	public static final int ACTION_DOWNLOAD_COMPLETED = 1000;
	
	/**
	 * 下载文件失败
	 */
	public static final int ACTION_DOWNLOAD_FAILED = 1001;
	
	/**
	 * 下载文件进度
	 */
	public static final int ACTION_DOWNLOAD_PROGRESS = 1002;
	
	/**
	 * 上传文件进度
	 */
	public static final int ACTION_UPLOAD_PROGRESS = 1003;

	/**
	 * Before an instance is reused, HttpLoader resets these fields to 0 or null. Callbacks must
	 * copy any values they need before returning.
	 */
	private int action;
	private String errorMsg;
	/**
	 * For downloads this is negative when no content length is sent. For uploads it is twice the
	 * entity length.
	 */
	private long maxProgress;
	private long progress;

	/**
	 * 获取事件类型
	 * 
	 * @return 事件类型
	 */
	public int getAction() {
		return action;
	}

	/**
	 * 获取错误信息
	 * 
	 * @return 错误信息
	 */
	public String getErrorMsg() {
		return errorMsg;
	}

	/**
	 * 获取最大进度值
	 * 
	 * @return 最大进度值
	 */
	public long getMaxProgress() {
		return maxProgress;
	}
	
	/**
	 * 获取当前进度值
	 * 
	 * @return 当前进度值
	 */
	public long getProgress() {
		return progress;
	}
	
	/**
	 * 设置事件类型
	 * 
	 * @param action 事件类型
	 */
	public void setAction(int action) {
		this.action = action;
	}
	
	/**
	 * 设置错误信息
	 * 
	 * @param errorMsg 错误信息
	 */
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	
	/**
	 * 设置最大进度值
	 * 
	 * @param maxProgress 最大进度值
	 */
	public void setMaxProgress(long maxProgress) {
		this.maxProgress = maxProgress;
	}
	
	/**
	 * 设置当前进度值
	 * 
	 * @param progress 当前进度值
	 */
	public void setProgress(long progress) {
		this.progress = progress;
	}
}
