package com.dg11185.lifeservice.net.bean;

/**
 * One traffic violation. There is no parsing, and the fields marked required in the list above are
 * not checked here, so each stays null until its setter runs.
 */
public class TrafficBillBean {
	/********* 这是 违章 账单 ************/
// fineAmount (非必需) : 罚款金额（单位：元） ,
// delayAmount (非必需) : 滞纳金（单位：元） ,
// breakTime (非必需) : 违法时间 ,
// breakLocation (必需) : 违法地点 ,
// deductMarks (非必需) : 扣分分数（无扣分则为0）,
// breakRuleNo (必需) : 违法条款 ,
// breakRuleDesc (必需) : 违法行为 ,
// areaNum (必需) : 处理地行政区域码
	
	private String fineAmount; //罚款金额
	private String delayAmount; //滞纳金
	private String breakTime; //违法时间
	private String breakLocation; //违法地点
	/**
	 * A string like the amounts, e.g. "0" when no points are deducted, so callers convert it
	 * themselves.
	 */
	private String deductMarks; //扣分分数
	private String breakRuleNo; //违法条款
	private String breakRuleDesc; //违法行为
	private String areaNum; //处理地行政区域码
	
	public String getFineAmount() {
		return fineAmount;
	}
	public void setFineAmount(String fineAmount) {
		this.fineAmount = fineAmount;
	}
	public String getDelayAmount() {
		return delayAmount;
	}
	public void setDelayAmount(String delayAmount) {
		this.delayAmount = delayAmount;
	}
	public String getBreakRuleNo() {
		return breakRuleNo;
	}
	public void setBreakRuleNo(String breakRuleNo) {
		this.breakRuleNo = breakRuleNo;
	}
	public String getBreakRuleDesc() {
		return breakRuleDesc;
	}
	public void setBreakRuleDesc(String breakRuleDesc) {
		this.breakRuleDesc = breakRuleDesc;
	}
	public String getBreakTime() {
		return breakTime;
	}
	public void setBreakTime(String breakTime) {
		this.breakTime = breakTime;
	}
	public String getBreakLocation() {
		return breakLocation;
	}
	public void setBreakLocation(String breakLocation) {
		this.breakLocation = breakLocation;
	}
	public String getDeductMarks() {
		return deductMarks;
	}
	public void setDeductMarks(String deductMarks) {
		this.deductMarks = deductMarks;
	}
	public String getAreaNum() {
		return areaNum;
	}
	public void setAreaNum(String areaNum) {
		this.areaNum = areaNum;
	}
}
