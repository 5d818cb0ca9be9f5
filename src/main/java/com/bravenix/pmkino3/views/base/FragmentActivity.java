/*
 * Single-fragment activity that shows the fragment class named by fragmentClass, with the intent
 * extras as its arguments, and treats its header button as back.
 */
package com.bravenix.pmkino3.views.base;

import android.os.Bundle;
import android.view.KeyEvent;

import butterknife.OnClick;

import com.bravenix.FragmentTransactionBuilder;
import com.bravenix.PMBaseFragment;

import de.filmpalastsalzwedel.android.R;

public abstract class FragmentActivity<T extends BaseFragment> extends BaseActivity {

  protected abstract Class<T> fragmentClass();

  @Override protected int getLayoutResId() {
    return R.layout.activity_back_base;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // On recreation savedInstanceState is non-null and the restored fragment is kept, so no second
    // copy is added.
    if (savedInstanceState == null) {
      final FragmentTransactionBuilder transaction = showFragment(fragmentClass());
      transaction.withArguments(getIntent().getExtras());
      transaction.execute();
    }
  }

  @OnClick(R.id.button_header_menu) void onBackClicked() {
    final PMBaseFragment topFragment = getTopFragment();
    // With handleBackPress false, no top fragment or a top fragment that does not consume the key,
    // the header button just finishes the activity.
    if (handleBackPress() && topFragment != null) {
      if (!topFragment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
        finish();
      }
    } else {
      finish();
    }
  }

  /**
   * Subclasses return true so the top fragment gets the back key before the activity finishes.
   */
  protected boolean handleBackPress() {
    return false;
  }
}
