/*
 * Plain bean of Integer counts, a week value and a date string, read and written through getters
 * and setters.
 */
package com.tormeria.server.dto;

public class RegistrationOrderDto {
	
	public Integer getNum() {
		return num;
	}
	public void setNum(Integer num) {
		this.num = num;
	}
	public Integer getRegistrationTimeType() {
		return registrationTimeType;
	}
	public void setRegistrationTimeType(Integer registrationTimeType) {
		this.registrationTimeType = registrationTimeType;
	}
	public String getRegistrationDate() {
		return registrationDate;
	}
	/**
	 * Keeps only the text before the first space, so 'abc def' is stored as 'abc'. A value without
	 * a space is kept whole, null is stored as null, and a leading space yields an empty string.
	 */
	public void setRegistrationDate(String registrationDate) {
		if (registrationDate != null) {
			String[] split = registrationDate.split(" ");
			registrationDate = split[0];
		}
		this.registrationDate = registrationDate;
	}
	public Integer getAmNum() {
		return amNum;
	}
	public void setAmNum(Integer amNum) {
		this.amNum = amNum;
	}
	public Integer getPmNum() {
		return pmNum;
	}
	public void setPmNum(Integer pmNum) {
		this.pmNum = pmNum;
	}
	public Integer getWeek() {
		return week;
	}
	public void setWeek(Integer week) {
		this.week = week;
	}
	private Integer num;
	private Integer registrationTimeType;
	private String registrationDate;
	private Integer amNum;
	private Integer pmNum;
	private Integer week;
}
