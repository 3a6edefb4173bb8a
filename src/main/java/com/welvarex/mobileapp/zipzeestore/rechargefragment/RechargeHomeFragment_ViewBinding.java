/*
 * Binds seven views of RechargeHomeFragment into its fields by id with ButterKnife: three
 * GridViews, a ProgressBar and three TextViews. The only constructor takes the root view from the
 * caller. unbind() nulls all seven fields and its own reference, so it succeeds once.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvarex.mobileapp.zipzeestore.R;

public class RechargeHomeFragment_ViewBinding implements Unbinder {
  private RechargeHomeFragment target;

  @UiThread
  public RechargeHomeFragment_ViewBinding(RechargeHomeFragment target, View source) {
    this.target = target;

    target.gridHome = Utils.findRequiredViewAsType(source, R.id.grid_home, "field 'gridHome'", GridView.class);
    target.gridHome1 = Utils.findRequiredViewAsType(source, R.id.grid_home1, "field 'gridHome1'", GridView.class);
    target.gridHome2 = Utils.findRequiredViewAsType(source, R.id.grid_home2, "field 'gridHome2'", GridView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.news = Utils.findRequiredViewAsType(source, R.id.news, "field 'news'", TextView.class);
    target.tv_rs = Utils.findRequiredViewAsType(source, R.id.tv_rs, "field 'tv_rs'", TextView.class);
    // The field usernamee is bound to the view with id username.
    target.usernamee = Utils.findRequiredViewAsType(source, R.id.username, "field 'usernamee'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeHomeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridHome = null;
    target.gridHome1 = null;
    target.gridHome2 = null;
    target.progressBar = null;
    target.news = null;
    target.tv_rs = null;
    target.usernamee = null;
  }
}
