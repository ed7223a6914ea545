package shu.dong.shu.plugin.ui;

import android.content.ComponentName;
import android.content.Intent;

/**
 * 私有广播接口
 */
public interface IBroadcast
{
	/**
	 * 得到广播的承载组件名称。
	 * @return 组件名称
	 */
	public ComponentName getBroadcastComponent();

	/**
	 * 添加广播接收者，接收sendPrivateBroadcast广播。
	 * @see sendPrivateBroadcast
	 * @param componentName 广播接收者的ComponentName（通过广播接收者的getBroadcastComponent得到）
	 * @param receiver 广播接收者
	 */
	public void addReceiver(ComponentName componentName, IBroadcast receiver);

	/**
	 * 移除广播接收者
	 * @param componentName 广播接收者的ComponentName（通过广播接收者的getBroadcastComponent得到）
	 */
	public void removeReceiver(ComponentName componentName);

	/**
	 * 发送广播
	 * @see addReceiver
	 */
	public void sendPrivateBroadcast(Intent intent);

	/**
	 * 取广播。
	 * @see sendPrivateBroadcast
	 */
	public void onReceive(Intent intent);
}
