/*
 * Plain holder for one entry in the case list, with public fields and no behaviour. Several fields
 * are typed Object rather than String, so readers must convert them before using them as text.
 */
package com.dradador.jl.module.banjian.bean;

/**
 * 
 * <p>
 * Description: 多所见项目
 * </p>
 */
public class BanjianItem {
	public String projectBillid;
	/**
	 * BanjianItemAdapter shows this as the declaration time and treats the text "null" like an
	 * empty value.
	 */
	public String startDoTime;
	public String dataSouceType;
	public Object unitContactor;
	public Object caseProptery;
	public Object checkIdea;
	public Object deptId;
	public Object promiseTime;
	public Object caseNo;
	public String projectCaseGuid;
	public String projectStatus;
	public String caseName;

	public Object deptName;
	public Object unitName;
	public Object promiseDays;
	public String startDodate;
	/** 标明了当前项目的类型 */
	public String projectType;
	public String guid;
	public String userGuid;
	public String refGuid;
	public String projectStatus_cn;
	public Object evaluationGrade;
	public Object evaluationContent;
	/** 是否撤件 区分退件、撤件、手机撤件字段 */
	public String isCancelPrj;
	public Object projectState;
}
