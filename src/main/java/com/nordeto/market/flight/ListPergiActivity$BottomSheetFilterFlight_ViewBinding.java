/*
 * Looks up the filter bottom sheet's four views by id inside a given view and stores them in the
 * target fragment's fields. unbind later sets those fields back to null. The constructor must run
 * before the fields are used, and each binding can be unbound only once.
 */
package com.nordeto.market.flight;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ListPergiActivity$BottomSheetFilterFlight_ViewBinding implements Unbinder {
  private ListPergiActivity.BottomSheetFilterFlight target;

  @UiThread
  public ListPergiActivity$BottomSheetFilterFlight_ViewBinding(
      ListPergiActivity.BottomSheetFilterFlight target, View source) {
    this.target = target;

    // Each lookup fails at bind time with an exception naming the field if the id is missing or
    // the view has another type.
    target.mList = Utils.findRequiredViewAsType(source, R.id.list1, "field 'mList'", RecyclerView.class);
    target.mList2 = Utils.findRequiredViewAsType(source, R.id.list2, "field 'mList2'", RecyclerView.class);
    target.mTerapkan = Utils.findRequiredViewAsType(source, R.id.terapkan, "field 'mTerapkan'", Button.class);
    target.mReset = Utils.findRequiredViewAsType(source, R.id.reset, "field 'mReset'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListPergiActivity.BottomSheetFilterFlight target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mList2 = null;
    target.mTerapkan = null;
    target.mReset = null;
  }
}
