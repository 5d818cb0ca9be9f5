/*
 * Base activity that wires the lifecycle shared by every screen. It wraps the context for
 * inflation, inflates the subclass layout, binds views and intent extras, restores saved state,
 * colors the status bar from the theme and then injects dependencies. While started, it shows a
 * dialog on device-time-invalid events and a snackbar for foreground push notifications, and drops
 * both subscriptions on stop. attachBaseContext and onDestroy are final, so subclasses hook in
 * through getLayoutResId, overrideAttachBaseContext, onCreateComponent and onDestroyed.
 */
package com.bravenix.pmkino3.views.base;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.f2prateek.dart.Dart;
import com.google.android.material.snackbar.Snackbar;
import com.bravenix.PMBaseFragment;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.log.Logger;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.interfaces.notify.PushManager;
import com.bravenix.pmkino3.models.event.DeviceTimeInvalid;
import com.bravenix.pmkino3.ui.dialog.DialogsBase;
import com.bravenix.pmkino3.utils.ColorUtils;
import com.bravenix.pmkino3.utils.KinoUtil;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

import icepick.Icepick;
import icepick.State;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import timber.log.Timber;

public abstract class BaseActivity extends CoreBaseActivity {

  @Inject Logger logger;
  @Inject RxSchedulers schedulers;
  @Inject EventStream eventStream;
  @Inject PushManager pushManager;

  @SuppressWarnings("NullableProblems") @BindView(android.R.id.content) View root;
  private final CompositeDisposable subscriptions = new CompositeDisposable();
  private Unbinder unbinder;

  protected abstract int getLayoutResId();

  @Override
  protected final void attachBaseContext(Context newBase) {
    // A non-null override replaces the default ViewPump wrapping entirely rather than adding to
    // it.
    final Context context = overrideAttachBaseContext(newBase);
    if (context != null) super.attachBaseContext(context);
    else super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  protected Context overrideAttachBaseContext(Context base) {
    return null;
  }

  /**
   * Kept through Icepick so the crash handling in onStart happens only once per activity, even
   * across recreation.
   */
  @State boolean previousCrashConsumed = false;

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    int layoutResId = getLayoutResId();
    if (layoutResId > 0) setContentView(layoutResId);
    // Binding must follow setContentView so that the bound views, including root, already exist.
    unbinder = ButterKnife.bind(this);
    Dart.inject(this);
    Icepick.restoreInstanceState(this, savedInstanceState);

    if (PMUtil.isAPILevelAbove(Build.VERSION_CODES.LOLLIPOP)) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

      final TypedValue statusBarColor = new TypedValue();
      Resources.Theme theme = getTheme();
      theme.resolveAttribute(R.attr.statusBarColor, statusBarColor, true);

      // Lightness above 0.5 counts as a light bar. For example, white (lightness 1.0) is light,
      // while a dark blue well below 0.5 is not.
      final boolean light = ColorUtils.lightnessOf(statusBarColor.data) > 0.5;
      Timber.d("Status-Bar light: " + light + ", " + ColorUtils.lightnessOf(statusBarColor.data));

      // Only this branch sets the light-status-bar flag for dark icons. On the older branch a
      // light theme color is replaced by transparent instead of being applied.
      if (PMUtil.isAPILevelAbove(Build.VERSION_CODES.M)) {
        window.setStatusBarColor(statusBarColor.data);
        int options = window.getDecorView().getSystemUiVisibility();
        if (light) window.getDecorView().setSystemUiVisibility(options | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      } else {
        if (!light) window.setStatusBarColor(statusBarColor.data);
        else window.setStatusBarColor(Color.TRANSPARENT);
      }
    }
    // Injection comes last, so logger, eventStream and the other injected fields are not yet set
    // during the steps above.
    AppComponent daggerComponent = App.daggerComponent(this);
    daggerComponent.inject(this);
    onCreateComponent(daggerComponent);
  }

  protected void onCreateComponent(AppComponent daggerComponent) {
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    Icepick.saveInstanceState(this, outState);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    PMBaseFragment fragment = getTopFragment();
    if (fragment != null) {
      fragment.onArgumentsUpdated(intent.getExtras());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The crash marker is handled at most once. previousCrashConsumed is restored through Icepick,
    // so a recreated activity does not report the crash again.
    if (KinoUtil.checkActivityAfterCrash(this) && !previousCrashConsumed) {
      logger.handleActivityAfterCrash(this);
      previousCrashConsumed = true;
    }

    // These subscriptions live from onStart to onStop. clear in onStop disposes them but keeps the
    // container usable for the next onStart.
    subscriptions.add(eventStream.only(DeviceTimeInvalid.class)
        .compose(schedulers.applyObservable())
        .subscribe(deviceTimeInvalid -> DialogsBase
                .message(this, R.string.dialog_devicetimeinvalid_title,
                    R.string.dialog_devicetimeinvalid).show(),
            e -> Timber.e(e, "devicetimeinvalid error")));

    subscriptions.add(pushManager.foregroundNotifications()
        .compose(schedulers.applyObservable())
        .subscribe(
            notification -> Snackbar.make(root, notification.message, Snackbar.LENGTH_LONG).show(),
            e -> Timber.e(e, "notification error")));
    logger.breadcrumb(() -> "STRT --> " + getLocalClassName());
  }

  @Override
  protected void onStop() {
    super.onStop();
    subscriptions.clear();
    logger.breadcrumb(() -> "STOP <-- " + getLocalClassName());
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    onDestroyed();
    // Unbinding happens after onDestroyed, so subclasses can still use bound views during their
    // cleanup.
    unbinder.unbind();
  }

  protected void onDestroyed() {
  }

  public void onUnhandledExternalIntent (ActivityNotFoundException exception, Intent normalIntent) {
    Snackbar.make(root, R.string.toast_canthandleintent, Snackbar.LENGTH_LONG).show();
  }

  @Override protected int getFragmentContainerResourceId() {
    return R.id.include_activity_fragment_container;
  }
}
