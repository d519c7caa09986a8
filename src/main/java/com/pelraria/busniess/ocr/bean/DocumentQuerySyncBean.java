/*
 * Serializable pair of int versions, one for documents and one for the recycle bin.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class DocumentQuerySyncBean  implements Serializable {
	private static final long serialVersionUID = 285524548960720451L;
	
	public int docVersion;
	public int recycleVersion;

}
