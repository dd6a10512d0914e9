/*
 * Butter Knife binder for MainActivity that finds seven views under a root view: a RelativeLayout,
 * four RadioButtons, an ImageView and a RadioGroup. It writes them into MainActivity's fields and
 * sets all seven back to null on unbind.
 */
package com.dradador.jl;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so it must run after the layout is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Lookups run in order; the first missing id or wrong view type throws and leaves the
        // later fields unset.
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_center, "field 'relativeLayout'", RelativeLayout.class);
        target.rbHome = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rbHome'", RadioButton.class);
        target.rbJwdt = Utils.findRequiredViewAsType(source, R.id.rb_jwdt, "field 'rbJwdt'", RadioButton.class);
        target.dd5 = Utils.findRequiredViewAsType(source, R.id.dd5, "field 'dd5'", ImageView.class);
        target.rbXz = Utils.findRequiredViewAsType(source, R.id.rb_xz, "field 'rbXz'", RadioButton.class);
        target.rbCenter = Utils.findRequiredViewAsType(source, R.id.rb_center, "field 'rbCenter'", RadioButton.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A binding can be cleared only once; a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null lets the activity drop its view references after unbind.
        target.relativeLayout = null;
        target.rbHome = null;
        target.rbJwdt = null;
        target.dd5 = null;
        target.rbXz = null;
        target.rbCenter = null;
        target.radioGroup = null;
    }
}
