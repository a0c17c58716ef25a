package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTroleRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.search.TWFTroleSelection;
import fr.w4.search.TWFroleSortBy;

import java.util.Enumeration;

/**
 * List of roles. Use wfSearchRole() to retrieve some roles from the server.
 * <BR><BR><B>See Also:</B> TWFrole, TWFTrole.wfSearchRole, TWFroleSortBy, TWFsortMode, TWFTroleSelection
 */

public class TWFTrole extends TWFTroleRef implements java.io.Externalizable , java.lang.Cloneable , fr.w4.io.TWFserializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is null after deserialization until getPerformer creates one.
	 */
	private transient TWFbuildtimePerformer performer;
	protected TWFbuildtimePerformer getPerformer()
	{
		if (performer == null) {
			performer = TWFbuildtimePerformer.newInstance();
		}
		return performer;
	}

	/**
	 * Creates an empty list of roles with the size of default space (100) and increment (10)
	 */
	public TWFTrole() {
		this(100, 10);
	}

	/**
	 * Creates an empty list of roles with the size of specified space and default increment (10)
	 */
	public TWFTrole(int n) {
		this(n, 10);
	}

	/**
	 * Creates an empty list of roles with the size of specified space and increment
	 */
	public TWFTrole(int n, int nIncr) {
		super(n, nIncr);
	}

	/**
	 * Add a copy of a TWFrole to the list (at the end)
	 */
	public void add(TWFrole role) {
		// Stores a clone, so the caller's role can change without affecting the list.
		table.addElement(role.clone());
	}

	/**
	 * Remove a TWFrole from the list
	 */
	public boolean remove(TWFrole role) {
		// Since the list holds copies, removal relies on equals matching a stored copy.
		return table.removeElement(role);
	}

	/**
	 * Return the TWFrole of the list which is at index
	 */
	public TWFrole roleAt(int index) {
		return (TWFrole)table.elementAt(index);
	}

	/**
	 * get the list of roles that correspond to the given criteria.<br>
	 * 		<i>selection: select all the roles that match the criterias given in this parameter,
	 * 					roleSortBy: sort the roles that must be retrieved on this criteria,
	 * 					sortMode: the ascending order or the descending order,
	 * 					flags: search flags</i>
	 */
	static public TWFTrole wfSearchRole(TWFTroleSelection selection, TWFroleSortBy roleSortBy, TWFsortMode sortMode, short flags) throws fr.w4.TWFexception{
		TWFTrole retour;
		TWFbuildtimePerformer perf = TWFbuildtimePerformer.newInstance();
		retour = perf.searchRole(roleSortBy.getCritValue(), sortMode.getCritValue(), selection, flags);
		// The search performer stays attached to the result and is reused by getPerformer.
		retour.performer = perf;
		return retour;
	}

	protected void clear() {
		super.clear();
		// Dropping the performer makes getPerformer create a new one on its next call.
		this.performer = null;
	}

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
		int i = 0, nb;
		// Reads the count and then that many roles, in the order writeExternal wrote them. Roles
		// are added after any existing ones. A count of zero or less adds none.
		nb = in.readInt();
		for (i = 0; i < nb; i++ ) {
			TWFrole role = new TWFrole();
			role.readExternal(in);
			add(role);
		}
	}

	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		TWFrole role;
		int nb = nbItems();
		out.writeInt(nb);
		Enumeration e = elements();
		while (e.hasMoreElements())
		{
			role = (TWFrole)e.nextElement();
			role.writeExternal(out);
		}
	}

 	/**
	 * Read the TWFTrole from the dataInputStream
	 */
	public void read(TWFdataInputStream in) throws java.io.IOException, fr.w4.TWFexception {
		// The TWFrole class is resolved once and cached in roleClass.
		read(in, false, (TWFTrole.roleClass == null ? (TWFTrole.roleClass = classForName("fr.w4.buildtime.dynamic.TWFrole")) : TWFTrole.roleClass) );
	}

	/**
	 * Write the TWFTrole into the dataOutputStream
	 */
	public void write(TWFdataOutputStream out, Class c) throws java.io.IOException, fr.w4.TWFexception {
		// The c argument is not used. Elements are always written as TWFrole.
		super.write(out, false, (TWFTrole.roleClass == null ? (TWFTrole.roleClass = classForName("fr.w4.buildtime.dynamic.TWFrole")) : TWFTrole.roleClass) );
	}

	public Object clone() {
		TWFTrole other = null;
		try {
			other = (TWFTrole)super.clone();
		} catch (CloneNotSupportedException ce) {
			// On CloneNotSupportedException the stack trace is printed and null is returned.
			ce.printStackTrace();
		}
		return other;
	}

	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof TWFTrole)) return false;
		TWFTrole lList = (TWFTrole)o;
		// Order matters: roles are compared pairwise by position once the sizes match.
		if (lList.nbItems() != this.nbItems()) return false;
		Object o1 = null, o2 =null;
		for(Enumeration e1 = elements(), e2 = lList.elements(); e1.hasMoreElements() && e2.hasMoreElements();)
		{
			o1 = e1.nextElement(); o2 = e2.nextElement();
			if (!o1.equals(o2)) return false;
		}
		return true;

	}

	static Class roleClass;
	static Class classForName(String class_)
	{
		try
		{
			return Class.forName(class_);
		}
		catch (ClassNotFoundException e)
		{
			// Rethrown as an Error so callers need no ClassNotFoundException clause.
			throw new NoClassDefFoundError( e.getMessage());
		}
	}
}
