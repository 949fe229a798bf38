package unnamed;

/**
 * 图片解码（按显示尺寸采样）.
 */
public class ImageDecoder extends com.nostra13.universalimageloader.core.decode.BaseImageDecoder {

    public ImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }
}
