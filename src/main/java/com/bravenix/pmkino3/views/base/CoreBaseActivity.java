package com.bravenix.pmkino3.views.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.bravenix.PMBaseActivity;

/**
 * The app's layer over the PM activity base: an intent that no installed app can handle is handed
 * to onUnhandledExternalIntent instead of crashing the screen.
 */
public abstract class CoreBaseActivity extends PMBaseActivity {

  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    try {
      // Activity.startActivity ends up in this method, so plain starts are covered by the same
      // catch.
      super.startActivityForResult(intent, requestCode, options);
    } catch (ActivityNotFoundException e) {
      // Nothing is started; the subclass decides what the user sees.
      onUnhandledExternalIntent(e, intent);
    }
  }

  public abstract void onUnhandledExternalIntent(ActivityNotFoundException exception, Intent normalIntent);
}
