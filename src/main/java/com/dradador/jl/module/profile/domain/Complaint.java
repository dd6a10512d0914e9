/*
 * Four public String fields; MyComplaintAdapter shows sxmc and jbsxTime.
 */
package com.dradador.jl.module.profile.domain;

public class Complaint {
    public String guid;
    public String projectGuid;
    public String sxmc;
    public String jbsxTime;
}
