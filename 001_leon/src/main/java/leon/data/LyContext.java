/*
 * Records the data operations a session performs on objects (create, set, delete, select, hide,
 * user events and callbacks), keeps them for undo and redo, and on commit either hands them to a
 * parent context or, at the root, sends them in sorted order inside one transaction and posts the
 * resulting data source events. Contexts form a tree: addSon and setParent keep both sides linked
 * and copy the parent's control mask and its event, undo, relation-update and local-only settings
 * down to sons. Each public mutator checks the object and the status, wraps the change in an
 * LyOperation, stores it with addOperation and sends it at once through sendOperation. Relation
 * values that point at objects created in the context are kept as _LyUpdated records, so that when
 * a root commit changes a created object's id, updateRelations can rewrite the relation values of
 * the objects pointing at it. rollback reverts the operations in reverse order and posts rollback
 * events.
 */
package leon.data;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.datainterface.LyUserOperationInterface;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyRelationFieldInfo;
import leon.peer.LyTransaction;
import leon.peer.LyTransactionManager;

/**
 * LyContext defines the application contexts which are a way to group data operations and generate events.
 */

public class LyContext {
	public static final String __VERSION = "$Id: LyContext.java 34887 2012-03-21 09:54:53Z jdoe $";
	
	/**
	 * Shared by all contexts and seeded with the current time in milliseconds; each _LyUpdated
	 * takes the current value and increments it, so _creationDate gives the construction order
	 * that updateRelations sorts _modifiedRelations by.
	 */
	static long _counter = System.currentTimeMillis();

	protected LyDataSession _session;

	protected String _name;

	protected Type _type;

	protected Status _status;

	/**
	 * Top-level operations of this context; operations created while _currentOperation is set are
	 * attached to that operation instead, and batches merged from a committing son are inserted by
	 * creation date in addOperations.
	 */
	protected ArrayList<LyOperation> _operations;

	/**
	 * Only read by free, getAllOperations and the guards in setParent and addSon, where a
	 * non-empty list forbids linking a parent or a son; nothing in this class adds to it.
	 */
	protected ArrayList<LyOperation> _savedOperations;

	protected LyContext _parent;

	protected ArrayList<LyContext> _sons;

	protected LyContextManager _contextManager;

	protected LyTransaction _transaction;

	/**
	 * Boundary used by sendEvents: only operations after this one in _operations are reported, and
	 * when it is null or absent from the list every operation is.
	 */
	protected LyOperation _lastOperation;

	/**
	 * Objects created in this context or merged from committed sons; lets the mutators accept
	 * objects that checkObject does not know yet, and gives updateRelations the objects whose ids
	 * may change at commit.
	 */
	protected LySimpleObjectList _createdObjects;

	/**
	 * Objects changed through setValues that were not created here; commit flushes each one that
	 * still has new values through setObject before controlling.
	 */
	protected LySimpleObjectList _modifiedObjects;

	/**
	 * Relation records built by addUpdatedRelations for relation and relation-array fields;
	 * updateRelations sorts them by creation stamp and replays them after ids change.
	 */
	protected Vector<_LyUpdated> _modifiedRelations;

	/**
	 * Redo stack: undo pushes what it reverted here, redo pops from the end, and any new undoable
	 * operation clears it.
	 */
	protected ArrayList<LyOperation> _undoneOperations;

	/**
	 * Undo stack with the most recent operation last; internal contexts with a parent push onto
	 * the parent's stack instead of their own.
	 */
	protected ArrayList<LyOperation> _operationsToUndo;

	/**
	 * Operation being sent by sendOperation; while set, addOperation and addOperations nest new
	 * operations inside it rather than adding top-level entries.
	 */
	protected LyOperation _currentOperation;
	
	/**
	 * Copied onto each operation recorded for undo; once an operation is marked ignored it stays
	 * ignored, and undo and redo move it between stacks without replaying it.
	 */
	protected boolean _ignoreUndo;

	/**
	 * Copied onto each operation recorded for undo; a linked operation is undone and redone
	 * together with the nearest unlinked one next to it on the stack.
	 */
	protected boolean _linkUndo;

	protected boolean _internal;
	
	/**
	 * Notified by committed and rollbacked, with the brother context, when this context ends
	 * through another one.
	 */
	protected LyContextListener _listener;

	protected boolean _undoDisabled;

	/**
	 * Bitmask of control flags passed to sends, rollbacks and object controls; init sets the eight
	 * low bits (255), enableControl sets or clears bits in this context and all sons, and 0 turns
	 * off the commit-time control.
	 */
	protected int _control;

	/**
	 * True while undo or redo replays operations, so that the operations they cause are neither
	 * recorded again nor disturb the undo stacks.
	 */
	protected boolean _undoRedoRunning;

	/**
	 * When set, addUpdatedRelations builds no relation records and updateRelations does nothing;
	 * set recursively through disableUpdateRelations.
	 */
	protected boolean _disableUpdateRelations;

	protected boolean _disableEvents;

	/**
	 * Text of the last error: sendOperation replaces it on each send, while the root commit and
	 * redo accumulate distinct messages separated by newlines.
	 */
	protected String _errorMessage;

	protected boolean _onlyLocal;

	/**
	 * When set, getSortedOperations keeps recording order, applies _firstOperations and
	 * _lastOperations and only reorders SET operations per object, instead of deduplicating and
	 * sorting; commit copies a true value up to the parent.
	 */
	protected boolean _keepOrder;
	
	/**
	 * Where this context's operations go in the parent when it commits into it: FIRST or END are
	 * remembered in the parent's _firstOperations or _lastOperations when the parent keeps order,
	 * DEFAULT relies on creation date alone.
	 */
	protected Position _insertionPosition;

	/**
	 * Batches that must come before all others in getSortedOperations; filled by addOperations
	 * only when _keepOrder is set and the position is FIRST.
	 */
	protected ArrayList<LyOperation> _firstOperations;

	/**
	 * Batches that must come after all others in getSortedOperations; filled by addOperations only
	 * when _keepOrder is set and the position is END.
	 */
	protected ArrayList<LyOperation> _lastOperations;

	/**
	 * Maps the full string of an object id as it was before a root-commit send to the id after it;
	 * updateOperationValues rewrites later relation values with it, and it is handed to parents
	 * and brothers as the same map object.
	 */
	protected HashMap<String,LyObjectId> _generatedObjectId;

	protected Boolean _immediateUpdate;
		
	/**
	 * Contexts status.
	 */
	public enum Status {
		/**
		 * Context has started with no pending operation.
		 */
		STARTED,
		/**
		 * An operation has been sent on the running context.
		 */
		RUNNING,
		/**
		 * An error occurred on an operation on the current context.
		 */
		ERROR,
		/**
		 * Operations has been commited on the current context and gone in application.
		 */
		COMPLETED,
		/**
		 * The last operations of the context have been talked back in memory.
		 */
		ROLLBACKED,
		
		/**
		 * The context is being committed (internal use).
		 */
		COMMITTING
	}

	/**
	 * Contexts type.
	 */
	public enum Type {
		/**
		 * Context created by the user and which can be cancelled by the user.
		 */
		USER_CANCELLABLE,
		/**
		 * Context created by the user and which can not be cancelled by the user.
		 */
		USER_NOT_CANCELLABLE,
	 /**
		 * Context created by the system.
		 */
		AUTO
	}

	/**
	 * Insertion position of a son's operations among its parent's when the son commits; see
	 * _insertionPosition.
	 */
	public enum Position {
		FIRST, END, DEFAULT
	}

	protected LyContext(LyDataSession session, Type type) {
		// init runs first because it resets _session to null; the session is assigned after it,
		// and a null type defaults to USER_CANCELLABLE.
		init();
		
		_session = session;
		_type = (type == null ? Type.USER_CANCELLABLE : type);
	}

	/**
	 * Puts the context in its starting state: STARTED, empty operation and undo lists, control
	 * mask 255, undo and events enabled, DEFAULT insertion position; _sons, the created and
	 * modified object lists, the relation records and the id map stay null until first needed.
	 */
	protected void init() {
		_session = null;
		_name = null;
		setStatus(Status.STARTED);
		_operations = new ArrayList<LyOperation>();
		_savedOperations = new ArrayList<LyOperation>();
		_undoneOperations = new ArrayList<LyOperation>();
		_operationsToUndo = new ArrayList<LyOperation>();

		_parent = null;
		_sons = null;
		_contextManager = null;
		_transaction = null;
		_lastOperation = null;
		_ignoreUndo = false;
		_linkUndo = false;
		_currentOperation = null;
		_internal = false;
		_listener = null;
		_undoDisabled = false;
		_control = 255;
		_undoRedoRunning = false;
		_disableUpdateRelations = false;
		_disableEvents = false;
		_errorMessage = null;
		_onlyLocal = false;
		_keepOrder = false;
		_insertionPosition = Position.DEFAULT;
		_firstOperations = new ArrayList<LyOperation>();
		_lastOperations = new ArrayList<LyOperation>();
		_immediateUpdate = null;
	}

	protected void free() {
		// Each operation is removed from its list before it is freed, so both lists end empty even
		// though the iterator is still walking them.
		for (Iterator<LyOperation> it = _operations.iterator(); it.hasNext();) {
			LyOperation operation = it.next();
			it.remove();
			operation.free();
		}
		for (Iterator<LyOperation> it = _savedOperations.iterator(); it.hasNext();) {
			LyOperation operation = it.next();
			it.remove();
			operation.free();
		}
	}

	/**
	 * @return the status of the context.
	 */
	public final Status getStatus() {
		return _status;
	}

