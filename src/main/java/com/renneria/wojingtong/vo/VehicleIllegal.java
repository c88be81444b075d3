package com.renneria.wojingtong.vo;

/**
 * 车辆违法：驾驶人违法的各项，加处理标记和处理机关
 */
public class VehicleIllegal extends DriveIllegal {
	/**
	 * Declared separately from DriveIllegal's value, so the serialized form of this subclass is
	 * versioned on its own.
	 */
	private static final long serialVersionUID = 1L;
	private String clbj;
	private String cljgmc;

	public String getClbj() {
		return clbj;
	}

	public void setClbj(String clbj) {
		this.clbj = clbj;
	}

	public String getCljgmc() {
		return cljgmc;
	}

	public void setCljgmc(String cljgmc) {
		this.cljgmc = cljgmc;
	}

}
