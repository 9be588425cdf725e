/*
 * Shows one article or advertisement in a WebView and handles the actions around it: collecting
 * the article, following its author, and sharing it to WeChat or Weibo along with a chosen bottom
 * banner ad. onCreate finds the views and builds both popups, then builds every network request
 * with its callback in initRequest and attaches click handlers in initWidgetEvent. After that it
 * reads the intent extras into the request bodies and picks the page URL. Sharing runs as a chain:
 * the share icon checks the QR-code state, the banner popup sets strbottomadid, and the share
 * popup picks a target. Article info is then fetched, and its callback passes the title and image
 * to the WeChat helper or to Weibo authorization. Fields such as isCollect, attentionState,
 * isWechatOrNot and isFriend carry state between these asynchronous callbacks.
 */
package com.gartavo.cyx_android.article;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.CyxApp;
import com.gartavo.cyx_android.R;
import com.gartavo.cyx_android.article.Request.AttentionIsOrNotRequest;
import com.gartavo.cyx_android.article.Request.CollectRequest;
import com.gartavo.cyx_android.article.Request.GetArticleInfoRequest;
import com.gartavo.cyx_android.article.Request.GetCollectStateRequest;
import com.gartavo.cyx_android.article.Request.GetQrCodeRequest;
import com.gartavo.cyx_android.article.Request.NewShareRecordRequest;
import com.gartavo.cyx_android.article.Request.QueryBottomBannerRequest;
import com.gartavo.cyx_android.article.VO.AttentionIsOrNotCommitVO;
import com.gartavo.cyx_android.article.VO.BottomBannerResultVO;
import com.gartavo.cyx_android.article.VO.CollectCommitVo;
import com.gartavo.cyx_android.article.VO.GetArticleInfoCommitVo;
import com.gartavo.cyx_android.article.VO.GetArticleInfoResultVo;
import com.gartavo.cyx_android.article.VO.NewShareRecordCommitVo;
import com.gartavo.cyx_android.library.PullToRefreshBase;
import com.gartavo.cyx_android.library.PullToRefreshGridView;
import com.gartavo.cyx_android.me.EditInfoActivity;
import com.gartavo.cyx_android.me.Request.CareRequest;
import com.gartavo.cyx_android.me.VO.CareCommitVO;
import com.gartavo.cyx_android.remote.LoginInfo;
import com.gartavo.cyx_android.remote.ResultObjInterface;
import com.gartavo.cyx_android.remote.ResultVO;
import com.gartavo.cyx_android.user.LoginActivity;
import com.gartavo.cyx_android.util.OnResponseListener;
import com.gartavo.cyx_android.util.PageQuery;
import com.gartavo.cyx_android.util.Tools;
import com.gartavo.cyx_android.util.WXShare;
import com.gartavo.cyx_android.view.MessageConfirmDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 文章详情页面
 */
