/*
 * Binds the login screen's widgets into a LoginActivity's fields and later clears them. The
 * constructor looks each widget up by id in the given source view and casts it to its type. unbind
 * then nulls the same fields and drops the target, so each binding can be unbound only once.
 */
package com.seltano.mobileid_new;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.ac.inhatc.mobileid_new.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has another type,
    // so a layout lacking any of these widgets fails here, at bind time; the quoted field name
    // appears in that error.
    target.progressbar_ = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressbar_'", ProgressBar.class);
    target.edit_id_ = Utils.findRequiredViewAsType(source, R.id.edit_id, "field 'edit_id_'", EditText.class);
    target.edit_pw_ = Utils.findRequiredViewAsType(source, R.id.edit_pw, "field 'edit_pw_'", EditText.class);
    target.check_login = Utils.findRequiredViewAsType(source, R.id.chk_login, "field 'check_login'", CheckBox.class);
    target.login_button_layout_ = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'login_button_layout_'", Button.class);
    target.login_all = Utils.findRequiredViewAsType(source, R.id.login_all, "field 'login_all'", RelativeLayout.class);
    target.call_id = Utils.findRequiredViewAsType(source, R.id.call_id, "field 'call_id'", TextView.class);
    target.call_pw = Utils.findRequiredViewAsType(source, R.id.call_pw, "field 'call_pw'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran; because this.target is cleared before the fields,
    // any second call throws here instead of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressbar_ = null;
    target.edit_id_ = null;
    target.edit_pw_ = null;
    target.check_login = null;
    target.login_button_layout_ = null;
    target.login_all = null;
    target.call_id = null;
    target.call_pw = null;
  }
}
