package eu.w4.ac.src.fields;

import eu.w4.ac.src.infos.Info_cls;

import leon.app.LyApplication;
import leon.misc.LyString;

public  class Units_cls    extends Info_cls
{
/** Cached translation of the name, reset when the units name changes */
protected String _translatedName;

public Units_cls()
{
	super();
	LyApplication lyApplication = LyApplication.getApplication("eu.w4.ac");
	this._classInfo = lyApplication.getClassInfo("units_cls");
}

@Override
public String getName() {
    String name = super.getName();
    if (name == null) return name;
    // The cached translation is returned even if the underlying name has changed in some other
    // way; only setUnits_name clears it.
    if (_translatedName != null) return _translatedName;
    char sep = getApplication().NAME_SEP;
    String[] names = LyString.stringToList(name, sep);
    // Each NAME_SEP-separated segment is translated separately and then rejoined with the same
    // separator, so "a", sep, "b" becomes translate("a"), sep, translate("b").
    for (int i = 0; i<names.length; i++) {
        names[i] = translateString(names[i]);
    }
    _translatedName = LyString.listToString(names, sep);
    return _translatedName;
}

/**
 * Get the value of field "units_name"
 * @return value of the field
 */
public String getUnits_name()
{
	 return (String)get("units_name");
}

/**
 * Set the field "units_name" to a specific value
 * @param value Value
 */
public void setUnits_name(String value)
{
	set("units_name", value);
	_translatedName = null;
}
}
