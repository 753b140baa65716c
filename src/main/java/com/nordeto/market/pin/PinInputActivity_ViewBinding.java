/*
 * Binds PinInputActivity's four annotated view fields by resource id and releases them again. The
 * constructor looks each view up under a root view and assigns it to the activity; unbind nulls
 * those same fields and drops the activity reference, so it can run only once.
 */
package com.nordeto.market.pin;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class PinInputActivity_ViewBinding implements Unbinder {
  private PinInputActivity target;

  @UiThread
  public PinInputActivity_ViewBinding(PinInputActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PinInputActivity_ViewBinding(PinInputActivity target, View source) {
    this.target = target;

    // Fails when the id is missing or the view has another type; the quoted string names the field
    // in that error.
    target.mListCheck = Utils.findRequiredViewAsType(source, R.id.list_check, "field 'mListCheck'", LinearLayout.class);
    target.mLupaPin = Utils.findRequiredViewAsType(source, R.id.lupapin, "field 'mLupaPin'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, R.id.backspace, "field 'mDelete'", ImageButton.class);
    target.mUbahPin = Utils.findRequiredViewAsType(source, R.id.ubahPin, "field 'mUbahPin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PinInputActivity target = this.target;
    // A second unbind throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListCheck = null;
    target.mLupaPin = null;
    target.mDelete = null;
    target.mUbahPin = null;
  }
}
