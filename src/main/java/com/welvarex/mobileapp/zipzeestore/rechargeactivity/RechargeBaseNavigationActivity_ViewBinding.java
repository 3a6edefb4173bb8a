/*
 * Binds four views of RechargeBaseNavigationActivity into its fields with ButterKnife: the toolbar
 * title TextView, the Toolbar and two TabLayouts. The one-argument constructor uses the window's
 * decor view as the root for the lookups. unbind() nulls those fields and its own reference, so it
 * can succeed only once.
 */
package com.welvarex.mobileapp.zipzeestore.rechargeactivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvarex.mobileapp.zipzeestore.R;

public class RechargeBaseNavigationActivity_ViewBinding implements Unbinder {
  private RechargeBaseNavigationActivity target;

  @UiThread
  public RechargeBaseNavigationActivity_ViewBinding(RechargeBaseNavigationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeBaseNavigationActivity_ViewBinding(RechargeBaseNavigationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type.
    target.textViewToolBarTitle = Utils.findRequiredViewAsType(source, R.id.textViewToolBarTitle, "field 'textViewToolBarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.tabs1 = Utils.findRequiredViewAsType(source, R.id.tabs1, "field 'tabs1'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeBaseNavigationActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewToolBarTitle = null;
    target.toolbar = null;
    target.tabs = null;
    target.tabs1 = null;
  }
}
