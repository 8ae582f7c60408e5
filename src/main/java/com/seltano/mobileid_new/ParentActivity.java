/*
 * Hosts one fragment at a time in fragment_area and swaps it from three places: onCreate shows the
 * start page, the settings button alternates between settings and the start page, and the card's
 * issued click shows the home page. The start page depends on the StFlag preference. The header
 * views are static fields, so they refer to the views of the most recently created instance. Each
 * instance registers itself with ActivityTask in onCreate.
 */
package com.seltano.mobileid_new;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.seltano.mobileid_new.SavaFile.NonMemberFregment;
import com.seltano.mobileid_new.SavaFile.RecreateFragment;
import com.seltano.mobileid_new.frag.HomeFragment;
import com.seltano.mobileid_new.frag.SettingFragment;
import com.seltano.mobileid_new.task.ActivityTask;

import io.cyvebex.school.android.sdk.DeviceInfo;

import kr.ac.inhatc.mobileid_new.R;

/**
 * Main screen: a header (top_layout with top_image), the settings button beside it and one
 * fragment area. A student first sees the card (RecreateFragment), anyone else the non-member page.
 */
public class ParentActivity extends FragmentActivity implements RecreateFragment.MobileIssuedClickLestener {
    public static LinearLayout top_layout;
    public static ImageView top_image;
    public static Button new_setting_button;

    /**
     * Starts false because onCreate shows the start page; every button click swaps the fragment
     * first and then flips this flag.
     */
    private boolean settingShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent);
        ActivityTask.INSTANCE.add(this);

        top_layout = findViewById(R.id.top_layout);
        top_image = findViewById(R.id.top_image);
        new_setting_button = findViewById(R.id.new_setting_button);

        replaceFragment(firstFragment());

        new_setting_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving settings resets the header to its start look before the start page
                // returns: visible layout, logo image and a plain color background on the button.
                if (settingShown) {
                    // 설정 화면에서 다시 누르면 첫 화면으로
                    top_layout.setVisibility(View.VISIBLE);
                    top_image.setImageResource(R.drawable.login_logo);
                    new_setting_button.setBackgroundResource(android.R.color.holo_blue_dark);
                    replaceFragment(firstFragment());
                } else {
                    // The settings page gets index 0 and the OS release string from DeviceInfo.
                    replaceFragment(SettingFragment.newInstance(0, DeviceInfo.INSTANCE.getReleaseVersion()));
                }
                settingShown = !settingShown;
            }
        });
    }

    private Fragment firstFragment() {
        // S_Preference returns an empty string for a missing key, so equals never meets null; only
        // the exact text "true" picks the card page, and anything else gives the non-member page.
        if (S_Preference.getString(this, "StFlag").equals("true")) {
            return RecreateFragment.newInstance(0);
        }
        return NonMemberFregment.newInstance(0);
    }

    public void replaceFragment(Fragment fragment) {
        // replace drops whatever fragment is in fragment_area. commit is asynchronous, so the new
        // fragment appears only after the main looper runs, which is why the tests idle it before
        // looking.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_area, fragment).commit();
    }

    @Override
    public void onIssuedClick(int viewId) {
        replaceFragment(HomeFragment.newInstance(0));
    }
}
