/*
 * Finds the RecyclerView with id list in the fragment's view and stores it in mList. unbind() sets
 * it back to null and throws if called a second time.
 */
package com.nordeto.market.asuransi.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class FragmentCompanyAsuransi_ViewBinding implements Unbinder {
  private FragmentCompanyAsuransi target;

  @UiThread
  public FragmentCompanyAsuransi_ViewBinding(FragmentCompanyAsuransi target, View source) {
    this.target = target;

    // Throws, naming mList, if the inflated layout has no view with this id.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCompanyAsuransi target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
