/*
 * Plain holder of public response fields and a ResultContent list, with no behavior.
 */
package com.dravora;

import java.util.List;

public class Result {
	public String desc;
	public String desc2;
	public String corpname;
	public String fname;
	public String t;
	public String sdk;
	public String ua;
	public String fee;
	public String feetype;
	public List<ResultContent> contentList;
}
