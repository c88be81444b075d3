package com.renneria.wojingtong.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Holds five strings and a list of Vehicle objects for one account record, each set and read
 * through plain accessors with no checks.
 */
public class LoginResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;
	private String contactzip;
	private String idno;
	private String fullname;
	private String regmobile;
	//绑定的车辆
	private List<Vehicle> item;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContactzip() {
		return contactzip;
	}

	public void setContactzip(String contactzip) {
		this.contactzip = contactzip;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getRegmobile() {
		return regmobile;
	}

	public void setRegmobile(String regmobile) {
		this.regmobile = regmobile;
	}

	public List<Vehicle> getItem() {
		// Returns the stored reference, so edits to the returned list show up in this object.
		return item;
	}

	public void setItem(List<Vehicle> item) {
		this.item = item;
	}
}
