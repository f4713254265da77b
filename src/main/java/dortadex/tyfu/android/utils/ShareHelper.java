/*
 * Prepares and posts a share of one title, link, image and list of texts through the Umeng social
 * SDK. The constructor sets the SDK key, gets the service and may append the link to the texts;
 * initPropeties then stores the fields, and initMController builds the image, each platform's
 * content and handler, and a custom 'more' entry. Text index 0 serves email and the default, 1
 * WeChat, circle, QQ and QZone, 2 Sina, SMS, Tencent Weibo and the system send, 3 the copied link.
 * openShare, onclick and weiBoShare post afterwards, and the host activity must forward
 * onActivityResult for SSO.
 */
package dortadex.tyfu.android.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import dortadex.tyfu.android.DortadexApp;
import dortadex.tyfu.android.core.AppConfig;
import dortadex.zhxf.android.R;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.TencentWbShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.List;

public class ShareHelper  {
	
	/**
	 * Package-visible so ShareListener can use it as the toast context.
	 */
	Activity activity;
	public String packageName = DortadexApp.getApp().getPackageName();
	private String title;
	private String targetUrl;
	private  List<String> contents;
	private String imageUrl;
	private  UMImage shareImage;
	private  UMSocialService socialService;
	private  ShareCallback callback;
	/**
	 * Static, so one slot is shared by every ShareHelper; see AddSnsPostListener.
	 */
	private static ShareListener registeredListener;
	
	
	public ShareHelper(Activity act, String aTitle,String aTargetUrl,List<String> aContents,String aImageUrl,ShareCallback callback) {

		//同享参数设置
		SocializeConstants.APPKEY = (String) AppConfig.getInstance().getKeyByPropertyName(DortadexApp.getApp(), "umengkey");
		socialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Appends to the caller's own list: with three texts the URL becomes index 3 for
		// copyLinks; callers need at least three texts so that indexes 0 to 3 exist afterwards.
		if(aContents.size() < 4)
			aContents.add(aTargetUrl);
		initPropeties( act, aTitle, aTargetUrl, aContents, aImageUrl,callback);
	}

	public void initPropeties(Activity act,String aTitle,String aTargetUrl,List<String> aContents,String aImageUrl,ShareCallback callback){
		activity = act;
		title = aTitle;
		targetUrl = aTargetUrl;
		contents = aContents;
		imageUrl = aImageUrl;
		this.callback = callback;
		initMController();
	}
	
	public void initMController(){

		// A null or empty URL, or an exception from the UMImage constructor, falls back to the
		// bundled logo drawable.
		if(!TextUtils.isEmpty(imageUrl)){
			try {
				shareImage = new UMImage(activity,imageUrl);
			} catch (Exception e) {
				shareImage = new UMImage(activity,R.drawable.logo_shareapp);
			}
		}else{
			shareImage = new UMImage(activity,R.drawable.logo_shareapp);
		}		
		socialService.setShareMedia(shareImage);		
		socialService.setAppWebSite(targetUrl);
		socialService.setShareContent(contents.get(0));
		// Drops these two platforms from the share panel.
		socialService.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN);

		//weixin
		socialService.setShareMedia(getWeiXinContent());
		// Each block pairs the platform's content set just above with a handler added to the SDK;
		// both WeChat handlers read the same 'weixinkey' property.
		UMWXHandler wxHandler = new UMWXHandler(activity, (String) AppConfig.getInstance().getKeyByPropertyName(activity, "weixinkey"));
		wxHandler.addToSocialSDK();

		//wx circle	
		socialService.setShareMedia(getCircleShareContent());	
		UMWXHandler wxCircleHandler = new UMWXHandler(activity,(String) AppConfig.getInstance().getKeyByPropertyName(activity, "weixinkey"));
		// Marks this second handler for the circle target, keeping it distinct from the plain
		// handler above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		//sms		
		socialService.setShareMedia(getSmsContent());
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();

		//email
		socialService.setShareMedia(getEmailContent());
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();

		//qq
		socialService.setShareMedia(getQQContent());
		UMQQSsoHandler qqHandler = new UMQQSsoHandler(activity,(String) AppConfig.getInstance().getKeyByPropertyName(activity, "qqkey"), "YOUR_QQ_APP_KEY");
		qqHandler.addToSocialSDK();

