package unnamed;

import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;

import com.lorsarex.sports.ui.activity.heart.HeartRateActivity;

/**
 * @title：SurfaceCallback
 * @description: 实现SurfaceHolder.Callback接口 重写以下3个方法
 */
public final class HeartRateSurfaceCallback implements SurfaceHolder.Callback {

    /**
     * activity
     */
    final HeartRateActivity activity;

    public HeartRateSurfaceCallback(final HeartRateActivity activity) {
        this.activity = activity;
    }

    /**
     * The Surface is created.启动绘制线程并设置Camera预览
     * <p>
     * 通过SurfaceView显示取景画面.
     * Takes the SurfaceHolder in that the camera's surface preview is painted on.
     *
     * @param holder SurfaceHolder
     * @return void
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The drawing thread is started only after prepare() and after the close flag is cleared,
        // so it does not stop at once. Any failure, including a thread that was already started,
        // is only logged.
        try {
            if (this.activity.heartBeatView != null) {
                this.activity.heartBeatView.prepare();
                this.activity.heartBeatView.setColose(false);
                this.activity.heartBeatView.getThread().start();
            }
            // The preview callback is set here together with the display, so that frames start to
            // arrive once the preview starts in surfaceChanged.
            if (HeartRateActivity.getCamera() != null) {
                //指定控件holder来呈现基于照相机的Preview图像
                HeartRateActivity.getCamera().setPreviewDisplay(HeartRateActivity.getSurfaceHolder());
                //surfaceCreated的时候处理HeartBeat的回调方法
                HeartRateActivity.getCamera().setPreviewCallback(HeartRateActivity.getPreviewCallback(activity));
            }
        } catch (Throwable t) {
            Log.e(HeartRateActivity.TAG, "Exception in setPreviewDisplay()", t);
        }
    }

    /**
     * The Surface's size has changed.在Surface的size发生变化时开启camera，预览
     * <p>
     * 在预览的时候再次调用p对象参数，设置预览尺寸.
     * 开启摄像机进行预览.
     * Here we change the size of the preview in the camera's parameters.
     * Starts the camera preview.
     *
     * @param holder SurfaceHolder  用于显示camera发回的preview frames
     * @param format int PixelFormat中的像素格式常数, 在这里没有用到
     * @param width  int 新的预览窗口的宽度
     * @param height int 新的预览窗口的高度
     * @return void
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Parameters are set only once the surface size is known. The flash is held on as a torch
        // for the whole preview.
        if (HeartRateActivity.getCamera() != null) {
            // Now that the size is known, set up the camera parameters and begin the preview.
            Camera.Parameters parameters = HeartRateActivity.getCamera().getParameters();
            parameters.setFlashMode("torch");
            Camera.Size size = HeartRateSyncManager.choosePreviewSize(width, height, parameters);
            // If no preview size fits, the camera's current preview size is kept.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                Logger.debug(HeartRateActivity.TAG, "Using width=" + size.width + " height=" + size.height);
            }
            // A failure here is only logged, so the screen stays open without a preview.
            try {
                HeartRateActivity.getCamera().setParameters(parameters);
                HeartRateActivity.getCamera().startPreview();
            } catch (Throwable t) {
                Logger.error(HeartRateActivity.TAG, "setParameters or startPreview failed : " + t);
            }
        }
    }

    /**
     * The Surface will be destroyed when we return.
     * 在Surface 被销毁的时候关闭绘制线程
     * <p>
     *
     * @param holder the SurfaceHolder
     * @return void
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //关闭绘制线程
        this.activity.heartBeatView.setColose(true);
    }

}
