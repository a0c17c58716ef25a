/*
 * Lets the user run one target of the session's Ant build. startAction gets the AntBuildUtil from
 * the SessionBehavior and fills a relation "_antTarget" with one link per described target,
 * labelled "name ( description )" and sorted by name. validate later reads the same relation and
 * util fields to run the first selected target, so startAction must have run first.
 */
package eu.w4.ac.behavior.input;

import eu.w4.ac.behavior.other.SessionBehavior;
import eu.w4.ac.util.AntBuildUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import leon.app.LySession;
import leon.app.behavior.LyUserInputBehavior;
import leon.control.LyAreaController;
import leon.control.LyController;
import leon.control.LyUserInputController;
import leon.info.LyAction;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.event.LyParameterValues;

import org.apache.tools.ant.Target;

public class AntRunnerBehavior extends LyUserInputBehavior {

	LyRelation _relation;
	AntBuildUtil _antUtil;  
	Hashtable<String,Target> _targets;
	
	public boolean startAction(LyAreaController areaController,
			LyAction actionName) {
		LyUserInputController userInput=(LyUserInputController) areaController;
		_relation=userInput.addRelation("_antTarget","",false,false);
		LySession session=areaController.getSession();
		try {
			SessionBehavior behavior=(SessionBehavior) session.getSessionBehavior();
			_antUtil=behavior.getAntUtil(session);
			_targets=_antUtil.getTargets();
			Enumeration<String> keys=_targets.keys();
			String key;
			Target target;
			List<String> targetsNameList=new ArrayList<String>();
			while(keys.hasMoreElements()) {
				key=keys.nextElement();
				target=_targets.get(key);
				// Targets with no description are left out of the list.
				if(target.getDescription()==null) {
					continue;
				}
				targetsNameList.add(target.getName());
			}
			String[] names=new String[0];
			names=targetsNameList.toArray(names);
			// Sorting gives a stable, alphabetical order that Hashtable key enumeration does not
			// provide.
			Arrays.sort(names);
			int length=names.length;
			String name;
			LyLink link;
			for (int i=0;i<length;i++) {
				name=names[i];
				// The target is fetched again using its name as the table key.
				target=_targets.get(name);
				link=new LyLink(target.getName(),target.getName()+
						" ( "+target.getDescription()+" )");
				_relation.addLink(link);
			}
			
		} catch(Exception e) {
			// A failure while loading or listing targets is only logged; the form still opens with
			// whatever links were added.
			session.getEnvironment().writeException(e);
		}
		return super.startAction(areaController,actionName);
	}
	
	public boolean validate(LyController controller, LyParameterValues parameterValues) {
		// The first selected link wins. With none selected, no target runs but the superclass
		// validation still happens.
		int nbLink=_relation.getLinkCount();
		String targetName=null;
		for(int i=0;i<nbLink;i++) {
			LyLink link=_relation.getLink(i);
			if(link.isSelected()) {
				targetName=link.getId();
				break;
			}
		}
		if(targetName!=null) {
			_antUtil.callAntTarget(targetName,null);
		}
		return super.validate(controller,parameterValues);
	}

}
