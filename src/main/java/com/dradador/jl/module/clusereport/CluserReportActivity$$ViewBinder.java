/*
 * Wires CluserReportActivity's annotated fields and click methods to the views of its layout. bind
 * looks up each required view by id in the source, casts it to the field's widget type and stores
 * it on the target. For clickable views it also attaches a debouncing listener that forwards the
 * click to the matching activity method. unbind runs after bind and clears every field that bind
 * set, while the listeners stay attached to the views.
 */
package com.dradador.jl.module.clusereport;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

/**
 * The generic bound lets one binder serve the activity or a subclass, because every assignment
 * goes through the target reference.
 */
public class CluserReportActivity$$ViewBinder<T extends CluserReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent, and the quoted
    // description names the field in that error. castView likewise reports a view whose class does
    // not match the field type.
    view = finder.findRequiredView(source, R.id.contact_person, "field 'edit_contact'");
    target.edit_contact = finder.<EditText>castView(view, R.id.contact_person, "field 'edit_contact'");
    view = finder.findRequiredView(source, R.id.contact_phone, "field 'edit__contact_phone'");
    target.edit__contact_phone = finder.<EditText>castView(view, R.id.contact_phone, "field 'edit__contact_phone'");
    view = finder.findRequiredView(source, R.id.linear_city_police, "field 'linearCityPolice'");
    target.linearCityPolice = finder.<LinearLayout>castView(view, R.id.linear_city_police, "field 'linearCityPolice'");
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = finder.findRequiredView(source, R.id.city_police, "field 'city_police' and method 'cityPolice'");
    target.city_police = finder.<TextView>castView(view, R.id.city_police, "field 'city_police'");
    // DebouncingOnClickListener drops further clicks until the current one has been handled and
    // its reset has been posted to the main thread, so a quick double tap opens the department
    // picker once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.cityPolice(view);
      }
    });
    view = finder.findRequiredView(source, R.id.city_fengju, "field 'city_fengju' and method 'cityFenju'");
    target.city_fengju = finder.<TextView>castView(view, R.id.city_fengju, "field 'city_fengju'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.cityFenju(view);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_title, "field 'edit_title'");
    target.edit_title = finder.<TextView>castView(view, R.id.edit_title, "field 'edit_title'");
    view = finder.findRequiredView(source, R.id.edit_content, "field 'edit_content'");
    target.edit_content = finder.<EditText>castView(view, R.id.edit_content, "field 'edit_content'");
    view = finder.findRequiredView(source, R.id.rg_anonymous, "field 'rg_anonymous'");
    target.rg_anonymous = finder.<RadioGroup>castView(view, R.id.rg_anonymous, "field 'rg_anonymous'");
    view = finder.findRequiredView(source, R.id.im_video, "field 'im_video' and method 'recordVideo'");
    target.im_video = finder.<ImageView>castView(view, R.id.im_video, "field 'im_video'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        // castParam casts the clicked view to the ImageView parameter that recordVideo declares.
        // The numbers identify argument 0 of doClick and parameter 0 of recordVideo, for the error
        // raised if the cast fails.
        target.recordVideo(finder.<ImageView>castParam(view, "doClick", 0, "recordVideo", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.image_girde, "field 'imageGride'");
    target.imageGride = finder.<GridView>castView(view, R.id.image_girde, "field 'imageGride'");
    view = finder.findRequiredView(source, R.id.video_replay_layout, "field 'video_replay_layout'");
    target.video_replay_layout = finder.<FrameLayout>castView(view, R.id.video_replay_layout, "field 'video_replay_layout'");
    view = finder.findRequiredView(source, R.id.im_videoThumbnail, "field 'im_videoThumbnail'");
    target.im_videoThumbnail = finder.<ImageView>castView(view, R.id.im_videoThumbnail, "field 'im_videoThumbnail'");
    view = finder.findRequiredView(source, R.id.show_text_last, "field 'showTextLast'");
    target.showTextLast = finder.<TextView>castView(view, R.id.show_text_last, "field 'showTextLast'");
    view = finder.findRequiredView(source, R.id.video_size, "field 'video_size'");
    target.video_size = finder.<TextView>castView(view, R.id.video_size, "field 'video_size'");
    // The play icon and the publish button are bound only for their clicks, so no field is
    // assigned and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.im_videoplay, "method 'replay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.replay(finder.<ImageView>castParam(view, "doClick", 0, "replay", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.btn_publish, "method 'publish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.publish(finder.<Button>castParam(view, "doClick", 0, "publish", 0));
      }
    });
  }

  /**
   * Nulling the fields drops the destroyed activity's references to its views. ButterKnife.unbind,
   * called from the activity's onDestroy, reaches this method.
   */
  @Override public void unbind(T target) {
    target.edit_contact = null;
    target.edit__contact_phone = null;
    target.linearCityPolice = null;
    target.city_police = null;
    target.city_fengju = null;
    target.edit_title = null;
    target.edit_content = null;
    target.rg_anonymous = null;
    target.im_video = null;
    target.imageGride = null;
    target.video_replay_layout = null;
    target.im_videoThumbnail = null;
    target.showTextLast = null;
    target.video_size = null;
  }
}
