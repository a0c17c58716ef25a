/*
 * Builds the header tree and footers of a table whose columns may be reached through chains of
 * relations, nesting those columns under relation group headers. The parent must be a
 * LyComplexTableController; when its behavior is not a LyComplexTableBehaviorInterface, headers
 * and footers come from the inherited builder. buildHeaders chooses the root and passes it to
 * buildComplexHeaders. That method walks the fields in order and opens or closes groups by
 * comparing each field's relation path with the previous one, using buildHeaders(relation) for
 * groups and buildHeader for columns.
 */
package eu.w4.ae.control.builder;

import eu.w4.ae.app.behaviorinterface.LyComplexTableBehaviorInterface;
import eu.w4.ae.control.LyComplexTableController;

import leon.app.behaviorinterface.LyBehaviorInterface;
import leon.app.behaviorinterface.LyTableBehaviorInterface;
import leon.control.LyController;
import leon.control.LySimpleTableController;
import leon.control.builder.LyMultiPageTableBuilder;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.view.LyFooter;
import leon.view.LyFooters;
import leon.view.LyHeader;
import leon.view.LyHeaders;

public class LyComplexTableBuilder extends LyMultiPageTableBuilder {
	public static final String __VERSION = "$Id: LyComplexTableBuilder.java 31812 2011-07-28 12:45:13Z jdoe $";
	
	public LyComplexTableBuilder(LyController parent) {
		super(parent);
		
	}

	protected LyHeaders buildHeaders() {
		LyComplexTableController tableController = (LyComplexTableController)_parent;
		LyBehaviorInterface behavior = tableController.getBehavior();
		if(!(behavior instanceof LyComplexTableBehaviorInterface)) {
			return super.buildHeaders();
		}
		LyComplexTableBehaviorInterface complexBehavior = (LyComplexTableBehaviorInterface) behavior;
		LyInfoList<LyFieldInfo> fields = tableController.getFields();
		LyHeaders headers = new LyHeaders();
		LyHeaders topHeaders = null;

		String topLabel = complexBehavior.getTopHeadersLabel(tableController);
		LyHeaders group = headers;
		LyHeaders prevGroup = headers;
		// display list: start from the simple headers
		if(tableController.isDisplayList()) {
			headers = super.buildHeaders();
			group = headers;
			prevGroup = headers;
			fields = tableController.getComplexFields();
			// This early return gives display lists neither the top group nor the status header.
			return buildComplexHeaders(fields,group,prevGroup,headers);
		}
		
		// With a top label, later headers go into the centered _topHeaders group. The root holding
		// it is recovered through getParent on return, since buildComplexHeaders returns the
		// headers it is given.
		if( topLabel != null){
			topHeaders = new LyHeaders();
			topHeaders.setLabel(tableController.translate(topLabel));
			topHeaders.setId("_topHeaders");
			topHeaders.setAlign(LyHeader.Align.CENTER);
			headers.addHeaders(topHeaders);
			group = topHeaders;
			prevGroup = topHeaders;
			
			headers = topHeaders;
		}
		
		LyHeader header = buildStatusHeader();
		if(header != null) {
			headers.addHeader(header);
		}
		
		headers = buildComplexHeaders(fields, group, prevGroup, headers);
		return topHeaders != null ?  (LyHeaders)headers.getParent() : headers;
	}	
	
	/**
	 * Group header for the columns reached through one relation: its id is headers:: plus the
	 * relation id, e.g. headers::owner, and its label and tooltip come from the table behavior.
	 */
	public LyHeaders buildHeaders(LyRelationFieldInfo fieldInfo) {
		LySimpleTableController tableController = (LySimpleTableController)_parent;
		LyTableBehaviorInterface behavior = (LyTableBehaviorInterface)_parent.getBehavior();
		
		LyHeaders headers = new LyHeaders();
		String id = new StringBuilder("headers::").append(fieldInfo.getId()).toString();
		headers.setId(id);
		String label = behavior.getHeaderLabel(tableController, fieldInfo);
		headers.setLabel(label);
		String tooltip = behavior.getHeaderTooltip(tableController, fieldInfo);
		headers.setTooltip(tooltip);
		headers.setAlign(LyHeader.Align.CENTER);
		return headers;
	}
	
	public LyHeader buildHeader(LyFieldInfo fieldInfo) {
		LyHeader header = super.buildHeader(fieldInfo);
		LySimpleTableController tableController = (LySimpleTableController)_parent;
		LyClassInfo classInfo = tableController.getClassInfo();
		
		// A field missing from the class info is reached through a relation, so its column is not
		// sortable. The field's hash code is appended to the id, which keeps it apart from headers
		// with the same base id.
		if (!classInfo.contains(fieldInfo)) {
			header.setSortable(false);
			header.setId(header.getId() + "_" + fieldInfo.hashCode());
		}
		return header;

	}
	
