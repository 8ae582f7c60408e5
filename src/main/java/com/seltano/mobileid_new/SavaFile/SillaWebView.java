/*
 * Activity that opens a web page behind a sign-on step: it reads a stored "sso" user id, posts it
 * to a sign-on service and, on a "Success" status, appends the returned ssoAuth token to the URL
 * from the launching intent and loads that in a WebView. Links the page follows go through
 * WebClient, which hands "intent:" links to an installed app or its store page and keeps other
 * navigation inside the view. The back key walks the WebView history before the activity closes.
 */
package com.seltano.mobileid_new.SavaFile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.loopj.android.http.AsyncHttpClient;
import com.seltano.mobileid_new.util.AndroidUtil;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import kr.ac.inhatc.mobileid_new.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SillaWebView extends Activity {
    private static final String TAG = SillaWebView.class.getSimpleName();
    WebView webView2;
    /**
     * sso is the stored user id, ssoAuth the token from the sign-on reply, url2 the base address
     * from the intent.
     */
    String sso, ssoAuth, url2;
    /**
     * Last URL WebClient loaded; a new request for the same URL is treated as going back.
     */
    String mCurrentUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.silla_web);
        Log.d("---", "---");
        Log.d("//===========//",
                "================================================");
        Log.d("", "\n[" + TAG + " > onCreate()" + " 메소드 : 액티비티 실행 실시]");
        Log.d("//===========//",
                "================================================");
        Log.d("---", "---");


        webView2 = findViewById(R.id.webview2);
        sso = AndroidUtil.getStringApiVaule(this, "sso");
        // getExtras returns null when the intent has no extras, so the launching intent is
        // expected to carry them.
        Bundle bundle = getIntent().getExtras();
        // Without a "url" extra no sign-on request is made and the WebView stays empty.
        if (bundle.getString("url") != null) {
            url2 = bundle.getString("url");
            Logger.d("url = " + url2);
            Logger.d("sso = " + sso);
            // The request runs asynchronously, so this gets the ssoAuth value held at call time,
            // null on a first create; the page is loaded later inside onResponse.
            ssoAuth = call_sso();
        }
    }
    private String call_sso() {
        AsyncHttpClient client = new AsyncHttpClient();

        String url = getString(R.string.req_sso);
        // Sent as a URL-encoded form body with the single field userId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", sso);

        Logger.e("requrl = " + url + "?" + map.toString());
        AndroidNetworking.post(url)
                .addUrlEncodeFormBodyParameter(map)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Any status other than "Success", case ignored, leaves the page unloaded;
                        // a missing Status or ssoAuth key throws JSONException, which is only
                        // printed.
                        try {
                            String stringType = response.getString("Status");
                            if (stringType != null && stringType.equalsIgnoreCase("Success")) {
                                ssoAuth = response.getString("ssoAuth");
                                // The token is appended directly, so url2 must end where it
                                // belongs, e.g. a url2 ending in "auth=" and a token "T" gives
                                // "...auth=T".
                                loadWeb(url2 + ssoAuth);
                                Logger.d("ssourl = " + url);
                            }
                            Logger.d("ssoAuth received = " + (ssoAuth != null));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        // A network or HTTP failure is only logged; no page is loaded.
                        Logger.d("ssoauth fail" + anError);
                    }
                });
        return ssoAuth;
    }
    public void loadWeb(String url) {
        Log.d("---", "---");
        Log.d("//===========//",
                "================================================");
        Log.d("", "\n[" + TAG + " > loadWeb()" + " 메소드 : 웹뷰 호출 실시]");
        Log.d("", "\n[주소 : " + url + "]");
        Log.d("//===========//",
                "================================================");
        Log.d("---", "---");
        // These settings are applied on every call, before the load.
        webView2.getSettings().setJavaScriptEnabled(true); // 자바스크립트 사용여부
        webView2.getSettings().setLoadWithOverviewMode(true);
        webView2.getSettings().setUseWideViewPort(true); //브라우저 창width에 맞춰 응용할 수 있게
        webView2.setBackgroundColor(Color.TRANSPARENT); // 배경 투명한 웹창이 뜸
        // Routes links the page follows through WebClient so they open in this view.
        webView2.setWebViewClient(new WebClient());
        webView2.setWebChromeClient(new WebChromeClient() {

        });
        webView2.loadUrl(url);
    }
    class WebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // "intent:" links are turned into Android intents instead of being loaded as pages.
            if (url.startsWith("intent:")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // A web page may only open what a browser may: no named component or selector.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // A package with a launch intent is opened directly; otherwise its store page
                    // is opened through a market URI built from the package id.
                    if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                        startActivity(intent);
                        overridePendingTransition(0, 0);
                    } else {
                        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        marketIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                        startActivity(marketIntent);
                        overridePendingTransition(0, 0);
                    }
                    // Returning true tells the WebView the link was handled here.
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A request for the URL just loaded steps back instead of reloading it, e.g. after
            // loading A, a second request for A goes back one page.
            if (mCurrentUrl != null && url != null && url.equals(mCurrentUrl)) {
                webView2.goBack();
            } else {
                // Loads the URL in this view and remembers it; returning true stops the WebView
                // from also handling it.
                view.loadUrl(url);
                mCurrentUrl = url;
            }
            return true;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history while any remains; only when none is left does the
        // default handling close the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {     //Back키 눌렀을때
            if (webView2.canGoBack()) {
                webView2.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
