/*
 * Typed wrapper for an object of class "sort_cls" in the "eu.w4.ac" application, exposing its
 * "sort_template" attribute as a LyObjectId through the inherited get and set.
 */
package eu.w4.ac.src.sorts;

import eu.w4.ac.src.infos.Objectinfo_cls;

import leon.app.LyApplication;
import leon.data.LyObjectId;

public class Sort_cls extends  Objectinfo_cls{

    /**
     * Sets the inherited _classInfo to the "sort_cls" description before any attribute is read or
     * written.
     */
    public Sort_cls(){

	// Get Application object
	LyApplication _leonardiApp = LyApplication.getApplication("eu.w4.ac");
	
	// Get structure class info
	_classInfo = _leonardiApp.getClassInfo("sort_cls");

    }
	

    public LyObjectId getSort_template(){
	// The cast throws ClassCastException if the stored value is not a LyObjectId; a null value
	// passes through.
	return (LyObjectId)get("sort_template") ;
    }
	
    public void setSort_template(LyObjectId sort_template){
	set("sort_template",sort_template) ;
    }
	
}