public class ArticleDetailActivity extends BaseActivity implements WbShareCallback {
    /**
     * Holds this activity as the Context for the requests, the inflater, the popups and the
     * toasts.
     */
    private Activity activity;
    private LinearLayout llSinaWeibo;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private Oauth2AccessToken mAccessToken;
    private RelativeLayout llRoot;
    private PopupWindow pop;
    private PopupWindow popBanner;
    private ImageView imgBack;
    private ImageView imgHeart;
    private ImageView imgShare;
    private LinearLayout llWechat;
    private LinearLayout llFriendCircle;
    private LinearLayout llHeadline;
    private LinearLayout llBaijiahao;
    private LinearLayout llCancel;
    private LayoutInflater inflater;
    private TextView txtTime;
    private WebView webview;
    /**
     * Defaults to "0" when extras exist but carry no type; only "0" makes onCreate reapply the
     * action icon visibility.
     */
    private String strType;
    /**
     * When true, onCreate hides the collect, share and follow icons, skips the follow-state query
     * and loads an advertisement page.
     */
    private boolean isAd = false;
    /**
     * Used together with isAd: the page comes straight from the url extra, and the collect-state
     * query is skipped.
     */
    private boolean isUrl = false;
    private String url;
    private LinearLayout llNodata;
    private PullToRefreshGridView gridView;
    private TextView txtTitle;
    private ProgressBar progressBar;
    private GetCollectStateRequest getCollectStateRequest;
    private String strData;
    private GetQrCodeRequest getQrCodeRequest;
    private GetArticleInfoCommitVo getArticleInfoCommitVo;
    private GetArticleInfoResultVo.InforModelBean inforModel;
    private String strImgRootPath;
    private GetArticleInfoRequest getArticleInfoRequest;
    /**
     * Set by the share popup clicks just before getArticleInfoRequest is sent, and read in its
     * success callback to choose between WeChat and Weibo.
     */
    private boolean isWechatOrNot;
    private boolean isFriend;
    /**
     * Mirrors the heart icon; the collect and collect-state callbacks set it together with the
     * icon.
     */
    private boolean isCollect = false;
    private  String strinforid;
    private  String strUserinfoid;
    private CollectRequest collectRequest;
    private AttentionIsOrNotRequest attentionIsOrNotRequest;
    private NewShareRecordCommitVo recordCommitVo;
    private NewShareRecordRequest shareRecordRequest;
    private PageQuery pageQuery;
    private QueryBottomBannerRequest queryBottomBannerRequest;
    private BottomBannerResultVO resultVO;
    /**
     * Backs BottomBannerAdapter. A first-page response clears it, later pages append to it, and
     * each bean carries its own selection flag.
     */
    private List<BottomBannerResultVO.DataListBean> list = new ArrayList<>();
    private BottomBannerAdapter adapter;
    /**
     * Set by the banner popup's next-step button and passed into every share link.
     */
    private String strbottomadid;
    private CollectCommitVo collectCommitVo;
    private TextView txtNextStep;
    private CareRequest careRequest;
    private CareCommitVO careCommitVO;
    /**
     * Follow state from the server: 1 shows the followed icon; null leaves the icon and the care
     * request body unchanged.
     */
    private Integer attentionState;
    private ImageView imgCare;
    private AttentionIsOrNotCommitVO attentionIsOrNotCommitVO;
    private TextView txtArticleTitle;
    private LinearLayout llPublishInfo;
    private WebpageObject mediaObject;
    private WXShare wxShare;

