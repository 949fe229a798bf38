/*
 * Camera choice of the picture-source dialog. It closes the dialog and creates an empty JPEG file
 * in ImageFileSaver.directory, named from the user ID and the current time. It then records that
 * path on the activity and starts the camera with request code 1 to write into the file. After the
 * dismissal nothing happens when there is no current user ID.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.lorsarex.sports.SportApplication;
import com.lorsarex.sports.ui.activity.group.dynamics.GroupDynamicsSendActivity;
import com.lorsarex.sports.widget.dialog.CustomAlertDialogLight;

import java.io.File;
import java.io.IOException;

/** 
 * 功能：相机 
 */
public final class TakePhotoClickListener implements View.OnClickListener
{
    final CustomAlertDialogLight dialog;
    final GroupDynamicsSendActivity activity;

    public TakePhotoClickListener(GroupDynamicsSendActivity _activity,
        CustomAlertDialogLight _dialog)
    {
        activity = _activity;
        dialog = _dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();

        GroupDynamicsSendActivity _activity = activity;

        String userId = SportApplication.getCurrentUserId();
        if (!TextUtils.isEmpty(userId))
        {
            // 启动相机，照片保存到指定文件
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // For example, user u1 at time 1000 gives the name u1_1000.jpg.
            File imgFileName = new File(ImageFileSaver.directory, userId + "_"
                + System.currentTimeMillis() + ".jpg");
            if (!imgFileName.exists())
            {
                try
                {
                    // Parent folders are created first because createNewFile throws IOException
                    // when the directory does not exist.
                    imgFileName.getParentFile().mkdirs();
                    imgFileName.createNewFile();
                }
                catch (IOException e)
                {
                    Logger.error(GroupDynamicsSendActivity.TAG, e);
                    // On failure the camera is not started and cameraPicPath keeps its previous
                    // value.
                    return;
                }
            }

            // The path is saved on the activity before the camera starts; EXTRA_OUTPUT tells the
            // camera to write the photo to this same file.
            _activity.cameraPicPath = imgFileName.getAbsolutePath();
            Uri uri = Uri.fromFile(imgFileName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            _activity.startActivityForResult(intent, 1);
        }
    }
}