	/**
	 * group receives the next column header and prevGroup receives new group headers, with null
	 * meaning the root headers; both shift as relation paths change. Returns headers itself.
	 */
	public LyHeaders buildComplexHeaders(
			   LyInfoList<LyFieldInfo> fields, 
               LyHeaders group, 
               LyHeaders prevGroup,
               LyHeaders headers){
		
		int  n = fields == null ? 0 : fields.getSize();
		LyFieldInfo fieldInfo ;
		LyInfoList<LyRelationFieldInfo> relationSteps = null;
		LyInfoList<LyRelationFieldInfo> prevRelationSteps;
		int relationCount = 0;
		int prevRelationCount = 0;
		
		int i = 0;
		int j;
		LyRelationFieldInfo relation;
		LyComplexTableController tableController = (LyComplexTableController)_parent;
		LyBehaviorInterface behavior = tableController.getBehavior();
		LyComplexTableBehaviorInterface complexBehavior = (LyComplexTableBehaviorInterface)behavior;
		for (i = 0; i < n; i++) {
			fieldInfo = fields.getInfo(i);
			prevRelationSteps = relationSteps;
			relationSteps = tableController.getRelationSteps(fieldInfo);
			if(relationSteps != null){
				// Removals below act on this new list, not on the list the controller returned.
				// Each non-null result of groupRelationBy is removed from the path if present.
				relationSteps = new LyInfoList<LyRelationFieldInfo>(relationSteps);
				LyInfoList<LyRelationFieldInfo> relationsToRemove = new LyInfoList<LyRelationFieldInfo>();
				relationCount = relationSteps.getSize();
				for(j=0 ; j<relationCount ; ++j){
					relation = relationSteps.getInfo(j);
					relation = complexBehavior.groupRelationBy(tableController, relation);
					if(relation != null){
						relationsToRemove.addInfo(relation);
					}
				}
				relationCount = relationsToRemove.getSize();
				for(j=0 ; j<relationCount ; ++j){
					relation = relationsToRemove.getInfo(j);
					if(relationSteps.contains(relation)){
						relationSteps.removeInfo(relation);
					}
				}
				relationCount = relationSteps.getSize();
			} else {
				// A zero count also keeps the prefix loop below from reading a null path.
				relationCount = 0;
			}
			// skip the relation steps shared with the previous field
			for(j=0 ; j<Math.min(relationCount,prevRelationCount) && prevRelationSteps.getInfo(j).equals(relationSteps.getInfo(j)) ; ++j){				
			}  
			// Closes the previous field's steps past the shared prefix: a step that added a header
			// level moves group up one parent and prevGroup to its grandparent, or to null. E.g.
			// paths [a,b] then [a,c] give j=1, so b is closed here and c is opened below.
			for(int k = j; k < prevRelationCount ; k++) {
				relation = prevRelationSteps.getInfo(k);
				boolean addHeaders = complexBehavior.addHeadersLevel(tableController,relation);
				if(addHeaders){
					group = (LyHeaders)group.getParent();
					if(group.getParent() instanceof LyHeaders) {
						prevGroup = (LyHeaders)group.getParent();
					} else {
						prevGroup = null;
					}
				} else if(k>0){
					relation = prevRelationSteps.getInfo(k-1);
					group = buildHeaders(relation);
					
					if(prevGroup != null) {
						prevGroup.addHeaders(group);
					} else {
						headers.addHeaders(group);
					}
				}
			}
			// A step that adds a header level nests its group under the current one; otherwise the
			// new group is a sibling under prevGroup. Equal paths make j equal the count, so no
			// group is made and the column joins the previous field's group.
			for(int k = j; k < relationCount ; k++) {
				relation = relationSteps.getInfo(k);
				boolean addHeaders = complexBehavior.addHeadersLevel(tableController,relation);
				if(addHeaders){
					prevGroup = group;
				}
				group = buildHeaders(relation);

				if(prevGroup != null) {
					prevGroup.addHeaders(group);
				} else {
					headers.addHeaders(group);
				}
			}
			// A field without a path goes straight into headers, and both groups reset so the next
			// related field starts at the top.
			if(relationCount == 0){
				group = headers;
				prevGroup = headers;
			}
			LyHeader header = buildHeader(fieldInfo);
			group.addHeader(header);
			prevRelationCount = relationCount;
		}
		
		// The images column is added last at the headers level, outside any relation group.
		if(tableController.isExpandable()) {
			LyHeader header = new LyHeader();
			header.setId("_imagesHeader");
			header.setLabel("");
			header.setSortable(false);
			header.setResizable(false);
			header.setAlign(LyHeader.Align.LEFT);
			headers.addHeader(header);
		}
		
		return headers;
	}

	
	/**
	 * Returns null, so no footer row is shown, unless some number field has a function other than
	 * NONE and either belongs to the class itself or is allowed by the behavior to show its sub
	 * function in the footer.
	 */
	protected LyFooters buildFooters() {
		LyComplexTableController tableController = (LyComplexTableController)_parent;
		LyClassInfo classInfo = tableController.getClassInfo();
		LyInfoList<LyFieldInfo> fields = tableController.getFields();
		int  n = fields == null ? 0 : fields.getSize();
		int i ;
		LyFieldInfo fieldInfo;
		LyBehaviorInterface behavior = tableController.getBehavior();
		if(!(behavior instanceof LyComplexTableBehaviorInterface)) {
			return super.buildFooters();
		}
		if(tableController.isDisplayList()) {
			return buildDisplayListFooters();
		}
		LyComplexTableBehaviorInterface complexBehavior = (LyComplexTableBehaviorInterface)behavior;
		
		boolean hasFootersToComplete = false;
		for(i=0;i<n;i++) {
			fieldInfo = fields.getInfo(i);
			if(fieldInfo instanceof LyNumberFieldInfo && 
			   ((LyNumberFieldInfo)fieldInfo).getFunction() != LyNumberFieldInfo.Function.NONE){
				if(classInfo.contains(fieldInfo) || 
						complexBehavior.displaySubFunctionInFooter(tableController,fieldInfo)){
					hasFootersToComplete = true;
					break;
				}
			}
		}
		if(hasFootersToComplete){
			LyFooters footers = super.buildFooters();
			// The empty _imagesFooter lines up with the _imagesHeader column of expandable tables.
			if(tableController.isExpandable()) {
				LyFooter footer = new LyFooter();
				footer.setId("_imagesFooter");
				footer.setLabel("");
				footers.addFooter(footer);
			}
			return footers;
		} else {
			return null;
		}
	}
}
