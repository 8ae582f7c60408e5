/*
 * Runs the login screen of a mobile ID app. It picks a layout by screen height, checks the
 * network, restores saved credentials, and posts the ID and encoded password to a login endpoint.
 * Each onResume first asks a version endpoint whether an update is required; when none is and the
 * auto-login box is ticked, it calls loginAccess with the restored fields. A successful login
 * fills an AppInfo parcel and writes profile data to preferences, one record of it encrypted. It
 * then starts ParentActivity or AgreeActivity for a result, and onActivityResult finishes this
 * screen. An SSO token in the launch intent takes a second path through in_app, which logs in only
 * when the returned user matches the saved ID.
 */
package com.seltano.mobileid_new;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.seltano.mobileid_new.SavaFile.AgreeActivity;
import com.seltano.mobileid_new.task.ActivityTask;
import com.seltano.mobileid_new.util.AndroidUtil;
import com.seltano.mobileid_new.util.AppInfo;
import com.seltano.mobileid_new.util.DateUtil;
import com.seltano.mobileid_new.util.ErrorCode;
import com.seltano.mobileid_new.util.LUtil;
import com.seltano.mobileid_new.util.SoftKeyboardDectectorView;
import com.orhanobut.logger.Logger;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.security.auth.x500.X500Principal;

