/*
 * Plain data holder for one appointment matter: its name, guid, department, ordering fields, type,
 * info link and case number, all as Strings.
 */
package com.dradador.jl.module.matters.bean;

public class AppointmentMatter {
    private String CaseName;
    private String Guid;
    private String DepName;
    /**
     * OrderIndex and RowNumber are Strings, so any numeric ordering needs parsing first; as text,
     * "10" sorts before "9".
     */
    private String OrderIndex;
    private String RowNumber;
    private String YYType;
    private String ShowCaseInfo;
    /**
     * InfoUrl is stored as given, with no URL check.
     */
    private String InfoUrl;
    private String CaseNumber;
    private String ProjectCaseDepGuid;
    /**
     * RowNumber1 is a separate field from RowNumber with its own accessors; neither is derived
     * from the other.
     */
    private String RowNumber1;

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getOrderIndex() {
        return OrderIndex;
    }

    public void setOrderIndex(String orderIndex) {
        OrderIndex = orderIndex;
    }

    public String getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(String rowNumber) {
        RowNumber = rowNumber;
    }

    public String getYYType() {
        return YYType;
    }

    /**
     * The setter parameter shares the field's name, so this. is needed to assign the field.
     */
    public void setYYType(String YYType) {
        this.YYType = YYType;
    }

    public String getShowCaseInfo() {
        return ShowCaseInfo;
    }

    public void setShowCaseInfo(String showCaseInfo) {
        ShowCaseInfo = showCaseInfo;
    }

    public String getInfoUrl() {
        return InfoUrl;
    }

    public void setInfoUrl(String infoUrl) {
        InfoUrl = infoUrl;
    }

    public String getCaseNumber() {
        return CaseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        CaseNumber = caseNumber;
    }

    public String getRowNumber1() {
        return RowNumber1;
    }

    public void setRowNumber1(String rowNumber1) {
        RowNumber1 = rowNumber1;
    }

    public String getCaseName() {
        return CaseName;
    }

    public void setCaseName(String caseName) {
        CaseName = caseName;
    }

    public String getProjectCaseDepGuid() {
        return ProjectCaseDepGuid;
    }

    public void setProjectCaseDepGuid(String projectCaseDepGuid) {
        ProjectCaseDepGuid = projectCaseDepGuid;
    }
}
