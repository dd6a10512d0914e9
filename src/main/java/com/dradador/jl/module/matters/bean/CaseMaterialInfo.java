/*
 * Holds one required application material: its name and an isClass flag stored as a string, both
 * behind plain get and set methods with no checks.
 */
package com.dradador.jl.module.matters.bean;

/**
 * @类描述：申报材料
 */

public class CaseMaterialInfo {
    private String MaterialName;
    public String getMaterialName() {
        return MaterialName;
    }
    private String isClass;


    public String getIsClass() {
        return isClass;
    }

    public void setIsClass(String isClass) {
        this.isClass = isClass;
    }

    public void setMaterialName(String materialName) {
        MaterialName = materialName;
    }
}
