package com.bravenix.pmkino3.interfaces.trailer;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

public interface TrailerViewProvider {
    /**
     * The host activity whose lifecycle the player follows.
     */
    AppCompatActivity getActivity();

    /**
     * The view the player puts its video into.
     */
    ViewGroup getVideoContainerView();
}
