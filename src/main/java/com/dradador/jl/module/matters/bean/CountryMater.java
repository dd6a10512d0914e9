/*
 * Pairs an identifier with a unit name. The two-argument constructor fills both; the no-argument
 * one leaves both null until the setters are called.
 */
package com.dradador.jl.module.matters.bean;

/**
 * @ClassName: CountryMater
 */

public class CountryMater {

    private String Guid;
    private String UnitName;



    public CountryMater(String Guid,String UnitName){
        this.Guid = Guid;
        this.UnitName = UnitName;
    }
    public CountryMater(){

    }

    public String getGuid() {
        return Guid;
    }

    public void setGuid(String guid) {
        Guid = guid;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String unitName) {
        UnitName = unitName;
    }
}
