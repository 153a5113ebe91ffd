/*
 * Fragment that only shows the activity_main_sub3 layout and has no logic of its own.
 */
package com.mellevia.dly.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellevia.dly.R;

/**
 * 发现
 */

public class FindFragment extends Fragment {
    /**
     * Passing false lets the layout take its params from container without attaching it; the
     * fragment manager adds the returned view.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_main_sub3,container,false);
    }
}
