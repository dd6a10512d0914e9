/*
 * Holds one accident record as private fields with plain getters and setters, and can be
 * serialized. Several fields come in pairs ending in A and B, such as telA and telB.
 * AccidentAdapter reads occurTime, lpnB and handler to build a list row. Most String fields start
 * as "", licenseA and licenseB start as null, and the numeric fields start at 0.
 */
package com.dradador.jl.module.profile.domain;

import java.io.Serializable;

public class AccidentInfo implements Serializable {

    private int id;

    private String userId = "";

    private String accidentId = "";

    private String telA = "";

    private String lpnA = "";

    private String telB = "";

    /**
     * AccidentAdapter shows this in the row's carnumber view, and the "" default keeps that view
     * blank rather than null until the value is set.
     */
    private String lpnB = "";

    /**
     * Unlike most String fields here it has no "" default, so a record that never had it set
     * returns null; the same holds for licenseB.
     */
    private String licenseA;

    private String licenseB;

    private String description = "";

    private String coordinate = "";

    private String position = "";

    /**
     * AccidentAdapter passes this value to new Date, so it is read as milliseconds since the
     * epoch.
     */
    private long occurTime;

    private long reportTime;

    private int accidentCode;

    private int status;

    /**
     * AccidentAdapter shows a fixed text for 1, 2 and 3, and falls back to the text for 1 for any
     * other value, including the default 0.
     */
    private int handler;

    private int liabilityA;

    private int liabilityB;

    private String photoPrefix = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getHandler() {
        return handler;
    }

    public void setHandler(int handler) {
        this.handler = handler;
    }

    public String getAccidentId() {
        return accidentId;
    }

    public void setAccidentId(String accidentId) {
        this.accidentId = accidentId;
    }

    public String getTelA() {
        return telA;
    }

    public void setTelA(String telA) {
        this.telA = telA;
    }

    public String getLpnA() {
        return lpnA;
    }

    public void setLpnA(String lpnA) {
        this.lpnA = lpnA;
    }

    public String getTelB() {
        return telB;
    }

    public void setTelB(String telB) {
        this.telB = telB;
    }

    public String getLpnB() {
        return lpnB;
    }

    public void setLpnB(String lpnB) {
        this.lpnB = lpnB;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAccidentCode() {
        return accidentCode;
    }

    public void setAccidentCode(int accidentCode) {
        this.accidentCode = accidentCode;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public long getOccurTime() {
        return occurTime;
    }

    public void setOccurTime(long occurTime) {
        this.occurTime = occurTime;
    }

    public long getReportTime() {
        return reportTime;
    }

    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPhotoPrefix() {
        return photoPrefix;
    }

    public void setPhotoPrefix(String photoPrefix) {
        this.photoPrefix = photoPrefix;
    }

    public String getLicenseA() {
        return licenseA;
    }

    public void setLicenseA(String licenseA) {
        this.licenseA = licenseA;
    }

    public String getLicenseB() {
        return licenseB;
    }

    public void setLicenseB(String licenseB) {
        this.licenseB = licenseB;
    }

    public int getLiabilityA() {
        return liabilityA;
    }

    public void setLiabilityA(int liabilityA) {
        this.liabilityA = liabilityA;
    }

    public int getLiabilityB() {
        return liabilityB;
    }

    public void setLiabilityB(int liabilityB) {
        this.liabilityB = liabilityB;
    }
}
