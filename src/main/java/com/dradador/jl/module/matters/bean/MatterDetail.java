/*
 * Gathers the full details of one case: identifiers, number, name, nature, type, handling address,
 * deadlines, service phone, working hours, a URL and a department, plus two lists of required
 * materials and basis documents. Every scalar is a string, so dates, times and phone numbers are
 * not parsed here. The setters store each list reference as given.
 */
package com.dradador.jl.module.matters.bean;

import java.util.List;

/**
 * @ClassName: MatterDetail
 */

public class MatterDetail {

    /**
     * CaseGuid and Guid are separate fields; each is set on its own and nothing here keeps them in
     * step.
     */
    private String CaseGuid;
    private String CaseNumber;
    private String CaseName;
    private String CaseCharacter;
    private String DealAddress;
    private String Guid;
    /**
     * DealDeadLine and LawerDealDeadLine are both stored as raw text with no format check.
     */
    private String DealDeadLine;
    private String CaseType;
    private String ServicePhone;
    private String WorkDateTime;
    private String LawerDealDeadLine;
    private String LCTUrl;
    private String DeptName;

    /**
     * Each entry is a CaseMaterialInfo. The getter returns the same list the setter received, so
     * changes made through either reference show in this object. The field is null until it is
     * set.
     */
    private List<CaseMaterialInfo> CaseMaterial;
    /**
     * Entries are CasePursuant records. Because of the list_ prefix, the accessors are
     * getList_CasePursuant and setList_CasePursuant.
     */
    private List<CasePursuant> list_CasePursuant;

    public List<CaseMaterialInfo> getCaseMaterial() {
        return CaseMaterial;
    }

    public void setCaseMaterial(List<CaseMaterialInfo> caseMaterial) {
        CaseMaterial = caseMaterial;
    }

    public List<CasePursuant> getList_CasePursuant() {
        return list_CasePursuant;
    }

    public void setList_CasePursuant(List<CasePursuant> list_CasePursuant) {
        this.list_CasePursuant = list_CasePursuant;
    }

    public String getCaseCharacter() {
        return CaseCharacter;
    }

    public void setCaseCharacter(String caseCharacter) {
        CaseCharacter = caseCharacter;
    }




    public String getCaseGuid() {
        return CaseGuid;
    }

    public void setCaseGuid(String caseGuid) {
        CaseGuid = caseGuid;
    }



    public String getCaseName() {
        return CaseName;
    }

    public void setCaseName(String caseName) {
        CaseName = caseName;
    }


    public String getCaseNumber() {
        return CaseNumber;
    }

    public void setCaseNumber(String caseNumber) {
        CaseNumber = caseNumber;
    }

    public String getCaseType() {
        return CaseType;
    }

    public void setCaseType(String caseType) {
        CaseType = caseType;
    }


    public String getDealAddress() {
        return DealAddress;
    }

    public void setDealAddress(String dealAddress) {
        DealAddress = dealAddress;
    }


    public String getDealDeadLine() {
        return DealDeadLine;
    }

    public void setDealDeadLine(String dealDeadLine) {
        DealDeadLine = dealDeadLine;
    }

    public String getDeptName() {
        return DeptName;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }
    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getLCTUrl() {
        return LCTUrl;
    }

    public void setLCTUrl(String LCTUrl) {
        this.LCTUrl = LCTUrl;
    }

    public String getLawerDealDeadLine() {
        return LawerDealDeadLine;
    }

    public void setLawerDealDeadLine(String lawerDealDeadLine) {
        LawerDealDeadLine = lawerDealDeadLine;
    }

    public String getServicePhone() {
        return ServicePhone;
    }

    public void setServicePhone(String servicePhone) {
        ServicePhone = servicePhone;
    }


    public String getWorkDateTime() {
        return WorkDateTime;
    }

    public void setWorkDateTime(String workDateTime) {
        WorkDateTime = workDateTime;
    }

}
