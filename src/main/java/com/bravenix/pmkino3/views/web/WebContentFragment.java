/*
 * Web page screen that opens the url handed in its arguments and closes its activity when back is
 * pressed.
 */
package com.bravenix.pmkino3.views.web;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bravenix.pmkino3.models.web.AndroidWebViewFacade;
import com.bravenix.pmkino3.views.base.BaseWebFragment;

/**
 * Loads the url of the "web_url" argument; back goes through the page history, then closes.
 */
public class WebContentFragment extends BaseWebFragment {

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Only on the first creation; a recreated fragment with saved state does not load the url
    // again.
    if (savedInstanceState == null && getArguments() != null) {
      loadUrl(getArguments().getString("web_url"));
    }
  }

  @Override protected boolean onKeyDown(int keyCode, KeyEvent event, AndroidWebViewFacade facade) {
    // Back finishes at once; every other key goes to the base class.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event, facade);
  }
}
