/*
 * Reads the saved login record and stored toggle values to fill a settings screen, and lets the
 * user flip two stored booleans, open the home fragment or return to the login screen.
 * onCreateView inflates the layout and binds the annotated views. onViewCreated then finds three
 * more views, fills the device line, starts BackgroundThread to look up the latest market version,
 * and sets the name line and both toggle icons. Clicks on the toggles and the notice row arrive at
 * onClick, while the logout row has its own listener. The field version is written on
 * BackgroundThread and read on the main thread inside the Runnable that thread posts.
 */
package com.seltano.mobileid_new.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.seltano.mobileid_new.LoginActivity;
import com.seltano.mobileid_new.ParentActivity;
import com.seltano.mobileid_new.util.AndroidUtil;
import com.seltano.mobileid_new.util.AppInfo;
import com.seltano.mobileid_new.util.MarketVersionChecker;
import com.orhanobut.logger.Logger;
import com.scottyab.aescrypt.AESCrypt;

import java.util.ArrayList;

import kr.ac.inhatc.mobileid_new.R;

public class SettingFragment extends Fragment implements View.OnClickListener {

    public static final int REQUEST_CODE = 2000;
    public static final int RESULT_LOGOUT = 500;

    private final static String TAG = SettingFragment.class.getSimpleName();

    @BindView(R.id.name_set)
    TextView name_;
    @BindView(R.id.imgbtn_is_picture)
    ImageButton is_picture_;
    @BindView(R.id.imgbtn_is_check)
    ImageButton is_check_;
    @BindView(R.id.version_set)
    TextView version_set;
    @BindView(R.id.ver_info)
    TextView ver_info;
    @BindView(R.id.set_notice)
    RelativeLayout set_notice;

    /**
     * This field and the next two have no binding annotation, so they stay null until
     * onViewCreated looks them up by id.
     */
    TextView logout_set;

    LinearLayout progress_layout_;

    ProgressBar progressbar_;


    /**
     * device holds the "version" argument; version holds the market version that BackgroundThread
     * writes.
     */
    String device, version;

    /* 업데이트 버젼확인 */
    private BackgroundThread mBackgroundThread;

    /**
     * Gates the Logger output in the branch where no encrypted login value is stored.
     */
    private final boolean LOG = true;

    /**
     * Package name passed to the market lookup in BackgroundThread.
     */
    String pac = "kr.ac.inhatc.mobileid_new";

    HomeFragment homeFragment;

    /**
     * Only the decrypted login record sets this, so in the fallback branch the name line ends in
     * "()".
     */
    String idno = "";


    /**
     * These mirror the stored preferences; onClick re-reads the store before each flip instead of
     * trusting them.
     */
    private boolean is_picture = false;
    private boolean is_bright = false;
    private boolean is_check = false;

    /**
     * Android recreates fragments through a public no-argument constructor, so arguments travel in
     * the Bundle set by newInstance.
     */
    public SettingFragment() {}

    /**
     * version is shown as the device part of the version line; position is stored but not read in
     * this class.
     */
    public static SettingFragment newInstance(int position, String version) {
        SettingFragment settingFragment = new SettingFragment();
        Bundle args = new Bundle();
        args.putString("version", version);

        args.putInt("position",position);
        settingFragment.setArguments(args);
        return settingFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_setting, container, false);
        // ButterKnife fills the @BindView fields through SettingFragment_ViewBinding, so they are
        // usable only after this call.
        ButterKnife.bind(this, view);

        return view;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Log.d("---","---");
        Log.d("//===========//", "================================================");
        Log.d("", "\n[SettingFragment > onViewCreated() 메소드 : 액티비티 실행 실시]");
        Log.d("//===========//", "================================================");
        Log.d("---","---");

        progress_layout_ = view.findViewById(R.id.progress_layout);
        progressbar_ = view.findViewById(R.id.progress_bar);
        logout_set = view.findViewById(R.id.logout_set);

        // Without arguments, device stays null and string concatenation shows the device line as
        // ".../null".
        if(getArguments() != null) {
            device = getArguments().getString("version");
        }

        // The overlay is shown here and hidden again after the 500 ms sleep further down, all
        // within this same call.
        progress_layout_.setVisibility(View.VISIBLE);
        progressbar_.setVisibility(View.VISIBLE);

        // 디바이스 제품명 & 번호 가져오기
        version_set.setText("Android" + " / " + Build.MODEL + " / " + device);

