/*
 * Connects ReportActivity's annotated fields and click methods to the views in its layout. bind
 * looks up each view by id, casts it to the field's type and stores it on the target. For btn_next
 * and layout_policecatagory it also attaches listeners that call nextToSecond and selectType.
 * unbind nulls every field set by bind, so the activity stops referencing the views.
 */
package com.dradador.jl.module.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class ReportActivity$$ViewBinder<T extends ReportActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind. Every lookup is required, so a layout missing any of these ids makes
   * binding fail instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description names the field and, where relevant, the method, for use in the error
    // message when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.some_person_message, "field 'some_person_message'");
    target.some_person_message = finder.castView(view, R.id.some_person_message, "field 'some_person_message'");
    view = finder.findRequiredView(source, R.id.rg_reporttype, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_reporttype, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_person, "field 'rbperson'");
    target.rbperson = finder.castView(view, R.id.rb_person, "field 'rbperson'");
    view = finder.findRequiredView(source, R.id.rb_unit, "field 'rbunit'");
    target.rbunit = finder.castView(view, R.id.rb_unit, "field 'rbunit'");
    view = finder.findRequiredView(source, R.id.layout_person, "field 'layoutperson'");
    target.layoutperson = finder.castView(view, R.id.layout_person, "field 'layoutperson'");
    view = finder.findRequiredView(source, R.id.layout_unit, "field 'layoutunit'");
    target.layoutunit = finder.castView(view, R.id.layout_unit, "field 'layoutunit'");
    view = finder.findRequiredView(source, R.id.et_police_type, "field 'etPoliceType'");
    target.etPoliceType = finder.castView(view, R.id.et_police_type, "field 'etPoliceType'");
    view = finder.findRequiredView(source, R.id.et_report_police_num, "field 'etReport_Police_Num'");
    target.etReport_Police_Num = finder.castView(view, R.id.et_report_police_num, "field 'etReport_Police_Num'");
    // This view serves both as the btnNext field and as the click source for nextToSecond, so the
    // listener is attached to the same view object that was just looked up.
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'nextToSecond'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not start the
    // next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextToSecond(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    // The category row is clickable through its layout, so a tap anywhere in the row opens the
    // picker built by selectType.
    view = finder.findRequiredView(source, R.id.layout_policecatagory, "field 'layoutPoliceCatagory' and method 'selectType'");
    target.layoutPoliceCatagory = finder.castView(view, R.id.layout_policecatagory, "field 'layoutPoliceCatagory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_report_contact, "field 'etReportContact'");
    target.etReportContact = finder.castView(view, R.id.et_report_contact, "field 'etReportContact'");
    view = finder.findRequiredView(source, R.id.tv_report_name, "field 'tvReportName'");
    target.tvReportName = finder.castView(view, R.id.tv_report_name, "field 'tvReportName'");
    view = finder.findRequiredView(source, R.id.tv_report_code, "field 'tvReportCode'");
    target.tvReportCode = finder.castView(view, R.id.tv_report_code, "field 'tvReportCode'");
    view = finder.findRequiredView(source, R.id.tv_report_address, "field 'tvReportAddress'");
    target.tvReportAddress = finder.castView(view, R.id.tv_report_address, "field 'tvReportAddress'");
    view = finder.findRequiredView(source, R.id.et_reported_name, "field 'etReportedName'");
    target.etReportedName = finder.castView(view, R.id.et_reported_name, "field 'etReportedName'");
    view = finder.findRequiredView(source, R.id.et_reported_job, "field 'etReportedJob'");
    target.etReportedJob = finder.castView(view, R.id.et_reported_job, "field 'etReportedJob'");
    view = finder.findRequiredView(source, R.id.et_reported_unit, "field 'etReportedUnit'");
    target.etReportedUnit = finder.castView(view, R.id.et_reported_unit, "field 'etReportedUnit'");
    view = finder.findRequiredView(source, R.id.et_reported_count, "field 'etReportedCount'");
    target.etReportedCount = finder.castView(view, R.id.et_reported_count, "field 'etReportedCount'");
    view = finder.findRequiredView(source, R.id.et_reported_unitname, "field 'etReportedUnitname'");
    target.etReportedUnitname = finder.castView(view, R.id.et_reported_unitname, "field 'etReportedUnitname'");
    view = finder.findRequiredView(source, R.id.tv_reported, "field 'tvREported'");
    target.tvREported = finder.castView(view, R.id.tv_reported, "field 'tvREported'");
  }

  /**
   * The fields are nulled in the same set bind assigns. A field added to bind must also be cleared
   * here, or the activity keeps a reference to its view.
   */
  @Override public void unbind(T target) {
    target.some_person_message = null;
    target.radioGroup = null;
    target.rbperson = null;
    target.rbunit = null;
    target.layoutperson = null;
    target.layoutunit = null;
    target.etPoliceType = null;
    target.etReport_Police_Num = null;
    target.btnNext = null;
    target.tvCode = null;
    target.layoutPoliceCatagory = null;
    target.etReportContact = null;
    target.tvReportName = null;
    target.tvReportCode = null;
    target.tvReportAddress = null;
    target.etReportedName = null;
    target.etReportedJob = null;
    target.etReportedUnit = null;
    target.etReportedCount = null;
    target.etReportedUnitname = null;
    target.tvREported = null;
  }
}
