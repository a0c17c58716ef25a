/*
 * Typed accessors for a chart info record of the "eu.w4.ac" application, with its class info
 * reference and a short typevary value.
 */
package eu.w4.ac.src.actions;

import eu.w4.ac.src.infos.Objectinfo_cls;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Chartinfo_cls extends Objectinfo_cls {

	public Chartinfo_cls() {
		LyApplication application;
		application = LyApplication.getApplication("eu.w4.ac");
		this._classInfo = application.getClassInfo("chartinfo_cls");
	}

	public LyObjectId getChartinfo_classinfo() {
		return (LyObjectId)get("chartinfo_classinfo");
	}
	
	public void setChartinfo_classinfo(LyObjectId chartinfo_classinfo) {
		set("chartinfo_classinfo", chartinfo_classinfo);
	}
	
	public Short getChartinfo_typevary() {
		return (Short)get("chartinfo_typevary");
	}
	
	/**
	 * The string is parsed with Short.valueOf, so a non-numeric value throws
	 * NumberFormatException, and null stores null.
	 */
	public void setChartinfo_typevary(String value) {	set("chartinfo_typevary", value == null ? null : Short.valueOf(value));
	}
	
}
