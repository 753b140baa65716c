/*
 * Finds the mark-all TextView in the fragment's view and stores it in mMarkAll. unbind clears the
 * field and refuses a second call by throwing.
 */
package com.nordeto.market.notificationBox;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class NotifFragment_ViewBinding implements Unbinder {
  private NotifFragment target;

  @UiThread
  public NotifFragment_ViewBinding(NotifFragment target, View source) {
    this.target = target;

    target.mMarkAll = Utils.findRequiredViewAsType(source, R.id.mark_all_read, "field 'mMarkAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotifFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMarkAll = null;
  }
}
