/*
 * Holds one matter as listed in a catalogue: display and project names, classification, department
 * and case identifiers, a URL, a number, a type, and several integer ordering and kind values.
 * Every setter stores its value as given, with no range or format checks.
 */
package com.dradador.jl.module.matters.bean;

/**
 * @ClassName: MatterItem
 * @Description: 事项
 */

public class MatterItem {

    /**
     * Name and ProjectCaseName are kept apart; setting one does not change the other.
     */
    private String Name;
    private String CaseClassificationid;
    private String ProjectCaseDepGuid;
    private String ProjectCaseGuid;
    private String Url;
    private String ProjectCaseNumber;
    /**
     * OrderIndex, RowNumber and RowNumber1 are separate ints that each default to 0 until set, so
     * a 0 cannot be told apart from an unset value.
     */
    private int OrderIndex;
    private String Type;
    private int RowNumber;
    /**
     * CaseKindType and AppCase are ints while Type is a string; this class keeps no mapping
     * between their values.
     */
    private int CaseKindType;
    private String ProjectCaseName;
    private int RowNumber1;
    private int AppCase;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getCaseClassificationid() {
        return CaseClassificationid;
    }

    public void setCaseClassificationid(String caseClassificationid) {
        CaseClassificationid = caseClassificationid;
    }

    public String getProjectCaseDepGuid() {
        return ProjectCaseDepGuid;
    }

    public void setProjectCaseDepGuid(String projectCaseDepGuid) {
        ProjectCaseDepGuid = projectCaseDepGuid;
    }

    public String getProjectCaseGuid() {
        return ProjectCaseGuid;
    }

    public void setProjectCaseGuid(String projectCaseGuid) {
        ProjectCaseGuid = projectCaseGuid;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getProjectCaseNumber() {
        return ProjectCaseNumber;
    }

    public void setProjectCaseNumber(String projectCaseNumber) {
        ProjectCaseNumber = projectCaseNumber;
    }

    public int getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        OrderIndex = orderIndex;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public int getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(int rowNumber) {
        RowNumber = rowNumber;
    }

    public int getCaseKindType() {
        return CaseKindType;
    }

    public void setCaseKindType(int caseKindType) {
        CaseKindType = caseKindType;
    }

    public String getProjectCaseName() {
        return ProjectCaseName;
    }

    public void setProjectCaseName(String projectCaseName) {
        ProjectCaseName = projectCaseName;
    }

    public int getRowNumber1() {
        return RowNumber1;
    }

    public void setRowNumber1(int rowNumber1) {
        RowNumber1 = rowNumber1;
    }

    public int getAppCase() {
        return AppCase;
    }

    public void setAppCase(int appCase) {
        AppCase = appCase;
    }
}
