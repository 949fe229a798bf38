/*
 * Turns a message whose what is 1 into notifyDataSetChanged on the adapter; any other code only
 * reaches the base Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * 发送图片处理器
 * 
 */
final class GroupDynamicsPicHandler extends Handler {

	private final GroupDynamicsPicAdapter adapter;

	GroupDynamicsPicHandler(GroupDynamicsPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			adapter.notifyDataSetChanged();
		}
		super.handleMessage(msg);
	}

}
