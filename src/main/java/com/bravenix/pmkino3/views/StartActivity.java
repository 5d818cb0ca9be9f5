/*
 * Launcher activity with no layout: after injection it asks StartRedirectRouter for a Routing
 * built from the launch extras, starts that screen if one is given, and finishes either way, so it
 * never stays on the back stack.
 */
package com.bravenix.pmkino3.views;

import android.os.Bundle;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.router.StartRedirectRouter;
import com.bravenix.pmkino3.models.Routing;
import com.bravenix.pmkino3.views.base.BaseActivity;

import javax.inject.Inject;

/**
 * The launcher: asks the router for the first screen, starts it and closes.
 */
public class StartActivity extends BaseActivity {

  @Inject StartRedirectRouter startRedirectRouter;

  @Override protected int getLayoutResId() {
    return 0;
  }

  @Override protected void onCreateComponent(AppComponent daggerComponent) {
    super.onCreateComponent(daggerComponent);
    daggerComponent.inject(this);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Optional<Routing> routing = startRedirectRouter.createImmediate(this, getIntent().getExtras());
    if (routing.isPresent()) {
      startActivity(routing.get().toIntent(this));
    }
    // finish runs even when the router gives no routing, so the app then closes with no screen
    // shown.
    finish();
  }
}
