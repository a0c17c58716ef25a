/*
 * Builds the toolbar and menu of a multi-page fields table. buildToolBar makes the standard
 * toolbar, completes it and hands it to getOrderedToolBar. getOrderedToolBar regroups the tools
 * into creation, edition and advanced groups inside a new horizontal toolbar. Creation tools are
 * those whose id holds "::" followed by a class id, and they are ordered by that class's
 * TOOLBAR_POSITION through getPostion. addMenuItems leaves createImportField out of the menu.
 */
package eu.w4.ac.builder.table;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import leon.control.LyController;
import leon.control.LyGetActionInterface;
import leon.control.builder.LyMultiPageTableBuilder;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyGetClassInfoInterface;
import leon.info.LyInfo;
import leon.info.LyInfoList;
import leon.view.LyMenuBar;
import leon.view.LyTool;
import leon.view.LyToolBar;
import leon.view.LyToolBarBase;

public class FieldsTableBuilder extends LyMultiPageTableBuilder {

	public FieldsTableBuilder(LyController parent) {
		super(parent);
	}

	protected LyToolBar buildToolBar() {
		LyAction action = ((LyGetActionInterface) _parent)
				.getAction();
		// Marked actions get no toolbar at all, so callers must accept null.
		if (action.hasMark(LyAction.MARK_NO_TOOLBAR))
			return null;

		LyClassInfo classInfo = ((LyGetClassInfoInterface) _parent)
				.getClassInfo();
		LyToolBar toolBar = buildToolBar(classInfo);
		toolBar = completeToolBar(toolBar);
		toolBar = getOrderedToolBar(toolBar, classInfo);
		return toolBar;
	}

	protected LyToolBar getOrderedToolBar(LyToolBar toolBar,
			LyClassInfo classInfo) {
		LyToolBar newToolBar = new LyToolBar();
		newToolBar.setFill(LyToolBarBase.Fill.HORIZONTAL);
		newToolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
		newToolBar.setId("_toolBar");

		LyToolBar creationToolBar = new LyToolBar();
		creationToolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
		creationToolBar.setId("_creationToolBar");
		creationToolBar.setLabel("GROUP_FIELDS_CREATION");

		LyToolBar editionToolBar = new LyToolBar();
		editionToolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
		editionToolBar.setId("_creationToolBar");
		editionToolBar.setLabel("GROUP_FIELDS_SET");

		LyToolBar otherToolBar = new LyToolBar();
		otherToolBar.setColor("LY_DASHBOARD_HORIZONTAL_BACKGROUND");
		otherToolBar.setId("_creationToolBar");
		otherToolBar.setLabel("GROUP_FIELDS_ADVANCED");

		Vector<LyTool> tools = new Vector<LyTool>();
		toolBar.getComponents(LyTool.class, tools);

		// creation tools sorted by the TOOLBAR_POSITION of their class,
		// ties broken by class id so that no tool is lost
		Map<String, LyTool> createActions = new TreeMap<String, LyTool>(
				new Comparator<Object>() {
					public int compare(Object o1, Object o2) {
						// A class whose position can't be read counts as -1 and sorts before every
						// readable position, so positions 3, -1 and 1 give the order -1, 1, 3.
						int diff = getPostion(o1) - getPostion(o2);
						return diff != 0 ? diff : ((String) o1).compareTo((String) o2);
					}
				});

		Vector<LyTool> otherActions = new Vector<LyTool>();
		int insertPos = 0;
		for (int i = 0; i < tools.size(); i++) {
			LyTool tool = tools.get(i);
			// Tools that wrap a component are skipped and reach no group of the new toolbar.
			if (tool.getComponent() != null)
				continue;
			// An id such as "x::a_cls" yields the class id "a_cls". An id starting with "::" gives
			// idx 0 and goes to the other tools. A later tool with the same class id replaces the
			// earlier one in the map.
			int idx = tool.getId().indexOf("::");
			if (idx > 0) {
				String classId = tool.getId().substring(idx + "::".length());
				createActions.put(classId, tool);
			} else
				otherActions.add(tool);
		}

		Iterator<String> it = createActions.keySet().iterator();
		while (it.hasNext()) {
			creationToolBar.addTool(createActions.get(it.next()));
			insertPos++;
		}

		// insertPos counts the tools added so far, so the separator lands right after the sorted
		// creation tools.
		creationToolBar.insertSep(insertPos);
		insertPos++;

		LyTool toolImport = null;
		LyTool toolRef = null;
		boolean toolImportFound = false;
		boolean toolRefFound = false;
		// Only the first tool with each of the two ids is taken, and the loop stops once both are
		// found.
		for (int i = 0; i < otherActions.size(); i++) {
			LyTool tool = otherActions.get(i);
			if (!toolImportFound && tool.getId().equals("createImportField")) {
				toolImport = tool;
				toolImportFound = true;
			}
			if (!toolRefFound && tool.getId().equals("createFieldRef")) {
				toolRef = tool;
				toolRefFound = true;
			}
			if (toolImportFound && toolRefFound) {
				break;
			}
		}

		if (toolRefFound) {
			creationToolBar.addTool(toolRef);
			insertPos++;
			otherActions.remove(toolRef);
		}
		if (toolImportFound) {
			creationToolBar.addTool(toolImport);
			insertPos++;
			otherActions.remove(toolImport);
		}

		creationToolBar.insertSep(insertPos);
		insertPos++;

		newToolBar.addToolBar(creationToolBar);

		// The first four remaining tools, in their original order, go to the edition group; the
		// rest go to the advanced group.
		for (int i = 0; i < otherActions.size(); i++) {
			if (i < 4)
				editionToolBar.addTool(otherActions.elementAt(i));
			else
				otherToolBar.addTool(otherActions.elementAt(i));
		}

		newToolBar.addToolBar(editionToolBar);
		newToolBar.addToolBar(otherToolBar);

		return newToolBar;
	}

	protected int getPostion(Object classId) {
		try {
			// A missing class, a missing TOOLBAR_POSITION or a non-numeric value all give -1.
			LyClassInfo classInfo = _parent.getClassInfo((String) classId);
			return Integer.parseInt((String) classInfo
					.getData("TOOLBAR_POSITION"));
		} catch (Exception e) {
			return -1;
		}
	}

	protected void addMenuItems(LyMenuBar menuBar, LyInfoList<LyAction> actions) {
		LyInfoList<LyAction> newActions = new LyInfoList<LyAction>();
		// The actions are copied into a new list so that createImportField is removed from the
		// copy passed on to the menu.
		if (actions != null && newActions.isWritable()) {
			for (int i = 0; i < actions.getSize(); i++) {
				newActions.addInfo(actions.getInfo(i));
			}
		}
		LyInfo createImportField = newActions.getInfo("createImportField");
		if (newActions.getInfo("createImportField") != null) {
			newActions.removeInfo((LyAction) createImportField);
		}
		super.addMenuItems(menuBar, newActions);
	}

}
