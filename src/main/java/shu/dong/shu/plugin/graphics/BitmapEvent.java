/*
 * A mutable event record that BitmapLoader hands to its callback. The action says whether a decode
 * finished, failed with an error message, or reported download progress as progress out of
 * maxProgress. The loader pools these objects and resets them after each callback, so the fields
 * hold only during that call.
 */
package shu.dong.shu.plugin.graphics;

public class BitmapEvent {
    /**错误消息*/
    private String errorMsg;
    /**当前下载进度*/
    private long progress;
    /**最大下载进度*/
    private long maxProgress;
    /**事件类型*/
    private int action;

    /**解码成功事件*/
    public static final int ACTION_DECODE_COMPLETED = 1000;
    /**解码失败*/
    public static final int ACTION_DECODE_FAILED = 1001;
    /**发布进度*/
    public static final int ACTION_PUBLISH_PROGRESS = 1002;

    /**
     * A pooled event that has been reset reads 0 here.
     */
    public int getAction() {
        return action;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public long getMaxProgress() {
        return maxProgress;
    }

    public long getProgress() {
        return progress;
    }

    public void setAction(int action){
        this.action = action;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(long progress){
        this.progress = progress;
    }
}
