/*
 * Builds the drawer from DrawerContents: four top-level entries, one of them the statistics group
 * holding the three stats screens, shown by an ExpandableListView adapter. Each click ends in
 * open, which swaps the fragment for the item, sets the title and closes the drawer. On first
 * creation the screen opens my purchases when the intent carries the shortcut action or the extra,
 * else the dashboard, and a later intent can switch to my purchases. An ActionBarDrawerToggle ties
 * the drawer to the home button and is synced after creation and on configuration changes.
 */
package com.bravenix.pmkino3.views.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.bravenix.PMBaseFragment;
import com.bravenix.pmkino3.models.drawer.DrawerContents;
import com.bravenix.pmkino3.models.drawer.DrawerItem;
import com.bravenix.pmkino3.utils.AppShortcuts;
import com.bravenix.pmkino3.views.base.BaseActivity;
import com.bravenix.pmkino3.views.main.dashboard.DashboardFragment;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListFragment;
import com.bravenix.pmkino3.views.main.settings.SettingsFragment;
import com.bravenix.pmkino3.views.stats.extensive.ExtensiveStatsFragment;
import com.bravenix.pmkino3.views.stats.sales.SalesStatsFragment;
import com.bravenix.pmkino3.views.stats.tickets.TicketStatsFragment;

import de.filmpalastsalzwedel.android.R;

import java.util.Arrays;

/**
 * The main screen: a navigation drawer (built from DrawerContents) leading to the dashboard, my
 * purchases, the statistics and the settings. The "mypurchases" shortcut and the "purchases"
 * extra open my purchases.
 */
public class MainActivity extends BaseActivity {

  private static final String EXTRA_PURCHASES = "purchases";

  /**
   * Kept as fields so that open can match a clicked item against these same instances.
   */
  private final DrawerItem dashboard = new DrawerItem(1, R.string.nav_dashboard, 0);
  private final DrawerItem myPurchases = new DrawerItem(2, R.string.nav_mypurchases, 0);
  private final DrawerItem statistics = new DrawerItem(3, R.string.nav_statistics, 0);
  private final DrawerItem salesStats = new DrawerItem(4, R.string.nav_stats_sales, 0);
  private final DrawerItem ticketStats = new DrawerItem(5, R.string.nav_stats_tickets, 0);
  private final DrawerItem extensiveStats = new DrawerItem(6, R.string.nav_stats_extensive, 0);
  private final DrawerItem settings = new DrawerItem(7, R.string.nav_settings, 0);

  /**
   * MainActivity_ViewBinding fills these, so they are null until binding runs and again after
   * unbind.
   */
  @BindView(R.id.drawer_layout) DrawerLayout drawerLayout;
  @BindView(R.id.lv_drawer) ExpandableListView drawerList;

  private DrawerContents contents;
  private ActionBarDrawerToggle drawerToggle;

  @Override protected int getLayoutResId() {
    return R.layout.activity_main;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Must be built before the adapter is set, because every adapter method reads contents.
    contents = DrawerContents.newBuilder()
        .addItem(dashboard)
        .addItem(myPurchases)
        .addGroup(statistics, Arrays.asList(salesStats, ticketStats, extensiveStats))
        .addItem(settings)
        .build();
    drawerList.setAdapter(new DrawerAdapter());
    drawerList.setOnGroupClickListener((parent, v, group, id) -> {
      // A group with children returns false, so the list expands or collapses it; only a childless
      // group opens its screen.
      if (!contents.childrenOfGroupAt(group).isEmpty()) return false;
      open(contents.elementAt(group));
      return true;
    });
    drawerList.setOnChildClickListener((parent, v, group, child, id) -> {
      // The child position indexes that group's children, here the three stats screens.
      open(contents.childrenOfGroupAt(group).get(child));
      return true;
    });

    // The toggle listens to the drawer so its icon follows the slide, and home-as-up makes the
    // button visible.
    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.nav_open, R.string.nav_close);
    drawerLayout.addDrawerListener(drawerToggle);
    if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    // On restore the fragment manager brings back the last fragment, so nothing is opened again.
    if (savedInstanceState == null) {
      open(opensMyPurchases(getIntent()) ? myPurchases : dashboard);
    }
  }

  @Override protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Syncs the toggle icon once the drawer's restored open or closed state is known.
    drawerToggle.syncState();
  }

  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.onConfigurationChanged(newConfig);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return the new intent.
    setIntent(intent);
    // Any other new intent leaves the current screen as it is.
    if (opensMyPurchases(intent)) open(myPurchases);
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The toggle consumes the home button to open or close the drawer; other items go to the
    // superclass.
    return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
  }

  private static boolean opensMyPurchases(Intent intent) {
    // Either the shortcut action or a "purchases" extra is enough; the extra's value is never
    // read.
    return AppShortcuts.MY_PURCHASES.equals(intent.getAction()) || intent.hasExtra(EXTRA_PURCHASES);
  }

  private void open(DrawerItem item) {
    // The statistics group item matches no branch and would only set the title, but clicks never
    // reach open with it because that group has children.
    if (item.equals(dashboard)) show(DashboardFragment.class);
    else if (item.equals(myPurchases)) show(PurchaseListFragment.class);
    else if (item.equals(salesStats)) show(SalesStatsFragment.class);
    else if (item.equals(ticketStats)) show(TicketStatsFragment.class);
    else if (item.equals(extensiveStats)) show(ExtensiveStatsFragment.class);
    else if (item.equals(settings)) {
      // Settings is put in the same container with a plain replace, committed with no back stack
      // entry.
      getSupportFragmentManager().beginTransaction()
          .replace(getFragmentContainerResourceId(), SettingsFragment.Companion.newInstance())
          .commit();
    }
    setTitle(item.getTitle());
    drawerLayout.closeDrawers();
  }

  private void show(Class<? extends PMBaseFragment> fragmentClass) {
    showFragment(fragmentClass).execute();
  }

  private final class DrawerAdapter extends BaseExpandableListAdapter {

    @Override public int getGroupCount() {
      return contents.count();
    }

    @Override public int getChildrenCount(int group) {
      return contents.childrenOfGroupAt(group).size();
    }

    @Override public DrawerItem getGroup(int group) {
      return contents.elementAt(group);
    }

    @Override public DrawerItem getChild(int group, int child) {
      return contents.childrenOfGroupAt(group).get(child);
    }

    /**
     * Positions serve as ids, and hasStableIds is false, so the list does not rely on them across
     * data changes.
     */
    @Override public long getGroupId(int group) {
      return group;
    }

    @Override public long getChildId(int group, int child) {
      return child;
    }

    @Override public boolean hasStableIds() {
      return false;
    }

    @Override public View getGroupView(int group, boolean expanded, View convertView, ViewGroup parent) {
      return itemView(getGroup(group), R.layout.item_drawer, convertView, parent);
    }

    @Override public View getChildView(int group, int child, boolean last, View convertView, ViewGroup parent) {
      return itemView(getChild(group, child), R.layout.item_drawer_child, convertView, parent);
    }

    @Override public boolean isChildSelectable(int group, int child) {
      return true;
    }

    private View itemView(DrawerItem item, int layout, View convertView, ViewGroup parent) {
      // The root of the inflated layout must be a TextView, or the cast throws.
      TextView view = convertView != null ? (TextView) convertView
          : (TextView) LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
      view.setText(item.getTitle());
      return view;
    }
  }
}
