/*
 * Connects MainActivity to its layout. The constructor looks up five views by id in source, checks
 * each one's type, stores it into the matching MainActivity field, and gives it a debouncing click
 * listener that forwards to onViewClicked. It also keeps its own reference to each view, because
 * unbind first sets the activity's fields to null and still needs the views afterwards to remove
 * their listeners. unbind may run once; a second call throws.
 */
package com.draderen.bodyeditor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private MainActivity target;

  /**
   * Private copies of the bound views, separate from the activity's fields and used only by
   * unbind.
   */
  private View homeSettingView;

  private View homeSlimView;

  private View homeSexyView;

  private View homeTallerView;

  private View adLayoutView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source and uses the description text in
    // its message; castView likewise throws when the view is not the expected class.
    view = Utils.findRequiredView(source, R.id.home_setting, "field 'homeSetting' and method 'onViewClicked'");
    target.homeSetting = Utils.castView(view, R.id.home_setting, "field 'homeSetting'", ImageView.class);
    homeSettingView = view;
    // Every listener forwards to the same onViewClicked, which tells the views apart by id; the
    // debouncing base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_slim_layout, "field 'homeSlimLayout' and method 'onViewClicked'");
    target.homeSlimLayout = Utils.castView(view, R.id.home_slim_layout, "field 'homeSlimLayout'", LinearLayout.class);
    homeSlimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_sexy_layout, "field 'homeSexyLayout' and method 'onViewClicked'");
    target.homeSexyLayout = Utils.castView(view, R.id.home_sexy_layout, "field 'homeSexyLayout'", LinearLayout.class);
    homeSexyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_taller_layout, "field 'homeTallerLayout' and method 'onViewClicked'");
    target.homeTallerLayout = Utils.castView(view, R.id.home_taller_layout, "field 'homeTallerLayout'", LinearLayout.class);
    homeTallerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ad_layout, "field 'adLayout' and method 'onViewClicked'");
    target.adLayout = Utils.castView(view, R.id.ad_layout, "field 'adLayout'", FrameLayout.class);
    adLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Guards against a second unbind, since this.target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields here is why MainActivity's ad callback checks adLayout for
    // null.
    target.homeSetting = null;
    target.homeSlimLayout = null;
    target.homeSexyLayout = null;
    target.homeTallerLayout = null;
    target.adLayout = null;

    // Listeners are removed through the private copies, because the activity's fields were cleared
    // just above.
    homeSettingView.setOnClickListener(null);
    homeSettingView = null;
    homeSlimView.setOnClickListener(null);
    homeSlimView = null;
    homeSexyView.setOnClickListener(null);
    homeSexyView = null;
    homeTallerView.setOnClickListener(null);
    homeTallerView = null;
    adLayoutView.setOnClickListener(null);
    adLayoutView = null;
  }
}
