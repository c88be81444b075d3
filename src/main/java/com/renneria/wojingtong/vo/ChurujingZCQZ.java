package com.renneria.wojingtong.vo;

import java.io.Serializable;

/**
 * Holds nine strings and one boolean for a single record, filled by setters and read by getters
 * with no validation; every string starts null.
 */
public class ChurujingZCQZ implements Serializable {
	private static final long serialVersionUID = 1L;
	private String txzh;
	private String zwxm;
	private String csrq;
	private String qwdq;
	private String cjsy;
	private String lxdh;
	private String lqfs;
	private String lqdz;
	private String slbh;
	//是否速递领取
	private boolean flag;

	public String getTxzh() {
		return txzh;
	}

	public void setTxzh(String txzh) {
		this.txzh = txzh;
	}

	public String getZwxm() {
		return zwxm;
	}

	public void setZwxm(String zwxm) {
		this.zwxm = zwxm;
	}

	public String getCsrq() {
		return csrq;
	}

	public void setCsrq(String csrq) {
		this.csrq = csrq;
	}

	public String getQwdq() {
		return qwdq;
	}

	public void setQwdq(String qwdq) {
		this.qwdq = qwdq;
	}

	public String getCjsy() {
		return cjsy;
	}

	public void setCjsy(String cjsy) {
		this.cjsy = cjsy;
	}

	public String getLxdh() {
		return lxdh;
	}

	public void setLxdh(String lxdh) {
		this.lxdh = lxdh;
	}

	public String getLqfs() {
		return lqfs;
	}

	public void setLqfs(String lqfs) {
		this.lqfs = lqfs;
	}

	public String getLqdz() {
		return lqdz;
	}

	public void setLqdz(String lqdz) {
		this.lqdz = lqdz;
	}

	public String getSlbh() {
		return slbh;
	}

	public void setSlbh(String slbh) {
		this.slbh = slbh;
	}

	/**
	 * Named with the is prefix, so JavaBeans introspection exposes this as a boolean property
	 * called flag.
	 */
	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
