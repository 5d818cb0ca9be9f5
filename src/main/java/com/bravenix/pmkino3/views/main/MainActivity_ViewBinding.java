/*
 * Extends the base binding to also find the drawer layout and drawer list in the source view,
 * failing if either id is missing or has another type; unbind clears both fields before the base
 * clears root.
 */
package com.bravenix.pmkino3.views.main;

import android.view.View;
import android.widget.ExpandableListView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.bravenix.pmkino3.views.base.BaseActivity_ViewBinding;

import de.filmpalastsalzwedel.android.R;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.drawerList = Utils.findRequiredViewAsType(source, R.id.lv_drawer, "field 'drawerList'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the super call, so a second unbind throws here before the base check
    // runs.
    this.target = null;

    target.drawerLayout = null;
    target.drawerList = null;

    super.unbind();
  }
}
