package unnamed;

import android.view.View;

/**
 * 可按 id 查找视图的对象（Activity 自身即满足）.
 */
public interface HasViews {

    <T extends View> T findViewById(int id);
}
