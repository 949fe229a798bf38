/*
 * Keeps the single ImageView of a picture grid cell so PicGridAdapter can rebind a recycled cell
 * without searching its views again.
 */
package unnamed;

import android.widget.ImageView;

/**
 * 小组动态列表标记图片网格项
 */
public final class PicGridViewHolder {

	final PicGridAdapter owner;
	
    public PicGridViewHolder(PicGridAdapter adapter){
		this.owner = adapter;
	}
	
	public ImageView image;
}
