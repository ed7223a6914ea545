/*
 * Delivers private broadcasts to receivers registered by component class name. Delivery goes
 * through a Handler, so each Intent reaches its receivers later on the handler's looper thread
 * rather than on the sender's. An Intent with a component goes only to the receiver registered
 * under that class name, and one without a component goes to every receiver.
 */
package shu.dong.shu.plugin.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 私有广播的默认实现，通过Handler分发给已注册的接收者
 */
public class IBroadcastImpl implements IBroadcast
{
	Map receiverMap;

	public IBroadcastImpl()
	{
		receiverMap = new HashMap();
	}

	public ComponentName getBroadcastComponent()
	{
		return null;
	}

	public void addReceiver(ComponentName componentName, IBroadcast receiver)
	{
		if (receiverMap.containsKey(componentName.getClassName()))
		{
			receiverMap.remove(componentName.getClassName());
		}
		receiverMap.put(componentName.getClassName(), receiver);
	}

	public void removeReceiver(ComponentName componentName)
	{
		receiverMap.remove(componentName.getClassName());
	}

	public void sendPrivateBroadcast(Intent intent)
	{
		Bundle data = new Bundle();
		// A copy is queued, so a sender that reuses its Intent, as HttpLoader does, cannot change
		// a message that is already waiting.
		data.putParcelable(Intent.class.getSimpleName(), new Intent(intent));
		Message msg = handler.obtainMessage();
		msg.setData(data);
		msg.sendToTarget();
	}

	public void onReceive(Intent intent)
	{
		// override
	}

	/**
	 * Built with the no-argument constructor, so it binds to the looper of the thread that creates
	 * this object.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			Intent i = msg.getData().getParcelable(Intent.class.getSimpleName());
			if (i.getComponent() != null)
			{
				IBroadcast receiver = (IBroadcast) receiverMap.get(i.getComponent().getClassName());
				if (receiver != null)
				{
					receiver.onReceive(i);
				}
			}
			else
			{
				for (Iterator it = receiverMap.values().iterator(); it.hasNext();)
				{
					IBroadcast receiver = (IBroadcast) it.next();
					if (receiver != null)
					{
						receiver.onReceive(i);
					}
				}
			}
		}
	};
}
