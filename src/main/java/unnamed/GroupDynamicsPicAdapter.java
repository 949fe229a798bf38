/*
 * Drives a picture grid whose cells are the bitmaps in the shared BitmapLoader.pics list plus a
 * trailing add-picture cell. startSendPicThread starts a GroupDynamicsSendPicRunnable, which loads
 * pictures in the background. That runnable posts to handler, which refreshes this adapter on the
 * handler's own thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorsarex.sports.R;

/**
 * 图片选择适配器
 *
 */
public final class GroupDynamicsPicAdapter extends BaseAdapter {
	private int selectedIndex = -1;
	
	/**
	 * Created with the adapter, so the background runnable can request a refresh by message
	 * instead of touching views itself.
	 */
	Handler handler = new GroupDynamicsPicHandler(this);
	
	private LayoutInflater inflater;

	public GroupDynamicsPicAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * 启动载入图片线程
	 */
	public final void startSendPicThread() {
		Thread thread = new Thread(new GroupDynamicsSendPicRunnable(this), "GroupDynamicsSendPicThread");
		thread.start();
	}

	@Override
	public final int getCount() {
		// One more than the picture count, for the add-picture cell: 3 pictures give 4 cells.
		return BitmapLoader.pics.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		
		GroupDynamicsPicViewHolder holder = null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_dyncmics_pic_grid, parent, false);
			holder = new GroupDynamicsPicViewHolder(this);
			holder.imageView = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (GroupDynamicsPicViewHolder) convertView.getTag();
		}
		
		// 最后一项为添加图片按钮，已满9张时隐藏
		if(index == BitmapLoader.pics.size()) {
			holder.imageView.setImageResource(R.drawable.btn_addpic_selector);
			// Here index equals the picture count, so 9 means nine pictures are already loaded.
			if(index == 9) {
				holder.imageView.setVisibility(View.GONE);
			}
		} else {
			holder.imageView.setImageBitmap(BitmapLoader.pics.get(index));
		}
		
		return convertView;
	}
	
}