        // 앱 업데이트 버젼 확인
        mBackgroundThread = new BackgroundThread();
        // The thread does the market lookup off the main thread and posts the result text to
        // ver_info.
        mBackgroundThread.start();

        // Created up front so a click on the notice row can pass it to replaceFragment.
        homeFragment = HomeFragment.newInstance(0);
        // Static view on the parent activity; the notice click hides it again.
        ParentActivity.top_layout.setVisibility(View.VISIBLE);

        // 저장된 로그인 정보 가져오기 -> 설정 페이지 값 반영 하려고...
        String key = getActivity().getString(R.string.save_value_title);
        // The same string resource is both the preference key and the AES password passed to
        // decrypt.
        String value = AndroidUtil.getStringApiVaule(getActivity(), getString(R.string.save_value_title));
        String name = "";
        String deptcode = "";

        if (value != null && !value.equalsIgnoreCase("")) {
            try {
                // The plain text is a "?"-separated record; field 1 is the id number, field 2 the
                // name and field 4 the department code.
                String returnvalue = AESCrypt.decrypt(key, value).trim();
                ArrayList<String> list = AndroidUtil.stringToken(returnvalue, "?");
                // 저장된 값은 최소 8개 항목이어야 함
                list.get(0);
                // With fewer tokens a get throws and the catch keeps what was assigned so far; for
                // example, with three tokens idno and name are set, then get(3) throws and
                // deptcode stays "".
                idno = list.get(1);
                name = list.get(2);
                list.get(3);
                deptcode = list.get(4);
                list.get(5);
                list.get(6);
                list.get(7);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            // With no stored record, name and department code come from the static values in
            // AppInfo.
            deptcode = AppInfo.get_deptcode_save();
            name = AppInfo.get_name_save();

            if( LOG == true ) {
                Logger.e("name = " + name);
                Logger.e("deptcode = " + deptcode);
            }
        }

        // 로그인 사용자 정보 보이기
        name_.setText(name + "(" + idno + ")");

        Log.i(TAG, "name = [" + name + "]");
        Log.i(TAG, "deptcode = [" + deptcode + "]");

        // 사진공개버튼 세팅
        if (AndroidUtil.getBooleanApiValue(getActivity(), "is_picture", true)) {
            // A "is_picture" value that was never saved reads as true, so the toggle starts on.
            is_picture = true;
            is_picture_.setImageResource(R.drawable.on);
        } else {
            is_picture = false;
            is_picture_.setImageResource(R.drawable.off);
        }

        // 로그인 정보 저장버튼 세팅
        if (AndroidUtil.getBooleanApiValue(getActivity(), "save_check", false)) {
            // A never-saved "save_check" shows as off, as the login screen and the toggle read it.
            is_check = true;
            is_check_.setImageResource(R.drawable.on);
        } else {
            is_check = false;
            is_check_.setImageResource(R.drawable.off);
        }

        try {
            Thread.sleep(500);
            progress_layout_.setVisibility(View.GONE);
            progressbar_.setVisibility(View.GONE);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        is_picture_.setOnClickListener(this);
        is_check_.setOnClickListener(this);
        set_notice.setOnClickListener(this);

        // 로그아웃 선택
        logout_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("---","---");
                Log.d("//===========//", "================================================");
                Log.d("", "\n[SettingFragment > logout_set 클릭 이벤트]");
                Log.d("//===========//", "================================================");
                Log.d("---","---");

                // CLEAR_TOP drops activities above an existing LoginActivity; "logout" is passed
                // as the string "true", not a boolean.
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtra("logout", "true");

                startActivity(intent);
                // Zero animation ids, together with FLAG_ACTIVITY_NO_ANIMATION, stop the switch
                // from being animated.
                getActivity().overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgbtn_is_picture:
                // 사진공개 On / Off 버튼 설정

                Log.d("---","---");
                Log.d("//===========//", "================================================");
                Log.d("", "\n[SettingFragment > imgbtn_is_picture 클릭 이벤트]");
                Log.d("//===========//", "================================================");
                Log.d("---","---");

                // The stored value, not the field, decides the flip: stored true gives the off
                // icon and saves false, and the reverse.
                if (AndroidUtil.getBooleanApiValue(getActivity(), "is_picture", true)) {
                    is_picture = true;
                } else {
                    is_picture = false;
                }

                if (is_picture) {
                    is_picture_.setImageResource(R.drawable.off);
                    AndroidUtil.saveBooleanApiValue(getActivity(), "is_picture", false);

                    // 사진 Off
                    AndroidUtil.saveBooleanApiValue(getActivity(), "is_picture", false);
                } else {
                    is_picture_.setImageResource(R.drawable.on);
                    AndroidUtil.saveBooleanApiValue(getActivity(), "is_picture", true);

                    // 사진 On
                    AndroidUtil.saveBooleanApiValue(getActivity(), "is_picture", true);
                }
                break;
			case R.id.imgbtn_is_check:
                // 저장 체크버튼 On / Off 설정

                Log.d("---","---");
                Log.d("//===========//", "================================================");
                Log.d("", "\n[SettingFragment > imgbtn_is_check 클릭 이벤트]");
                Log.d("//===========//", "================================================");
                Log.d("---","---");

			    // The same flip for "save_check", whose default is false, so an unsaved value
			    // turns on at the first click.
			    if(AndroidUtil.getBooleanApiValue(getActivity(),"save_check",false)) {
			        is_check = true;
                }
                else {
			        is_check = false;
                }

			    if(is_check) {
			        is_check_.setImageResource(R.drawable.off);
			        AndroidUtil.saveBooleanApiValue(getActivity(), "save_check", false);
			        AndroidUtil.saveBooleanApiValue(getActivity(), "save_check", false);
                }
			    else {
			        is_check_.setImageResource(R.drawable.on);

			        AndroidUtil.saveBooleanApiValue(getActivity(),"save_check", true);
			        AndroidUtil.saveBooleanApiValue(getActivity(),"save_check", true);
                }
				break;
                // Fragment 이동
            case R.id.set_notice: {

                Log.d("---","---");
                Log.d("//===========//", "================================================");
                Log.d("", "\n[SettingFragment > set_notice 클릭 이벤트]");
                Log.d("//===========//", "================================================");
                Log.d("---","---");

                ((ParentActivity) getActivity()).replaceFragment(homeFragment);
                // Hides the top bar that onViewCreated made visible, since the home fragment
                // replaces this one.
                ParentActivity.top_layout.setVisibility(View.GONE);
            }
                break;
        }
    }

