/*
 * Shows the signed-in user's name and number. newInstance stores the index as the position
 * argument, onCreateView inflates fragment_home, and onViewCreated then fills its two text views
 * from the values AppInfo has saved.
 */
package com.seltano.mobileid_new.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.seltano.mobileid_new.util.AppInfo;

import kr.ac.inhatc.mobileid_new.R;

/**
 * Home of the signed-in user: name and number from AppInfo.
 */
public class HomeFragment extends Fragment {

    public static HomeFragment newInstance(int index) {
        HomeFragment f = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("position", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.home_name)).setText(AppInfo.get_name_save());
        ((TextView) view.findViewById(R.id.home_number)).setText(AppInfo.get_uid_save());
    }
}