		//qzone
		socialService.setShareMedia(getQZoneShareContent());
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,(String) AppConfig.getInstance().getKeyByPropertyName(activity, "qqkey"),"YOUR_QQ_APP_KEY");
		qZoneSsoHandler.addToSocialSDK();

		//tencentweibo
		socialService.setShareMedia(getTencentWbShareContent());
		// One TencentWB handler is added to the SDK and a separate one is set as the SSO handler
		// that onActivityResult looks up by request code.
		new TencentWBSsoHandler().addToSocialSDK();
		socialService.getConfig().setSsoHandler(new TencentWBSsoHandler());
		socialService.getConfig().addCustomPlatform(getCustomPlatform());
		// SDK toasts are turned off; feedback comes from ShareListener and ToastShareListener
		// instead.
		socialService.getConfig().closeToast();
	}

	/**
	 * Re-registers the result listener, posts to one platform, then calls callback.onShare as soon
	 * as postShare returns, without waiting for or checking the outcome.
	 */
	public void openShare(SHARE_MEDIA name){
		AddSnsPostListener();
		socialService.postShare(activity, name,null);
		if (callback != null) {
			callback.onShare();
		}
	}

	public void AddSnsPostListener(){
		// At most one listener sits in the static slot: the previous one is unregistered before
		// the new one is registered, so repeated shares do not pile up listeners.
		if (registeredListener != null) {
			socialService.unregisterListener(registeredListener);
		}
		ShareListener shareListener = new ShareListener(this);
		registeredListener = shareListener;
		socialService.registerListener(shareListener);
	}	

	public WeiXinShareContent getWeiXinContent(){
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// An empty second text falls back to the title.
		weixinContent.setShareContent(TextUtils.isEmpty(contents.get(1))?title:contents.get(1));
		weixinContent.setAppWebSite(targetUrl);
		weixinContent.setShareImage(shareImage);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setTitle(title);
		return weixinContent;
	}

	public SinaShareContent getSinaContent(){
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setAppWebSite(targetUrl);
		sinaContent.setTitle(title);
		sinaContent.setShareImage(shareImage);
		sinaContent.setTargetUrl(targetUrl);	
		// Uses the third text, like SMS, Tencent Weibo and the system send intent.
		sinaContent.setShareContent(contents.get(2));
		return sinaContent;
	}

	public QQShareContent getQQContent(){
		// qq	
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(contents.get(1));
		qqShareContent.setAppWebSite(targetUrl);
		qqShareContent.setShareImage(shareImage);
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setTitle(title);
		return qqShareContent;

	}

	public SmsShareContent getSmsContent(){
		SmsShareContent smsContent = new SmsShareContent();
		String test = contents.get(2);
		smsContent.setShareContent(contents.get(2));
		return smsContent;

	}

	public MailShareContent getEmailContent(){

		MailShareContent mailShareContent = new MailShareContent();
		mailShareContent.setTitle(title);
		mailShareContent.setShareContent(contents.get(0));
		mailShareContent.setShareImage(shareImage);
		return mailShareContent;
	}

	public CircleShareContent getCircleShareContent(){

		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setTitle(title);
		circleMedia.setShareContent(contents.get(1));
		circleMedia.setAppWebSite(targetUrl);
		circleMedia.setShareImage(shareImage);
		circleMedia.setTargetUrl(targetUrl);
		return circleMedia;
	}

	public QZoneShareContent getQZoneShareContent(){

		// qzone
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setAppWebSite(targetUrl);
		qzone.setShareContent(contents.get(1));
		qzone.setShareImage(shareImage);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(title);
		return qzone;

	}

	public TencentWbShareContent getTencentWbShareContent(){

		TencentWbShareContent tencentWBShareContent = new TencentWbShareContent();
		tencentWBShareContent.setAppWebSite(targetUrl);
		tencentWBShareContent.setShareContent(contents.get(2));
		tencentWBShareContent.setShareImage(shareImage);
		tencentWBShareContent.setTargetUrl(targetUrl);	
		tencentWBShareContent.setTitle(title);
		return tencentWBShareContent;
	}

	public void copyLinks(){

		if(contents!=null){
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			// Index 3 holds the URL the constructor appended when three texts were given; an empty
			// value shows an empty-link toast instead of copying.
			String copyStr = contents.get(3);
			if(TextUtils.isEmpty(copyStr))
				ToastUtils.toast(activity.getApplicationContext(), "链接为空");
			else{
				ClipData clip = ClipData.newPlainText("url", copyStr);
				cmb.setPrimaryClip(clip);
				ToastUtils.toast(activity.getApplicationContext(), "已复制到剪切板");
			}
		}
	}

	public CustomPlatform getCustomPlatform(){
		// The PlatformClickListener attached here routes taps on this 'more' entry to
		// customPlatform.
		CustomPlatform custom = new CustomPlatform("更多", R.drawable.logo_more);
		custom.k = new PlatformClickListener(this);		
		return custom;
	}

	public void customPlatform(){
		// Sends the third text as plain text through ACTION_SEND; with null contents the intent
		// carries no text.
		Intent share = new Intent(android.content.Intent.ACTION_SEND);
		if(contents!=null)
			share.putExtra(Intent.EXTRA_TEXT, contents.get(2));
		share.setType("text/plain");
		activity.startActivity(share);
	}

	public  void onclick(){
		// Opens the SDK's own panel with a listener that does nothing and, unlike openShare,
		// registers no ShareListener and skips the callback.
		socialService.openShare(activity, new EmptyShareListener(this));			
	}

	public void weiBoShare(final Context context,String aContent,String aTitle,String aUrl,int imageName){

		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setAppWebSite(aUrl);
		sinaContent.setTitle(aTitle);
		sinaContent.setShareImage(new UMImage(context, imageName));
		sinaContent.setTargetUrl(aUrl);	
		sinaContent.setShareContent(aContent);
		socialService.setShareMedia(sinaContent);
		SinaSsoHandler sinaSsoHandler = new SinaSsoHandler();
		sinaSsoHandler.addToSocialSDK();
		socialService.getConfig().setSsoHandler(new SinaSsoHandler());

		socialService.postShare(context, SHARE_MEDIA.SINA,new ToastShareListener(this,context));
	}

	/**
	 * Must be forwarded from the host activity's onActivityResult; request codes without a
	 * matching SSO handler are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler  ssoHandler = socialService.getConfig().getSsoHandler(requestCode) ;
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Notified once per openShare call, right after posting.
	 */
	public interface ShareCallback{
		public void onShare();
	}
}
