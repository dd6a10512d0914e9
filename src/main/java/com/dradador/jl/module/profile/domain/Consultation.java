/*
 * Public-field holder for one consultation case; fields typed Object keep whatever value is
 * assigned, without conversion. ConsultationAdapter reads caseName and startDoTime, and treats the
 * text "null" in startDoTime as missing.
 */
package com.dradador.jl.module.profile.domain;

public class Consultation {

    public String guid;
    public Object unitName;
    public String caseName;
    public String projectBillid;
    public String projectType;
    public Object unitContactor;
    public String userGuid;
    public String projectStatus;
    public String isCancelPrj;

    public String projectCaseGuid;
    /**
     * startDodate and startDoTime differ only in case and are separate fields; the adapter reads
     * startDoTime.
     */
    public String startDodate;
    public Object projectState;
    public String refGuid;
    public Object caseNo;
    public Object dataSouceType;
    public Object deptId;
    public Object deptName;
    public Object evaluationContent;
    public Object evaluationGrade;
    public Object promiseTime;
    public Object promiseDays;
    public Object checkIdea;
    public Object caseProptery;

    public String projectStatus_cn;

    public String startDoTime;
}
