/*
 * Loads the picked images one by one on a background thread. It walks BitmapLoader.picPaths from
 * BitmapLoader.index, decodes each path into BitmapLoader.pics and writes a JPEG copy under
 * ImageFileSaver.saveDirectory. After each image it messages the adapter's handler so the grid
 * refreshes, and it stops once the index reaches the path count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.lorsarex.sports.SportApplication;

/**
 * 发送图片线程，逐张载入所选图片并保存，避免阻塞UI
 * 
 */
final class GroupDynamicsSendPicRunnable implements Runnable {

	private final GroupDynamicsPicAdapter adapter;
	
	GroupDynamicsSendPicRunnable(GroupDynamicsPicAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void run() {
		final String userId = SportApplication.getCurrentUserId();
		// Saved file names start with the user id, so without one nothing is loaded.
		if (TextUtils.isEmpty(userId)) {
			return;
		}
		while (true) {
			try {
				// A short pause between passes; an interrupt is only logged, and the loop goes on.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Logger.error("GroupDynamicsSendPicAdapter", e);
			}
			// All paths are done, so send one last refresh and exit: with 3 paths and index 3, the
			// loop ends here.
			if(BitmapLoader.index == BitmapLoader.picPaths.size()) {
				Message msg = new Message();
				msg.what = 1;
				adapter.handler.sendMessage(msg);
				break;
			}
			if (!BitmapLoader.picPaths.isEmpty() && BitmapLoader.index < BitmapLoader.picPaths.size()) {
				try {
					final Bitmap bt = BitmapLoader.loadBitmap(BitmapLoader.picPaths.get(BitmapLoader.index));
					BitmapLoader.pics.add(bt);
					
					// 以用户Id加时间戳作为图片文件名
					final String nDynamicsId = userId + String.valueOf(System.currentTimeMillis());
					ImageFileSaver.saveBitmap(bt, ImageFileSaver.saveDirectory + nDynamicsId + ".jpg");
					// The index advances after a successful load and save; a path that cannot
					// be loaded is dropped from the list, so the next pass moves on.
					BitmapLoader.index++;
					Message msg = new Message();
					msg.what = 1;
					adapter.handler.sendMessage(msg);
				} catch (Exception e) {
					Logger.error("GroupDynamicsSendPicAdapter", e);
					BitmapLoader.picPaths.remove(BitmapLoader.index);
				}
			} else {
				// Reached when the list is empty or the index is past its end; no final refresh is
				// sent in that case.
				break;
			}
		}
	}

}
