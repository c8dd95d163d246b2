/*
 * Carries two lists of column names, one for the columns to select and one for the columns to
 * exclude. The constructor stores both references as given, null included, and does not check them
 * against each other.
 */
package com.branovik.bpmx.sdk.model.query;

import java.io.Serializable;
import java.util.List;

public class SelectColumn implements Serializable {

	/**
	 * 1.select注解的列表
	 */
	private List<String> cols;


	/**
	 * 2.exclusion注解的列表
	 */
	private List<String> exclusionCols;

	public SelectColumn( List<String> cols,  List<String> exclusionCols) {
		this.cols = cols;
		this.exclusionCols = exclusionCols;
	}

	public List<String> getCols() {
		return cols;
	}

	public void setCols(List<String> cols) {
		this.cols = cols;
	}

	public List<String> getExclusionCols() {
		return exclusionCols;
	}

	public void setExclusionCols(List<String> exclusionCols) {
		this.exclusionCols = exclusionCols;
	}
}
