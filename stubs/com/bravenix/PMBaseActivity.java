// Stand-in for the maker's shared UI library (not published): activity base that hosts PMBaseFragments in one container.
package com.bravenix;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravenix.model.ScreenOrientation;

import java.util.List;

public abstract class PMBaseActivity extends AppCompatActivity {

    private ScreenOrientation orientation = ScreenOrientation.UNSPECIFIED;

    /** The view id that showFragment puts fragments into. */
    protected abstract int getFragmentContainerResourceId();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orientation = ScreenOrientation.of(getResources().getConfiguration());
    }

    public FragmentTransactionBuilder showFragment(Class<? extends PMBaseFragment> fragmentClass) {
        return new FragmentTransactionBuilder(this, fragmentClass);
    }

    /** The fragment in the container, or null. */
    public PMBaseFragment getTopFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(getFragmentContainerResourceId());
        return fragment instanceof PMBaseFragment ? (PMBaseFragment) fragment : null;
    }

    /** The PMBaseFragment added last that is still shown (in the container or over it), or null. */
    public PMBaseFragment getTopOverlayFragment() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof PMBaseFragment && fragment.isAdded() && !fragment.isHidden()) {
                return (PMBaseFragment) fragment;
            }
        }
        return null;
    }

    public boolean isPortrait() {
        return ScreenOrientation.of(getResources().getConfiguration()) == ScreenOrientation.PORTRAIT;
    }

    public boolean isLandscape() {
        return ScreenOrientation.of(getResources().getConfiguration()) == ScreenOrientation.LANDSCAPE;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Called when the device turns while the activity handles orientation changes itself. */
    protected void onOrientationChange(ScreenOrientation orientation) {
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenOrientation newOrientation = ScreenOrientation.of(newConfig);
        if (newOrientation != orientation) {
            orientation = newOrientation;
            onOrientationChange(newOrientation);
        }
    }

    /** Receives what a hosted fragment hands back through PMBaseFragment.finishWithResult. */
    public void onFragmentResult(Class<? extends PMBaseFragment> fragmentClass, int requestCode, int resultCode, Bundle result) {
    }

    /** Keys go to the top fragment first; it consumes them by returning true. */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        PMBaseFragment top = getTopOverlayFragment();
        if (top != null && top.onKeyDown(keyCode, event)) return true;
        return super.onKeyDown(keyCode, event);
    }

    /** Removes the fragment; the activity finishes when no fragment is left in the container. */
    void finishFragment(PMBaseFragment fragment) {
        if (isFinishing()) return;
        if (fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitNowAllowingStateLoss();
        }
        if (getTopFragment() == null) finish();
    }

    /** Applies a fragment's requested orientation; UNSPECIFIED leaves the current one alone. */
    void applyRequestedOrientation(ScreenOrientation requested) {
        if (requested != null && requested != ScreenOrientation.UNSPECIFIED) {
            setRequestedOrientation(requested.activityInfoValue);
        }
    }
}
