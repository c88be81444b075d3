/*
 * Serializable description of one form item, held as eight string fields (name, param, hint,
 * regex, error, options, type, ishiden) with plain accessors. Nothing here applies the regex or
 * splits the options; that is up to the code that reads the item.
 */
package com.renneria.wojingtong.vo;

import java.io.Serializable;

public class BizProcessItemVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String param;
	private String hint;
	/**
	 * Kept as a plain string; this class never compiles or matches it.
	 */
	private String regex;
	private String error;
	private String options;
	private String type;
	/**
	 * ishiden is a String rather than a boolean, so what its values mean is decided by the code
	 * that reads it.
	 */
	private String ishiden;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getRegex() {
		return regex;
	}

	public void setRegex(String regex) {
		this.regex = regex;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIshiden() {
		return ishiden;
	}

	public void setIshiden(String ishiden) {
		this.ishiden = ishiden;
	}

}
