/*
 * Handler that finishes the given OnePixelActivity when it handles a message whose what is 0;
 * messages with any other what value are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lorsarex.sports.ui.activity.exercise.OnePixelActivity;

/**
 * 关闭一像素界面
 */

public final class OnePixelFinishHandler extends Handler {
	final OnePixelActivity activity;
	
	public OnePixelFinishHandler(OnePixelActivity paramOnePixelActivity) {
		this.activity = paramOnePixelActivity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 0:
			this.activity.finish();
			break;
		default:
			break;
		}
	}
}
