/*
 * Runs one share to a single platform chosen by the targetPlatform extra. onCreate reads the
 * title, content, link, image id and type from the intent extras and decodes the image into
 * shareBitmap, which is kept for Weibo and WeChat thumbnails. It then branches on targetPlatform:
 * 2 is Weibo, 3 is Facebook, 4 is Twitter, 5 is QQ Zone, and any other value is sent to WeChat
 * with that value as the scene. Weibo replies come back through onNewIntent,
 * weiboApi.handleResponse and onShareResponse. The Facebook branch ends in onActivityResult.
 * Delayed messages are handled by the shared handler, and onDestroy unregisters that handler and
 * recycles the bitmap.
 */
package com.lorsarex.sports.ui.activity.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.twitter.Twitter;

import com.lorsarex.sports.R;
import com.lorsarex.sports.widget.title.CustomTitleView;
import com.lorsarex.sports.wxapi.WXEntryActivity;
import com.lorsarex.sports.wxapi.WXEntryActivity.WX_STATE;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import unnamed.ShareBackClickListener;
import unnamed.TwitterShareListener;
import unnamed.ShareHandler;
import unnamed.QzoneShareListener;
import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.WeiboShareApiFactory;
import unnamed.WeiboShareResponse;
import unnamed.WeiboShareApi;
import unnamed.WeiboShareResponseListener;
import unnamed.WeiboSingleShareRequest;
import unnamed.WeiboMultiShareRequest;
import unnamed.WeiboSingleContent;
import unnamed.WeiboMultiContent;
import unnamed.WeiboSdkLog;
import unnamed.LocaleUtil;
import unnamed.MessageCenter;
import unnamed.SportsBaseActivity;

/**
 * Implements WeiboShareResponseListener so that weiboApi.handleResponse in onNewIntent can pass
 * this activity as the receiver of onShareResponse.
 */
public class ShareActivity extends SportsBaseActivity implements WeiboShareResponseListener {
	private static final String TAG14 = ShareActivity.class.getSimpleName();
	private CustomTitleView titleView;
	private IWXAPI wxApi;
	private Bundle intentExtras;
	/**
	 * Target code: 2 is Weibo, 3 is Facebook, 4 is Twitter and 5 is QQ Zone. Every other value
	 * reaches the WeChat branch and is used directly as req.scene.
	 */
	private int targetPlatform;
	private WeiboShareApi weiboApi;
	private String shareTitle;
	private String shareContent;
	private String shareLinkUrl;
	private int imgId;
	private String shareType;
	// 分享缩略图
	private Bitmap shareBitmap;
	private String qqZoneImgUrl;

	//分享到QQ控件
	private Tencent tencent;
	public ShareActivity() {
		super();
		this.intentExtras = null;
	}
	
	public static String getTag() {
		return TAG14;
	}
	
