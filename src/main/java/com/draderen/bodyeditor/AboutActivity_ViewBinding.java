/*
 * Looks up the views AboutActivity needs in its inflated layout, writes them into the activity's
 * fields and sends clicks on five of them to onViewClicked. It keeps its own reference to each
 * clickable view so that unbind can remove every listener and clear every field in one pass.
 * ButterKnife.bind in AboutActivity creates it, and AboutActivity.onDestroy calls unbind.
 */
package com.draderen.bodyeditor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: unbind sets it to null, and a second unbind then fails.
   */
  private AboutActivity target;

  private View appVersionnameView;

  private View privacyView;

  private View backView;

  private View privacyTipView;

  private View appnameView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method,
    // so a layout that drops a view fails at bind time.
    view = Utils.findRequiredView(source, R.id.appname, "field 'appname' and method 'onViewClicked'");
    target.appname = Utils.castView(view, R.id.appname, "field 'appname'", TextView.class);
    appnameView = view;
    // DebouncingOnClickListener ignores a click while an earlier click from any such listener
    // still waits for its posted re-enable, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.app_versionname, "field 'appVersionname' and method 'onViewClicked'");
    target.appVersionname = Utils.castView(view, R.id.app_versionname, "field 'appVersionname'", TextView.class);
    appVersionnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onViewClicked'");
    target.privacy = Utils.castView(view, R.id.privacy, "field 'privacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tip, "field 'privacyTip' and method 'onViewClicked'");
    target.privacyTip = Utils.castView(view, R.id.privacy_tip, "field 'privacyTip'", TextView.class);
    privacyTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // adLayout gets no click handler, so unlike the others it needs no view field of its own.
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.ad_layout, "field 'adLayout'", FrameLayout.class);
    // back is bound only for its click and fills no activity field; backView exists so that unbind
    // can remove the listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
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
    AboutActivity target = this.target;
    // target is read and cleared before anything else, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appname = null;
    target.appVersionname = null;
    target.privacy = null;
    target.privacyTip = null;
    target.adLayout = null;

    appnameView.setOnClickListener(null);
    appnameView = null;
    appVersionnameView.setOnClickListener(null);
    appVersionnameView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    privacyTipView.setOnClickListener(null);
    privacyTipView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
