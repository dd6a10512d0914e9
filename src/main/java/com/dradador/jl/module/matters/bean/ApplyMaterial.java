/*
 * Plain data holder for one required application material. MatterialAdapter uses MeterialName for
 * the row label and MeterialGUID as the key stored once a picture is attached.
 */
package com.dradador.jl.module.matters.bean;

public class ApplyMaterial {
    /**
     * Every field is a String except IsNeeded, including flag-like ones such as IsPattern and
     * IsClassName, so reading them as flags means comparing text.
     */
    private String ProjectCaseGuid;
    private String IsClassName;
    private String FatherMeterialGUID;
    private String CaseMaterialGuid;
    private String MeterialGUID;
    /**
     * SortID is a String, so ordering by it directly is lexical: "10" sorts before "9".
     */
    private String SortID;
    private String FileName;
    private String IsPattern;
    private String CaseMaterialAttachmentGuid;
    private String MeterialName;
    /**
     * IsNeeded is the only int field; an object built with the no-argument constructor has 0 here
     * until it is set.
     */
    private int IsNeeded;

    public String getProjectCaseGuid() {
        return ProjectCaseGuid;
    }

    public void setProjectCaseGuid(String projectCaseGuid) {
        ProjectCaseGuid = projectCaseGuid;
    }

    public String getIsClassName() {
        return IsClassName;
    }

    public void setIsClassName(String isClassName) {
        IsClassName = isClassName;
    }

    public String getFatherMeterialGUID() {
        return FatherMeterialGUID;
    }

    public void setFatherMeterialGUID(String fatherMeterialGUID) {
        FatherMeterialGUID = fatherMeterialGUID;
    }

    public String getCaseMaterialGuid() {
        return CaseMaterialGuid;
    }

    public void setCaseMaterialGuid(String caseMaterialGuid) {
        CaseMaterialGuid = caseMaterialGuid;
    }

    public String getMeterialGUID() {
        return MeterialGUID;
    }

    public void setMeterialGUID(String meterialGUID) {
        MeterialGUID = meterialGUID;
    }

    public String getSortID() {
        return SortID;
    }

    public void setSortID(String sortID) {
        SortID = sortID;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    public String getIsPattern() {
        return IsPattern;
    }

    public void setIsPattern(String isPattern) {
        IsPattern = isPattern;
    }

    public String getCaseMaterialAttachmentGuid() {
        return CaseMaterialAttachmentGuid;
    }

    public void setCaseMaterialAttachmentGuid(String caseMaterialAttachmentGuid) {
        CaseMaterialAttachmentGuid = caseMaterialAttachmentGuid;
    }

    public String getMeterialName() {
        return MeterialName;
    }

    public void setMeterialName(String meterialName) {
        MeterialName = meterialName;
    }

    public int getIsNeeded() {
        return IsNeeded;
    }

    public void setIsNeeded(int isNeeded) {
        IsNeeded = isNeeded;
    }
}
