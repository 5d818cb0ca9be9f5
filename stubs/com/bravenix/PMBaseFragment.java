// Stand-in for the maker's shared UI library (not published): fragment base that inflates its layout and reports back to its PMBaseActivity.
package com.bravenix;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bravenix.model.ScreenOrientation;

public abstract class PMBaseFragment extends Fragment {

    protected abstract int getFragmentLayoutId();

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getFragmentLayoutId();
        return layoutId != 0 ? inflater.inflate(layoutId, container, false) : null;
    }

    @Override public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) onRestoreInstanceState(savedInstanceState);
    }

    /** Called with the saved state once the view exists again. */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override public void onResume() {
        super.onResume();
        PMBaseActivity activity = getPMActivity();
        if (activity != null) activity.applyRequestedOrientation(getRequestedOrientation());
    }

    /** The orientation this screen wants while it is shown; UNSPECIFIED keeps the current one. */
    public ScreenOrientation getRequestedOrientation() {
        return ScreenOrientation.UNSPECIFIED;
    }

    /** New extras for a fragment that is already shown (the host got a new intent). */
    public void onArgumentsUpdated(Bundle args) {
        if (args == null || isStateSaved()) return;
        Bundle arguments = getArguments();
        if (arguments == null) setArguments(new Bundle(args));
        else arguments.putAll(args);
    }

    /** A key the host offers first to this fragment; true consumes it. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public PMBaseActivity getPMActivity() {
        return (PMBaseActivity) getActivity();
    }

    /** Closes this screen; the host activity finishes when it was the last one. */
    public void finish() {
        PMBaseActivity activity = getPMActivity();
        if (activity != null) activity.finishFragment(this);
    }

    /** Hands a result to the host's onFragmentResult (request code 0), then closes this screen. */
    public void finishWithResult(int resultCode, Bundle result) {
        PMBaseActivity activity = getPMActivity();
        if (activity == null) return;
        activity.onFragmentResult(getClass(), 0, resultCode, result);
        finish();
    }
}
