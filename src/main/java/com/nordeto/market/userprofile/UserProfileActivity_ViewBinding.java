/*
 * Fills UserProfileActivity's eight bound view fields from a view tree and sets them back to null
 * in unbind. These include the RadioGroup, its two RadioButtons and the Toolbar. The one-argument
 * constructor takes the activity window's decor view as the root.
 */
package com.nordeto.market.userprofile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordeto.market.R;

public class UserProfileActivity_ViewBinding implements Unbinder {
  private UserProfileActivity target;

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProfileActivity_ViewBinding(UserProfileActivity target, View source) {
    this.target = target;

    // Each id is looked up under source and cast to the field's type; the quoted name appears in
    // the error thrown when the view is missing or of another type.
    target.mUser = Utils.findRequiredViewAsType(source, R.id.profil_user, "field 'mUser'", TextView.class);
    target.mFullName = Utils.findRequiredViewAsType(source, R.id.profile_fullname, "field 'mFullName'", EditText.class);
    target.mGenderGroup = Utils.findRequiredViewAsType(source, R.id.genderlayout, "field 'mGenderGroup'", RadioGroup.class);
    target.mBirth = Utils.findRequiredViewAsType(source, R.id.birthdate, "field 'mBirth'", EditText.class);
    target.mMale = Utils.findRequiredViewAsType(source, R.id.malechoice, "field 'mMale'", RadioButton.class);
    target.mFemale = Utils.findRequiredViewAsType(source, R.id.femalechoice, "field 'mFemale'", RadioButton.class);
    target.mUpdate = Utils.findRequiredViewAsType(source, R.id.update, "field 'mUpdate'", Button.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileActivity target = this.target;
    // A second call throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field means the activity must not touch its views after unbind.
    target.mUser = null;
    target.mFullName = null;
    target.mGenderGroup = null;
    target.mBirth = null;
    target.mMale = null;
    target.mFemale = null;
    target.mUpdate = null;
    target.toolbar = null;
  }
}
