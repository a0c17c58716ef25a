package fr.w4.buildtime.dynamic;

import fr.w4.buildtime.basic.TWFsortMode;
import fr.w4.buildtime.ref.TWFTserverRef;
import fr.w4.io.TWFdataInputStream;
import fr.w4.io.TWFdataOutputStream;
import fr.w4.search.TWFTserverSelection;
import fr.w4.search.TWFserverSortBy;

import java.util.Enumeration;

/**
 * List of servers. Use wfSearchServer() to retrieve some servers.
 * <BR><BR><B>See Also:</B> TWFserver, TWFTserver.wfSearchServer, TWFserverSortBy, TWFsortMode, TWFTserverSelection
 */

public class TWFTserver extends TWFTserverRef implements java.io.Externalizable , java.lang.Cloneable , fr.w4.io.TWFserializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so it is null after deserialization and is rebuilt lazily by getPerformer.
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
	 * Creates an empty list of servers with the size of default space (100) and increment (10)
	 */
	public TWFTserver() {
		this(100, 10);
	}

	/**
	 * Creates an empty list of servers with the size of specified space and default increment (10)
	 */
	public TWFTserver(int n) {
		this(n, 10);
	}

	/**
	 * Creates an empty list of servers with the size of specified space and increment
	 */
	public TWFTserver(int n, int nIncr) {
		super(n, nIncr);
	}

	/**
	 * Add a copy of a TWFserver to the list (at the end)
	 */
	public void add(TWFserver server) {
		// Stores a clone, so later edits to the passed server do not show in the list.
		table.addElement(server.clone());
	}

	/**
	 * Remove a TWFserver from the list
	 */
	public boolean remove(TWFserver server) {
		// Stored items are copies, so this only finds a server whose equals matches one of them.
		return table.removeElement(server);
	}

	/**
	 * Return the TWFserver of the list which is at index
	 */
	public TWFserver serverAt(int index) {
		return (TWFserver)table.elementAt(index);
	}

	/**
	 * get the list of servers that correspond to the given criteria.<br>
	 * 		<i>selection: select all the servers that match the criterias given in this parameter,
	 * 					serverSortBy: sort the servers that must be retrieved on this criteria,
	 * 					sortMode: the ascending order or the descending order,
	 * 					flags: search flags</i>
	 */
	static public TWFTserver wfSearchServer(TWFTserverSelection selection, TWFserverSortBy serverSortBy, TWFsortMode sortMode, short flags) throws fr.w4.TWFexception{
		TWFTserver retour;
		TWFbuildtimePerformer perf = TWFbuildtimePerformer.newInstance();
		// A null serverSortBy or sortMode throws NullPointerException before searching.
		retour = perf.searchServer(serverSortBy.getCritValue(), sortMode.getCritValue(), selection, flags);
		// Keeping the search performer lets getPerformer reuse it rather than create another.
		retour.performer = perf;
		return retour;
	}

	protected void clear() {
		super.clear();
		// The performer is rebuilt by the next getPerformer call.
		this.performer = null;
	}

	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
		int i = 0, nb;
		// The count is followed by that many servers, as writeExternal writes them. They are
		// appended to the current contents. A count of zero or less reads nothing.
		nb = in.readInt();
		for (i = 0; i < nb; i++ ) {
			TWFserver server = new TWFserver();
			server.readExternal(in);
			add(server);
		}
	}

	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException {
		TWFserver server;
		int nb = nbItems();
		out.writeInt(nb);
		Enumeration e = elements();
		while (e.hasMoreElements())
		{
			server = (TWFserver)e.nextElement();
			server.writeExternal(out);
		}
	}

 	/**
	 * Read the TWFTserver from the dataInputStream
	 */
	public void read(TWFdataInputStream in) throws java.io.IOException, fr.w4.TWFexception {
		// The TWFserver class is cached in serverClass after the first lookup.
		read(in, false, (TWFTserver.serverClass == null ? (TWFTserver.serverClass = classForName("fr.w4.buildtime.dynamic.TWFserver")) : TWFTserver.serverClass) );
	}

	/**
	 * Write the TWFTserver into the dataOutputStream
	 */
	public void write(TWFdataOutputStream out, Class c) throws java.io.IOException, fr.w4.TWFexception {
		// The c argument is ignored. Elements are always written as TWFserver.
		super.write(out, false, (TWFTserver.serverClass == null ? (TWFTserver.serverClass = classForName("fr.w4.buildtime.dynamic.TWFserver")) : TWFTserver.serverClass) );
	}

	public Object clone() {
		TWFTserver other = null;
		try {
			// If CloneNotSupportedException is thrown, null is returned after printing the trace.
			other = (TWFTserver)super.clone();
		} catch (CloneNotSupportedException ce) {
			ce.printStackTrace();
		}
		return other;
	}

	public boolean equals(Object o) {
		if (o == null) return false;
		if (!(o instanceof TWFTserver)) return false;
		TWFTserver lList = (TWFTserver)o;
		// With equal sizes, servers are compared pairwise by position, so a different order is not
		// equal.
		if (lList.nbItems() != this.nbItems()) return false;
		Object o1 = null, o2 =null;
		for(Enumeration e1 = elements(), e2 = lList.elements(); e1.hasMoreElements() && e2.hasMoreElements();)
		{
			o1 = e1.nextElement(); o2 = e2.nextElement();
			if (!o1.equals(o2)) return false;
		}
		return true;

	}

	static Class serverClass;
	static Class classForName(String class_)
	{
		try
		{
			return Class.forName(class_);
		}
		catch (ClassNotFoundException e)
		{
			// Converts the checked exception to an Error, so read and write do not declare it.
			throw new NoClassDefFoundError( e.getMessage());
		}
	}
}
