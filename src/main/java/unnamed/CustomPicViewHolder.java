package unnamed;

import android.view.View;

/**
 * 图片（自定义）动态：标记图片区域。
 */
public class CustomPicViewHolder extends GroupDynamicsViewHolder {

    public View markPicsParent;
}