	// 根据微博客户端支持的API版本，选择多消息或单消息方式分享
	public static void sendToWeibo(ShareActivity activity) {
		if (Logger.isDebug()) {
			Logger.debug(TAG14, "684 sendToWeibo:api:" + activity.weiboApi.getSupportApiLevel());
		}
		// At a supported API level of 10351 or higher, shareBitmap is sent as an image alongside
		// the webpage object. Below that level, only the webpage object is sent.
		if (activity.weiboApi.getSupportApiLevel() >= 10351) {
			WeiboMultiContent multiContent = new WeiboMultiContent();
			ImageObject imageObject = new ImageObject();
			imageObject.a(activity.shareBitmap);
			multiContent.imageObject = imageObject;
			multiContent.mediaObject = activity.buildWebpageObject();
			WeiboMultiShareRequest request = new WeiboMultiShareRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = multiContent;
			if (!activity.weiboApi.sendRequest(activity, request)) {
				ToastUtil.show(activity, R.string.share_send_faild_weibo);
				activity.finish();
			}
		} else {
			WeiboSingleContent singleContent = new WeiboSingleContent();
			singleContent.mediaObject = activity.buildWebpageObject();
			WeiboSingleShareRequest request = new WeiboSingleShareRequest();
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.message = singleContent;
			if (!activity.weiboApi.sendRequest(activity, request)) {
				ToastUtil.show(activity, R.string.share_send_faild_weibo);
				activity.finish();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_share_activity);
		// The handler is registered under id 74. onDestroy must unregister the same id and handler
		// pair.
		MessageCenter.register(74, handler);
		
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		intentExtras = new Bundle();
		// The intent must carry extras, because every field below is read from this bundle.
		intentExtras = getIntent().getExtras();
		targetPlatform = intentExtras.getInt("targetPlatform");
		shareTitle = intentExtras.getString("shareTitle");
		shareContent = intentExtras.getString("shareContent");
		shareLinkUrl = intentExtras.getString("shareLinkUrl");
		imgId = intentExtras.getInt("imgID");
		shareType = intentExtras.getString("type");
		qqZoneImgUrl = intentExtras.getString("");
		Logger.info(TAG14, "shareLinkUrl ="+shareLinkUrl);
		
		//分享Icon资源处理
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), imgId);
		if (null == bitmap) {
			Logger.error(TAG14, "188 BITMAP IS null");
		} else {
			// newWidth equals width and newHeight equals height, so both scale factors are 1.0.
			// For example, a 120x120 icon yields a 120x120 copy through createBitmap.
			int newWidth = bitmap.getWidth()/1; 
			int newHeight = bitmap.getHeight()/1; 
			int width = bitmap.getWidth(); 
			int height = bitmap.getHeight(); 
			// 计算缩放比例
			float scaleWidth = ((float) newWidth) / width; 
			float scaleHeight = ((float) newHeight) / height; 
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix(); 
			matrix.postScale(scaleWidth, scaleHeight); 
			
			// 得到新的图片
			shareBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true); 
		}
		
		// Only Facebook (3) and Twitter (4) add a platform name to the title bar. Every other
		// target shows the plain share title text.
		String targetTitle = "";
		if (3 == targetPlatform) targetTitle=Facebook.NAME;
		if (4 == targetPlatform) targetTitle=Twitter.NAME;
		
		// 设置标题栏
		titleView = (CustomTitleView) findViewById(R.id.layout_share_title);
		titleView.setTitleText(getString(R.string.share_title_bar_text)+targetTitle);
		titleView.setLeftImageButtonRes(R.drawable.btn_general_back_selector);
		titleView.setLeftImgButtonClickListener(new ShareBackClickListener(this));
		
		if (2 == targetPlatform) {
			// 创建微博实例
			weiboApi = WeiboShareApiFactory.createApi(this, "YOUR_WEIBO_APP_KEY");
			// 注册到微博客户端
			weiboApi.registerApp();
			// The Weibo send is not made here. registerApp runs first, then message 4 is posted to
			// the handler 500 ms later.
			handler.sendEmptyMessageDelayed(4, 500);
			
		} else if (3 == targetPlatform) {
			// Facebook sharing needs the Facebook app package. The result comes back to
			// onActivityResult with request code 1, and that method finishes this activity.
			if (LocaleUtil.isAppInstalled("com.facebook.katana",this)) {
				//facebook已安装
				Intent shareIntent = new Intent(this, ShareFaceBookActivity.class);
				shareIntent.putExtra("shareContent", shareContent);
				shareIntent.putExtra("shareLinkUrl", shareLinkUrl);
				ShareActivity.this.startActivityForResult(shareIntent, 1);
			} else {
				//facebook未安装
				// 显示提示信息
				ToastUtil.show(this, R.string.share_send_faild_facebook);
				this.finish();
			}
		} else if(4 == targetPlatform){
			showLoadingDialog(false, getString(R.string.sharing));
			
			String titleTwitter = Twitter.NAME;
			// 内容后附加链接
			if (shareLinkUrl != null) {
				shareContent += " " + shareLinkUrl;
			}
			ShareParams sp = new ShareParams();
			sp.setText(shareContent);
			
			Platform weibo = ShareSDK.getPlatform (titleTwitter);
			// With no Twitter platform, the sharing dialog is replaced by a failure message, and
			// message 3 is posted 500 ms later.
			if(weibo==null){
				Logger.info("shared", "platForm =" + weibo);
				// 清除提示信息
				dismissLoadingDialog();
				
				showLoadingDialog(false, getString(R.string.share_faild));
				handler.sendEmptyMessageDelayed(3, 500);
				
			}else{
				weibo.setPlatformActionListener(new TwitterShareListener(this));
				// 执行分享
				weibo.share(sp);
			}
		}else if(5 == targetPlatform){
			// 分享到QQ空间
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", shareTitle);
			params.putString("summary", shareContent);
			params.putString("targetUrl",shareLinkUrl);
			// The list always has exactly one entry, qqZoneImgUrl, which may be null.
			ArrayList<String> imgList = new ArrayList<String>();
			imgList.add(qqZoneImgUrl);
			params.putStringArrayList("imageUrl", imgList);
			Logger.verbose(TAG14, "QQ ZONE, shareTitle = " + shareTitle + ", shareContent = " 
					+ shareContent + ", shareLinkUrl="+shareLinkUrl + ", qqZoneImgUrl = " + qqZoneImgUrl);
			tencent.shareToQzone(this, params, new QzoneShareListener(this));
		} else {
			// 注册微信SDK
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			WXMediaMessage msg;
			// The target code itself is the WeChat scene. For scene 1 the webpage title becomes
			// the share content rather than the share title.
			int scene = targetPlatform;
			Bitmap thumbBmp = shareBitmap;
			// Sets the shared static state on WXEntryActivity to WX_SHARE before the request goes
			// out.
			WXEntryActivity.state = WX_STATE.WX_SHARE;
			msg = new WXMediaMessage();
			// The "recommend" type sends plain text with no thumbnail. Every other type sends a
			// webpage with a title and an 80x80 PNG thumbnail.
			if ("recommend".equals(shareType)) {
				WXTextObject textObj = new WXTextObject();
				textObj.text = shareContent;
				msg.mediaObject = textObj;
			} else {
				WXWebpageObject webpageObj = new WXWebpageObject();
				webpageObj.webpageUrl = shareLinkUrl;
				msg.mediaObject = webpageObj;
				msg.title = shareTitle;
				if (scene == 1) {
					msg.title = shareContent;
				}
				// A thumbnail failure, including OutOfMemoryError, only shows a toast and writes a
				// log. The message is still sent, without thumbData.
				try {
					if (null != thumbBmp && !thumbBmp.isRecycled()) {
						Bitmap endThumb = Bitmap.createScaledBitmap(thumbBmp, 80, 80, true);
						if (null != endThumb && !endThumb.isRecycled()) {
							msg.thumbData = bitmapToPngBytes(endThumb);
						}
					}
				} catch (Exception e) {
					ToastUtil.show(this, R.string.share_faild);
					Logger.error(TAG14, "sendToWX Error, " + Log.getStackTraceString(e));
				} catch (OutOfMemoryError e) {
					ToastUtil.show(this, R.string.share_faild);
					Logger.error(TAG14, "sendToWX OutOfMemoryError, " + Log.getStackTraceString(e));
				}
			}
			msg.description = shareContent;

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			if ("recommend".equals(shareType)) {
				// The transaction is "text" or "webpage" followed by the current milliseconds, so
				// each request gets its own id.
				req.transaction = hasNonZeroValue("text");
			} else {
				req.transaction = hasNonZeroValue("webpage");
			}
			req.message = msg;
			req.scene = scene;
			boolean bOk = wxApi.sendReq(req);
			if (Logger.isDebug()) {
				Logger.debug(TAG14, "weixin.sendReq result:" + bOk);
			}
			// The activity finishes whatever sendReq returns. A false result only adds a failure
			// toast.
			if (bOk) {
				finish();
			} else {
				ToastUtil.show(this, R.string.share_send_faild_winxin);
				finish();
			}
		}
	}
	
	/**
	 * Returns type concatenated with the current time in milliseconds.
	 */
	private static String hasNonZeroValue(String type) {
		return type + System.currentTimeMillis();
	}

	/**
	 * Encodes the bitmap as PNG. PNG is lossless, so the quality value of 100 does not change the
	 * output. A failure in close is only printed, and the bytes are still returned.
	 */
	private static byte[] bitmapToPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();// outputstream
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapdata = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmapdata;
	}
	
	// 创建多媒体（网页）消息对象。
	private WebpageObject buildWebpageObject() {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.c = UUID.randomUUID().toString().replace("-", "");
		mediaObject.d = shareContent;
		mediaObject.e = "";
		try {
			// The fallback assigns the field itself, so a launcher icon decoded here is later
			// recycled by onDestroy.
			if (null == shareBitmap || shareBitmap.isRecycled()) {
				shareBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			}
			if (null != shareBitmap) {
				// The Weibo thumbnail is 60x60 JPEG at quality 85, smaller and lossier than the
				// 80x80 PNG used for WeChat. A compression error leaves f unset, but the object is
				// still returned.
				Bitmap thumbBmp = Bitmap.createScaledBitmap(shareBitmap, 60, 60, true);
				if(Logger.isDebug()){
					Logger.debug(TAG14, "新浪分享 thumbBmp:" + thumbBmp + " thumbBmp.isRecycled()" + thumbBmp.isRecycled());
				}
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					thumbBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
					mediaObject.f = baos.toByteArray();
					baos.close();
				} catch (Exception e) {
					e.printStackTrace();
					WeiboSdkLog.log("Weibo.BaseMediaObject", "put thumb failed");
				}
			}
		} catch (Exception e) {
			ToastUtil.show(this, R.string.share_faild);
			Logger.error(TAG14, "getWebpageObj Error,  " + Log.getStackTraceString(e));
		} catch (OutOfMemoryError e) {
			ToastUtil.show(this, R.string.share_faild);
			Logger.error(TAG14, "getWebpageObj OutOfMemoryError,  " + Log.getStackTraceString(e));
		}
		// "?eet" plus the current milliseconds is appended to the link, so every call produces a
		// different URL.
		mediaObject.a = shareLinkUrl + "?eet" + System.currentTimeMillis();
		mediaObject.g = shareContent;
		return mediaObject;
	}
	
	@Override  
    protected void onNewIntent(Intent intent) {  
        super.onNewIntent(intent);  
        // weiboApi exists only for the Weibo target. For every other target, new intents are
        // ignored.
        if (null != weiboApi) {
        	weiboApi.handleResponse(intent, this);  
        }
    }
        
	@Override
	public final void onShareResponse(final WeiboShareResponse baseResp) {
		int result = R.string.share_success;
		boolean isExit = false;
		// Status codes 0, 1 and 2 each show a toast and finish. Any other code leaves the activity
		// open without any message.
		switch (baseResp.statusCode) {
		case 0: // 分享成功
			result = R.string.share_success;
			isExit = true;
			break;
		case 1: // 取消分享
			result = R.string.share_cancel_weibo;
			isExit = true;
			break;
		case 2: // 分享失败
			result = R.string.share_faild;
			if (Logger.isDebug()) {
				Logger.debug(TAG14, "分享失败----" + baseResp.errorMessage);
			}
			isExit = true;
			break;
		default:
			isExit = false;
			break;
		}
		if (isExit) {
			ToastUtil.show(this, result);
			this.finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(Logger.isDebug()){
			Logger.debug(TAG14, " onDestroy");
		}
		MessageCenter.unregister(74, handler);
		if(null != shareBitmap && !shareBitmap.isRecycled()){
			if(Logger.isDebug()){
				Logger.debug(TAG14, "释放bitmap");
			}
			shareBitmap.recycle();
			// The field is nulled after recycling so that later null checks treat the bitmap as
			// gone.
			shareBitmap = null;
		}
		System.gc();
	}
	
	/**
	 * super is not called, so Back does not close the activity directly. It shows a cancel message
	 * and posts message 3, which the handler receives 500 ms later.
	 */
	@Override
	public void onBackPressed() {
		// 清除提示信息
		dismissLoadingDialog();
		
		showLoadingDialog(false, getString(R.string.share_cancel_weibo));
		handler.sendEmptyMessageDelayed(3, 500);
	}
	
	/**
	 * Created during construction, so it already exists when onCreate registers it and posts
	 * delayed messages to it.
	 */
	public Handler handler = new ShareHandler(this);
	
	/**
	 * Finishes for any request and result code. Only the Facebook branch starts an activity for a
	 * result.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.info(TAG14, "onActivityResult");
		this.finish();
	}
    
}
