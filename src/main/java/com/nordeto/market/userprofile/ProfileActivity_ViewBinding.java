/*
 * Fills ProfileActivity's six bound TextView fields from a view tree and clears them again in
 * unbind; the one-argument constructor uses the window's decor view as the root.
 */
package com.nordeto.market.userprofile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to TextView; the quoted field name is
    // used in the error raised when the view is missing or of another type.
    target.mDataAkun = Utils.findRequiredViewAsType(source, R.id.dataakun, "field 'mDataAkun'", TextView.class);
    target.mUbahHp = Utils.findRequiredViewAsType(source, R.id.ubah_hp, "field 'mUbahHp'", TextView.class);
    target.mUbahPass = Utils.findRequiredViewAsType(source, R.id.ubah_pass, "field 'mUbahPass'", TextView.class);
    target.mUbahEmail = Utils.findRequiredViewAsType(source, R.id.ubahemail, "field 'mUbahEmail'", TextView.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", TextView.class);
    target.mUbahPin = Utils.findRequiredViewAsType(source, R.id.ubahpin, "field 'mUbahPin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's view references once the bindings are cleared.
    target.mDataAkun = null;
    target.mUbahHp = null;
    target.mUbahPass = null;
    target.mUbahEmail = null;
    target.mEmail = null;
    target.mUbahPin = null;
  }
}
