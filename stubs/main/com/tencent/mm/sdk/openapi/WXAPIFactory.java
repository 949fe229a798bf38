// Stand-in for the old WeChat SDK com.tencent.mm.sdk.openapi.WXAPIFactory. Plain stand-in: WeChat
// is never installed here, so the API answers "not installed", sends nothing and receives no
// replies.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

  private WXAPIFactory() {
  }

  public static IWXAPI createWXAPI(Context context, String appId) {
    return createWXAPI(context, appId, false);
  }

  public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
    return new IWXAPI() {
      @Override
      public boolean registerApp(String id) {
        return false;
      }

      @Override
      public boolean sendReq(BaseReq req) {
        return false;
      }

      @Override
      public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return false;
      }

      @Override
      public boolean isWXAppInstalled() {
        return false;
      }

      @Override
      public boolean isWXAppSupportAPI() {
        return false;
      }
    };
  }
}
