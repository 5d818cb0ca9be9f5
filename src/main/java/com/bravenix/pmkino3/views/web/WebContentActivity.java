package com.bravenix.pmkino3.views.web;

import com.bravenix.pmkino3.views.base.FragmentActivity;

/**
 * Shows the page of its "web_url" extra (imprint, terms, privacy, ...) below a back button.
 */
public class WebContentActivity extends FragmentActivity<WebContentFragment> {

  /**
   * The base activity hosts this fragment class.
   */
  @Override protected Class<WebContentFragment> fragmentClass() {
    return WebContentFragment.class;
  }

  @Override protected boolean handleBackPress() {
    return true;
  }
}
