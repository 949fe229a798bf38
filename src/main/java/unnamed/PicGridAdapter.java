/*
 * Shows a grid of picture thumbnails, each loaded from the url_200_200 address of a PicFile in the
 * public pics list. A layout mode chosen by the constructor picks between two cell layouts and two
 * sets of display options. Mode 0 uses the locally built options and the list layout; mode 1 uses
 * the "my group" layout with DisplayOptionsFactory.getGroupPicOptions(). Cells are reused through
 * a PicGridViewHolder kept as the view tag.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lorsarex.sports.R;
import com.lorsarex.sports.model.group.dto.PicFile;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public final class PicGridAdapter extends BaseAdapter {

    private ImageLoader                 imageLoader;

    private LayoutInflater      inflater;

    /**
     * Starts empty; callers fill it and refresh the grid themselves.
     */
    public ArrayList<PicFile>   pics;

    // 1：我的小组动态布局
    private int                 layoutMode;

    private DisplayImageOptions picOptions;
    
    private DisplayImageOptions myGroupPicOptions;

    /**
     * Builds the mode-0 options: the loading drawable for loading, failure and empty URLs, memory
     * and disk caching, RGB_565 bitmaps and no EXIF handling. The mode starts at 0 and the list
     * starts empty.
     */
    public PicGridAdapter(Context context, ImageLoader imageLoader) {
        super();
        DisplayOptionsBuilder optionsBuilder = new DisplayOptionsBuilder();
        optionsBuilder.imageResOnFail = R.drawable.ic_image_loading;
        optionsBuilder.imageResForEmptyUri = R.drawable.ic_image_loading;
        optionsBuilder.imageResOnLoading = R.drawable.ic_image_loading;
        optionsBuilder.cacheInMemory = true;
        optionsBuilder.cacheOnDisk = true;
        optionsBuilder.displayer = new SimpleBitmapDisplayer();
        optionsBuilder.considerExifParams = false;
        picOptions = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565).build();
        myGroupPicOptions = DisplayOptionsFactory.getGroupPicOptions();
        pics = new ArrayList<PicFile>();
        layoutMode = 0;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * The flag's value is not read; choosing this overload is what selects mode 1.
     */
    public PicGridAdapter(Context context, ImageLoader imageLoader, byte flag) {
        this(context, imageLoader);
        layoutMode = 1;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return getPic(position);
    }

    private PicFile getPic(int position) {
        return (PicFile) pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view = null;
        PicGridViewHolder holder = null;
        PicFile pic = getPic(position);
        if (convertview == null) {
        	// The mode is fixed for the adapter's life, so every recycled cell comes from the same
        	// layout as new ones.
        	if (layoutMode == 1) {
        		view = inflater.inflate(R.layout.list_item_mygroup_dyncmics_list_mark_pic, parent, false);
        	}else {
        		view = inflater.inflate(R.layout.list_item_dyncmics_list_mark_pic, parent, false);
        	}
        	holder = new PicGridViewHolder(this);
            holder.image = (ImageView) view.findViewById(R.id.item_grid_image);
            view.setTag(holder);
        }else {
        	holder = (PicGridViewHolder) convertview.getTag();
        	view = convertview;
        }

        // Both option sets exist from construction, so each bind only picks one by mode.
        if (layoutMode == 1) {
            imageLoader.displayImage(pic.url_200_200, holder.image, myGroupPicOptions);
        }else {
            imageLoader.displayImage(pic.url_200_200, holder.image, picOptions);
        }

        return view;
    }
}