import kr.ac.inhatc.mobileid_new.R;
import kr.or.kisa.seed.ProcData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * Store listing id handed to goAppstore when the version check demands an update. It is a
     * fixed string, not the value of getPackageName().
     */
    private static final String PACKAGE_NAME = "kr.ac.inhatc.mobileid_new";
    private static final String TAG = "LoginActivity";
    /**
     * Subject name that isDebuggable compares with each signing certificate's subject; a match is
     * taken as a build signed with the default debug key.
     */
    private static final X500Principal DEBUG_DN = new X500Principal("CN=Android Debug,O=Android,C=US");
    private String deviceId;
    private int selected = 0;
    private static Typeface mTypeface;
    private Dialog mFingerprintDlg;
    /**
     * Key strings for AndroidUtil's encrypted save and load calls, read from string resources in
     * initView. They are static and private, so they stay null until some instance has run
     * initView, and then keep the last values set.
     */
    private static String CRYPTO_SEED_PASSWORD;
    private static String CRYPTO_SEED_INFO_PASSWORD;
    /**
     * True while the auto-login box is ticked, kept in step by mCryptoListener; LoginButtonClick
     * stores it under the save_flag_title key before each manual login.
     */
    private boolean mCryptoMode = false;
    /**
     * Holds the listener created in initView so that the listener installed afterwards in
     * onCreate, which replaces it on the checkbox, can still forward every change to it. It stays
     * null when initView was skipped for lack of network.
     */
    private CompoundButton.OnCheckedChangeListener mCryptoListener;
    /**
     * SSO token copied from the launch intent and sent as the only form field by in_app.
     */
    String ssoAuth;
    /**
     * Views bound by ButterKnife.bind in onCreate; they are null until that call, so nothing may
     * touch them earlier.
     */
    @BindView(R.id.progress_bar)
    ProgressBar progressbar_;
    @BindView(R.id.edit_id)
    EditText edit_id_;
    @BindView(R.id.edit_pw)
    EditText edit_pw_;
    @BindView(R.id.chk_login)
    CheckBox check_login;
    @BindView(R.id.login_button)
    Button login_button_layout_;
    @BindView(R.id.login_all)
    RelativeLayout login_all;
    @BindView(R.id.call_id)
    TextView call_id;
    @BindView(R.id.call_pw)
    TextView call_pw;
    /**
     * Set in onCreate before the first hideKeyboard call, which dereferences it.
     */
    private InputMethodManager imm;
    private String fail_message_;


    //JSON으로 받을 데이터 미리 선언
    String inUid;
    /**
     * Data object of the last login response whose state was T or U; its fields are read into
     * locals and into AppInfo.
     */
    JSONObject mast;
    private String getStrVaule;
    private String balance;
    private String device_id_;
    /**
     * Parcelable profile built anew on each successful login and passed to the next activity under
     * the extra key app.
     */
    private AppInfo getInfo;
    JSONArray multi;
    public SharedPreferences pref;
    private boolean getFlagVaule;
    String uid = null;

    /**
     * Appended as the tenth field of the encrypted login record; nothing in this class reassigns
     * it, so that field stays empty.
     */
    String qr_data = "";
    String pac = "kr.ac.inhatc.mobileid";
    /**
     * Eighth field of the encrypted record: the server uuid, three spaces when that is empty, or
     * null for one literal password.
     */
    String getStrUuid = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LUtil.setLogger();
        // Layout choice depends on getMobileSize: M, L and XL take activity_login2, and everything
        // else, including W, S, NO and the empty string returned after an exception, takes
        // activity_login. For example 2400 pixels tall at density 3.0 is 800 dp, which is L.
        String  scrSize = getMobileSize();
        if(scrSize.equals("M") || scrSize.equals("L") || scrSize.equals("XL")) {
            setContentView(R.layout.activity_login2);
        }else{
            setContentView(R.layout.activity_login);
        }

        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > onCreate() 메소드 : 액티비티 실행 실시]");
        Log.d("//===========//","================================================");
        Log.d("---","---");

        // Must follow setContentView, since binding looks up ids in the layout just set, and must
        // come before any use of the bound fields below.
        ButterKnife.bind(this);

        // Lays a full-size SoftKeyboardDectectorView over the layout. Pan mode shifts the window
        // instead of resizing it when the keyboard opens.
        addContentView(new SoftKeyboardDectectorView(this), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);

        /*
          기능 : 인터넷 연결이 되었는 지 확인
         */
        if (AndroidUtil.is_network_setting(LoginActivity.this)) {

            Log.d("---","---");
            Log.d("//===========//","================================================");
            Log.d("","\n[LoginActivity > 네트워크 연결 확인 : 성공]");
            Log.d("//===========//","================================================");
            Log.d("---","---");

            // initView wires the fields, restores saved credentials and loads the crypto keys.
            // Without network none of that happens, and the dialog below finishes the activity
            // once dismissed.
            initView();
        }else{
            Log.d("---","---");
            Log.e("//===========//","================================================");
            Log.d("","\n[LoginActivity > 네트워크 연결 확인 : 실패]");
            Log.e("//===========//","================================================");
            Log.d("---","---");
            // Offline path: the single OK button dismisses the dialog and finishes with no
            // transition animation. The code after this if block still runs, so the touch and
            // checkbox listeners below are attached in both cases.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.network_not_connect));
            builder.setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    overridePendingTransition(0,0);
                }
            });
            builder.show();
        }

        // Hides any keyboard that opened while the layout appeared; it works only because imm was
        // assigned above.
        hideKeyboard(login_all);
        // A touch on the background hides the keyboard on ACTION_DOWN; returning false leaves the
        // event to other handlers.
        login_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    hideKeyboard(view);
                }
                return false;
            }
        });

        // This replaces the listener initView set, so it forwards to mCryptoListener first to keep
        // mCryptoMode and the AppInfo clearing working. It then stores the ticked state under
        // save_check, which checkSaveLogin reads on the next launch.
        check_login.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (mCryptoListener != null) mCryptoListener.onCheckedChanged(compoundButton, isChecked);
                if (isChecked) {
                    Log.d("---","---");
                    Log.d("//===========//","================================================");
                    Log.d("//LoginActivity//","[자동 로그인 onCheckedChanged() 메소드] [실행 - 체크 되었음]");
                    Log.d("//===========//","================================================");
                    Log.d("---","---");
                    AndroidUtil.saveBooleanApiValue(LoginActivity.this, "save_check", true);
                    AndroidUtil.saveBooleanApiValue(LoginActivity.this, "save_check", true);
                } else {
                    Log.d("---","---");
                    Log.d("//===========//","================================================");
                    Log.d("//OutSiderAuth2//","[자동 로그인 onCheckedChanged() 메소드] [실행 - 체크 안되었음]");
                    Log.d("//===========//","================================================");
                    Log.d("---","---");
                    AndroidUtil.saveBooleanApiValue(LoginActivity.this, "save_check", false);
                    AndroidUtil.saveBooleanApiValue(LoginActivity.this, "save_check", false);
                }
            }
        });
        // The presence of a userId extra selects the SSO path, but only the ssoAuth extra is read;
        // in_app compares the userId the server returns with the saved ID.
        Intent intent = getIntent();
        if (intent.hasExtra("userId")){
            ssoAuth = intent.getStringExtra("ssoAuth");
            in_app();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > onResume() 메소드 : 액티비티 실행 준비]");
        Log.d("//===========//","================================================");
        Log.d("---","---");

        try {

            // Removes the transition animation when this screen comes back; any exception is
            // printed and ignored.
            overridePendingTransition(0,0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // When the launch intent carries a logout extra containing true, the version check is
            // skipped, and with it the auto-login that compareVersion can trigger. getStringExtra
            // gives null when the extra is absent, and the null test sends that case to
            // compareVersion.
            Intent intent = getIntent();
            String log_out = intent.getStringExtra("logout");

            if(log_out != null && log_out.length() > 0 && log_out.contains("true")) {
                Log.d("---","---");
                Log.d("//===========//","================================================");
                Log.d("","\n[LoginActivity > onResume() 메소드 : 메인에서 로그아웃 수행]");
                Log.d("//===========//","================================================");
                Log.d("---","---");
            }else{

                compareVersion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 메소드명 : compareVersion()
     * 기능 : 어플리케이션 버전을 비교해주는 메소드
     */
    private void compareVersion() {

        AsyncHttpClient client = new AsyncHttpClient();

        String requrl = getString(R.string.compare_version);

        // Sends a fixed app name, the platform and this build's versionCode; the server decides
        // whether an update is needed.
        RequestParams params = new RequestParams();
        params.put("name", "학생증2");
        params.put("plat", "android");
        params.put("code", String.valueOf(getVersionCode()));

        Log.d("---","---");
        Log.w("//===========//","================================================");
        Log.d("","\n[LoginActivity > compareVersion() 메소드 : 앱 버전 확인 및 다운로드 수행 실시]");
        Log.d("","\n[요청 주소 - " + requrl + "]");
        Log.d("","\n[전송 값 - " + params + "]");
        Log.w("//===========//","================================================");
        Log.d("---","---");

        Logger.e(requrl + "?" + params.toString());

        client.post(LoginActivity.this, requrl, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    Log.d("---","---");
                    Log.w("//===========//","================================================");
                    Log.d("","\n[LoginActivity > compareVersion() 메소드 : 앱 버전 확인 및 다운로드 수행 실시]");
                    Log.d("","\n[응답 전체 - " + response.toString() + "]");
                    Log.w("//===========//","================================================");
                    Log.d("---","---");

                    // State T means an update is required. Unticking the auto-login box first
                    // fires the checkbox listeners, which store save_check as false and clear the
                    // saved AppInfo fields, so the next launch does not auto-login either. Any
                    // other state continues, and auto-login runs only if the box is ticked, as
                    // restored by checkSaveLogin.
                    String state = response.getString("state");
                    if (state.equalsIgnoreCase("T")) {
                        check_login.setChecked(false);
                        JSONObject data = response.getJSONObject("data");
                        AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                        // The OK button always opens the store listing. The dialog is not
                        // cancelable, so when flag is anything but 0 the store button is the only
                        // way out.
                        builder.setTitle("알림").setMessage(data.getString("msg")).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                goAppstore(PACKAGE_NAME);
                            }
                        });
                        // Flag 0 marks an optional update and adds a Cancel button that only
                        // closes the dialog. getString throws JSONException when flag is absent;
                        // the catch below logs it and the dialog is never shown.
                        if(data!=null && data.getString("flag").equalsIgnoreCase("0")){
                            builder.setNegativeButton(android.R.string.cancel, null);
                        }
                        builder.setCancelable(false).show();
                    }else{
                        // No update required: the login request goes out with whatever
                        // checkSaveLogin placed in the fields.
                        if(check_login.isChecked()){
                            loginAccess();
                        }
                    }

                } catch (JSONException e) {
                    Log.w(TAG, e.getMessage());
                    e.printStackTrace();
                }
            }
            @Override
            public void onRetry(int retryNo) {

            }
            // A failed version check only logs, so no login is attempted and auto-login does not
            // happen on this resume.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
                Log.d("---","---");
                Log.e("//===========//","================================================");
                Log.d("","\n[LoginActivity > compareVersion() 메소드 : 앱 버전 확인 및 다운로드 수행 실패]");
                Log.d("","\n[결과 - " + statusCode + "]");
                Log.e("//===========//","================================================");
                Log.d("---","---");
            }
        });
    }



    /**
     * 메소드명 : goAppstore()
     * 기능 : 구글 플레이스토어 이동하며 버전 업그레이드를 실시함
     */
    private void goAppstore(String packageName) {
        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > goAppstore() 메소드 : 구글 플레이스토어 이동 실시]");
        Log.d("","\n[마켓주소 - " + "market://details?id=" + packageName + "]");
        Log.d("//===========//","================================================");
        Log.d("---","---");

        // Tries the market: scheme first. When startActivity throws, for example because no app
        // handles that scheme, the catch opens the same listing through the web store address.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            startActivity(intent);

            overridePendingTransition(0,0);
        } catch (Exception e) {
            // 마켓 앱이 없으면 웹 스토어로 이동
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            startActivity(intent);

            overridePendingTransition(0,0);

            e.printStackTrace();
        }
    }

    /**
     * 메소드명 : getVersionCode()
     * 기능 : 현재 애플리케이션의 버전 코드를 리턴하는 함수
     */
    private int getVersionCode() {
        // Reads versionCode from this app's own package info; it is the value sent as code to the
        // version endpoint.
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reports the item as handled when its id equals the action_settings resource value, and
        // otherwise defers to the default handling.
        int id = item.getItemId();

        return id == R.string.action_settings || super.onOptionsItemSelected(item);
    }
    private void initView() {

        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > initView() 메소드 : 로그인 화면 초기화 실시]");
        Log.d("//===========//","================================================");
        Log.d("---","---");

        // deviceId is sent as udid by loginAccess and compared with the stored value by
        // checkDeviceId.
        deviceId = AndroidUtil.device_id(LoginActivity.this);
        // widget 초기화
        // ID 초기화
        edit_id_.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        edit_id_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done or Unspecified hides the keyboard, and returning true stops any further
                // default action.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_id_.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        edit_id_.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint is blanked while the field has focus and restored from resources when
                // it loses focus; both branches request the soft keyboard for this field.
                if(hasFocus){
                    edit_id_.setHint("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_id_, InputMethodManager.SHOW_FORCED);
                }else{
                    edit_id_.setHint(getString(R.string.input_id));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_id_, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // PW 초기화
        edit_pw_.setImeOptions(EditorInfo.IME_ACTION_DONE);
        edit_pw_.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the password field only hides the keyboard and does not submit, so
                // logging in still needs the button.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edit_pw_.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
        edit_pw_.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same hint handling as the ID field, with the password hint restored on leaving.
                if(hasFocus){
                    edit_pw_.setHint("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_pw_, InputMethodManager.SHOW_FORCED);
                }else{
                    edit_pw_.setHint(getString(R.string.input_pw));
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_pw_, InputMethodManager.SHOW_FORCED);
                }
            }
        });

        // Assigns mCryptoListener in the same expression, so onCreate's later listener can forward
        // to it. Unticking clears the saved AppInfo fields through static setters, so profile data
        // from an earlier login is dropped as soon as auto-login is turned off.
        check_login.setOnCheckedChangeListener(mCryptoListener = new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                if (isChecked) {
                    mCryptoMode = true;
                } else {
                    mCryptoMode = false;
                    AppInfo.set_gubun_save("");
                    AppInfo.set_uid_save("");
                    AppInfo.set_major_save("");
                    AppInfo.set_name_save("");
                    AppInfo.set_deptcode_save("");
                    AppInfo.set_cikey_save("");
                }
            }
        });
        // Both keys must be set before any click or login, because the encrypted saves in
        // LoginButtonClick and loginAccess read them.
        CRYPTO_SEED_PASSWORD = getString(R.string.save_value_title);
        CRYPTO_SEED_INFO_PASSWORD = getString(R.string.save_value_udid);

        // Order matters: checkSaveLogin runs last and writes both fields in either of its
        // branches, so its values are the ones left in the fields.
        checkDebuggingMode();

        //로그인 버튼 클릭
        LoginButtonClick();

        //자동 로그인
        checkSaveLogin();
    }
    /**
     * Only attaches listeners; nothing is sent until the button is tapped.
     */
    private void LoginButtonClick(){

        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > LoginButtonClick()메소드 : 로그인 버튼 클릭 실시]");
        Log.d("//===========//","================================================");
        Log.d("---","---");

        login_button_layout_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty. The checkbox state, the ID and the encrypted
                // password are stored first, then loginAccess reads the same fields again to build
                // its request.
                if(edit_id_.getText().length() > 0 && edit_pw_.getText().length() > 0){
                    hideKeyboard(edit_pw_);
                    progressbar_.setVisibility(View.VISIBLE);
                    Log.i(TAG, "mCryptoMode = " + mCryptoMode);
                    Log.i(TAG, "@pw = ****");
                    Log.i(TAG, "@id = " + edit_id_.getText().toString());
                    // The flag is saved from mCryptoMode, which mirrors the checkbox through
                    // mCryptoListener.
                    AndroidUtil.saveBooleanApiValue(LoginActivity.this,  getString(R.string.save_flag_title), mCryptoMode);
                    AndroidUtil.saveStringApiVaule(LoginActivity.this, getString(R.string.save_value_id), edit_id_.getText().toString());
                    AndroidUtil.saveStringApiVauleEnc(LoginActivity.this, getString(R.string.save_value_pw), edit_pw_.getText().toString(), CRYPTO_SEED_PASSWORD);
                    loginAccess();
                }else if(edit_id_.getText().toString().equals("") || edit_pw_.getText().toString().equals("")){
                    Toast.makeText(LoginActivity.this, getString(R.string.login_notice), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Opens the portal's find-ID page in an external browser without a transition animation.
        call_id.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.university.example/user/findId.face"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

        // Opens the portal's find-password page the same way.
        call_pw.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.university.example/user/findPw.face"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                overridePendingTransition(0,0);
            }
        });

    }
    /**
     * Uses the window token of the given view, so any view attached to this window will do; the
     * background layout and the password field are both passed.
     */
    private void hideKeyboard(View v) {
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Builds the request from the current text of both fields, so auto-login depends on
     * checkSaveLogin having filled them. The password goes through ProcData.simpleEncode, and udid
     * is the deviceId from initView, so initView must already have run.
     */
    private void loginAccess(){
        AsyncHttpClient client = new AsyncHttpClient();

        String requrl = getString(R.string.login_access);
        RequestParams params = new RequestParams();
        params.put("u", edit_id_.getText().toString());
        params.put("p", ProcData.simpleEncode(edit_pw_.getText().toString()));
        params.put("udid", deviceId);
        params.put("plat", "android");
        params.put("devc", android.os.Build.MODEL);
        Logger.e("requrl = " + requrl + "?" + params.toString());

        Log.d("---","---");
        Log.w("//===========//","================================================");
        Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 수행 실시]");
        Log.d("","\n[요청 주소 - " + requrl + "]");
        Log.d("","\n[전송 값 - " + params + "]");
        Log.w("//===========//","================================================");
        Log.d("---","---");

        client.post(LoginActivity.this, requrl, params, new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
                // Progress is shown when the request starts; both onSuccess and onFailure hide it
                // again.
                progressbar_.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                progressbar_.setVisibility(View.GONE);
                Log.d("---","---");
                Log.w("//===========//","================================================");
                Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 수행 실시]");
                Log.d("","\n[응답 전체 - " + response.toString() + "]");
                Log.w("//===========//","================================================");
                Log.d("---","---");
                try {
                    // The response state picks the branch: T and U are successful logins, S is a
                    // device restriction that offers identity verification, and any other value
                    // shows the server's message. A missing state, or any missing required key in
                    // the T or U branch, throws JSONException, which the outer catch prints,
                    // leaving only the hidden progress bar.
                    String state = response.getString("state");
                    Logger.d("state = "+state);
                    // sdco is read before branching and stays the empty string when data or its
                    // sdco key is absent; the preference writes below use this value.
                    String sdco = "";
                    if(response.has("data")){
                        JSONObject obj = response.getJSONObject("data");
                        if(obj.has("sdco")){
                            sdco = obj.getString("sdco");
                        }
                    }

                    if(state != null && state.equalsIgnoreCase("T")){
                        mast = response.getJSONObject("data");
                        // The idno is saved on its own before the remaining fields are read.
                        AndroidUtil.saveStringApiVaule(LoginActivity.this, getString(R.string.save_value_idno), mast.getString("idno"));
                        getInfo = new AppInfo();
                        String iddi = mast.getString("iddi");
                        String idno = mast.getString("idno");
                        // An empty name, unnm or psnm becomes three spaces, so its slot in the
                        // record built below is never empty.
                        String name = mast.getString("name").equalsIgnoreCase("") ? "   " : mast.getString("name");
                        String unnm = mast.getString("unnm").equalsIgnoreCase("") ? "   " : mast.getString("unnm");
                        String psnm = mast.getString("psnm").equalsIgnoreCase("") ? "   " : mast.getString("psnm");
                        String mobikey = mast.getString("mobikey");
                        String mobi = mast.getString("mobi");
                        String sso = mast.getString("sso");
                        String dorm = mast.getString("dorm");

                        String csn = mast.getString("csn");
                        String power = mast.getString("power");

                        Log.d("---","---");
                        Log.w("//===========//","================================================");
                        Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 성공 확인[1]]");
                        Log.d("","\n[iddi - " + iddi + "]");
                        Log.d("","\n[idno - " + idno + "]");
                        Log.d("","\n[name - " + name + "]");
                        Log.d("","\n[unnm - " + unnm + "]");
                        Log.d("","\n[psnm - " + psnm + "]");
                        Log.d("","\n[mobikey - " + mobikey + "]");
                        Log.d("","\n[mobi - " + mobi + "]");
                        Log.d("","\n[sso - " + sso + "]");
                        Log.d("","\n[dorm - " + dorm + "]");
                        Log.d("","\n[csn - " + csn + "]");
                        Log.d("","\n[power - " + power + "]");
                        Log.d("","\n[sdco(신분) - " + sdco + "]");
                        Log.w("//===========//","================================================");
                        Log.d("---","---");
                        // StFlag is true only when sdco is exactly 1; sinbun and csn are stored
                        // alongside it in both cases.
                        if(sdco.equals("1")){
                            S_Preference.setString(getApplication(), "StFlag", "true");
                            S_Preference.setString(getApplication(),"StFlag", "true");
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"csn",csn);
                            S_Preference.setString(getApplication(),"csn",csn);
                        }else{
                            S_Preference.setString(getApplication(), "StFlag", "false");
                            S_Preference.setString(getApplication(),"StFlag", "false");
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"csn",csn);
                            S_Preference.setString(getApplication(),"csn",csn);
                        }

                        Logger.d("mobi : " + mobi);
                        // These four values go to AndroidUtil preferences under plain keys,
                        // separate from the encrypted record.
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"sso", sso);
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"csn", csn);
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"mobikey", mobikey);
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"mobi", mobi);
                        // With that one literal password uuid becomes null, and
                        // StringBuilder.append then writes the four letters null into the record.
                        if(edit_pw_.getText().toString().equalsIgnoreCase("YOUR_TEST_PASSWORD")){
                            getStrUuid = null;
                        }else{
                            getStrUuid = mast.getString("uuid").equalsIgnoreCase("") ? "   " : mast.getString("uuid");
                        }

                        // time arrives as a string and must parse as a decimal integer: 30 gives
                        // 30, while non-numeric text throws NumberFormatException, which is not
                        // the JSONException caught below.
                        int getIntRefresh = Integer.parseInt(mast.getString("time"));
                        int getIntBalance = mast.getInt("mobc");
                        // From here sdco is the server value or three spaces. This replaced value
                        // goes into AppInfo and the record, while the preferences above kept the
                        // earlier one.
                        if(!mast.getString("sdco").equalsIgnoreCase("")){
                            sdco = mast.getString("sdco");
                        }else{
                            sdco = "   ";
                        }
                        Logger.d("qr_data111 = " + qr_data);


                        // AppInfo takes psnm as deptcode and unnm as major, the cikey is fixed at
                        // 0, sso becomes the QR data and power is stored as birth.
                        getInfo.set_gubun_save(iddi);
                        getInfo.set_uid_save(idno);
                        getInfo.set_name_save(name);
                        getInfo.set_deptcode_save(psnm);
                        getInfo.set_major_save(unnm);
                        getInfo.set_balance_save(mast.getInt("mobc"));
                        getInfo.set_refreshtime_save(getIntRefresh);
                        getInfo.set_cikey_save("0");
                        getInfo.setQr_data(sso);
                        getInfo.setDorm(dorm);
                        getInfo.setSdco(sdco);
                        getInfo.setBirth(power);
                        // Record layout, joined with ?: iddi, idno, name, unnm, psnm, refresh
                        // time, balance, uuid, a fixed 0, qr_data, sdco and today's date, twelve
                        // fields in all. For example iddi S, idno 123, empty name, unnm A, psnm B,
                        // time 30, mobc 500, uuid U1 and sdco 1 give S?123?   ?A?B?30?500?U1?0??1?
                        // followed by the date.
                        StringBuilder createEnc = new StringBuilder();
                        createEnc.append(iddi);
                        createEnc.append("?");
                        createEnc.append(idno);
                        createEnc.append("?");
                        createEnc.append(name);
                        createEnc.append("?");
                        createEnc.append(unnm);
                        createEnc.append("?");
                        createEnc.append(psnm);
                        createEnc.append("?");
                        createEnc.append(getIntRefresh);
                        createEnc.append("?");
                        createEnc.append(getIntBalance);
                        createEnc.append("?");
                        createEnc.append(getStrUuid);
                        createEnc.append("?");
                        createEnc.append("0");
                        createEnc.append("?");
                        createEnc.append(qr_data);
                        createEnc.append("?");
                        createEnc.append(sdco);
                        createEnc.append("?");
                        createEnc.append(DateUtil.getDate());

                        // The push identity is registered only when the trimmed idno has more than
                        // two characters, so 123 registers and 12 does not; both callbacks only
                        // log.
                        if(idno.trim().length() > 2) {
                            FingerPushManager.getInstance(LoginActivity.this).setUniqueIdentity(idno, true,
                                    "다른 기기에서 식별자가 설정 되었습니다.", new NetworkUtility.ObjectListener() {
                                        @Override
                                        public void onComplete(String s, String s1, JSONObject jsonObject) {
                                            Logger.d("push unique success");

                                        }

                                        @Override
                                        public void onError(String s, String s1) {
                                            Logger.d("push unique fail");
                                        }
                                    });
                        }
                        Logger.d("number = "+idno.trim());


                        try {
                            // Encrypts the record with CRYPTO_SEED_PASSWORD and stores it under
                            // save_value_title. A failure is printed and the login flow continues.
                            AndroidUtil.saveStringApiVauleEnc(LoginActivity.this, getString(R.string.save_value_title), createEnc.toString(), CRYPTO_SEED_PASSWORD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // save_id and save_pw are what checkSaveLogin restores on the next launch;
                        // when the box is unticked both are overwritten with empty strings.
                        AndroidUtil.saveBooleanApiValue(LoginActivity.this, "save_check", check_login.isChecked());
                        if(check_login.isChecked()){
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_id", edit_id_.getText().toString());
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_pw", edit_pw_.getText().toString());
                        }else{
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_id", "");
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_pw", "");
                        }

                        // priv Y goes straight to ParentActivity; any other value goes to
                        // AgreeActivity first. Both are started for a result with request code 1,
                        // and whatever result comes back makes onActivityResult finish this
                        // screen.
                        if(mast.getString("priv").equalsIgnoreCase("Y")){

                            Intent intent = new Intent(LoginActivity.this, ParentActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            // The profile travels as a Parcelable under the key app; the next
                            // screens read it from there.
                            bundle.putParcelable("app", getInfo);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(0,0);
                        }else{

                            Log.d("---","---");
                            Log.w("//===========//","================================================");
                            Log.d("","\n[LoginActivity > loginAccess() 메소드 : [AgreeActivity] 개인 정보 처리방침 이동 실시]");
                            Log.w("//===========//","================================================");
                            Log.d("---","---");

                            Intent intent = new Intent(LoginActivity.this, AgreeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("app", getInfo);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                            overridePendingTransition(0,0);
                        }

                    }else if(state != null && state.equalsIgnoreCase("U")){
                        // U mirrors T with three differences: no push identity is registered, the
                        // sdco used for AppInfo and the record is held in sdcoValue while the
                        // preferences get the outer sdco, and the next screen is always
                        // ParentActivity whatever priv holds.
                        mast = response.getJSONObject("data");
                        AndroidUtil.saveStringApiVaule(LoginActivity.this, getString(R.string.save_value_idno), mast.getString("idno"));
                        getInfo = new AppInfo();
                        String iddi = mast.getString("iddi");
                        String idno = mast.getString("idno");
                        String name = mast.getString("name").equalsIgnoreCase("") ? "   " : mast.getString("name");
                        String unnm = mast.getString("unnm").equalsIgnoreCase("") ? "   " : mast.getString("unnm");
                        String psnm = mast.getString("psnm").equalsIgnoreCase("") ? "   " : mast.getString("psnm");
                        String mobikey = mast.getString("mobikey");
                        String mobi = mast.getString("mobi");
                        String sso = mast.getString("sso");
                        String dorm = mast.getString("dorm");

                        String csn = mast.getString("csn");
                        String power = mast.getString("power");

                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"sso", sso);
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"csn", csn);
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"mobikey", mobikey);
                        AndroidUtil.saveStringApiVaule(LoginActivity.this,"mobi", mobi);
                        if(edit_pw_.getText().toString().equalsIgnoreCase("YOUR_TEST_PASSWORD")){
                            getStrUuid = null;
                        }else{
                            getStrUuid = mast.getString("uuid").equalsIgnoreCase("") ? "   " : mast.getString("uuid");
                        }

                        int getIntRefresh = Integer.parseInt(mast.getString("time"));
                        int getIntBalance = mast.getInt("mobc");
                        String sdcoValue;
                        if(!mast.getString("sdco").equalsIgnoreCase("")){
                            sdcoValue = mast.getString("sdco");
                        }else{
                            sdcoValue = "   ";
                        }
                        Logger.d("qr_data111 = " + qr_data);


                        getInfo.set_gubun_save(iddi);
                        getInfo.set_uid_save(idno);
                        getInfo.set_name_save(name);
                        getInfo.set_deptcode_save(psnm);
                        getInfo.set_major_save(unnm);
                        getInfo.set_balance_save(mast.getInt("mobc"));
                        getInfo.set_refreshtime_save(getIntRefresh);
                        getInfo.set_cikey_save("0");
                        getInfo.setQr_data(sso);
                        getInfo.setDorm(dorm);
                        getInfo.setSdco(sdcoValue);
                        getInfo.setBirth(power);
                        // Same twelve-field layout as the T branch; StringBuffer produces the same
                        // text as StringBuilder.
                        StringBuffer createEnc = new StringBuffer();
                        createEnc.append(iddi);
                        createEnc.append("?");
                        createEnc.append(idno);
                        createEnc.append("?");
                        createEnc.append(name);
                        createEnc.append("?");
                        createEnc.append(unnm);
                        createEnc.append("?");
                        createEnc.append(psnm);
                        createEnc.append("?");
                        createEnc.append(getIntRefresh);
                        createEnc.append("?");
                        createEnc.append(getIntBalance);
                        createEnc.append("?");
                        createEnc.append(getStrUuid);
                        createEnc.append("?");
                        createEnc.append("0");
                        createEnc.append("?");
                        createEnc.append(qr_data);
                        createEnc.append("?");
                        createEnc.append(sdcoValue);
                        createEnc.append("?");
                        createEnc.append(DateUtil.getDate());

                        try {
                            AndroidUtil.saveStringApiVauleEnc(LoginActivity.this, getString(R.string.save_value_title), createEnc.toString(), CRYPTO_SEED_PASSWORD);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AndroidUtil.saveBooleanApiValue(LoginActivity.this, "save_check", check_login.isChecked());
                        if(check_login.isChecked()){
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_id", edit_id_.getText().toString());
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_pw", edit_pw_.getText().toString());
                        }else{
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_id", "");
                            AndroidUtil.saveStringApiVaule(LoginActivity.this, "save_pw", "");
                        }

                        Log.d("---","---");
                        Log.w("//===========//","================================================");
                        Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 성공 확인[2]]");
                        Log.d("","\n[iddi - " + iddi + "]");
                        Log.d("","\n[idno - " + idno + "]");
                        Log.d("","\n[name - " + name + "]");
                        Log.d("","\n[unnm - " + unnm + "]");
                        Log.d("","\n[psnm - " + psnm + "]");
                        Log.d("","\n[mobikey - " + mobikey + "]");
                        Log.d("","\n[mobi - " + mobi + "]");
                        Log.d("","\n[sso - " + sso + "]");
                        Log.d("","\n[dorm - " + dorm + "]");
                        Log.d("","\n[csn - " + csn + "]");
                        Log.d("","\n[power - " + power + "]");
                        Log.d("","\n[sdco(신분) - " + sdco + "]");
                        Log.w("//===========//","================================================");
                        Log.d("---","---");
                        // Uses the sdco read before branching, not sdcoValue, so an empty server
                        // value is stored here as the empty string.
                        if(sdco.equals("1")){
                            S_Preference.setString(getApplication(), "StFlag", "true");
                            S_Preference.setString(getApplication(),"StFlag", "true");
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"csn",csn);
                            S_Preference.setString(getApplication(),"csn",csn);
                        }else{
                            S_Preference.setString(getApplication(), "StFlag", "false");
                            S_Preference.setString(getApplication(),"StFlag", "false");
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"sinbun",sdco);
                            S_Preference.setString(getApplication(),"csn",csn);
                            S_Preference.setString(getApplication(),"csn",csn);
                        }

                        Intent intent = new Intent(LoginActivity.this, ParentActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("app", getInfo);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                        overridePendingTransition(0,0);

                    }else if(state != null && state.equalsIgnoreCase("S")){

                        try {

                            Log.d("---","---");
                            Log.e("//===========//","================================================");
                            Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 수행 제약 걸림 (1인 1폰 정책 위배)]");
                            Log.d("","\n[메시지 : " + response.getString("message") + "]");
                            Log.e("//===========//","================================================");
                            Log.d("---","---");

                            // State S shows the server's message with a button that opens the
                            // identity-verification page in a browser, and a cancel button that
                            // only closes the dialog. A missing message throws inside this try and
                            // is printed, so no dialog appears.
                            String msg = response.getString("message");
                            new AlertDialog.Builder(LoginActivity.this).setTitle("")
                                    .setMessage(msg)
                                    .setPositiveButton("본인인증 하러가기", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            intent.setData(Uri.parse("https://mobile.university.example/m/checkPlus"));
                                            startActivity(intent);
                                            overridePendingTransition(0,0);
                                        }
                                    }).setNegativeButton("취 소", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 취소 버튼 이벤트
                                }
                            }).show();

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }else{

                        try {

                            Log.d("---","---");
                            Log.e("//===========//","================================================");
                            Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 수행 제약 걸림 (메시지 팝업창 호출)]");
                            Log.d("","\n[메시지 : " + response.getString("message") + "]");
                            Log.e("//===========//","================================================");
                            Log.d("---","---");

                            // Any other state shows the message with a confirm button that only
                            // closes the dialog; the negative button has an empty label.
                            String msg = response.getString("message");
                            new AlertDialog.Builder(LoginActivity.this).setTitle("")
                                    .setMessage(msg)
                                    .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            // 확인 버튼 이벤트
                                        }
                                    }).setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // 취소 버튼 이벤트
                                }
                            }).show();

                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }catch(JSONException e1){
                    e1.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

                Log.d("---","---");
                Log.e("//===========//","================================================");
                Log.d("","\n[LoginActivity > loginAccess() 메소드 : 로그인 실패 확인]");
                Log.d("","\n[에러코드 - " + statusCode + "]");
                Log.e("//===========//","================================================");
                Log.d("---","---");

                // Maps the HTTP status to a message: the ErrorCode timeout value gets a dialog
                // plus a toast, the invalid and URL values share the I/O message, 500 is treated
                // as wrong credentials, and anything else shows a generic network error.
                Log.i(TAG, " on_error ===== statusCode = " + statusCode);
                progressbar_.setVisibility(View.GONE);
                AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                switch(statusCode){
                    case ErrorCode.ERROR_CODE_TIMEOUT:
                        builder.setMessage(getString(R.string.socket_timeout));
                        builder.setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        Toast.makeText(LoginActivity.this, getString(R.string.socket_timeout), Toast.LENGTH_SHORT).show();
                        break;
                    case ErrorCode.ERROR_CODE_INVALID:
                    case ErrorCode.ERROR_CODE_URL:
                        builder.setMessage(getString(R.string.ioexception));
                        builder.setNeutralButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        break;
                    case 500:
                        builder.setMessage("로그인 정보가 올바르지 않습니다. \n ID 및 PW를 다시 확인해주세요.");
                        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        break;
                    default:
                        Log.d("//LoginActivity//","[로그인 정보 확인] [결과 - 실패 : 알수없음]");
                        builder.setMessage("네트워크 오류입니다.");
                        builder.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        break;
                }
            }
            @Override
            public void onRetry(int retryNo) {
            }
        });
    }
    /**
     * Fills test credentials from resources when isDebuggable finds the debug signing subject, and
     * empties both fields otherwise. in_app also calls it to reset the fields when the SSO user
     * differs from the saved ID.
     */
    private void checkDebuggingMode() {
        // 디버그 서명으로 빌드된 경우 테스트 계정 입력
        if (isDebuggable(this)) {
            edit_id_.setText(getString(R.string.test_id));
            edit_pw_.setText(getString(R.string.test_pw));
        } else {
            edit_id_.setText("");
            edit_pw_.setText("");
        }
    }


    private void checkSaveLogin() {
        // 자동로그인 관련 구문

        boolean chk_access = AndroidUtil.getBooleanApiValue(this, "save_check", false);
        // save_check falls back to false when it was never stored.
        String id = AndroidUtil.getStringApiVaule(this, "save_id");
        String pw = AndroidUtil.getStringApiVaule(this, "save_pw");

        // When the state changes, setChecked fires whichever checkbox listener is installed, so
        // mCryptoMode follows the restored value, and unticking clears the AppInfo fields.
        check_login.setChecked(chk_access);

        // Ticked restores the saved ID and password into the fields that loginAccess later reads;
        // unticked empties them.
        if(chk_access){
            edit_id_.setText(id);
            edit_pw_.setText(pw);

            Log.d("---","---");
            Log.w("//===========//","================================================");
            Log.d("","\n[LoginActivity > checkSaveLogin() 메소드 : 로그인 정보 저장 확인]");
            Log.d("","\n[ID - " + id + "]");
            Log.d("","\n[PW - " + "****" + "]");
            Log.d("","\n[AUTO - " + chk_access + "]");
            Log.w("//===========//","================================================");
            Log.d("---","---");

        }else{
            edit_id_.setText("");
            edit_pw_.setText("");

            Log.d("---","---");
            Log.w("//===========//","================================================");
            Log.d("","\n[LoginActivity > checkSaveLogin() 메소드 : 로그인 정보 저장 확인]");
            Log.d("","\n[ID - " + "" + "]");
            Log.d("","\n[PW - " + "" + "]");
            Log.d("","\n[AUTO - " + chk_access + "]");
            Log.w("//===========//","================================================");
            Log.d("---","---");
        }

    }


    /**
     * Compares the decrypted stored udid with the current deviceId, both of which depend on
     * initView having run for the key and the id. An empty stored value means none was saved and
     * nothing happens. On a mismatch it shows a notice, clears the stored record, the flag and the
     * stored udid, and resets the AppInfo fields.
     */
    private void checkDeviceId() {

        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > checkDeviceId() 메소드 : 단말기 고유값 확인 실시]");
        Log.d("//===========//","================================================");
        Log.d("---","---");

        String device_id = AndroidUtil.getStringApiVauleDec(LoginActivity.this, getString(R.string.save_value_udid), CRYPTO_SEED_INFO_PASSWORD);
        Logger.e(" device_id = "+device_id+ " deviceId = "+deviceId);
        if(!device_id.equalsIgnoreCase("") && !device_id.equalsIgnoreCase(deviceId)){
            Toast.makeText(LoginActivity.this, getString(R.string.login_device_different), Toast.LENGTH_LONG).show();
            AndroidUtil.saveStringApiVaule(LoginActivity.this, getString(R.string.save_value_title), "");
            AndroidUtil.saveStringApiVaule(LoginActivity.this, getString(R.string.save_flag_title), "false");
            AndroidUtil.saveStringApiVauleEnc(LoginActivity.this, getString(R.string.save_value_udid), "", CRYPTO_SEED_INFO_PASSWORD);

            AppInfo.set_gubun_save("");
            AppInfo.set_uid_save("");
            AppInfo.set_name_save("");
            AppInfo.set_uid_save("");
            AppInfo.set_major_save("");
            AppInfo.set_deptcode_save("");
            AppInfo.set_deviceid_save("");
        }
    }

    /**
     * Parses each signing certificate as X.509 and compares its subject with DEBUG_DN.
     */
    private boolean isDebuggable(Context ctx) {
        boolean ret = false;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                byte[] rawCert = signature.toByteArray();
                InputStream certStream = new ByteArrayInputStream(rawCert);

                CertificateFactory certFactory;
                X509Certificate x509Cert;
                certFactory = CertificateFactory.getInstance("X.509");
                x509Cert = (X509Certificate) certFactory
                        .generateCertificate(certStream);

                // ret is overwritten on every pass, so the break is what keeps a match from being
                // reset to false by a later certificate.
                ret = x509Cert.getSubjectX500Principal().equals(DEBUG_DN);
                if (ret) {
                    break;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            //debuggable variable will remain false
        } catch (CertificateException e) {
            //debuggable variable will remain false
        }
        // Either lookup failure leaves ret false, so an unreadable package or certificate counts
        // as a non-debug build.
        return ret;
    }

    // 뷰 트리 안의 모든 TextView에 mTypeface 적용
    void setGlobalFont(ViewGroup viewTree){
        // Walks the tree depth first: any TextView, including subclasses such as Button and
        // EditText, gets mTypeface, and any other ViewGroup is searched recursively.
        for(int i=0; i < viewTree.getChildCount(); i++) {
            View child = viewTree.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTypeface(mTypeface);
            } else if (child instanceof ViewGroup) {
                setGlobalFont((ViewGroup) child);
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request or result code, closes this screen, so the login form
        // does not stay underneath once the next screen returns.
        super.onActivityResult(requestCode, resultCode, data);
        finish();
        overridePendingTransition(0,0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            Log.d("---","---");
            Log.d("//===========//","================================================");
            Log.d("","\n[LoginActivity > onKeyDown() 메소드 : 뒤로가기 클릭 이벤트]");
            Log.d("//===========//","================================================");
            Log.d("---","---");

            // Back clears the activity list kept in ActivityTask before the default back handling
            // runs; other keys go straight to the default.
            ActivityTask.INSTANCE.clear();
        }
        return super.onKeyDown(keyCode, event);
    }
    private void in_app(){
        Log.d("---","---");
        Log.d("//===========//","================================================");
        Log.d("","\n[LoginActivity > in_app() 메소드 : 실시]");
        Log.d("//===========//","================================================");
        Log.d("---","---");
        // Posts ssoAuth as a form field. On a Status of Success, ignoring case, the returned
        // userId is compared with save_id: a match logs in with the current fields, and a mismatch
        // resets them through checkDebuggingMode. Any other Status does nothing, a missing key is
        // caught as JSONException, and network errors are only logged.
        String url = getString(R.string.req_sso);

        Map<String, String> params = new HashMap<>();
        params.put("ssoAuth", ssoAuth);
        Logger.e( "requrl = " + url + "?" + params.toString());
        AndroidNetworking.post(url)
                .addUrlEncodeFormBodyParameter(params)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String Status = response.getString("Status");
                            if (Status != null && Status.equalsIgnoreCase("Success")) {
                                inUid = response.getString("userId");
                                if(inUid.equalsIgnoreCase(AndroidUtil.getStringApiVaule(LoginActivity.this, "save_id"))){
                                    loginAccess();
                                }else{
                                    checkDebuggingMode();
                                }

                                Logger.d("Reason = " + inUid);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(ANError anError) {
                        Logger.d("ssoauth fail" + anError);
                    }
                });
    }

    /**
     * Keeps navigation inside the same WebView: the URL is percent-decoded as UTF-8 and loaded
     * there, and returning true tells the WebView the host has handled it. If decoding throws, the
     * URL is loaded as received.
     */
    class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                url = URLDecoder.decode(url,"UTF-8") ;
            }catch (Exception e){}

            view.loadUrl(url);

            return true;
        }
    }
    class AndroidBridge{
        @JavascriptInterface
        public void close(){
            Logger.d("close()");
            mFingerprintDlg.dismiss();
        }
    }


    /**
     * Converts the display height from pixels to dp and buckets it: under 320 gives W, under 660
     * S, under 750 M, under 900 L, under 1600 XL, and anything else NO. For example 1920 pixels at
     * density 2.625 is about 731 dp, so M. Any exception leaves the empty string, which onCreate
     * treats like the small sizes.
     */
    public String getMobileSize()
    {
        String nsize = "";

        try{

            Display dp = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            dp.getMetrics(outMetrics);

            // Density comes from the resources while the pixel counts come from the default
            // display's metrics; dp is pixels divided by density.
            float density  = getResources().getDisplayMetrics().density;
            float dpHeight = outMetrics.heightPixels / density;
            float dpWidth  = outMetrics.widthPixels / density;

            Log.d("---","---");
            Log.w("//===========//","================================================");
            Log.d("","\n[getMobileSize() 메소드 실행 : 실제 모바일 DP 사이즈 확인]");
            Log.d("","\n[디바이스 이름 - " + android.provider.Settings.Global.getString(getContentResolver(), android.provider.Settings.Global.DEVICE_NAME) + " / Android OS - " + android.os.Build.VERSION.RELEASE + "]");
            Log.d("","\n[모델 - " + android.os.Build.MODEL + " / 제조사 - " + android.os.Build.MANUFACTURER + "]");
            Log.d("","\n[가로 - " + dpWidth + " (DP) / 세로 - " + dpHeight + " (DP)]");

            if(dpHeight < 320){
                nsize = "W";
            }else if(dpHeight < 660){
                nsize = "S";
            }else if(dpHeight < 750){
                nsize = "M";
            }else if(dpHeight < 900){
                nsize = "L";
            }else if(dpHeight < 1600){
                nsize = "XL";
            }else{
                nsize = "NO";
            }

            Log.d("","\n[화면 사이즈 - " + nsize + "]");
            Log.w("//===========//","================================================");
            Log.d("---","---");

        }catch(Exception e){
            e.printStackTrace();
        }
        return nsize;
    }

}