	/**
	 * @return An indication about whether the context is finished (COMPLETED or ROLLBACKED) or not
	 */
	public boolean isEnded() {
		// ERROR, COMMITTING, STARTED and RUNNING all count as not ended; an ERROR context can
		// still be committed again or rolled back.
		if (_status == Status.ROLLBACKED || _status == Status.COMPLETED) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return The session which started this context
	 */
	public final LyDataSession getSession() {
		return _session;
	}

	/**
	 * @return the context type
	 */
	public final Type getType() {
		return _type;
	}

	/**
	 * @return the parent context
	 */
	public LyContext getParent() {
		return _parent;
	}

	protected LyContextManager getContextManager() {
		// Fetched lazily from the session and cached; the session must not be null by then.
		if (_contextManager == null) {
			_contextManager = _session.getContextManager();
		}
		return _contextManager;
	}

	public void setName(String name) {
		_name = name;
	}

	protected String getName() {
		return _name;
	}
	
	protected LyTransaction getTransaction() {
		// Begins a transaction on first use and caches it; commit, rollback, committed and
		// rollbacked end it and reset the field to null.
		if (_transaction == null) {
			LyApplication application = _session.getApplication();
			LyTransactionManager tm = application.getTransactionManager();
			_transaction = tm.begin();
		}
		return _transaction;
	}

	boolean isInternal() {
		return _internal;
	}

	boolean isUndoDisable() {
		return _undoDisabled;
	}

	public final String getErrorMessage(){
		return _errorMessage;
	}
	/**
	 * @undocumented
	 * Disable the undo-redo mechanism of the context and of all its sons.
	 */
	public void disableUndo() {
		// The early return stops the recursion from walking again through a subtree that is
		// already disabled.
		if (_undoDisabled) {
			return;
		}
		_undoDisabled = true;
		if (_sons != null) {
			int n = _sons.size();
			for (int i = 0; i < n; i++){
				LyContext son = _sons.get(i);
				son.disableUndo();
			}
		}
	}

	/**
	 * @undocumented
	 * Mark the context as an internal one and disable its undo-redo mechanism.
	 * Undo operations of internal contexts are forwarded to the parent context.
	 */
	public void setInternal(){
		// Internal contexts forward their undo records to the parent (see addOperationToUndo) and
		// are skipped by getSons and hasSons, so they do not block the parent's commit or
		// rollback.
		_internal = true ;
		disableUndo();
	}

	/**
	 * Set a listener on the context in order to be notified about context specific actions.
	 *
	 * @param the context listener to use
	 */
	public void setListener(LyContextListener listener){
		_listener = listener ;
	}

	protected void setStatus(Status status) {
		_status = status;
	}

	protected void setParent(LyContext parent) {
		// Detaching goes through the parent's removeSon, which calls back here with null; on that
		// nested call the parent no longer holds this son, so removeSon returns at once, the link
		// is cleared, and the outer call then finds the parent already null and returns.
		if(parent == null && _parent != null) {
			_parent.removeSon(this);
		} else if (_parent != null && _parent != parent) {
			throw new IllegalStateException("BF AppEngine : can't change parent of a context");
		} else if (parent != null && _savedOperations.size() > 0) {
			throw new IllegalStateException("BF AppEngine : can't set a parent to a context with saved operations");
		} 

		// Also the exit for the nested call coming back from addSon, which keeps setParent and
		// addSon from looping into each other.
		if (_parent == parent) {
			return ;
		}
		
		_parent = parent;
		if (_parent != null) {
			Type type = getType();
			Type contextType = parent.getType();
			// Type rules: a USER_NOT_CANCELLABLE parent only takes USER_NOT_CANCELLABLE sons, an
			// AUTO parent only AUTO sons; USER_CANCELLABLE parents take any type. addSon checks
			// the same rules from the parent's side.
			if (contextType == Type.USER_NOT_CANCELLABLE && type != Type.USER_NOT_CANCELLABLE) {
				throw new IllegalArgumentException("BF AppEngine : a user not cancellable context can only be a parent of " +
						"a user not cancellable context");
			}
			if (contextType == Type.AUTO && type != Type.AUTO) {
				throw new IllegalArgumentException("BF AppEngine : an automatic context can only be a parent of " +
				"an automatic context");
			}
			// addSon sees this son's parent already set to the parent, adds it to the list and
			// calls setParent back, which returns at the equality check above.
			_parent.addSon(this);
		}
	}
	
	public void addSon(LyContext son) {
		// Refuses a son that is this context or lies above it, which would make the tree a cycle;
		// ended contexts and contexts with saved operations take no new sons.
		if (isAncestor(son)) {
			throw new IllegalArgumentException("BF AppEngine : can't add the given context as son " +
			"because it's an ancestor of the current context");
		} else if (_savedOperations.size() > 0) {
			throw new IllegalStateException("BF AppEngine : can't add a son to a context with saved operations");
		} else if (isEnded()) {
			throw new IllegalStateException("BF AppEngine : can't add a son to an ended context");
		} else {
			Type type = getType();
			Type contextType = son.getType();
			if (type == Type.USER_NOT_CANCELLABLE && contextType != Type.USER_NOT_CANCELLABLE) {
				throw new IllegalArgumentException("BF AppEngine : a son of a user not cancellable context must be a user not " +
						"cancellable context");
			}
			if (type == Type.AUTO && contextType != Type.AUTO) {
				throw new IllegalArgumentException("BF AppEngine : a son of an automatic context must be an " +
				"automatic context");
			}
		}

		if (_sons == null) {
			_sons = new ArrayList<LyContext>();
		}
		// Adding a son twice is ignored, but only after all the checks above have passed.
		if (_sons.contains(son)) {
			return ;
		}

		LyContext parent = son.getParent();
		if (parent != null && parent != this) {
			throw new IllegalStateException("BF AppEngine : can't change parent of a context");
		}
		
		_sons.add(son);

		// setParent can throw on the type rules; the son is taken out of the list again so this
		// context is not left holding a son that never accepted it.
		try {
			son.setParent(this);
		} catch (RuntimeException e) {
			_sons.remove(son);
			throw e;
		}

		// Clearing the eight low bits and then setting the parent's mask makes the son's low byte
		// equal the parent's: a son at 255 under a parent at 0x0F ends at 0x0F.
		son.enableControl(255, false);
		son.enableControl(_control, true);
		// Each flag is only pushed down when set in the parent; a son that already had events,
		// undo or relation updating disabled keeps it disabled.
		if (_disableEvents) {
			son.disableEvents();
		}
		if (_undoDisabled) {
			son.disableUndo();
		}
		if (_disableUpdateRelations) {
			son.disableUpdateRelations();
		}
		if (_onlyLocal) {
			son.setOnlyLocal(true);
		}
	}

	/**
	 * @return an array of non internal sons of the context
	 */
	public Collection<LyContext> getSons() {
		// Returns null, not an empty collection, when there are no sons or only internal ones.
		ArrayList<LyContext> result = null;
		int n = (_sons == null ? 0 : _sons.size());
		for (int i = 0; i < n; i++) {
			LyContext son = _sons.get(i);
			if (son.isInternal()) {
				continue;
			}
			if (result == null) {
				result = new ArrayList<LyContext>();
			}
			result.add(son);
		}
		return result;
	}

	/**
	 * @return an array of internal sons of the context
	 */
	public Collection<LyContext> getInternalSons() {
		return getInternalSons(false);
	}

	/**
	 * @param allInternalAndOthers 
	 * @return an array of internal sons or others if allInternalAndOthers = true
	 * @undocumented
	 */
	public Collection<LyContext> getInternalSons(boolean allInternalAndOthers) {
		// With true every son is returned, internal or not; the result is null when nothing
		// matches.
		ArrayList<LyContext> result = null;
		int n = (_sons == null ? 0 : _sons.size());
		for (int i = 0; i < n; i++) {
			LyContext son = _sons.get(i);
			if (allInternalAndOthers || son.isInternal()) {
				if (result == null) {
					result = new ArrayList<LyContext>();
				}
				result.add(son);
			}
		}
		return result;
	}

	protected void removeSon(LyContext son) {
		// A son that is not in the list is ignored; otherwise the link is cleared on both sides,
		// setParent(null) re-entering here and stopping at the contains check.
		if (_sons == null) {
			return;
		}
		if (!_sons.contains(son)) {
			return;
		}
		_sons.remove(son);
		son.setParent(null);
	}

	/**
	 * @return whether the context is one of the sons of the context
	 */
	public boolean isSon(LyContext context) {
		if (_sons != null && _sons.contains(context)) {
			return true;
		}
		return false;
	}

	/**
	 * True when this context's parent is the given context or lies anywhere below it, found by
	 * walking the given context's sons recursively while skipping this context itself. With A
	 * parent of B and B parent of C, C.isAncestor(A): C's parent B is not A, so A's son B is
	 * tried, and C.isAncestor(B) matches the parent directly.
	 */
	boolean isAncestor(LyContext context) {
		LyContext c = getParent();
		if (context == c) {
			return true;
		} else if (context._sons != null) {
			ArrayList<LyContext> sons = context._sons;
			for (Iterator<LyContext> it = sons.iterator(); it.hasNext();) {
				c = it.next();
				if (c == this) {
					continue;
				}
				if (isAncestor(c)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Walks up from this context's parent and returns the first ancestor whose subtree holds the
	 * given context's parent, or null after the root. With A over B and D, and C under B: from C,
	 * B fails because D's parent A is not below B, then A matches.
	 */
	LyContext getCommonAncestor(LyContext context) {
		LyContext c = getParent();
		if (c == null) {
			return null;
		}
		if (context.isAncestor(c)) {
			return c;
		}
		return c.getCommonAncestor(context);
	}

	public LyContext getRootContext() {
		// Recurses through parents until one has none, which is the root.
		LyContext c = getParent();
		if (c == null) {
			return this;
		}
		return c.getRootContext();
	}

	/**
	 * Only non-internal sons count; internal sons do not block commit or rollback, which commit or
	 * roll them back themselves.
	 */
	protected boolean hasSons() {
		if (_sons != null) {
			for (Iterator<LyContext> it = _sons.iterator(); it.hasNext();) {
				LyContext son = it.next();
				if (!son.isInternal()) {
					return true;
				}
			}
		}
		return false;
	}

	protected void addOperation(LyOperation operation) {
		// Operations produced while undo or redo replays are neither stored nor stacked, so
		// replaying does not rewrite history.
		if (_undoRedoRunning) {
			return;
		}
		if(_currentOperation != null) {
			// A nested operation is kept inside the operation being sent; only the outer operation
			// is stacked for undo.
			_currentOperation.addOperation(operation);
		} else {
			_operations.add(operation);
			addOperationToUndo(operation);
		}
	}

	protected void addOperationToUndo(LyOperation operation) {
		if (_undoRedoRunning) {
			return;
		}
		// An internal context with a parent stamps its own ignore and link flags on the operation
		// and lets the parent stack it, so undoing in the parent also reverts what the internal
		// context did.
		if (isInternal() && _parent != null){
			if (!operation.isUndoIgnored()) {
				operation.setUndoIgnored(_ignoreUndo);
			}
			operation.setLinked(_linkUndo);
			_parent.addOperationToUndo(operation);
		} else {
			// A LIST operation groups other operations; its members are taken off the undo stack
			// so each change is undone once, through the group.
			if (operation.getType() == LyOperation.Type.LIST) {
				for (Iterator<LyOperation> it = operation.iterator(); it.hasNext();) {
					LyOperation op = it.next();
					if (_operationsToUndo.contains(op)) {
						_operationsToUndo.remove(op);
					}
				}
			}
			_operationsToUndo.add(operation);
			// Recording any new operation drops the redo history.
			_undoneOperations.clear();
			if (!operation.isUndoIgnored()) {
				operation.setUndoIgnored(_ignoreUndo);
			}
			operation.setLinked(_linkUndo);
		}
	}

	protected void clearUndoRedo() {
		_operationsToUndo.clear();
		_undoneOperations.clear();
	}

	private void addToFirstOperation(LyOperation operation) {
		_firstOperations.add(operation);
	}

	private void addToLastOperation(LyOperation operation) {
		_lastOperations.add(operation);
	}

	protected void addOperations(ArrayList<LyOperation> operations) {
		addOperations(operations, Position.DEFAULT);
	}
	
	/**
	 * Wraps the whole batch in a single LyOperation, so the merged work of a committing son is one
	 * top-level entry and one undo step in this context.
	 */
	private void addOperations(ArrayList<LyOperation> operations, Position insertPosition) {
		if (_undoRedoRunning) {
			return;
		}
		if (operations == null || operations.size() == 0) {
			return;
		}
		
		LyOperation operation = new LyOperation(this, operations);		
		if(_currentOperation == null) {
			// Position only matters in a context that keeps order; the batch is still inserted by
			// date below, and getSortedOperations later moves it to the front or back.
			if (_keepOrder) {
				// add position management
				if (insertPosition == Position.FIRST) {
					addToFirstOperation(operation);
				} else if (insertPosition == Position.END) {
					addToLastOperation(operation);
				}
			}

			// The batch goes before the first existing operation created strictly later than its
			// first member. With existing dates 10, 20, 30 and a batch starting at 20, the loop
			// stops at 30 and inserts at index 2; a batch starting at 40 is appended.
			LyOperation firstOperation = operations.get(0);
			long firstDate = firstOperation.getCreationDate();
			int i = 0;
			int n = _operations.size();
			for (i = 0; i < n; i++) {
				LyOperation current = _operations.get(i);
				long date = current.getCreationDate();
				if (date > firstDate) {
					break;
				}
			}
			if (i < n) {
				_operations.add(i, operation);
			} else {
				_operations.add(operation);
			}

			addOperationToUndo(operation);
		} else {
			_currentOperation.addOperation(operation);
		}		
	}

	/**
	 * Builds the list a root commit or a rollback walks: top-level operations are expanded into
	 * their contained operations and either deduplicated and sorted by LyOperation's natural
	 * order, or, with _keepOrder, kept in order with only SET operations rearranged.
	 */
	ArrayList<LyOperation> getSortedOperations() {
		ArrayList<LyOperation> operations = new ArrayList<LyOperation>();
		if (_operations != null) {
			if (_keepOrder) {
				ArrayList<LyOperation> clonedOperations = 
					new ArrayList<LyOperation>(_operations);
				// Each entry is moved to the front in turn, so the last of _firstOperations ends
				// first: with [a, b, c] and first list [b, c], b gives [b, a, c] and then c gives
				// [c, b, a]. Entries of _lastOperations are appended in list order.
				for (Iterator<LyOperation> it = _firstOperations.iterator(); it
						.hasNext();) {
					LyOperation temp = it.next();
					clonedOperations.remove(temp);
					clonedOperations.add(0, temp);
				}
				for (Iterator<LyOperation> it = _lastOperations.iterator(); it
						.hasNext();) {
					LyOperation temp = it.next();
					clonedOperations.remove(temp);
					clonedOperations.add(temp);
				}
				operations.addAll(clonedOperations);
			} else {
				operations.addAll(_operations);
			}
		}

		ArrayList<LyOperation> flatOperations = 
			new ArrayList<LyOperation>(operations.size());
		{
			int n = operations.size();
			for (int i = 0; i < n; i++) {
				LyOperation operation = operations.get(i);
				Collection<LyOperation> operList = operation.getOperations();
				// getOperations of each top-level operation supplies the operations it stands for;
				// the flat list is what gets sent or reverted.
				flatOperations.addAll(operList);
			}
		}

		if (_keepOrder) {
			partialSortInKeepOrder(flatOperations);
			return flatOperations;
		} else {
			// Without keepOrder the same operation reached from two groups is kept once, and the
			// sort then fixes the order whatever order the set gave.
			HashSet<LyOperation> set = new HashSet<LyOperation>(
					flatOperations);
			operations = new ArrayList<LyOperation>(set);
			Collections.sort(operations);
			return operations;
		}
	}

	/**
	 * Moves SET operations so that, for each object, one created earlier is not left behind one
	 * created later. Each pass takes the first SET at or after start on an object whose operation
	 * was not moved yet; if a later SET on the same object carries an earlier creation date, the
	 * picked operation is moved after the last such operation and remembered as moved.
	 */
	protected void partialSortInKeepOrder(ArrayList<LyOperation> operations) {
		if (operations == null) {
			return ;
		}
		int n = operations.size();
		if (n <= 1) {
			return ;
		}

		ArrayList<LyOperation> sortedOperations = new ArrayList<LyOperation>();
		LyObject currentObject = null;
		long currentDate = 0;
		boolean modified;
		int start = 0;
		do {
			currentObject = null;
			currentDate = 0;
			modified = false;
			for (int i = start; i < n && !modified; i++) {
				LyOperation operation = operations.get(i);
				if (operation.getType() == LyOperation.Type.SET) {
					if (currentObject == null) {
						if (operation.getObject() != null
								&& !sortedOperations.contains(operation)) {
							currentObject = operation.getObject();
							currentDate = operation.getCreationDate();
							start = i;
						}
					}
					else {
						if (operation.getObject() == currentObject) {
							if (operation.getCreationDate() < currentDate) {
								modified = true;
								// bestPosition ends on the last operation further down on the same
								// object with an earlier date; removing at start first shifts it
								// down by one, so the add puts the moved operation just after it.
								int bestPosition = i;
								for (int j = i + 1; j < n; j++) {
									LyOperation operation2 = operations.get(j);
									if (operation2.getObject() == currentObject
											&& operation2.getCreationDate() < currentDate) {
										bestPosition = j;
									}
								}
								LyOperation oldOperation = operations.remove(start);
								operations.add(bestPosition, oldOperation);
								sortedOperations.add(oldOperation);
							}
						}
					}
				}
			}

			// A pass that moved something restarts from the same start; otherwise the search goes
			// past the picked operation, or ends when no candidate was found. Example: [s1 on X at
			// 5, s2 on X at 3] becomes [s2, s1], then s2 is picked with nothing earlier and s1 is
			// skipped as moved.
			if (!modified) {
				if (currentObject == null) {
					start = n;
				}
				else {
					start++;
				}
			}
		}
		while (start < n);
	}

	public ArrayList<LyOperation> getOperations() {
		if (_operations == null)
			return null;
		// Returns a copy, so callers can change the list without touching the context.
		return new ArrayList<LyOperation>(_operations);
	}
	
	/**
	 * Saved operations first, then current ones; each list is copied.
	 */
	protected ArrayList<LyOperation> getAllOperations() {
		ArrayList<LyOperation> operations = null;
		if (_savedOperations != null) {
			operations = new ArrayList<LyOperation>(_savedOperations);
		}
		if (_operations != null) {
			if (operations == null) {
				operations = new ArrayList<LyOperation>(_operations);
			} else {
				operations.addAll(_operations);
			}
		}
		return operations;
	}

	protected void addCreatedObjectInternal(LySimpleObjectList createdObjects) {
	}

	/**
	 * Merges the created objects and relation records of a committed son or a brother into this
	 * context so its later updateRelations can rewrite them; ignored while undo or redo replays.
	 */
	protected void addUpdatedRelations(LySimpleObjectList createdObjects, Vector<_LyUpdated> updatedRelations) {
		if (_undoRedoRunning) {
			return;
		}
		if (createdObjects != null) {
			if (_createdObjects == null){
				_createdObjects = new LySimpleObjectList();
				_createdObjects.setSorted(false);
			}
			_createdObjects.addList(createdObjects);
		}
		if (updatedRelations != null) {
			if (_modifiedRelations == null) {
				_modifiedRelations = new Vector<_LyUpdated>();
			}
			_modifiedRelations.addAll(updatedRelations);
		}
	}

	/**
	 * Called by the root commit with an object whose id just changed, and once with null after the
	 * sends. Records are replayed in creation order; each source they changed is collected once,
	 * and with a null target the sources are stored again through set.
	 */
	protected void updateRelations(LyObject target) {
		if (_disableUpdateRelations) {
			return;
		}
		else {
			if (_createdObjects == null || _createdObjects.getSize() == 0) {
				return;
			}
			if (_modifiedRelations == null || _modifiedRelations.size() == 0) {
				return;
			}

			int n = _createdObjects.getSize();
			// on détecte que des objets ont été détruit après intégration
			LySimpleObjectList sources = null;
			// Walked from the end so removing an entry does not shift the entries still to visit;
			// a deleted created object is replaced at the same index by the object its id now
			// resolves to, when that one is not deleted.
			for (int i = n - 1; i >= 0; i--) {
				LyObject source = _createdObjects.getObject(i);
				if (source.isDeleted()) {
					_createdObjects.removeObject(source);
					source = source.getObjectId().getLogicalObject();
					if (source != null && !source.isDeleted()) {
						_createdObjects.addObject(source, i);
					}
				}
			}
			if (_createdObjects.getSize() == 0) {
				return;
			}
			// Sorting by creation stamp makes later records for the same relation apply after
			// earlier ones.
			Collections.sort(_modifiedRelations);
			n = _modifiedRelations.size();

			for (int i = 0; i < n; i++) {
				_LyUpdated updated = _modifiedRelations.elementAt(i);
				LyObject source = updated.update(target);
				// With a null target, a record that changed nothing still puts its source on the
				// list when the source has new or pending values, so that those values get stored
				// too.
				if (source == null) {
					if (target == null) {
						source = updated._source;
						if (!source.hasNewValues() && !source.hasPendingValues()) {
							continue;
						}
					}
					else {
						continue;
					}
				}
				if (sources == null) {
					sources = new LySimpleObjectList();
				}
				if (sources.contains(source)) {
					continue;
				}
				sources.addObject(source);
			}
			if (sources != null && target == null) {
				for (int i = 0, n1 = sources.getSize(); i < n1; i++) {
					LyObject source = sources.getObject(i);
					// Flag bit 1 is set for a source that has no peer and whose class is not
					// local; other sources are stored with no flags.
					int operFlags = 0;
					if (source.getPeer() == null && !source.getClassInfo().isLocal()) {
						operFlags |= 1;
					}
					source.set(null, operFlags, 0);
				}
			}
		}
	}

	protected LyResponse sendOperation(LyOperation operation) {
		// Becomes the current operation only when no other send is under way, so operations
		// created during the send nest inside it; an inner send leaves the outer one current.
		if (_currentOperation == null) {
			_currentOperation = operation;
		}
		// The control mask is only passed for USER_CANCELLABLE contexts; other types are
		// controlled in bulk at commit.
		boolean control = (getType() == Type.USER_CANCELLABLE);
		LyResponse response = operation.send(true,false,false,(control ? _control : 0));
		if (_currentOperation == operation) {
			_currentOperation = null;
		}
		// Each send replaces the error text: an error response stores its message, and any other
		// response, null included, clears it.
		if (response != null && response.getStatus() == LyResponse.Status.ERROR) {
			_errorMessage = response.getError();
		}
		else {
			_errorMessage = null;
		}
		return response;
	}

	/**
	 * Sends all data source events concerning the operations performed in the context.
	 */
	public void sendEvents() {
		sendEvents(true, false);
	}

	/**
	 * Sends all data source events concerning the operations performed in the context specifying if local or not, if rollbacked or not.
	 */
	protected void sendEvents(boolean local, boolean rollbacked) {
		// Forward, the operations after _lastOperation are visited up to the end; rolled back,
		// from the end down to just after it. With 5 operations and _lastOperation at index 1,
		// forward visits 2, 3, 4 and rolled back visits 4, 3, 2.
		if (_disableEvents) {
			return;
		}
		int n = _operations.size();
		ArrayList<LyDataSourceEvent> events = null;
		int idx;
		if (_lastOperation != null) {
			idx = _operations.indexOf(_lastOperation);
		}
		else {
			idx = -1;
		}

		int i, limit;
		if (rollbacked) {
			i = n - 1;
			limit = idx;
		}
		else {
			i = idx + 1;
			limit = n;
		}

		while (i != limit) {
			LyOperation operation = _operations.get(i);
			ArrayList<LyDataSourceEvent> operEvents = operation.getEvents(local, rollbacked);
			if (operEvents != null) {
				// The first list an operation returns is used as the accumulator itself, so later
				// events are appended to that same list.
				if (events == null) {
					events = operEvents;
				}
				else {
					events.addAll(operEvents);
				}
			}

			if (rollbacked) {
				i--;
			}
			else {
				i++;
			}
		}

		sendEvents(events);
	}

	protected void sendEvents(ArrayList<LyDataSourceEvent> events) {
		if (_disableEvents) {
			return ;
		}

		// Posts through the application's event manager; a null or empty list posts nothing.
		if (events != null && !events.isEmpty()) {
			LyApplication application = _session.getApplication();
			LyEventManager em = application.getEventManager();
			em.postEvents(events);
		}
	}
	
	/**
	 * Commits all operations performed in the context.
	 * @return the new status of the context
	 */
	public Status commit() {
		// Only STARTED, RUNNING and ERROR contexts commit; any other status, COMMITTING included,
		// is returned unchanged. Non-internal sons must be committed or rolled back first.
		if (_status != Status.RUNNING && _status != Status.STARTED && _status != Status.ERROR) {
			return getStatus();
		}
		else if (hasSons()) {
			throw  new IllegalStateException("BF AppEngine : can't commit a context with sons");
		}

		// on intégre en mémoire les objets modifiés mais pas forcément
		// enregistré pour pouvoir les contrôler si besoin
		if (_modifiedObjects != null) {
			// The loop relies on setObject taking the object out of _modifiedObjects; deleted
			// objects and objects with no new values are taken out here. The status is checked
			// again after each store in case the context ended meanwhile.
			while (_modifiedObjects.getSize() > 0) {
				LyObject object = _modifiedObjects.getObject(0);
				if (!object.isDeleted() && object.hasNewValues()) {
					setObject(object);
					if (_status != Status.RUNNING && _status != Status.STARTED && _status != Status.ERROR) {
						return getStatus();
					}
				}
				else {
					_modifiedObjects.removeObject(object);
				}
			}
		}

		// COMMITTING makes a nested commit return at the first check, while rollback still accepts
		// this status.
		setStatus(Status.COMMITTING);

		// on contrôle
		if (_control != 0 && getType() != Type.USER_CANCELLABLE) {
			HashMap<LyObject, LyInfoList<LyFieldInfo>> objects = getUpdatedObjects();
			Set<LyObject> keys=objects.keySet();
			  for (Iterator<LyObject> it=keys.iterator(); it.hasNext();) {
			    LyObject object=it.next();
			    if(object.isDeleted()) continue;
					LyInfoList<LyFieldInfo> fieldInfos = objects.get(object);
					object.control(fieldInfos,_control);
					// dans le cas ou il a un parent qui est changé
					object.controlParent(_control & 0x5c);
				}
			}

     // si le controle n'est pas OK
		if (_control != 0 && getErrorLevel() == LyObject.LEVEL_ERROR) {
			setStatus(Status.ERROR);
			return getStatus();
		}

		// on fait un commit de tous les contextes fils
		if (_sons != null && !_sons.isEmpty()) {
			// Iterates a copy because each son's commit removes itself from _sons through
			// removeSon.
			ArrayList<LyContext> sons = new ArrayList<LyContext>(_sons);
			for (int i = 0, n = sons.size(); i < n; i++) {
				LyContext son = sons.get(i);
				son.commit();
			}
			_sons = null;
		}

		Status newStatus = Status.COMPLETED;
		// With a parent, nothing is sent: the operations, ordered by the first and last lists, are
		// merged into the parent at this context's insertion position, and the created objects,
		// relation records and id map go with them.
		if (_parent != null) {
			if (_keepOrder) {
				_parent.setKeepOrder(_keepOrder);
			}
			ArrayList<LyOperation> clonedOperations = new ArrayList<LyOperation>(_operations);
			for (Iterator<LyOperation> it = _firstOperations.iterator(); it
					.hasNext();) {
				LyOperation temp = it.next();
				clonedOperations.remove(temp);
				clonedOperations.add(0, temp);
			}
			for (Iterator<LyOperation> it = _lastOperations.iterator(); it
					.hasNext();) {
				LyOperation temp = it.next();
				clonedOperations.remove(temp);
				clonedOperations.add(temp);
			}
			// on ne doit passer que par des LyContext pour les ajouter dans le contexte parent
			_parent.addOperations(clonedOperations, _insertionPosition);

			_parent.addUpdatedRelations(_createdObjects, _modifiedRelations);
			// The parent's map is replaced by this context's map, not merged with it.
			_parent.addGeneratedObjectId(_generatedObjectId);
			// Events are posted now only if either context is user cancellable; while posting, the
			// parent is made the application's current context when this one is current, then this
			// one is restored.
			if (getType() == Type.USER_CANCELLABLE || _parent.getType() == Type.USER_CANCELLABLE) {
				// si le contexte courant est le contexte courant de la session
				// il faut
				// éviter de remplacer les contextes surchargés en cours
				if(_session != null && _session.getApplication().getCurrentContext() == this) {
					_session.getApplication().setCurrentContext(_parent);
					sendEvents();
					_session.getApplication().setCurrentContext(this);
				} else {
					sendEvents();
				}
			}
			// The operations now belong to the parent; this context keeps an empty list and
			// detaches itself.
			_operations = new ArrayList<LyOperation>();
			_parent.removeSon(this);
		} else {
			// At the root the operations are sent for real, one by one in sorted order, inside the
			// transaction; the first error stops the loop.
			_transaction = getTransaction();
			ArrayList<LyOperation> operations = getSortedOperations();
			ArrayList<LyDataSourceEvent> events = null;

			// In this branch _parent is null, so the operations are sent with a control value of
			// 0.
			boolean control = (_parent != null && isInternal());

			LyObjectId idBefore = null;
			LyObjectId idAfter = null;
			
			// on envoie les opérations au niveau du contexte principal
			for (int i = 0, n = operations.size(); i < n; i++) {
				idBefore = null;
				idAfter = null;
				LyOperation operation = operations.get(i);
				// For CREATE or SET without explicit values the id is read before the send; if the
				// send changes it, the old id's full string is mapped to the new id and relations
				// pointing at the object are updated.
				if( (operation.getType() == LyOperation.Type.CREATE) || (operation.getType() == LyOperation.Type.SET))
				{
					if(operation._object != null && operation._values == null )
					{
						idBefore = operation._object.getObjectId();
					}
				}
				// Relation values in this operation are rewritten with ids that earlier operations
				// in this loop already changed.
				if (_generatedObjectId != null) {
					updateOperationValues(operation);
				}
				LyResponse response = operation.send(false,false,false,(control ? _control : 0));
				if (response != null && response.getStatus() == LyResponse.Status.ERROR) {

					setStatus(Status.ERROR);
					// Distinct messages pile up, separated by newlines: errors "A" then "B" give
					// "A\nB", and a second "A" adds nothing.
					if (_errorMessage == null)
						_errorMessage = response.getError();
					else if (_errorMessage.indexOf(response.getError()) < 0)
						_errorMessage +='\n' + response.getError();
					break;
				}
				else if(!_disableEvents) {
					ArrayList<LyDataSourceEvent> operEvents = operation.getEvents(false, false);
					if (operEvents != null) {
						if (events == null) {
							events = operEvents;
						}
						else {
							events.addAll(operEvents);
						}
					}
				}
				if( idBefore != null && operation._object != null )
				{
					idAfter = operation._object.getObjectId();
					if (!idBefore.equals(idAfter)) {
						if (_generatedObjectId == null) {
							_generatedObjectId = new HashMap<String,LyObjectId>();
						}
						_generatedObjectId.put(idBefore.getFullString(), idAfter);
						// Relation updates for the new id are skipped for operations limited to
						// local only.
						if ((operation.getType() == LyOperation.Type.CREATE
								|| operation.getType() == LyOperation.Type.SET)
								&& (operation._onlyNotLocal
										|| (!operation._onlyLocal && !operation._onlyNotLocal))) {
							updateRelations(operation._object);
						}
					}
				}
			}
			if (_status == Status.COMPLETED) {
				updateRelations(null);
			}
			// détruire la transaction à la fin du commit
			LyApplication application = _session.getApplication();
			LyTransactionManager tm = application.getTransactionManager();
			// Ending the transaction can fail; an ERROR transaction status makes the whole context
			// roll back without events, since rollback accepts COMMITTING.
			tm.end(_transaction);
			if (_transaction.getStatus() == LyTransaction.Status.ERROR) {
				rollback(false);
				newStatus = Status.ROLLBACKED;
			} else {
				sendEvents(events);
			}

			// The ended context keeps the flattened, sorted list of operations that was actually
			// sent.
			_operations = operations;
		}

		setStatus(newStatus);
		// An ended context is taken out of the context manager and drops its transaction.
		LyContextManager cm = getContextManager();
		cm.removeContext(this);
		_transaction = null;
		return getStatus();
	}

	/**
	 * Rewrites the relation values of a SET with explicit values, replacing each id found in the
	 * id map and keeping the others, then recurses into contained operations, skipping an
	 * operation that lists itself. Example: ids [a, b] with only a mapped to a2 give a new
	 * relation value [a2, b] that replaces the old one.
	 */
	protected void updateOperationValues(LyOperation operation) {
		if (_generatedObjectId == null) {
			return ;
		}
		if (operation.getType() == LyOperation.Type.SET && operation._object != null
			&& operation._values != null) {
				int m = operation._values.getSize();
				LyObjectId idBefore = null;
				LyObjectId idAfter = null; 
				for (int j = m - 1; j >= 0; j--) {
					LyValue value = operation._values.getFieldValue(j);
					boolean modified = false;
					if (value instanceof LyRelationValue) {
						int nv = ((LyRelationValue)value).getValueCount();
						LyObjectId[] idList = new LyObjectId[nv];
						for (int k = 0; k < nv; k++) {

							idBefore = ((LyRelationValue)value).getObjectId(k);
							idList[k] = idBefore;
							if (idBefore == null) {
								continue;
							} else {
								idAfter = _generatedObjectId.get(idBefore.getFullString());
								if (idAfter == null) {
									continue;
								} else {
									idList[k] = idAfter;
									modified = true;
								}
							}
						}
						if (modified) {
							operation._values.removeValue(value.getField());
							operation._values.addValue(new LyRelationValue((LyRelationFieldInfo)value.getField(), idList));
						}
						idBefore = null;
					} 

				}
			}
		if( operation._operations != null )
		{
			int n = operation._operations.size();
			for (int i = 0; i < n; i++) {	
				LyOperation subOperation = operation._operations.get(i);
				if (subOperation == operation) {
					continue;
				}
				updateOperationValues(subOperation);
			}
		}
	}
	
	/**
	 * Ends this context as completed through another one without sending anything: its operations
	 * are dropped without being freed, its transaction is ended with true, the listener is told
	 * and later undo recording is ignored.
	 */
	void committed(LyContext brotherContext) {
		for (int i = _operations.size() - 1; i >= 0; i--) {
			_operations.remove(i);
		}

		if (_parent != null) {
			_parent.removeSon(this);
		}

		if (_transaction != null) {
			LyApplication application = _session.getApplication();
			LyTransactionManager tm = application.getTransactionManager();
			tm.end(_transaction, true);
		}

		setStatus(Status.COMPLETED);
		if(_listener != null) {
			_listener.contextEnded(this, brotherContext);
		}
		LyContextManager cm = getContextManager();
		setIgnoreUndo(true);
		cm.removeContext(this);

		_transaction = null;
	}

	/**
	 * Hands this context's relation tracking to a brother context: internal sons are committed,
	 * undo is disabled, and the created objects, relation records and id map move to the brother,
	 * this context keeping none of them. The status is not changed here.
	 */
	void commit(LyContext brotherContext) {
		if (hasSons()) {
			throw new IllegalStateException("BF AppEngine : can't commit a context with sons");
		}

		if (_sons != null && !_sons.isEmpty()) {
			ArrayList<LyContext> sons = new ArrayList<LyContext>(_sons);
			for (int i = 0, n = sons.size(); i < n; i++) {
				LyContext son = sons.get(i);
				son.commit();
			}
			_sons = null;
		}

		disableUndo();

		// on met à jour les relations avec les objets créés avant au niveau du contexte courant
		brotherContext.addUpdatedRelations(_createdObjects, _modifiedRelations);
		brotherContext.addGeneratedObjectId(_generatedObjectId);
		
    _createdObjects = null;
    _modifiedRelations = null;
    _generatedObjectId = null;
	}

	/**
	 * Rolls back all the operations performed in the context. Sends events about the reverted operations.
	 */
	public void rollback() {
		rollback(true);
	}
	/**
	 * @undocumented
	 * Rolls back all the operations performed in the context. Optionally sends events about the reverted operations.
	 */
	protected void rollback(boolean sendEvents) {
		// COMMITTING is accepted so that a commit whose transaction failed can roll back; the
		// status is set to ROLLBACKED before the walk, so a nested rollback call returns at once.
		if (_status != Status.RUNNING && _status != Status.STARTED && _status != Status.ERROR
				&& _status != Status.COMMITTING) {
			return;
		}
		else if (hasSons()) {
			throw new IllegalStateException("BF AppEngine : can't rollback a context with sons");
		}
		setStatus(Status.ROLLBACKED);

		// on fait un rollback de tous les contextes fils
		if (_sons != null && !_sons.isEmpty()) {
			ArrayList<LyContext> sons = new ArrayList<LyContext>(_sons);
			for (int i = 0, n = sons.size(); i < n; i++) {
				LyContext son = sons.get(i);
				son.rollback();
			}
			_sons = null;
		}

		ArrayList<LyOperation> operations = getSortedOperations();
		ArrayList<LyDataSourceEvent> events = null;
		boolean hasError = false;
		// Operations are reverted newest first; events are skipped for an operation that already
		// stood at LEVEL_ERROR before being reverted.
		for (int i = operations.size() - 1; i >= 0; i--) {
			LyOperation operation = operations.get(i);
			hasError = (operation.getErrorLevel() == LyObject.LEVEL_ERROR);
			operation.rollback(false, _control);
			if (sendEvents && !hasError) {
				ArrayList<LyDataSourceEvent> operEvents = operation.getEvents(true, true);
				if (operEvents != null) {
					if (events == null) {
						events = operEvents;
					}
					else {
						events.addAll(operEvents);
					}
				}
			}
		}

		// en raison de remise des clés, on doit supprimer les évènements
		// de modification déjà défini sur la source
		if (events != null) {
			ArrayList<LyDataSourceEvent> operEvents = new ArrayList<LyDataSourceEvent>(
					events);
			for (int i = 0; i < events.size(); i++) {
				LyDataSourceEvent event = events.get(i);
				if (event.getType() == LyDataSourceEvent.TYPE_DELETE) {
					Object object = event.getObject();
					for (int j = 0; j < i; j++) {
						LyDataSourceEvent event2 = events.get(j);
						if (event2.getObject() == object) {
							operEvents.remove(event2);
						}
					}
				}
				if (event.getType() == LyDataSourceEvent.TYPE_SET && (event.getObject() instanceof LyObject)) {
					LyObject obj = (LyObject) (event.getObject());
					if (obj.isDeleted()) {
						operEvents.remove(event);
					}
				}
			}
			events = operEvents;
		}

		if (_parent != null) {
			_parent.removeSon(this);
		}

		if (_transaction != null) {
			LyApplication application = _session.getApplication();
			LyTransactionManager tm = application.getTransactionManager();
			// The transaction is ended with false, as opposed to true in committed.
			tm.end(_transaction, false);
		}

		if (sendEvents && events != null) {
			sendEvents(events);
		}

		setStatus(Status.ROLLBACKED);

		LyContextManager cm = getContextManager();
		cm.removeContext(this);
		_transaction = null;
	}

	/**
	 * Same end as rollback for a context ending through another one, but without reverting
	 * anything: operations are freed newest first, the transaction is ended with false and the
	 * listener is told with the brother.
	 */
	void rollbacked(LyContext brotherContext) {
		if (hasSons()) {
			throw new IllegalStateException("BF AppEngine : can't rollback a context with sons");
		}
		
		if (_sons != null && !_sons.isEmpty()) {
			ArrayList<LyContext> sons = new ArrayList<LyContext>(_sons);
			for (int i = 0, n = sons.size(); i < n; i++) {
				LyContext son = sons.get(i);
				son.rollback();
			}
			_sons = null;
		}

		for (int i = _operations.size() - 1; i >= 0; i--) {
			LyOperation operation = _operations.remove(i);
			operation.free();
		}

		if (_parent != null) {
			_parent.removeSon(this);
		}

		if (_transaction != null) {
			LyApplication application = _session.getApplication();
			LyTransactionManager tm = application.getTransactionManager();
			tm.end(_transaction, false);
		}

		setStatus(Status.ROLLBACKED);
		if(_listener != null) {
			_listener.contextEnded(this, brotherContext);
		}

		LyContextManager cm = getContextManager();
		cm.removeContext(this);
		_transaction = null;
	}

	/**
	 * Deletes the object specified.
	 * @param object - object to delete
	 * @return the server response to the operation
	 * @throws an IllegalArgumentException if object is null 
	 * @throws an IllegalStateException if context status is completed or in error
	 * @throws an IllegalStateException if trying to delete two times an object
	 * @throws an IllegalStateException if object is not in context or peer engine
	 */
	public LyResponse deleteObject(LyObject object) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		} else if (object.isDeleted()) {
			throw new IllegalStateException("BF AppEngine : can't delete object twice " + object);
		}

		// An object unknown to checkObject can only be deleted when it was created in this
		// context.
		if (!object.checkObject()) {
			if (_createdObjects == null || !_createdObjects.contains(object)) {
				throw new IllegalStateException("BF AppEngine : can't delete unknown object " + object);
			}
		}
		
		if (_status == Status.ROLLBACKED) {
			return null;
		}
		
		LyOperation operation = null;

		// With undo on, the values the object is deleted with, its relations among them, are
		// those its undo creates it with again.
		LyValueSet values = (getContextManager()._nbUndoRedo != 0 ? object.getValues() : null);
		operation = new LyOperation(this, LyOperation.Type.DELETE, object, values);

		// Stored before it is sent so that sendOperation makes it current and any operation caused
		// by the delete nests inside it.
		addOperation(operation);
		setStatus(Status.RUNNING);
		return sendOperation(operation);
	}

	/**
	 * Creates the object specified.
	 * @param object - created object
	 * @return the server response to the operation
	 * @throws an IllegalArgumentException if object is null
	 * @throws an IllegalStateException if context status is completed or in error
	 * @throws an IllegalStateException if trying to create two times an object
	 */
	public LyResponse createObject(LyObject object) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		}

		LyOperation foundOperation = null;
		
		// An object already known or created here cannot be created again once it has a peer.
		// Without a peer, a single earlier CREATE in this context is limited to local and the new
		// one to not-local; a second earlier CREATE throws.
		boolean contained = (_createdObjects != null && _createdObjects.contains(object)); 
		if (object.checkObject() || contained) {
			if (object.getPeer() != null) {
				throw new IllegalStateException("BF AppEngine : can't create object twice " + object);
			} else {
				if (contained) {
					int n = (_operations == null ? 0 : _operations.size());
					for (int i = 0; i < n; i++) {
						LyOperation op = _operations.get(i);
						if (op.getType() != LyOperation.Type.CREATE) {
							continue;
						}
						if (op.getObject() != object) {
							continue;
						}
						if (foundOperation != null) {
							throw new IllegalStateException("BF AppEngine : can't create object twice " + object);
						}
						foundOperation = op;
					}
					if (foundOperation != null) {
						foundOperation.setOnlyLocal();
					}
				}
			}
		}

		if (_status == Status.ROLLBACKED) {
			return null;
		}
		
		LyOperation operation = new LyOperation(this, LyOperation.Type.CREATE, object);
		if(foundOperation != null) {
			operation.setOnlyNotLocal();
		}
	
		addOperation(operation);
		setStatus(Status.RUNNING);
		// Relation records are built from the object's new values, and the object is added to the
		// created list only once.
		addUpdatedRelations(object, object.getNewValues());
		if (!contained){
			if(_createdObjects == null){
				_createdObjects = new LySimpleObjectList(true);
				_createdObjects.setSorted(false);
			}
			_createdObjects.addObject(object);
		}

		return sendOperation(operation);
	}

	/**
	 * Sets all values for the object specified.
	 * @param object - object to store 
	 * @return the server response to the operation
	 * @throws an IllegalArgumentException if object is null
	 * @throws an IllegalStateException if context status is completed or in error
	 * @throws an IllegalStateException if trying to set a deleted object
	 * @throws an IllegalStateException if object is not in context or peer engine
	 */
	public LyResponse setObject(LyObject object) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		} else if (object.isDeleted()) {
			throw new IllegalStateException("BF AppEngine : can't set deleted object " + object);
		}

