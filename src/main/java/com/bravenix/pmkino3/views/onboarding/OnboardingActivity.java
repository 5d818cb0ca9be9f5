package com.bravenix.pmkino3.views.onboarding;

import android.content.Intent;

import butterknife.OnClick;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.views.base.BaseActivity;
import com.bravenix.pmkino3.views.main.MainActivity;

import de.filmpalastsalzwedel.android.R;

import javax.inject.Inject;

/**
 * The intro: shown once on the first start (then the main screen follows) and again from the
 * settings (intent action intent_action_show_intro, then it just closes).
 */
public class OnboardingActivity extends BaseActivity {

  @Inject Storage storage;

  @Override protected int getLayoutResId() {
    return R.layout.activity_onboarding;
  }

  @Override protected void onCreateComponent(AppComponent daggerComponent) {
    super.onCreateComponent(daggerComponent);
    daggerComponent.inject(this);
  }

  @OnClick(R.id.button_intro_start) void onStartClicked() {
    // Stored before leaving, so the intro is not shown again on the next start.
    storage.setIntroShowcaseDisplayed(true);
    // Opened from the settings it only closes; any other action, including none, goes on to the
    // main screen.
    if (!getString(R.string.intent_action_show_intro).equals(getIntent().getAction())) {
      startActivity(new Intent(this, MainActivity.class));
    }
    finish();
  }
}
