package fr.w4.runtime.ref;

import fr.w4.basic.TWFname;

import java.io.Serializable;

/**
 * Class with the id/name specifications of the task metrics designated
 * e.g. represents a reference to specific item.
 */
public class TWFtaskMetricsRef extends TWFname implements Cloneable, Serializable
{
    /**
     * @serial
     */
    private static final long serialVersionUID = 1L;

    /**
     * Marked transient, so it is not serialized and is null after deserialization; getRefPerformer
     * recreates it when it is next needed.
     */
    private transient TWFruntimeRefPerformer refPerformer;

    /**
     * This is the default constructor.
     */
    public TWFtaskMetricsRef()
    {
        this(0,"");
    }

    /**
     * This constructor allows to setup item id.
     *
     * @param id an integer that represents the item Id.
     */
    public TWFtaskMetricsRef(int id)
    {
        this(id,"");
    }

    /**
     * This constructor allows to setup item name.
     *
     * @param str string that represents the item Name.
     */
    public TWFtaskMetricsRef(String str)
    {
        this(0,str);
    }

    /**
     * This constructor allows to setup item id and name.
     *
     * @param id an integer that represents the item Id.
     * @param str string that represents the item Name.
     */
    public TWFtaskMetricsRef(int id, String str)
    {
        super(id,str);
        // init() runs at the end of every constructor, because all of them chain here. A subclass
        // override therefore runs before that subclass's own field initializers.
        init();
    }

    /**
     * This constructor allows to setup item reference object from item name.
     *
     * @param taskMetricsName item-name object to copy.
     */
    public TWFtaskMetricsRef(TWFname taskMetricsName)
    {
		// The source name is read immediately, so passing null throws NullPointerException.
		this(taskMetricsName.getId(),taskMetricsName.getStr());
    }

	/**
	 * An initializer
	 */
	protected void init()
	{
	}
	
	/**
	 * Get or create a performer of this Ref
	 */
	protected TWFruntimeRefPerformer getRefPerformer()
	{
		// Created lazily on first use, so a reference that is only built or compared never creates
		// a performer.
		if (refPerformer == null)
			refPerformer = TWFruntimeRefPerformer.newInstance();
		return (refPerformer);
	}
	
    /**
     * This method allows to fill the properties of this object.
     *
     * @param id an integer that represents the item Id.
     * @param str string that represents the item Name.
     */
    protected void fill(int id, String str)
    {
		this.id = id;
		this.str = str;
    }

    /**
     * This method allows to set the properties of this object.
     *
	 * @param taskMetricsName item-name object to set.
     */
    protected void setName(TWFname taskMetricsName)
    {
		this.id = taskMetricsName.getId();
		this.str = taskMetricsName.getStr();
    }
    
	/**
	 * Clears this reference.
	 */
	protected void clear()
	{
		// A cleared reference has id -1, which differs from the id 0 that the no-argument and
		// name-only constructors set.
		this.id = -1;
		this.str = "";
	}

	/**
	 * Returns a copy of this object.
	 *
	 * @return a TWFtaskMetricsRef object.
	 */
	public Object clone()
	{
		TWFtaskMetricsRef obj = null;
		obj = (TWFtaskMetricsRef)super.clone();
		return(obj);
	}
}
