package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTprocedureRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.search.TWFTprocedureSelection;
import fr.w4.search.TWFprocedureSortBy;

import java.util.Enumeration;

/**
 * List of procedures. Use wfSearchProcedure() to retrieve some procedures from the server.
 * <BR><BR><B>See Also:</B> TWFprocedure, TWFTprocedure.wfSearchProcedure, TWFprocedureSortBy, TWFsortMode, TWFTprocedureSelection
 */

public class TWFTprocedure extends TWFTprocedureRef implements java.io.Externalizable , java.lang.Cloneable , fr.w4.io.TWFserializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is null after deserialization and getPerformer creates a new one on first
	 * use.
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
	 * Creates an empty list of procedures with the size of default space (100) and increment (10)
	 */
	public TWFTprocedure() {
		this(100, 10);
	}

	/**
	 * Creates an empty list of procedures with the size of specified space and default increment (10)
	 */
	public TWFTprocedure(int n) {
		this(n, 10);
	}

	/**
	 * Creates an empty list of procedures with the size of specified space and increment
	 */
	public TWFTprocedure(int n, int nIncr) {
		super(n, nIncr);
	}

	/**
	 * Add a copy of a TWFprocedure to the list (at the end)
	 */
	public void add(TWFprocedure procedure) {
		// Stores a clone, so later changes to the caller's object do not reach the list.
		table.addElement(procedure.clone());
	}

	/**
	 * Remove a TWFprocedure from the list
	 */
	public boolean remove(TWFprocedure procedure) {
		// The list holds copies, so the match depends on equals rather than on the same reference.
		return table.removeElement(procedure);
	}

	/**
	 * Return the TWFprocedure of the list which is at index
	 */
	public TWFprocedure procedureAt(int index) {
		return (TWFprocedure)table.elementAt(index);
	}

	/**
	 * get the list of procedures that correspond to the given criteria.<br>
	 * 		<i>selection: select all the procedures that match the criterias given in this parameter,
	 * 					procedureSortBy: sort the procedures that must be retrieved on this criteria,
	 * 					sortMode: the ascending order or the descending order,
	 * 					flags: search flags</i>
	 */
	static public TWFTprocedure wfSearchProcedure(TWFTprocedureSelection selection, TWFprocedureSortBy procedureSortBy, TWFsortMode sortMode, short flags) throws fr.w4.TWFexception{
		TWFTprocedure retour;
		TWFbuildtimePerformer perf = TWFbuildtimePerformer.newInstance();
		// A null procedureSortBy or sortMode throws NullPointerException before the search runs.
		retour = perf.searchProcedure(procedureSortBy.getCritValue(), sortMode.getCritValue(), selection, flags);
		// Keeps the performer that ran the search, so getPerformer reuses it instead of creating
		// another.
		retour.performer = perf;
		return retour;
	}

	protected void clear() {
		super.clear();
		// The next getPerformer call creates a fresh performer.
		this.performer = null;
	}

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
		int i = 0, nb;
		// The count comes first, then each item, matching writeExternal. Items are appended to the
		// current contents. A count of zero or less reads nothing.
		nb = in.readInt();
		for (i = 0; i < nb; i++ ) {
			TWFprocedure procedure = new TWFprocedure();
			procedure.readExternal(in);
			add(procedure);
		}
	}

	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		TWFprocedure procedure;
		int nb = nbItems();
		out.writeInt(nb);
		Enumeration e = elements();
		while (e.hasMoreElements())
		{
			procedure = (TWFprocedure)e.nextElement();
			procedure.writeExternal(out);
		}
	}

 	/**
	 * Read the TWFTprocedure from the dataInputStream
	 */
	public void read(TWFdataInputStream in) throws java.io.IOException, fr.w4.TWFexception {
		// The class lookup is kept in procedureClass, so later calls skip Class.forName.
		read(in, false, (TWFTprocedure.procedureClass == null ? (TWFTprocedure.procedureClass = classForName("fr.w4.buildtime.dynamic.TWFprocedure")) : TWFTprocedure.procedureClass) );
	}

	/**
	 * Write the TWFTprocedure into the dataOutputStream
	 */
	public void write(TWFdataOutputStream out, Class c) throws java.io.IOException, fr.w4.TWFexception {
		// The c argument is ignored. Elements are always written as TWFprocedure.
		super.write(out, false, (TWFTprocedure.procedureClass == null ? (TWFTprocedure.procedureClass = classForName("fr.w4.buildtime.dynamic.TWFprocedure")) : TWFTprocedure.procedureClass) );
	}

	public Object clone() {
		TWFTprocedure other = null;
		try {
			// If CloneNotSupportedException is thrown, the trace is printed and null is returned.
			other = (TWFTprocedure)super.clone();
		} catch (CloneNotSupportedException ce) {
			ce.printStackTrace();
		}
		return other;
	}

	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof TWFTprocedure)) return false;
		TWFTprocedure lList = (TWFTprocedure)o;
		// Equal sizes are then compared pairwise in order, so the same procedures in another order
		// are not equal.
		if (lList.nbItems() != this.nbItems()) return false;
		Object o1 = null, o2 =null;
		for(Enumeration e1 = elements(), e2 = lList.elements(); e1.hasMoreElements() && e2.hasMoreElements();)
		{
			o1 = e1.nextElement(); o2 = e2.nextElement();
			if (!o1.equals(o2)) return false;
		}
		return true;

	}

	static Class procedureClass;
	static Class classForName(String class_)
	{
		try
		{
			return Class.forName(class_);
		}
		catch (ClassNotFoundException e)
		{
			// Turns the checked exception into an Error, so read and write need not declare it.
			throw new NoClassDefFoundError( e.getMessage());
		}
	}
}
