package com.bravenix.pmkino3.views.blocked;

import com.bravenix.pmkino3.views.base.BaseActivity;

import de.filmpalastsalzwedel.android.R;

/**
 * Where the start routing sends devices the app does not run on (tablets): only a message.
 */
public class BlockedActivity extends BaseActivity {

  /**
   * Only the layout, with no logic and no injection.
   */
  @Override protected int getLayoutResId() {
    return R.layout.activity_blocked;
  }
}
