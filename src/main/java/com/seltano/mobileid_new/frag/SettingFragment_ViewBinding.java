/*
 * Fills the six @BindView fields of SettingFragment from an inflated view and nulls them again on
 * unbind. ButterKnife.bind, called from SettingFragment.onCreateView, finds this class by name and
 * runs its constructor.
 */
package com.seltano.mobileid_new.frag;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kr.ac.inhatc.mobileid_new.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the view, using the quoted field name in
    // the error it raises when the view is missing.
    target.name_ = Utils.findRequiredViewAsType(source, R.id.name_set, "field 'name_'", TextView.class);
    target.is_picture_ = Utils.findRequiredViewAsType(source, R.id.imgbtn_is_picture, "field 'is_picture_'", ImageButton.class);
    target.is_check_ = Utils.findRequiredViewAsType(source, R.id.imgbtn_is_check, "field 'is_check_'", ImageButton.class);
    target.version_set = Utils.findRequiredViewAsType(source, R.id.version_set, "field 'version_set'", TextView.class);
    target.ver_info = Utils.findRequiredViewAsType(source, R.id.ver_info, "field 'ver_info'", TextView.class);
    target.set_notice = Utils.findRequiredViewAsType(source, R.id.set_notice, "field 'set_notice'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so a later call fails at the check above.
    this.target = null;

    target.name_ = null;
    target.is_picture_ = null;
    target.is_check_ = null;
    target.version_set = null;
    target.ver_info = null;
    target.set_notice = null;
  }
}
