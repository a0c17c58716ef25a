package leon.info.binding;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Binding of a class whose objects are the union of the objects of two class bindings, joined
 * by pairs of fields (the unions). In a strict union, only the objects found in both are kept.
 */
public class LyUnionBinding extends LyClassBinding {
	public static final String __VERSION = "$Id: LyUnionBinding.java $";

	protected boolean _strict;

	protected LyClassBinding _classBinding1;

	protected LyClassBinding _classBinding2;

	protected Vector<LyUnion> _unions = new Vector<LyUnion>();

	public LyUnionBinding() {
		this(true);
	}

	public LyUnionBinding(boolean strict) {
		super(null, null, null);
		_strict = strict;
	}

	public boolean isStrict() {
		return _strict;
	}

	/**
	 * Adds the first, then the second class binding; a third one is refused.
	 */
	public void addClassBinding(LyClassBinding classBinding) {
		if (_classBinding1 == null) {
			_classBinding1 = classBinding;
		} else if (_classBinding2 == null) {
			_classBinding2 = classBinding;
		} else {
			throw new IllegalStateException("BF AppEngine : a union binding joins two class bindings only");
		}
	}

	public LyClassBinding getClassBinding1() {
		return _classBinding1;
	}

	public LyClassBinding getClassBinding2() {
		return _classBinding2;
	}

	public void addUnion(LyUnion union) {
		_unions.addElement(union);
	}

	public void clearUnionList() {
		_unions.removeAllElements();
	}

	public Vector<LyUnion> getUnions() {
		return _unions;
	}

	public int getUnionCount() {
		return _unions.size();
	}

	public int getValueCount() {
		return _unions.size();
	}

	public String getValue1(int index) {
		return _unions.elementAt(index).getValue1();
	}

	public String getValue2(int index) {
		return _unions.elementAt(index).getValue2();
	}

	public Vector<String> getValues1() {
		Vector<String> values = new Vector<String>(_unions.size());
		for (LyUnion union : _unions) values.addElement(union.getValue1());
		return values;
	}

	public Vector<String> getValues2() {
		Vector<String> values = new Vector<String>(_unions.size());
		for (LyUnion union : _unions) values.addElement(union.getValue2());
		return values;
	}

	/**
	 * The bindings of the class bindings of the union, nested unions included.
	 */
	public List<String> getAllBindings() {
		List<String> result = new ArrayList<String>();
		for (LyClassBinding binding : new LyClassBinding[] {_classBinding1, _classBinding2}) {
			if (binding instanceof LyUnionBinding) {
				result.addAll(((LyUnionBinding) binding).getAllBindings());
			} else if (binding != null && binding.getBinding() != null) {
				result.add(binding.getBinding());
			}
		}
		return result;
	}

	@Override
	public synchronized Object clone() {
		LyUnionBinding binding = (LyUnionBinding) super.clone();
		binding._unions = new Vector<LyUnion>(_unions);
		return binding;
	}
}
