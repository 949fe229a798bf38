// Stand-in for the old WeChat SDK (libammsdk) com.tencent.mm.sdk.modelbase.BaseReq (not on Maven
// Central; the open SDK there uses other package names).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
  public String transaction;
}
