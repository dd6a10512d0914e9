/*
 * Holds one matter summary row: identifier, department name, case name and summary text, all
 * strings with plain getters and setters.
 */
package com.dradador.jl.module.matters.bean;

/**
 * @ClassName: Matter
 */

public class Matter {
    private String Guid;
    private String DepName;
    private String CaseName;
    /**
     * This is the only field named in lower case; its accessors are getSummary and setSummary.
     */
    private String summary;


    public String getDepName() {
        return DepName;
    }

    public void setDepName(String depName) {
        DepName = depName;
    }

    public String getCaseName() {
        return CaseName;
    }

    public void setCaseName(String caseName) {
        CaseName = caseName;
    }



    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }
}