    /**
     * Every gotoActivity overload starts this screen with request code 13. Launches without
     * strType fall back to "0" in onCreate.
     */
    public static void gotoActivity(Activity activity, String strinforid, String strType, String strUserinfoid) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("strinforid", strinforid);
        intent.putExtra("strType", strType);
        intent.putExtra("strUserinfoid", strUserinfoid);
        activity.startActivityForResult(intent, 13);
    }

    public static void gotoActivity(Fragment fragment, String strinforid, String strType, String strUserinfoid) {
        Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
        intent.putExtra("strinforid", strinforid);
        intent.putExtra("strType", strType);
        intent.putExtra("strUserinfoid", strUserinfoid);
        fragment.startActivityForResult(intent, 13);
    }

    /**
     * Opens an advertisement by id. No author id is passed, so the follow request bodies receive
     * null, but isAd keeps the follow query from being sent.
     */
    public static void gotoActivity(Activity activity, String strinforid, boolean isAd) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("strinforid", strinforid);
        intent.putExtra("isAd", isAd);
        activity.startActivityForResult(intent, 13);
    }

    /**
     * Opens an arbitrary page as an ad; isUrl makes onCreate load this url and skip the
     * collect-state query.
     */
    public static void gotoActivity(Activity activity, String url, boolean isAd, boolean isUrl) {
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isAd", isAd);
        intent.putExtra("isUrl", isUrl);
        activity.startActivityForResult(intent, 13);
    }

    /**
     * Opens an article by id alone. The follow-state query is still sent, with a null author id.
     */
    public static void gotoActivity(Fragment fragment, String strinforid) {
        Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
        intent.putExtra("strinforid", strinforid);
        fragment.startActivityForResult(intent, 13);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        activity = this;
        inflater = LayoutInflater.from(activity);
        wxShare = new WXShare(activity);
        wxShare.register();
        llRoot = findViewById(R.id.ll_root);
        imgBack = findViewById(R.id.img_back);
        imgCare = findViewById(R.id.img_care);
        txtTitle = findViewById(R.id.txt_title);
        imgShare = findViewById(R.id.img_share);
        imgHeart = findViewById(R.id.img_heart);
        progressBar = findViewById(R.id.progressBar);
        txtTime = findViewById(R.id.txt_time);
        webview = findViewById(R.id.webview);
        // User type "4" hides collecting and following; the strType check further down can hide
        // the share icon as well.
        String strUserType = LoginInfo.getUserType(activity);
        if (strUserType != null && strUserType.equals("4")) {
            imgHeart.setVisibility(View.GONE);
            imgCare.setVisibility(View.GONE);
        } else {
            imgHeart.setVisibility(View.VISIBLE);
            imgCare.setVisibility(View.VISIBLE);
        }
        // The popups must exist before initWidgetEvent, which attaches listeners to views inflated
        // in initPop. initRequest must run before the extras are read, because that block fills
        // the request bodies it creates.
        initBannerPop();
        initPop();
        initRequest();
        initWidgetEvent();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strType = bundle.getString("strType", "0");
            isAd = bundle.getBoolean("isAd");
            isUrl = bundle.getBoolean("isUrl");
            url=bundle.getString("url");
            strUserinfoid = bundle.getString("strUserinfoid");
            // strUserinfoid is null for launches that do not pass it; the same id fills both the
            // follow and the follow-state bodies.
            careCommitVO.setStrAttentionObjectId(strUserinfoid);
            attentionIsOrNotCommitVO.setStrAttentionObjectId(strUserinfoid);
            if (isAd) {
                imgHeart.setVisibility(View.GONE);
                imgShare.setVisibility(View.GONE);
                imgCare.setVisibility(View.GONE);
                txtTitle.setVisibility(View.INVISIBLE);
            } else {
                // Only non-ad pages ask whether the author is already followed; the callback sets
                // the care icon and the next follow action.
                attentionIsOrNotRequest.send();
            }
            strinforid = bundle.getString("strinforid");
            // The article id goes into the share-record and article-info bodies now, so later
            // sends of those reused requests carry it.
            recordCommitVo.setStrinforid(strinforid);
            getArticleInfoCommitVo.setStrinforid(strinforid);
            //请求收藏状态
            if (!isUrl) {
                // The collect body gets the id only on this path, so collecting an article opened
                // by raw URL sends a body without an id.
                collectCommitVo.setStrinforid(strinforid);
                getCollectStateRequest.send();
            }
        }
        // 设置Web视图
        final WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);// 允许javascript交互
        webSetting.setDomStorageEnabled(true); //打开本地缓存提供JS调用
        webSetting.setSupportMultipleWindows(false); // no window creation: new-window links open here
        webSetting.setLoadsImagesAutomatically(true);
        //设定网络图片阻塞。在web view的setting对象中有个
        // setBlockNetworkImage()方法，当我们把值设定为true时，webview就不会主动下载图片并显示了。
        // 等我们用完毕了再把该选项设定为false让图片显示出来。
        webSetting.setBlockNetworkImage(true);
        //处理跨域，通过file url
        webSetting.setAllowUniversalAccessFromFileURLs(true);
        //不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Drives the progress bar from page load progress and hides it at 100; nothing here makes
        // it visible again on later navigations.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("ANDROID_LAB", "TITLE=" + title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, including new-window links, loads in this same WebView, and
                // returning true consumes the event so no outside browser opens.
                view.loadUrl(url);
                return true;
            }

            //证书错误时不继续加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Images stay blocked until the first page finishes; webSetting is the final local
                // captured from onCreate.
                webSetting.setBlockNetworkImage(false);
            }
        });
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // relaxes the stricter mixed-content default of newer WebViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Picks the page: an ad with isUrl loads the url extra, an ad without it loads the
        // advertisement route with id and session, and an article loads the article route with id,
        // session id and user type as path segments.
        if (isAd) {
            if (isUrl){
                webview.loadUrl(url);
            }else {
                webview.loadUrl("http://api.lanfeng.example:3000/#/AppAdvertisement/" + strinforid + "/" + LoginInfo.getsession_id(activity));
            }
        } else {
            webview.loadUrl("http://api.lanfeng.example:3000/#/HomeAppArticle/" + strinforid + "/" + LoginInfo.getsession_id(activity) + "/" + LoginInfo.getUserType(activity));
            // For type "0", visibility is set again, and this time user type "4" also hides the
            // share icon, which the earlier check left visible.
            if (strType.equals("0")) {
                //用户
                if (strUserType != null && strUserType.equals("4")){
                    imgHeart.setVisibility(View.GONE);
                    imgCare.setVisibility(View.GONE);
                    imgShare.setVisibility(View.GONE);
                }else {
                    imgHeart.setVisibility(View.VISIBLE);
                    imgCare.setVisibility(View.VISIBLE);
                    imgShare.setVisibility(View.VISIBLE);
                }
            }
        }
        // 快速创建 AuthInfo 对象
        mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://www.weibo.com",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // WbSdk
        WbSdk.install(this, mAuthInfo);
        // Receives shared results through onNewIntent and reports them to the onWbShare callbacks
        // at the end of this class.
        shareHandler = new WbShareHandler(this);
        shareHandler.registerApp();
        shareHandler.setProgressColor(0xff33b5e5);
        //请求底部广告
        queryBottomBannerRequest.send();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The Weibo client returns to this activity with a new intent; doResultIntent reads it and
        // calls onWbShareSuccess, onWbShareCancel or onWbShareFail.
        super.onNewIntent(intent);
        // 接收微博客户端返回的数据
        shareHandler.doResultIntent(intent, this);
    }


    /**
     * Fills only the parts that the flags request. Both callers in this class ask for just the
     * webpage part, passing a downloaded bitmap or null as its thumbnail.
     */
    private void sendMultiMessageToWeibo(boolean isText, boolean isImg, boolean isWeb, Bitmap bitmap) {
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        if (isText) {
            weiboMessage.textObject = getTextObj();
        }
        if (isImg) {
            weiboMessage.imageObject = getImageObj(compressImage(bitmap));
        }
        if (isWeb) {
            weiboMessage.mediaObject = getWebpageObj(bitmap);
        }
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 将图片缩放为120x120
     */
    private Bitmap compressImage(Bitmap bitmap) {
        Bitmap result = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
        result.recycle();
        return result;
    }

    private TextObject getTextObj() {
        TextObject textObject = new TextObject();
        // Fixed promotional text used when the text part is requested.
        textObject.text = "我在萌趣里发现了的一个不错的商品，赶快来看看把。";
        return textObject;
    }

    private ImageObject getImageObj(Bitmap bitmap) {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(bitmap);
        return imageObject;
    }

    private WbShareHandler shareHandler;

    /**
     * Builds the webpage card with a fresh GUID as its identity. The title comes from inforModel,
     * or a fixed default when article info has no model. The thumbnail is the downloaded bitmap,
     * or the bundled share logo when the download gave null.
     */
    private BaseMediaObject getWebpageObj(Bitmap bitmap) {
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        if (inforModel == null) {
            mediaObject.title = "蓝峰";
        } else {
            mediaObject.title = inforModel.getStrtitle();
        }
        // 没有图片时使用默认分享图
        if (bitmap == null) {
            mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share_big));
        } else {
            mediaObject.setThumbImage(bitmap);
        }
        // The link carries the article id, the logged-in user id and the bottom banner id picked
        // in the banner popup, in that order.
        mediaObject.actionUrl = "http://web.lanfeng.example/#/MobileArticle/" + strinforid + "/" + LoginInfo.getUserId(activity) + "/" + strbottomadid;
        return mediaObject;
    }

    /**
     * Builds the banner-choice popup: a two-column pull-to-refresh grid over list, an empty view,
     * and a next-step button that leads on to the share popup.
     */
    private void initBannerPop() {
        popBanner = new PopupWindow(activity);
        View view = inflater.inflate(R.layout.bottom_banner_layout, null);
        gridView = view.findViewById(R.id.ptr_gv);
        txtNextStep = view.findViewById(R.id.txt_next_step);
        llNodata = view.findViewById(R.id.ll_nodata);
        adapter = new BottomBannerAdapter();
        gridView.setAdapter(adapter);
        gridView.getRefreshableView().setNumColumns(2);
        gridView.getRefreshableView().setHorizontalSpacing(20);
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        llNodata.setVisibility(View.GONE);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pulling down resets paging, so the success callback sees the first page and
                // replaces the list; pulling up appends the next page.
                pageQuery.resetPage();
                queryBottomBannerRequest.send();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageQuery.nextPage();
                queryBottomBannerRequest.send();

            }
        });
        txtNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter keeps at most one bean selected, so the first selected bean found is
                // the chosen one. With no selection, a toast asks for one and the popup stays
                // open.
                boolean isSelect = false;
                int size = list.size();
                for (int i = 0; i < size; i++) {
                    if (list.get(i).isSelect()) {
                        strbottomadid = list.get(i).getStrbottomadid();
                        isSelect = true;
                        break;
                    }
                }
                if (isSelect) {
                    if (popBanner != null && popBanner.isShowing()) {
                        popBanner.dismiss();
                    }
                    // The banner popup is dismissed first, then the share popup opens at the
                    // bottom of the root layout with the window dimmed to half opacity.
                    pop.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                    setBackgroundAlpha(0.5f);
                } else {
                    showMsg("请选择底部广告");
                }
            }
        });
        popBanner.setContentView(view);
        popBanner.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popBanner.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popBanner.setFocusable(true);
        popBanner.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popBanner.setBackgroundDrawable(dw);
        popBanner.setAnimationStyle(R.style.animation_pop);
        // Starts with the window fully opaque; the dismiss listener restores this value after
        // every popup closes.
        setBackgroundAlpha(1f);
        popBanner.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Builds the share-target popup; its option views get their click handlers in initWidgetEvent,
     * which depends on this running first.
     */
    private void initPop() {
        pop = new PopupWindow(activity);
        View view = inflater.inflate(R.layout.share_pop_layout, null);
        llWechat = view.findViewById(R.id.ll_wechat);
        llFriendCircle = view.findViewById(R.id.ll_friend_circle);
        llHeadline = view.findViewById(R.id.ll_headline);
        llSinaWeibo = view.findViewById(R.id.ll_sina_weibo);
        llBaijiahao = view.findViewById(R.id.ll_baijiahao);
        llCancel = view.findViewById(R.id.ll_cancel);
        pop.setContentView(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        pop.setBackgroundDrawable(dw);
        pop.setAnimationStyle(R.style.animation_pop);
        setBackgroundAlpha(1f);
        pop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Dims or restores the whole activity window by setting its alpha: 0.5 while a popup is shown,
     * and 1 once it is dismissed.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mSsoHandler exists only after a Weibo share has begun; forwarding the result lets the
        // Weibo SDK finish authorization and call SelfWbAuthListener.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        // A RESULT_OK with request code 11 re-sends the QR-code check, which reopens the banner
        // popup or the confirm dialog.
        if (resultCode == RESULT_OK && requestCode == 11) {
            getQrCodeRequest.send();
        }
    }

    /**
     * Shared by both popups, so closing either one, by a button or an outside touch, undims the
     * window.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            setBackgroundAlpha(1f);
        }
    }

    /**
     * Builds every request once with its body object; onCreate and the click handlers fill the
     * bodies later and call send() again on the same instances.
     */
    private void initRequest() {
        recordCommitVo = new NewShareRecordCommitVo();
        //增加分享记录
        shareRecordRequest = new NewShareRecordRequest(activity, recordCommitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });
        collectCommitVo = new CollectCommitVo();
        //收藏
        collectRequest = new CollectRequest(activity, collectCommitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
                // Toggles on success. For example, with isCollect false the toast reports a new
                // collection, the heart turns on and isCollect becomes true; the next tap takes
                // the other branch.
                if (!isCollect) {
                    showMsg("收藏成功");
                    imgHeart.setImageResource(R.mipmap.icon_collection_on);
                    isCollect = true;
                } else {
                    showMsg("取消收藏成功");
                    imgHeart.setImageResource(R.mipmap.icon_collection);
                    isCollect = false;
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
                if (!isCollect) {
                    imgHeart.setImageResource(R.mipmap.icon_collection_on);
                    isCollect = true;
                } else {
                    imgHeart.setImageResource(R.mipmap.icon_collection);
                    isCollect = false;
                }
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });
        getCollectStateRequest = new GetCollectStateRequest(activity, collectCommitVo, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
                // Only the string "1" counts as collected; null or any other value shows the empty
                // heart.
                strData = resultVO.getData();
                if (strData != null && strData.equals("1")) {
                    imgHeart.setImageResource(R.mipmap.icon_collection_on);
                    isCollect = true;
                } else {
                    imgHeart.setImageResource(R.mipmap.icon_collection);
                    isCollect = false;
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
                imgHeart.setImageResource(R.mipmap.icon_collection);
                isCollect = false;
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        // Sent with an empty body. The data "1" opens the banner popup directly, any other
        // non-null value shows the confirm dialog, and null does nothing.
        getQrCodeRequest = new GetQrCodeRequest(activity, "", new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
                String data = resultVO.getData();
                if (data != null) {
                    if (data.equals("1")) {
                        popBanner.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                        setBackgroundAlpha(0.5f);
                    } else {
                       showDialog();
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        getArticleInfoCommitVo = new GetArticleInfoCommitVo();
        getArticleInfoRequest = new GetArticleInfoRequest(activity, getArticleInfoCommitVo, new ResultObjInterface<GetArticleInfoResultVo>() {
            @Override
            public void success(ResultVO<GetArticleInfoResultVo> resultVO) {
                // Stores inforModel and the image root path, which the Weibo auth callback reads
                // later, then shares by isWechatOrNot. With no model, the fixed default title and
                // a null image are used.
                GetArticleInfoResultVo data = resultVO.getData();
                inforModel = data.getInforModel();
                strImgRootPath = data.getStrImgRootPath();
                wxShare.setStrRootPath(strImgRootPath);
                if (isWechatOrNot) {
                    if (inforModel == null) {
                        wxShare.shareWebPage(activity, isFriend, strinforid, strUserinfoid, strbottomadid, "蓝峰", null);
                    } else {
                        wxShare.shareWebPage(activity, isFriend, strinforid, strUserinfoid, strbottomadid, inforModel.getStrtitle(), inforModel.getStrimage());
                    }
                } else {
                    if (inforModel == null) {
                        share2weibo("蓝峰", strbottomadid, null);
                    } else {
                        share2weibo(inforModel.getStrtitle(), strbottomadid, inforModel.getStrimage());
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });
        pageQuery = new PageQuery();
        queryBottomBannerRequest = new QueryBottomBannerRequest(activity, pageQuery, new ResultObjInterface<BottomBannerResultVO>() {
            @Override
            public void success(ResultVO<BottomBannerResultVO> resultVO) {
                // The refresh spinner is stopped first, on every outcome, including the error and
                // login callbacks.
                gridView.onRefreshComplete();
                ArticleDetailActivity.this.resultVO = resultVO.getData();
                // A null or empty page adds nothing. For example, page one with 6 items gives a
                // list of 6, and a following page of 4 makes it 10; the empty view shows only when
                // the list ends up empty.
                final List<BottomBannerResultVO.DataListBean> dataList = ArticleDetailActivity.this.resultVO.getDataList();
                if (pageQuery.isFirstPage()) {
                    list.clear();
                }
                if (dataList != null && dataList.size() > 0) {
                    list.addAll(dataList);
                }
                adapter.notifyDataSetChanged();
                if (list.size() > 0) {
                    gridView.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                } else {
                    gridView.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(int code, String msg) {
                gridView.onRefreshComplete();
                // Code -8 is handled like an empty page. On the first page the list is cleared and
                // the empty view shown; on later pages the list stays and the page is not stepped
                // back.
                if (code == -8) {
                    if (pageQuery.isFirstPage()) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (list.size() > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        llNodata.setVisibility(View.GONE);
                    } else {
                        gridView.setVisibility(View.GONE);
                        llNodata.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A failed page is stepped back, so the next pull asks for it again.
                    pageQuery.prevPage();
                    showMsg(msg);
                }
            }

            @Override
            public void needLogin() {
                gridView.onRefreshComplete();
                LoginActivity.gotoActivity(activity);
            }
        });
        //关注
        careCommitVO = new CareCommitVO();
        careRequest = new CareRequest(activity, careCommitVO, new ResultObjInterface<String>() {
            @Override
            public void success(ResultVO<String> resultVO) {
                // Marks the result OK for the caller that started this screen with request code
                // 13.
                setResult(RESULT_OK);
                // The toast reads the state from before this request: 1 means the author was
                // followed, so this request unfollowed. The state query sent afterwards refreshes
                // the icon and the next set type.
                if (attentionState != null) {
                    if (attentionState == 1) {
                        showMsg("取消关注");
                    } else {
                        showMsg("关注成功");
                    }
                }
                attentionIsOrNotRequest.send();
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
            }

            @Override
            public void needLogin() {
                LoginActivity.gotoActivity(activity);
            }
        });

        //查询是否已经关注
        attentionIsOrNotCommitVO = new AttentionIsOrNotCommitVO();
        attentionIsOrNotRequest = new AttentionIsOrNotRequest(activity, attentionIsOrNotCommitVO, new ResultObjInterface<Integer>() {
            @Override
            public void success(ResultVO<Integer> resultVO) {
                // While the author is followed, the next care request sends set type "0";
                // otherwise it sends "1". This pairing is what makes the follow icon act as a
                // toggle.
                attentionState = resultVO.getData();
                if (attentionState != null) {
                    if (attentionState ==1) {
                        imgCare.setImageResource(R.mipmap.icon_concern_on);
                        careCommitVO.setSetType("0");
                    } else {
                        imgCare.setImageResource(R.mipmap.icon_concern);
                        careCommitVO.setSetType("1");
                    }
                }
            }

            @Override
            public void error(int code, String msg) {
                showMsg(msg);
                // On error only the icon is reset; attentionState and the care body's set type
                // keep their previous values.
                imgCare.setImageResource(R.mipmap.icon_concern);
            }

            @Override
            public void needLogin() {

            }
        });
    }

    /**
     * Offers a choice when the QR-code check is not "1": the left button opens the profile editing
     * screen, and the right one continues to the banner popup.
     */
    private void showDialog() {
        MessageConfirmDialog.show(activity, "您还没有上传微信二维码，\n是继续转发还是去完善", "去完善", "继续", new MessageConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onLeft() {
                EditInfoActivity.gotoActivity(activity);
            }

            @Override
            public void onRight() {
                popBanner.showAtLocation(llRoot, Gravity.BOTTOM, 0, 0);
                setBackgroundAlpha(0.5f);
            }
        },false);
    }

    /**
     * wxShare is registered in onCreate and onStart and unregistered in onStop and onDestroy, so
     * it listens only while the screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        wxShare.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        wxShare.unregister();
    }

    @Override
    protected void onDestroy() {
        wxShare.unregister();
        super.onDestroy();
    }

    /**
     * Connects the WeChat share results and every tap target to the requests built in initRequest;
     * wxShare and both popups must already exist.
     */
    private void initWidgetEvent() {
        wxShare.setListener(new OnResponseListener() {
            @Override
            public void onSuccess() {
                // A WeChat share counts as done only here: the share record is sent, then the
                // success toast is shown.
                shareRecordRequest.send();
                showMsg("分享成功");
            }

            @Override
            public void onCancel() {
                showMsg("分享取消");
            }

            @Override
            public void onFail(String message) {
                showMsg(message);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back always reports RESULT_OK to the launcher before finishing.
                setResult(RESULT_OK);
                finish();
            }
        });
        imgHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectRequest.send();
            }
        });
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share icon does not share directly; it starts the chain with the QR-code
                // check.
                getQrCodeRequest.send();
            }
        });
        llWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share option acts only while the popup is showing. isFriend false selects a
                // chat share here, and the friend-circle option sets it true;
                // getArticleInfoRequest's callback then performs the share.
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                        isWechatOrNot = true;
                        isFriend = false;
                        getArticleInfoRequest.send();
                    }
                }
            }
        });
        llFriendCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                        isWechatOrNot = true;
                        isFriend = true;
                        getArticleInfoRequest.send();
                    }
                }
            }
        });
        // The headline and the Baijiahao options only close the popup; no share request follows
        // from them.
        llHeadline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
        });
        //新浪微博
        llSinaWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                        isWechatOrNot = false;
                        getArticleInfoRequest.send();
                    }
                }
            }
        });
        llBaijiahao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
            }
        });
        llCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        imgCare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the set type from the last successful follow-state query; before any such
                // query succeeds, this class has not set it.
                careRequest.send();
            }
        });

    }

    /**
     * Reads the outer list directly, so every change to list must be followed by
     * notifyDataSetChanged; item ids are simply positions.
     */
    class BottomBannerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Inflates and caches the child views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_bottom_banner_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.img = convertView.findViewById(R.id.img);
                viewHolder.imgOn = convertView.findViewById(R.id.img_on);
                viewHolder.frameLayout = convertView.findViewById(R.id.fl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final BottomBannerResultVO.DataListBean bean = list.get(position);
            // A selected bean gets the blue border and the check overlay; all others get the gray
            // border with the overlay hidden.
            if (bean.isSelect()) {
                viewHolder.frameLayout.setBackgroundResource(R.drawable.shape_frame_border_blue);
                viewHolder.imgOn.setVisibility(View.VISIBLE);
            } else {
                viewHolder.frameLayout.setBackgroundResource(R.drawable.shape_frame_border_gray);
                viewHolder.imgOn.setVisibility(View.GONE);
            }
            // The image URL is the root path from the latest banner response followed by the
            // bean's image path.
            Tools.downloadImage(activity, viewHolder.img, resultVO.getStrImgRootPath() + bean.getStrimage());
            // The listener is set again on every bind so it captures the bean now at this
            // position. It clears every flag, selects this bean and redraws, keeping a single
            // selection.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        list.get(i).setSelect(false);
                    }
                    bean.setSelect(true);
                    adapter.notifyDataSetChanged();
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView img;
            ImageView imgOn;
            FrameLayout frameLayout;
        }
    }

    /**
     * 分享微博
     */
    private void share2weibo(String title, String id, String strImg) throws WeiboException {
        // A new SsoHandler is created for each Weibo share and kept in the field, so
        // onActivityResult can pass the login result to it.
        mSsoHandler = new SsoHandler(activity);
        mSsoHandler.authorize(new SelfWbAuthListener(title, id, strImg));
    }

    /**
     * Receives the Weibo authorization result. On success it reads inforModel and strImgRootPath,
     * which were set by the article-info callback, rather than its own constructor arguments.
     */
    private class SelfWbAuthListener implements WbAuthListener {
        private String id;
        private String title;
        private String strImg;

        public SelfWbAuthListener(String title, String id, String strImg) {
            this.title = title;
            this.id = id;
            this.strImg = strImg;
        }

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The work is posted to the UI thread because it shows toasts and starts an AsyncTask,
            // which must be started from there.
            ArticleDetailActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAccessToken = token;
                    // With an invalid session, nothing is saved or shared and no toast appears.
                    if (mAccessToken.isSessionValid()) {
                        // 保存 Token 到 SharedPreferences
                        AccessTokenKeeper.writeAccessToken(ArticleDetailActivity.this, mAccessToken);
                        if (inforModel == null) {
                            sendMultiMessageToWeibo(false, false, true, null);
                        } else {
                            // With an article model, the cover image is downloaded off the UI
                            // thread before sharing; without one, the share goes out at once with
                            // the logo thumbnail.
                            new GetBitMapAsyncTask().execute(strImgRootPath + inforModel.getStrimage());
                        }
                        Toast.makeText(ArticleDetailActivity.this, R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void cancel() {
            Toast.makeText(ArticleDetailActivity.this, R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(ArticleDetailActivity.this, errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * doInBackground fetches the image on a worker thread, and onPostExecute shares on the UI
     * thread. A failed download passes null, which getWebpageObj turns into the bundled logo.
     */
    private class GetBitMapAsyncTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            Log.e("TAG", "doInBackground(Params... params) called");
            return getHttpBitmap(params[0]);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            Log.e("TAG", "onPostExecute(Result result) called");
            sendMultiMessageToWeibo(false, false, true, result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }
    }

    /**
     * 获取网络图片
     */
    public Bitmap getHttpBitmap(String url) {
        // Returns null on a malformed URL or an I/O error, and also when decodeStream cannot
        // decode the bytes.
        Bitmap bitmap = null;
        try {
            InputStream is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Builds a WeChat webpage message with fixed placeholder title and description text and a
     * bundled thumbnail, then sends it through the app-wide API. friend selects the timeline, and
     * false selects a chat.
     */
    private void share2wechat(boolean friend) {
        // 初始化WXWebpageObject对象
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = "http://api.lanfeng.example:3000/#/MobileArticle/" + strinforid + "/" + LoginInfo.getUserId(activity); // 填写网页链接地址
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "网页标题"; // 网页标题
        msg.description = "网页描述"; // 网页描述
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.img_default_car);
        msg.thumbData = Tools.bitmap2Byte(thumb);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = msg;
        if (friend) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline; //分享到朋友圈
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession; //分享到聊天界面
        }
        // 调用api接口，发送数据到微信
        CyxApp.getInstance().getApi().sendReq(req);
    }


    /**
     * Reached through shareHandler.doResultIntent in onNewIntent; only success sends the share
     * record.
     */
    @Override
    public void onWbShareSuccess() {
        showMsg("分享成功");
        shareRecordRequest.send();
    }

    @Override
    public void onWbShareCancel() {
        showMsg("分享取消");
    }

    @Override
    public void onWbShareFail() {
        showMsg("分享失败");
    }

    /**
     * Every message on this screen is shown as a short toast through this helper.
     */
    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
