/*
 * Generated ButterKnife binding: the constructor looks up the listMenu and subbanner views in the
 * inflated layout and assigns them to the fragment's fields, and unbind clears them again.
 */
package com.nordeto.market.categories.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;
import com.nordeto.market.common.helper.AspectImageView;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  @UiThread
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or of another type.
    target.mListMenu = Utils.findRequiredViewAsType(source, R.id.listMenu, "field 'mListMenu'", RecyclerView.class);
    target.mSubBanner = Utils.findRequiredViewAsType(source, R.id.subbanner, "field 'mSubBanner'", AspectImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListMenu = null;
    target.mSubBanner = null;
  }
}
