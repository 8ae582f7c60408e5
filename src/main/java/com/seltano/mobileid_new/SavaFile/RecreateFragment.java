/*
 * Shows a saved user's number, name, major and department code with a profile photo, and passes
 * taps on its create button to the host activity. On view creation it first reads an encrypted
 * record stored under a string resource key, decrypts it with that same resource text as the
 * password and splits it on "?"; with no stored record it takes the values held by AppInfo
 * instead. The photo comes from a URL built from the number unless the "is_picture" setting is off
 * or no number is known. The host must implement MobileIssuedClickLestener, because onAttach casts
 * it and onResume wires the button to it.
 */
package com.seltano.mobileid_new.SavaFile;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.seltano.mobileid_new.util.AndroidUtil;
import com.seltano.mobileid_new.util.AppInfo;
import com.scottyab.aescrypt.AESCrypt;

import java.util.ArrayList;

import kr.ac.inhatc.mobileid_new.R;

public class RecreateFragment extends Fragment {
    private static final String TAG = RecreateFragment.class.getSimpleName();
    private final boolean LOG = true;
    private String gubun, number, name, major, deptcode;
    private String flag;
    private int refreshtime, balance;
    /**
     * Static, so it is shared by every instance; onViewCreated sets it from the resource before
     * each decrypt.
     */
    private static String CRYPTO_SEED_PASSWORD;
    private String getStrVaule;
    ImageView thumnail_image_re;
    private boolean mypicture_used;
    TextView uid_, deptcode_, name_, major_;
    ImageButton create_;
    /**
     * Stores the index under "position" in the arguments so it survives re-creation of the
     * fragment.
     */
    public static RecreateFragment newInstance(int index) {
        RecreateFragment f = new RecreateFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("position", index);
        f.setArguments(args);

        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.activity_re_create, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(LOG) {
            Log.d("---", "---");
            Log.d("//===========//",
                    "================================================");
            Log.d("", "\n[" + TAG + " > onViewCreated()" + " 메소드 : 액티비티 실행 실시]");
            Log.d("//===========//",
                    "================================================");
            Log.d("---", "---");
        }
        uid_ = view.findViewById(R.id.uid_re);
        deptcode_ = view.findViewById(R.id.deptcode_re);
        name_ = view.findViewById(R.id.name_re);
        major_ = view.findViewById(R.id.major_re);
        thumnail_image_re = view.findViewById(R.id.thumnail_image_re);
        create_ = view.findViewById(R.id.create);

        // The decrypt password and the key the record is read under come from the same string
        // resource.
        CRYPTO_SEED_PASSWORD = getActivity().getString(R.string.save_value_title);
        getStrVaule = AndroidUtil.getStringApiVaule(getActivity(), getString(R.string.save_value_title)); // 저장된값 암호문 가져옴
        // An absent or empty record skips decryption and uses the AppInfo values.
        if (getStrVaule != null && !getStrVaule.equalsIgnoreCase("")) {
            try {
                // Fields are positional after trimming and splitting on "?": 0 gubun, 1 number, 2
                // name, 3 major, 4 deptcode, 5 refreshtime, 6 balance.
                ArrayList<String> list = AndroidUtil.stringToken(AESCrypt.decrypt(CRYPTO_SEED_PASSWORD, getStrVaule).trim(), "?");
                gubun = list.get(0);
                number = list.get(1);
                name = list.get(2);
                major = list.get(3);
                deptcode = list.get(4);
                refreshtime = Integer.parseInt(list.get(5));
                balance = Integer.parseInt(list.get(6));
                // Items 7 and 8 are read but not kept, so a record with fewer than nine tokens
                // throws here; the catch keeps the fields already set, e.g. a seven-token record
                // still fills gubun through balance. A non-numeric token at index 5 or 6 stops the
                // same way.
                list.get(7);
                list.get(8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // flag is only set on this path; the decrypted record does not fill it.
            number = AppInfo.get_uid_save();
            deptcode = AppInfo.get_deptcode_save();
            name = AppInfo.get_name_save();
            major = AppInfo.get_major_save();
            gubun = AppInfo.get_gubun_save();
            flag = AppInfo.get_flag_save();
            balance = AppInfo.get_balance_save();
            refreshtime = AppInfo.get_refreshtime_save();
        }
        mypicture_used = AndroidUtil.getBooleanApiVaule(getActivity(), "is_picture", true);//"is_picture"없을때 true
        // A non-null number is needed because set_thumbnail upper-cases it.
        if (mypicture_used && number != null) {
            Log.e("", "is_picture = " + mypicture_used);
            set_thumbnail(number);
        } else {     // 사진 사용 안함, or no saved number to find it by
            Log.e("", "is_picture = " + mypicture_used);
            thumnail_image_re.setImageResource(R.drawable.login_logo);
        }

        Log.e("", "deptcode = " + deptcode);
            // Null values become empty text so the views never show the word null.
            uid_.setText((number == null) ? "" : number);
            name_.setText((name == null) ? "" : name);
            major_.setText((major == null) ? "" : major);
            deptcode_.setText((deptcode == null) ? "" : deptcode);


    }

    @Override
    public void onResume() {
        // The click listener is set on each resume and calls whichever listener onAttach or
        // setMobileIssuedClickLestener stored last, passing the button's view id.
        create_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileIssuedClickLestener.onIssuedClick(view.getId());
            }
        });
        super.onResume();
    }

    private MobileIssuedClickLestener mobileIssuedClickLestener;
    public interface MobileIssuedClickLestener{
        void onIssuedClick(int viewId);
    }

    /**
     * Replaces the listener that onAttach took from the host activity; a call made before attach
     * is overwritten by that cast.
     */
    public void setMobileIssuedClickLestener(MobileIssuedClickLestener mobileIssuedClickLestener) {
        this.mobileIssuedClickLestener = mobileIssuedClickLestener;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // MobileIssuedClickLestener.
        mobileIssuedClickLestener = (MobileIssuedClickLestener)activity;
    }
    /**
     * Formats the profile_image resource with the upper-cased id, e.g. id "ab12" puts "AB12" into
     * the URL, then has Glide load it into the thumbnail, showing the logo while loading and on
     * failure.
     */
    public void set_thumbnail(String uid) {
        if(LOG) {
            Log.d("---", "---");
            Log.d("//===========//",
                    "================================================");
            Log.d("", "\n[" + TAG + " > set_thumbnail()" + " 메소드 : 사용자 사진 설정 실시]");
            Log.d("//===========//",
                    "================================================");
            Log.d("---", "---");
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append( // profile image URL for the user id
                String.format(getActivity().getString(R.string.profile_image),
                        uid.toUpperCase()));
        Log.e("", " set_thumbnail () " + uid + " reqUrl = " + stringBuffer.toString());

        Glide.with(getActivity())
                .load(stringBuffer.toString())
                .placeholder(R.drawable.login_logo)
                .error(R.drawable.login_logo)
                .into(thumnail_image_re);
    }
}
