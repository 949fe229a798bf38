// Stand-in for the old WeChat SDK com.tencent.mm.sdk.modelmsg.WXMediaMessage.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

  /** The content of a message: text or web page. */
  public interface IMediaObject {
  }

  public String title;
  public String description;
  public byte[] thumbData;
  public IMediaObject mediaObject;
}
