/*
 * Holds one matter's detail as private String fields plus an optional list of TimeNode entries,
 * each with a getter and setter. setSPlist is the only setter with logic: it keeps the list only
 * when its first node looks complete and otherwise stores null. Callers of getSPlist must
 * therefore handle null.
 */
package com.dradador.jl.module.profile.domain;

import java.util.ArrayList;

/**
 * 事项详情
 */
public class MyMatterDetail {

    private String  projectguid;

    private String  caseName;

    private String  UnitAttribute;

    private String  ProjectStatus;

    private String  DueDate;

    private String  UnitContactor;

    private String  projectBillID;

    private String  StartDoDate;

    private ArrayList<TimeNode> SPlist;

    public ArrayList<TimeNode> getSPlist() {
        return SPlist;
    }

    // 仅当第一个节点的各项都不为空时才保存列表
    public void setSPlist(ArrayList<TimeNode> sPlist) {
        // A null or empty list also ends up as null, so after this setter runs getSPlist returns
        // either null or a non-empty list.
        if (sPlist != null && !sPlist.isEmpty()) {
            TimeNode timeNode = sPlist.get(0);
            // Only index 0 is inspected and later nodes are kept unchecked; each getter's result
            // is dereferenced, so none of them may return null here.
            if (!timeNode.getCheckdatetime().equals("")&& !timeNode.getCheckresult().equals("")
                    && !timeNode.getCurrentchecknode().equals("")
                    && !timeNode.getGuid().equals("") && !timeNode.getOpname().equals("")
                    && !timeNode.getPo().equals("")
                    && !timeNode.getSenddatetime().equals("") ){
                // The caller's list object itself is stored, so later changes to it show through
                // getSPlist.
                SPlist = sPlist;
            }else {
                SPlist = null;
            }
        }else {
            SPlist = null;
        }
    }

    public String getProjectguid() {
        return projectguid;
    }

    public void setProjectguid(String projectguid) {
        this.projectguid = projectguid;
    }

    public String getUnitAttribute() {
        return UnitAttribute;
    }

    public void setUnitAttribute(String unitAttribute) {
        UnitAttribute = unitAttribute;
    }

    public String getProjectStatus() {
        return ProjectStatus;
    }

    public void setProjectStatus(String projectStatus) {
        ProjectStatus = projectStatus;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String dueDate) {
        DueDate = dueDate;
    }

    public String getUnitContactor() {
        return UnitContactor;
    }

    public void setUnitContactor(String unitContactor) {
        UnitContactor = unitContactor;
    }

    public String getProjectBillID() {
        return projectBillID;
    }

    public void setProjectBillID(String projectBillID) {
        this.projectBillID = projectBillID;
    }

    public String getStartDoDate() {
        return StartDoDate;
    }

    public void setStartDoDate(String startDoDate) {
        StartDoDate = startDoDate;
    }
    public String getCaseName() {
        return caseName;
    }

    public void setCaseName(String caseName) {
        this.caseName = caseName;
    }

}
