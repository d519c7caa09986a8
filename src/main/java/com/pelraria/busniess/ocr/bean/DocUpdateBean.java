/*
 * Plain holder of two int versions, one for documents and one for the recycle bin, with getters
 * and setters.
 */
package com.pelraria.busniess.ocr.bean;

public class DocUpdateBean {
	private int doc_version;
	private int recycle_version;

	public int getDoc_version() {
		return doc_version;
	}

	public void setDoc_version(int doc_version) {
		this.doc_version = doc_version;
	}

	public int getRecycle_version() {
		return recycle_version;
	}

	public void setRecycle_version(int recycle_version) {
		this.recycle_version = recycle_version;
	}
}