    /* 로그아웃 */
    private void logout() {

        Log.d("---","---");
        Log.d("//===========//", "================================================");
        Log.d("", "\n[SettingFragment > logout() 메소드 : 로그아웃 수행 실시]");
        Log.d("//===========//", "================================================");
        Log.d("---","---");

        // Empties the encrypted login record that onViewCreated decrypts, resets the save flag and
        // blanks the stored device id.
        AndroidUtil.saveStringApiVaule(getActivity(), getString(R.string.save_value_title), "");
        AndroidUtil.saveBooleanApiValue(getActivity(), getString(R.string.save_flag_title), false);
        AndroidUtil.saveStringApiVaule(getActivity(), getString(R.string.save_value_udid), "");

        // Clears the static AppInfo values that onViewCreated reads when no record is stored.
        AppInfo.set_gubun_save("");
        AppInfo.set_uid_save("");
        AppInfo.set_name_save("");
        AppInfo.set_deptcode_save("");
        AppInfo.set_deviceid_save("");

        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // setFlags replaces any earlier flags, so only these four apply to the login activity
        // start.
        intent.setFlags((Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_DOCUMENT));

        startActivity(intent);

        // Finishing the host activity removes it from the back stack, so Back cannot return to the
        // settings screen.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        try{
            // Gives the parent's shared header this screen's image and close button; any exception
            // from these static views is printed and otherwise ignored.
            ParentActivity.top_image.setImageResource(R.drawable.etc);
            ParentActivity.new_setting_button.setBackgroundResource(R.drawable.new_close);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // 앱 버젼 정보 확인
    public class BackgroundThread extends Thread {
        @Override
        public void run() {

            // 최신 버전
            version = MarketVersionChecker.getMarketVersion(pac);

            // The value lands in the outer field version, which the posted Runnable reads later on
            // the main thread.
            Logger.d("version = " + version);

            // The TextView may only be changed on the main thread, so the text is posted there.
            // A fragment left before the lookup ends has no activity any more and shows nothing.
            final Activity activity = getActivity();
            if (activity == null) return;
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Shows the installed version from the version_name resource beside the latest
                    // market version fetched above.
                    ver_info.setText("현재 " + activity.getString(R.string.version_name) + " | 최신 " + version);
                }
            });
        }
    }
}
