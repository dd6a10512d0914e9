/*
 * Plain holder for the details of one case: every field is a public String with no behaviour, read
 * and written directly by callers.
 */
package com.dradador.jl.module.banjian.bean;

/**
 * 
 * <p>
 * Description: 办件详情
 * </p>
 */
public class BanjianInfo {
	public String deptId;
	public String unitName;
	public String unitContactor;
	public String caseNo;
	public String caseName;
	public String promiseTime;
	public String caseProptery;
	public String checkIdea;
	public String evaluationGrade;
	public String evaluationContent;
	public String projectState;
	public String guid;
	public String startDoTime;
}