		if (!object.checkObject()) {
			if (_createdObjects == null || !_createdObjects.contains(object)) {
				throw new IllegalStateException("BF AppEngine : can't set not created object " + object);
			}
		}

		// Read before the operation is created, so relation tracking uses the values the object
		// holds at the call.
		LyValueSet newValues = object.getNewValues();
		// With no new or pending values nothing is sent: a COMPLETED response is built and the
		// object leaves _modifiedObjects, which is what lets commit's flush loop move on.
		if (!object.hasNewValues() && !object.hasPendingValues()) {
			LyResponse response = new LyResponse(LyResponse.Operation.SET, object.getClassInfo());
			response.setStatus(LyResponse.Status.COMPLETED);
			if (_modifiedObjects != null && _modifiedObjects.contains(object)) {
				_modifiedObjects.remove(object);
			}
			return response;
		}
		
		if (_status == Status.ROLLBACKED) {
			return null;
		}

		LyOperation operation = new LyOperation(this, LyOperation.Type.SET, object);
		addOperation(operation);
		setStatus(Status.RUNNING);

		addUpdatedRelations(object, newValues);

		// Once stored, the object no longer needs to be flushed by commit.
		if (_modifiedObjects != null && _modifiedObjects.contains(object)) {
			_modifiedObjects.remove(object);
		}
		return sendOperation(operation);
	}

	/**
	 * Sets a value for the object specified and the field specified by the field id. The object is stored in memory.
	 * @param object - object to change
	 * @param fieldId - field identifier
	 * @param value - new value of the field
	 * @throws an IllegalArgumentException if object is null or if there is no field which corresponds to the field id.
	 */
	public void setValue(LyObject object, String fieldId, Object value) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		}
		LyClassInfo classInfo = object.getClassInfo();
		// An unknown field id throws before anything is recorded.
		LyFieldInfo fieldInfo = classInfo.getFieldInfo(fieldId);
		if (fieldInfo == null) {
			throw new IllegalArgumentException("BF AppEngine : no field info with id " + fieldId + " found on class info " + classInfo);
		}

		setValue(object, fieldInfo, value);
	}

	/**
	 * Sets a value for the object specified and the field specified by the field info. The object is stored in memory.
	 * @param object - object to change
	 * @param fieldInfo - field info object
	 * @param value - new value of the field
	 */
	public void setValue(LyObject object, LyFieldInfo fieldInfo, Object value) {
		// The field info turns the raw value into an LyValue; fieldInfo must not be null.
		LyValue fieldValue = fieldInfo.buildFieldValue(value);
		setValue(object, fieldValue);
	}
	
	/**
	 * Sets a value for the object specified. The object is stored in memory.
	 * @param object - object to change
	 * @param value - field value used to change  
	 */
	public void setValue(LyObject object, LyValue value) {
		LyValueSet values = new LyValueSet();
		values.addValue(value);
		setValues(object, values);
	}
	
	/**
	 * Sets values for the object specified. The object is stored in memory.
	 * @param object - object to change
	 * @param values - list of new values 
	 */
	public void setValues(LyObject object, LyValueSet values) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		} else if (object.isDeleted()) {
			throw new IllegalStateException("BF AppEngine : can't set deleted object " + object);
		}

		// Objects unknown to checkObject and not created here take the values directly with
		// control mask 255; nothing is recorded, stacked for undo or sent, and the status does not
		// change.
		if (!object.checkObject()) {
			if (_createdObjects == null || !_createdObjects.contains(object)) {
				object.setValues(null, values, 255, 0);
				return ;
			}
		}
		if (_status == Status.ROLLBACKED) {
			return;
		}

		LyOperation operation = new LyOperation(this, LyOperation.Type.SET, object, values);
		addOperation(operation);
		setStatus(Status.RUNNING);

		addUpdatedRelations(object, values);

		// Objects not created here are remembered so that commit stores them through setObject if
		// they still hold new values.
		if (_createdObjects == null || !_createdObjects.contains(object)) {
			if (_modifiedObjects == null) {
				_modifiedObjects = new LySimpleObjectList(false);
				_modifiedObjects.setSorted(false);
			}
			if (!_modifiedObjects.contains(object)) {
				_modifiedObjects.addObject(object);
			}
		}

		// The object carries the context type only while its operation is sent, and is reset to
		// null right after.
		object.setContextType(getType());

		sendOperation(operation);
		
		object.setContextType(null);
	}

	/**
	 * Sets the object selected or unselected.
	 * @param object - object to change
	 * @param state - selection flag
	 * @throws an IllegalArgumentException if object is null
	 * @throws an IllegalStateException if context status is completed or in error
	 * @throws an IllegalStateException if trying to change selection state for a deleted object
	 * @throws an IllegalStateException if object is not in context
	 */
	public void setSelected(LyObject object, boolean state) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		} else if (object.isDeleted()) {
			throw new IllegalStateException("BF AppEngine : can't set deleted object " + object);
		}

		if (!object.checkObject()) {
			if (_createdObjects == null || !_createdObjects.contains(object)) {
				throw new IllegalStateException("BF AppEngine : can't set not created object " + object);
			}
		}

		LyOperation operation;
		
		// true selects and false unselects; the response is dropped, any error remaining readable
		// through getErrorMessage.
		if (state) {
			operation = new LyOperation(this, LyOperation.Type.SELECT, object);
		} else {
			operation = new LyOperation(this, LyOperation.Type.UNSELECT, object);
		}
		addOperation(operation);
		setStatus(Status.RUNNING);
			
		sendOperation(operation);
	}
	
	/**
	 * Shows or hides the object.
	 * @param object - object to show or hide
	 * @param state - showing or hiding mode 
	 * @throws an IllegalArgumentException if object is null
	 * @throws an IllegalStateException if context status is completed or in error
	 * @throws an IllegalStateException if trying to change selection state for a deleted object
	 * @throws an IllegalStateException if object is not in context
	 */
	public void setHidden(LyObject object, boolean state) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		} else if (object.isDeleted()) {
			throw new IllegalStateException("BF AppEngine : can't set deleted object " + object);
		}

		if (!object.checkObject()) {
			if (_createdObjects == null || !_createdObjects.contains(object)) {
				throw new IllegalStateException("BF AppEngine : can't set not created object " + object);
			}
		}
		
		LyOperation operation;

		// true hides and false shows; as with setSelected, only getErrorMessage keeps any error.
		if (state) {
			operation = new LyOperation(this, LyOperation.Type.HIDE, object);
		} else {
			operation = new LyOperation(this, LyOperation.Type.SHOW, object);
		}
		addOperation(operation);
		setStatus(Status.RUNNING);
			
		sendOperation(operation);
	}

	/**
	 * Sends a user event for the object specified. The type and information specified are used to build the event.
	 * @param object - object to change
	 * @param userEvent - event to send  
	 * @throws an IllegalArgumentException if object is null
	 * @throws an IllegalStateException if context status is completed or in error
	 * @throws an IllegalStateException if trying to send an event to a deleted object
	 * @throws an IllegalStateException if object is not in context
	 */
	public void sendUserEvent(LyObject object, LyAdvancedDataSourceEvent userEvent) {
		if (object == null) {
			throw new IllegalArgumentException("BF AppEngine : object parameter can't be null");
		} else if (_status == Status.COMPLETED || _status == Status.ROLLBACKED) {
			throw new IllegalStateException("BF AppEngine : can't send operations on a context in error or completed status");
		} else if (object.isDeleted()) {
			throw new IllegalStateException("BF AppEngine : can't set deleted object " + object);
		}

		if (!object.checkObject()) {
			if (_createdObjects == null || !_createdObjects.contains(object)) {
				throw new IllegalStateException("BF AppEngine : can't set not created object " + object);
			}
		}

		LyOperation operation = new LyOperation(this, object, userEvent);
		addOperation(operation);
		setStatus(Status.RUNNING);

		sendOperation(operation);
	}

	protected void addGeneratedObjectId(HashMap<String,LyObjectId> map) {
	  // Replaces the current map with the given one, a null one included, keeping the same map
	  // object rather than a copy.
	  _generatedObjectId = map;
	}
	
	/**
	 * Builds a relation record for each relation or relation-array value so that the relations can
	 * be rewritten once target ids change. Within one call a later value for the same object and
	 * field removes the earlier record.
	 */
	protected void addUpdatedRelations(LyObject object, LyValueSet values) {
		if (_disableUpdateRelations) {
			return ;
		}

		if (values == null) {
			return;
		}
		
		int n = values.getSize();
		Hashtable<String,Integer> modifiedObjects = new Hashtable<String, Integer>();
		
		for (int i = 0; i < n; i++) {
			LyValue value = values.getFieldValue(i);
			LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
			_LyUpdated updated = null;
			ArrayList<LyObjectId> targetIds = null;
			if (fieldInfo instanceof LyRelationFieldInfo) {
				LyRelationValue relValue = (LyRelationValue)value;
				int nv = relValue.getValueCount();
				LySimpleObjectList targets;
				{
					LySimpleObjectList sol = new LySimpleObjectList();
					sol.setSorted(false);
					int nc = (_createdObjects == null ? 0 : _createdObjects.getSize());
					for (int j = 0; j < nv; j++) {
						LyObjectId id = ((LyRelationValue)value).getObjectId(j);
						// A target is resolved first through its id's logical object, then by
						// matching ids among the objects created here; ids resolving to neither
						// are left out of the target list.
						LyObject target = id.getLogicalObject();
						if (target == null) {
							for (int k = 0; k < nc; k++) {
								LyObject createdObject = _createdObjects.getObject(k);
								LyObjectId createdId = createdObject.getObjectId();
								if (createdId.equals(id)) {
									sol.addObject(createdObject);
									break;
								}
							}
						}
						else {
							sol.addObject(target);
						}
					}
					targets = sol;
				}
				int nc = (targets == null ? 0 : targets.getSize());
				// When some ids did not resolve, the ids with no logical object are kept so update
				// can look them up again later, once those objects exist.
				if (nc != nv) {
					targetIds = new ArrayList<LyObjectId>();
					for (int k = 0; k < nv; k++) {
						targetIds = new ArrayList<LyObjectId>();
						for (k = 0; k < nv; k++) {
							LyObjectId targetId = relValue.getObjectId(k);
							if (targetId.getLogicalObject() == null) {
								targetIds.add(targetId);
							}
						}
					}
				}

				// More than one id gives a list record; zero or one gives a single-target record
				// whose target is null when nothing resolved.
				if (nv > 1) {
					_LyUpdatedRelation updatedRelation = new _LyUpdatedRelation();
					updatedRelation._source = object;
					updatedRelation._targets = targets;
					updatedRelation._targetIds = targetIds;
					updatedRelation._relation = (LyRelationFieldInfo)fieldInfo;
					updated = updatedRelation;
				}
				else {
					_LyUpdatedSimpleRelation updatedSimpleRelation = new _LyUpdatedSimpleRelation();
					updatedSimpleRelation._source = object;
					updatedSimpleRelation._target = (nc == 0 ? null : targets.getObject(0));
					updatedSimpleRelation._targetId = (nv == nc ? null : targetIds.get(0));
					updatedSimpleRelation._relation = (LyRelationFieldInfo)fieldInfo;
					updated = updatedSimpleRelation;
				}
			}
			else if (fieldInfo instanceof LyArrayFieldInfo) {
				LyFieldInfo fi = ((LyArrayFieldInfo)fieldInfo).getFieldInfo();
				if (fi instanceof LyRelationFieldInfo) {
					// Only array values of relation fields with at least one element produce a
					// record; each element keeps its own target list and unresolved ids.
					if (value instanceof LyArrayValue) {
						int p = ((LyArrayValue)value).getValueCount();
						if (p > 0) {
							_LyUpdatedArray updatedArray = new _LyUpdatedArray();
							updatedArray._targets = new LySimpleObjectList[p];
							updatedArray._targetIds = new ArrayList[p];
							LyValue[] rv = ((LyArrayValue)value).getArrayFieldValue();
							for (int j = 0; j < p; j++) {
								LyRelationValue relValue = (LyRelationValue)rv[j];
								LyObjectList targets = relValue.getObjectList();
								updatedArray._targets[j] = targets;
								int nv = relValue.getValueCount();
								int nc = (targets == null ? 0 : targets.getSize());
								targetIds = null;
								if (nc != nv) {
									targetIds = new ArrayList<LyObjectId>();
									for (int k = 0; k < nv; k++) {
										LyObjectId targetId = relValue.getObjectId(k);
										if (targetId.getLogicalObject() == null) {
											targetIds.add(targetId);
										}
									}
								}
								updatedArray._targetIds[j] = targetIds;
							}

							updatedArray._source = object;
							updatedArray._array = (LyArrayFieldInfo)fieldInfo;
							updated = updatedArray;
						}
					}
				}
			}

			if (updated == null) {
				continue;
			}

			if (_modifiedRelations == null) {
				_modifiedRelations = new Vector<_LyUpdated>();
			}
			_modifiedRelations.addElement(updated);
			int pos = _modifiedRelations.size() - 1;

			// Key is object id and field id; if an earlier value in this same call already made a
			// record for it, that record is removed so only the latest stays.
			String key = object.getId() + "," + fieldInfo.getId(); 
			Integer index = modifiedObjects.get(key);
			if (index != null) {
				_modifiedRelations.removeElementAt(index);
			}
			modifiedObjects.put(key, new Integer (pos));
		}
	}

	/**
	 * Returns null for null values; otherwise the field info of each value in set order.
	 */
	protected LyInfoList<LyFieldInfo> getFieldInfos(LyValueSet values) {
		if (values == null) {
			return null;
		}

		int n = values.getSize();
		LyInfoList<LyFieldInfo> fieldInfos = new LyInfoList<LyFieldInfo>();
		for (int i = 0; i < n; i++) {
			LyValue value = values.getFieldValue(i);
			LyFieldInfo fieldInfo = (LyFieldInfo)value.getField();
			fieldInfos.addInfo(fieldInfo);
		}

		return fieldInfos;
	}

	/**
	 * Base of the relation records: the stamp from the shared counter orders them ascending in
	 * compareTo, and update returns the source when it changed its relation value, or null when it
	 * did nothing.
	 */
	abstract class _LyUpdated implements Comparable<_LyUpdated> {
		long _creationDate;
		LyObject _source;

		_LyUpdated() {
			_creationDate = _counter++;
		}

		public abstract LyObject update(LyObject newTarget);

		public int compareTo(_LyUpdated updated) {
			long thisDate = _creationDate;
			long opDate = updated._creationDate;

			if (thisDate == opDate) {
				return 0;
			}
			if (thisDate > opDate) {
				return 1;
			}
			return -1;
		}

	}

	class _LyUpdatedRelation extends _LyUpdated {
		ArrayList<LyObjectId> _targetIds;
		LyObjectList _targets;

		LyRelationFieldInfo _relation;

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("LyUpdateRelation\n");
			sb.append("\tSource = " + _source + "\n");
			sb.append("\tRelation = " + _relation + "\n");
			sb.append("\tTargets = " + _targets + "\n");
			return sb.toString();
		}

		/**
		 * With a new target, the record applies only if that target is among its targets or its
		 * ids; targets deleted since are replaced by the live object their id now resolves to, and
		 * resolved ids are added once each.
		 */
		public LyObject update(LyObject newTarget) {
			if (_source.isDeleted()) {
				return null;
			} else if (newTarget != null && _targets != null && !_targets.contains(newTarget)) {
				return null;
			}
			LySimpleObjectList list = new LySimpleObjectList();
			int n = (_targets == null ? 0 : _targets.getSize());
			list.setSorted(false);
			for (int i = 0; i < n; i++) {
				LyObject target = _targets.getObject(i);
				if (!target.isDeleted()) {
					list.addObject(target);
				}
				else {
					target = target.getObjectId().getLogicalObject();
					if (target != null && !target.isDeleted()) {
						list.addObject(target);
					}
				}
			}
			if (_targetIds != null) {
				for (int i = 0, n1 = _targetIds.size(); i < n1; i++) {
					LyObjectId targetId = _targetIds.get(i);
					LyObject target = targetId.getLogicalObject();
					if (target != null && !target.isDeleted()) {
						if (!list.contains(target)) {
							list.addObject(target);
						}
					}
				}

				if (newTarget != null && !list.contains(newTarget)) {
					return null;
				}
			}
			
			n = list.getSize();
			// If the source has no new value pending for this relation, nothing is written while
			// any target still lacks a peer and its class is not local.
			if (!_source.hasNewValue(_relation)) {
				for (int i = n - 1; i >= 0; i--) {
					LyObject target = list.getObject(i);
					if (target.getPeer() == null && !target.getClassInfo().isLocal()) {
						return null;
					}
				}
			}

			LyValue value = _relation.buildFieldValue(list);
			Object oldValue = _source.getFromMemory(_relation);
			Object val = value.getValue();
			val = _relation.processValue(val);
			// Writing is skipped when the processed new value equals the value in memory, so the
			// source is not reported as changed.
			if (_relation.equals(val, oldValue)) {
				return null;
			}

			_source.setValue(null, _relation, value, 0, 0);

			// A relation marked as part of the id changes the source's key, so its object source
			// has to rehash it.
			if (_relation.hasMark(LyFieldInfo.MARK_ID)) {
				LyObjectSource os = _source.getObjectSource();
				os.rehash(_source);
			}

			return _source;
		}
	}

	class _LyUpdatedSimpleRelation extends _LyUpdated {
		LyObjectId _targetId;
		LyObject _target;
		LyRelationFieldInfo _relation;

		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("LyUpdateRelation\n");
			sb.append("\tSource = " + _source + "\n");
			sb.append("\tRelation = " + _relation + "\n");
			sb.append("\tTarget = " + _target + "\n");
			return sb.toString();
		}

		public LyObject update(LyObject newTarget) {
			if (_source.isDeleted()) {
				return null;
			} else
				if (newTarget != null && _target != null && _target != newTarget) {
					return null;
				}
			LyObject target = null;
			if (_target != null && _target.isDeleted()) {
				target = _target.getObjectId().getLogicalObject();
				if (target == null || target.isDeleted()) {
					target = null;
				}
			}
			else {
				target = _target;
			}

			// When no target object is known, the stored id is resolved; a resolved target that
			// differs from the new target given makes the record do nothing.
			if (target == null && _targetId != null) {
				target = _targetId.getLogicalObject();
				if (target != null && !target.isDeleted()) {
					if (newTarget != null && newTarget != target) {
						return null;
					}
				}
				else {
					target = null;
				}
			}

			if (!_source.hasNewValue(_relation)) {
				if (target != null && target.getPeer() == null && !target.getClassInfo().isLocal()) {
					return null;
				}
			}

			LyValue value = _relation.buildFieldValue(target);
			Object oldValue = _source.getFromMemory(_relation);
			Object val = value.getValue();
			val = _relation.processValue(val);
			if (_relation.equals(val, oldValue)) {
				return null;
			}
			_source.setValue(null, _relation, value, 0, 0);

			if (_relation.hasMark(LyFieldInfo.MARK_ID)) {
				LyObjectSource os = _source.getObjectSource();
				os.rehash(_source);
			}

			return _source;
		}
	}

	class _LyUpdatedArray extends _LyUpdated {
		LyObjectList[] _targets;
		ArrayList<LyObjectId>[] _targetIds;
		LyArrayFieldInfo _array;

		/**
		 * Applies no new-target filter and no equality check: every element's list is rebuilt from
		 * live targets plus resolved ids, the whole array is written and the source is always
		 * returned unless it is deleted. Deleted targets are dropped here, not replaced.
		 */
		public LyObject update(LyObject newTarget) {
			if (_source.isDeleted()) {
				return null;
			}

			LyRelationFieldInfo relation = (LyRelationFieldInfo)_array.getFieldInfo();
			int n = _targets.length;
			Object[] values = new Object[n];
			for (int i = 0; i < n; i++) {
				int p = (_targets[i] == null ? 0 : _targets[i].getSize());
				LySimpleObjectList list = new LySimpleObjectList();
				{
					for (int j = 0; j < p; j++) {
						LyObject target = _targets[i].getObject(j);
						if (!target.isDeleted()) {
							list.addObject(target);
						}
					}
				}
				{
					p = 0;
					if (_targetIds != null && _targetIds.length > i && _targetIds[i] != null) {
						p = _targetIds[i].size();
					}
					for (int j = 0; j < p; j++) {
						LyObjectId targetId = _targetIds[i].get(j);
						LyObject target = targetId.getLogicalObject();
						if (target == null || target.isDeleted()) {
							continue;
						}
						else {
							if (list.contains(target)) {
								continue;
							}
						}

						list.addObject(target);
					}
				}

				LyValue value = relation.buildFieldValue(list);
				values[i] = value.getValue();
			}

			LyValue value = _array.buildFieldValue(values);
			_source.setValue(null, _array, value, 0, 0);
			return _source;
		}
	}

	public void setIgnoreUndo(boolean ignore) {
		_ignoreUndo = ignore;
	}

	public void setKeepOrder(boolean keepOrder) {
		_keepOrder = keepOrder;
	}

	public void setInsertPosition(Position position) {
		_insertionPosition = position;
	}

	/**
	 * Internal contexts stack their undo records in the parent, so the link flag is pushed up
	 * through internal parents as well.
	 */
	public void setLinkUndo(boolean link) {
		_linkUndo = link;
		if (isInternal() && _parent != null){
			_parent.setLinkUndo(link);
		}
	}

	/**
	 * True when any stacked operation is neither ignored nor linked, since ignored ones are never
	 * replayed and linked ones only go with an unlinked one.
	 */
	public boolean isUndoAvailable() {
		if (_operationsToUndo == null) {
			return false;
		}
		for (int i = _operationsToUndo.size() - 1; i >= 0; i--) {
			LyOperation operation = _operationsToUndo.get(i);
			if (operation.isUndoIgnored()) {
				continue;
			}
			if (operation.isLinked()) {
				continue;
			}
			return true;
		}
		return false;
	}
	
	public boolean isRedoAvailable() {
		if (_undoneOperations == null) {
			return false;
		}
		for (int i = _undoneOperations.size() - 1; i >= 0; i--) {
			LyOperation operation = _undoneOperations.get(i);
			if (operation.isUndoIgnored()) {
				continue;
			}
			if (operation.isLinked()) {
				continue;
			}
			return true;
		}
		return false;		
	}
	
	/**
	 * Pops from the undo stack onto the redo stack; ignored operations move across without being
	 * reverted, and the loop stops after reverting the first unlinked one. With a on the bottom
	 * and linked b and c above it, c, b and a are all reverted.
	 */
	public void undo() {
		int idx;
		_undoRedoRunning = true;
		while (!_operationsToUndo.isEmpty()) {
			idx = _operationsToUndo.size() - 1;
			LyOperation operation = _operationsToUndo.get(idx);
			_operationsToUndo.remove(idx);
			_undoneOperations.add(operation);
			if (operation.isUndoIgnored()) {
				continue;
			}
			operation.rollback(false, _control);
			if (!operation.isLinked()) {
				break;
			}
		}
		_undoRedoRunning = false;
	}
		
	/**
	 * Pops from the redo stack, sends each operation again and then looks at the next one: ignored
	 * ones move back to the undo stack without being sent, a linked one is redone in the same
	 * call, and an unlinked one ends the call. After the undo example, a, b and c are sent again
	 * in that order.
	 */
	public void redo() {
		int idx;
		_undoRedoRunning = true;
		_errorMessage = null;
		while (!_undoneOperations.isEmpty()) {
			idx = _undoneOperations.size() - 1;
			LyOperation operation = _undoneOperations.get(idx);
			_undoneOperations.remove(idx);
			_operationsToUndo.add(operation);
			if (operation.isUndoIgnored()) {
				continue;
			}
			LyResponse response = operation.send(true, false, true, _control);
			if (response != null && response.getStatus() == LyResponse.Status.ERROR) {
				if (_errorMessage == null)
					_errorMessage = response.getError();
				else if (_errorMessage.indexOf(response.getError()) < 0)
					_errorMessage +='\n' + response.getError();
			}
			boolean stop = false;
			while (!_undoneOperations.isEmpty() && !stop) {
				idx = _undoneOperations.size() - 1;
				operation = _undoneOperations.get(idx);
				if (operation.isUndoIgnored()) {
					_undoneOperations.remove(idx);
					_operationsToUndo.add(operation);
					continue;
				} else if(operation.isLinked()){
					break;
				} else {
					stop = true;
				}
			}
			if (stop) {
				break;
			}
		}
		_undoRedoRunning = false;
	}

	/**
	 * Lowest non-zero error level among the operations and then the sons, 0 when none; the search
	 * stops as soon as it reaches 1. Levels 0, 3 and 2 give 2.
	 */
	public short getErrorLevel() {
		short errorLevel = 0;
		if (_operations != null) {
			for (Iterator<LyOperation> it = _operations.iterator(); it.hasNext()
			&& errorLevel != 1;) {
				LyOperation operation = it.next();
				short level = operation.getErrorLevel();
				if (level == 0) {
					continue;
				}
				if (errorLevel == 0 || level < errorLevel) {
					errorLevel = level;
				}
			}
		}
		if (errorLevel != 1 && _sons != null) {
			for (Iterator<LyContext> it = _sons.iterator(); it.hasNext()
			&& errorLevel != 1;) {
				LyContext son = it.next();
				short level = son.getErrorLevel();
				if (level == 0) {
					continue;
				}
				if (errorLevel == 0 || level < errorLevel) {
					errorLevel = level;
				}
			}
		}
		return errorLevel;
	}

	/**
	 * Union of the objects in error of the operations and of the sons, each object once; null when
	 * there are none.
	 */
	public Vector<LyObject> getObjectsInError() {
		Vector<LyObject> objects = null;
		if (_operations != null) {
			for (Iterator<LyOperation> iterator = _operations.iterator(); iterator.hasNext();) {
				LyOperation operation = iterator.next();
				Vector<LyObject> errObjects = operation.getObjectsInError();
				if (errObjects != null) {
					for (int i = 0, n = errObjects.size(); i < n; i++) {
						LyObject object = errObjects.elementAt(i);
						if (objects == null) {
							objects = new Vector<LyObject>();
						}
						if (!objects.contains(object)) {
							objects.add(object);
						}
					}
				}
			}
		}
		if (_sons != null) {
			for (Iterator<LyContext> iterator = _sons.iterator(); iterator.hasNext();) {
				LyContext son = iterator.next();
				Vector<LyObject> errObjects = son.getObjectsInError();
				if (errObjects != null) {
					for (int i = 0, n = errObjects.size(); i < n; i++) {
						LyObject object = errObjects.elementAt(i);
						if (objects == null) {
							objects = new Vector<LyObject>();
						}
						if (!objects.contains(object)) {
							objects.add(object);
						}
					}
				}
			}
		}
		return objects;
	}

	/**
	 * Union of the errors at the given level from the operations and the sons, each error once;
	 * null when there are none.
	 */
	public Vector<LyError> getErrors(short level) {
		Vector<LyError> errors = null;
		if (_operations != null) {
			for (Iterator<LyOperation> iterator = _operations.iterator(); iterator.hasNext();) {
				LyOperation operation = iterator.next();
				Vector<LyError> operErrors = operation.getErrors(level);
				if (operErrors != null) {
					for (int i = 0, n = operErrors.size(); i < n; i++) {
						LyError error = operErrors.elementAt(i);
						if (errors == null) {
							errors = new Vector<LyError>();
						}
						if (!errors.contains(error)) {
							errors.add(error);
						}
					}
				}
			}
		}
		if (_sons != null) {
			for (Iterator<LyContext> iterator = _sons.iterator(); iterator.hasNext();) {
				LyContext son = iterator.next();
				Vector<LyError> sonErrors = son.getErrors(level);
				if (sonErrors != null) {
					for (int i = 0, n = sonErrors.size(); i < n; i++) {
						LyError error = sonErrors.elementAt(i);
						if (errors == null) {
							errors = new Vector<LyError>();
						}
						if (!errors.contains(error)) {
							errors.add(error);
						}
					}
				}
			}
		}
		return errors;
	}

	/**
	 * Maps each object touched by a CREATE or SET, including nested operations, to the fields its
	 * SETs changed, taken from their old values; a created object maps to null, and a later SET
	 * keeps that null.
	 */
	protected HashMap<LyObject, LyInfoList<LyFieldInfo>> getUpdatedObjects() {
		HashMap<LyObject, LyInfoList<LyFieldInfo>> result = new HashMap<LyObject, LyInfoList<LyFieldInfo>>();
		if (_operations == null) {
			return result;
		}
		for (Iterator<LyOperation> it = _operations.iterator(); it.hasNext();) {
			LyOperation operation = it.next();
			getUpdatedObjects(result, operation);
		}
		return result;
	}

	protected void getUpdatedObjects(HashMap<LyObject, LyInfoList<LyFieldInfo>> result,
			LyOperation operation) {
		if (operation == null) {
			return;
		}
		LyOperation.Type type = operation.getType();
		LyObject object = operation.getObject();
		switch (type) {
		case CREATE: {
			result.put(object, null);
			break;
		}
		case SET: {
			LyValueSet oldValues = operation._oldValues;
			if (oldValues != null) {
				LyInfoList<LyFieldInfo> fieldInfos = new LyInfoList<LyFieldInfo>(false);
				for (int i = 0; i < oldValues.getSize(); i++) {
					LyValue fieldValue = oldValues.getFieldValue(i);
					LyFieldInfo fieldInfo = (LyFieldInfo)fieldValue.getField();
					fieldInfos.addInfo(fieldInfo);
				}
				if (result.containsKey(object)) {
					LyInfoList<LyFieldInfo> list = result.get(object);
					if (list != null) {
						list.addList(fieldInfos);
						result.put(object, list);
					}
				} else {
					LyInfoList<LyFieldInfo> list = new LyInfoList<LyFieldInfo>(false);
					list.addList(fieldInfos);
					result.put(object, list);
				}
			}
			break;
		}
		default:
			break;
		}

		ArrayList<LyOperation> operations = operation._operations;
		if (operations == null) {
			return;
		}
		for (Iterator<LyOperation> it = operations.iterator(); it.hasNext();) {
			LyOperation subOperation = it.next();
			if (subOperation == operation) {
				continue;
			}
			getUpdatedObjects(result, subOperation);
		}
	}

	public String toString() {
		StringBuffer buffer = new StringBuffer();
		// Lists the operations and then the sons recursively, each on its own line, inside CONTEXT
		// brackets.
		int no = (_operations == null ? 0 : _operations.size());
		int nc = (_sons == null ? 0 : _sons.size());
		buffer.append("[CONTEXT ");
		buffer.append(hashCode());
		if (no > 0) {
			buffer.append(", ");
			buffer.append(no);
			buffer.append(" operations");
		}
		if (nc > 0) {
			buffer.append(", ");
			buffer.append(nc);
			buffer.append(" sub-contexts");
		}
		buffer.append('\n');
		int i;
		for (i = 0; i < no; i++) {
			LyOperation operation = _operations.get(i);
			buffer.append(operation.toString());
			buffer.append('\n');
		}
		for (i = 0; i < nc; i++) {
			LyContext context = _sons.get(i);
			buffer.append(context.toString());
			buffer.append('\n');
		}
		buffer.append("CONTEXT]");
		return buffer.toString();
	}

	/**
	 * Sets or clears the given bits in this context and all its sons: 255 with 0x0F cleared gives
	 * 0xF0.
	 */
	public void enableControl(int control, boolean enable) {
		if (enable) {
			_control |= control;
		} else {
			_control &= ~control;
		}
		if (_sons != null) {
			int n = _sons.size();
			for (int i = 0; i < n; i++) {
				LyContext son = _sons.get(i);
				son.enableControl(control, enable);
			}
		}
	}

	/**
	 * Mirrors the duplicate checks of createObject without throwing: true when the object already
	 * has a peer, or when two CREATE operations for it already exist here, the cases where
	 * createObject would throw.
	 */
	public boolean isAlreadyCreated(LyObject object) {

		LyOperation foundOperation = null;
		
		boolean contained = (_createdObjects != null && _createdObjects.contains(object)); 
		if (object.checkObject() || contained) {
			if (object.getPeer() != null) {
				return true;
			} else {
				if (_createdObjects != null && _createdObjects.contains(object)) {
					int n = (_operations == null ? 0 : _operations.size());
					for (int i = 0; i < n; i++) {
						LyOperation op = _operations.get(i);
						if (op.getType() != LyOperation.Type.CREATE) {
							continue;
						}
						if (op.getObject() != object) {
							continue;
						}
						if (foundOperation != null) {
							return true;
						}
						foundOperation = op;
					}
				} else {
					return false;
				}
			}
		}
		return false;
	}

	public void disableUpdateRelations() {
		// Relation tracking and updateRelations stop for this context and all its sons; the early
		// return avoids walking an already disabled subtree again.
		if (_disableUpdateRelations) {
			return ;
		}

		_disableUpdateRelations = true;
		if (_sons != null) {
			int n = _sons.size();
			for (int i = 0; i < n; i++) {
				LyContext son = _sons.get(i);
				son.disableUpdateRelations();
			}
		}
	}

	public final void disableEvents() {
		enableEvents(false);
	}

	public void enableEvents(boolean enable) {
		// Does nothing when the state already matches; otherwise applies it to this context and,
		// recursively, its sons.
		if (_disableEvents == !enable) {
			return ;
		}
		
		_disableEvents = !enable;
		if (_sons != null) {
			int n = _sons.size();
			for (int i = 0; i < n; i++) {
				LyContext son = _sons.get(i);
				son.enableEvents(enable);
			}
		}
	}
	
	public void rehash(Collection<LyObject> objects){
		if (objects == null) {
			return ;
		}

		for (Iterator<LyObject> it = objects.iterator(); it.hasNext();) {
			LyObject object = it.next();
			rehash(object);
		}
	}

	public void rehash(LyObject object) {
		if (object == null) {
			return ;
		}
		LyObjectSource source = object.getObjectSource();
		// Events for the rehash are asked for only while events are enabled.
		source.rehash(object, !_disableEvents);
	}

	public void setOnlyLocal(boolean onlyLocal) {
		// Only pushed to sons when they are attached through addSon.
		_onlyLocal = onlyLocal;
	}

	public boolean isOnlyLocal() {
		return _onlyLocal;
	}
	
	protected List<LyOperation> getUndoneOperations() {
		// Returns the live redo stack, not a copy.
		return _undoneOperations;
	}
	
	public boolean isEmpty() {
		// Only top-level operations count; saved operations are not looked at.
		if (_operations == null || _operations.size() == 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * @param callback
	 * @param object
	 * @param userData 
	 * @undocumented To execute an operation on a logical object.
	 */
	public void addUserOperation(LyUserOperationInterface callback,
			LyObject object,
			Object userData) {
		// The operation is only recorded here, not sent, so a root commit sends it with the other
		// operations.
		LyOperation operation = new LyOperation(this, object, callback, userData);
		addOperation(operation);
		setStatus(Status.RUNNING);
	}
}
