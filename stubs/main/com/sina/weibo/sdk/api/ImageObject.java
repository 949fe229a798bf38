// Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.api.ImageObject (obfuscated jar, not on
// Maven Central): a(Bitmap) = setImageObject.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageObject {
  public byte[] imageData;

  /** setImageObject: keeps the picture as JPEG bytes. */
  public final void a(Bitmap bitmap) {
    if (bitmap == null || bitmap.isRecycled()) {
      imageData = null;
      return;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
    imageData = out.toByteArray();
  }
}
