// Stand-in for the old WeChat SDK com.tencent.mm.sdk.modelbase.BaseResp.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

  /** Result codes of a WeChat reply (values as in the WeChat SDK). */
  public interface ErrCode {
    int ERR_OK = 0;
    int ERR_USER_CANCEL = -2;
    int ERR_AUTH_DENIED = -4;
  }

  public int errCode;
  public String transaction;
}
