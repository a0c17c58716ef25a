package leon.peer.sql;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import leon.app.LyApplication;
import leon.app.LyDataSession;
import leon.data.LyDataSource;
import leon.data.LyField;
import leon.data.LyObjectId;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyChoiceItem;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyFilterExpression;
import leon.info.LyRelationFieldInfo;
import leon.info.LyTextFieldInfo;
import leon.info.binding.LyBinding;
import leon.info.binding.LyClassBinding;
import leon.info.binding.LyUnionBinding;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.peer.LyBlobRequestEncoder;
import leon.peer.union.LyJoinRequestEncoder;
import leon.peer.util.LyColumnField;

/**
 * Builds SQL where-clause fragments from filter expressions and object ids. It also registers the
 * tables used and logs each fragment on the current task.
 */
public class LySqlRequestEncoder
extends LyBlobRequestEncoder
implements LyJoinRequestEncoder {
	protected String QUOTE_CHAR_LEFT;
	protected String QUOTE_CHAR_RIGHT;
	protected String _valueSep;
	protected String _escapeSequence = null;
	
	/**
	 * Flattens a union binding recursively into its class bindings, keeping the class 1 bindings
	 * before the class 2 bindings. Any other binding is returned alone.
	 */
	protected ArrayList<LyBinding> getPeerBindings(LyBinding binding) {
		ArrayList<LyBinding> result = new ArrayList<LyBinding>();
		if (binding instanceof LyUnionBinding) {
			LyUnionBinding unionBinding = (LyUnionBinding)binding;
			LyClassBinding cls1Binding = unionBinding.getClassBinding1();
			Collection<LyBinding> result1 = this.getPeerBindings(cls1Binding);
			result.addAll(result1);
			
			LyClassBinding cls2Binding = unionBinding.getClassBinding2();
			Collection<LyBinding> result2 = this.getPeerBindings(cls2Binding);
			result.addAll(result2);
		}
		else {
			result.add(binding);
		}
		return result;
	}	
	
	protected LySqlRequestEncoder getRequestEncoder(LyDataSource dataSource) {
		return this.getRequestEncoder(dataSource, true);
	}
	
	/**
	 * Returns a where fragment for one expression on one peer column, or null when nothing can be
	 * encoded. _escapeSequence is reset to null after every like pattern.
	 */
	protected String encodeCondition(LyFilterExpression expression
						  ,LyField peerField, Object value
						  ,String tableName, LyClassInfo classInfo) {
		this.getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyFilterExpression 2) : "+expression);
		LyFieldInfo fieldInfo = expression.getFieldInfo();
		LyFilterExpression.Condition aCondition = expression.getCondition();
		boolean inverted = expression.isInverted();
		String id = peerField.getId();
		StringBuffer result = null;
		String values = null;
		boolean caseSensitive = expression.isCaseSensitive();
		// Ignore accent
		LyEnvironment environment = this.getEnvironment();
		boolean ignoreAccent = environment != null 
							   && environment.testResource("LY_IGNORE_TEXT_ACCENT");
		// Without case-sensitivity support, comparisons are always treated as case sensitive
		if (!this.supportCaseSensitive()) {
			caseSensitive = true;
		}
		// Only the compared value is simplified, not the column.
		if (ignoreAccent
				&& LyTextFieldInfo.class.isInstance(fieldInfo)
				&& String.class.isInstance(value)) {
			value = LyString.getSimpleString((String)value);
		}
		//Traitement des cas particuliers
		if (LyRelationFieldInfo.class.isInstance(fieldInfo) 
   		    && Object[].class.isInstance(value)) {
			LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
			values = "";
			// Ordered relation arrays become one SQL value compared as a whole. Unordered ones
			// keep the empty string and are expanded per element below.
			if (relation.isOrdered()) {
				values = this.getSqlValue((LyColumnField) peerField, value, 1);
			}			
		}
		else if (value instanceof BitSet) {
			// BitSet CONTAINS builds its bit tests from the set itself, so the empty string only
			// marks the value as present.
			if (aCondition == LyFilterExpression.Condition.CONTAINS) {
				values = "";
			}
			else {
				Class peerValueClass = peerField.getValueClass();
				values = fieldInfo.getPeerValue(value, peerValueClass, null).toString();
			}
		}
		else if (value instanceof Date) {
			values = this.getSqlValue((LyColumnField) peerField
					, value, 0);
		}		
		else if (value instanceof Boolean) {
			values = this.getSqlValue((LyColumnField) peerField
					, value, 3);
		}
		else if (value instanceof  Number
				 	// numbers of choice fields go through the general case
					 && !(fieldInfo instanceof LyChoiceFieldInfo)) {
			values = this.getSqlValue((LyColumnField)peerField, value
					, 4);
		}
		// cas general
		else {
			Object matchValue = fieldInfo.getPeerValue(value, String.class, null);
			values = (String)matchValue;
			values = this.getSqlValue((LyColumnField) peerField, values
					, 2);
		}
		// The table name falls back first to the peer field's table, then to the encoder's class
		// table. It stays null only if neither has one.
		if (tableName == null) {
			tableName = this.getTableName(peerField);
		}
		if (tableName == null) {
			tableName = this.getTableName(_class);
		}
		// modifier du champ si on doit tenir compte de la
		// langue de travail
		if ((fieldInfo instanceof LyTextFieldInfo)
		        && ((LyTextFieldInfo)fieldInfo).isMultilingual() &&
		        !expression.hasModifier((short) 4)) {
			LyApplication application = _provider.getApplication();
			LyDataSession currentSession = application.getCurrentSession();
			String lang = currentSession.getEnvironment().getLanguage();
			id = this.getSelectedLangField(lang, peerField, tableName, false);
			if (tableName != null) {
				this.getRequestInfo().addUsedClass(tableName);
			}
		}
		else if (tableName != null) {
			// traitement du nom complet d'un champ
			id = QUOTE_CHAR_LEFT
					+this.getTableAlias(classInfo, tableName)
					+QUOTE_CHAR_RIGHT+"."
					+QUOTE_CHAR_LEFT+id+QUOTE_CHAR_RIGHT;
			this.getRequestInfo().addUsedClass(tableName);		
		}
		// Traitement des cas particuliers suivant l'operateur
		if (values == null
				// gestion du is null
				&& aCondition == LyFilterExpression.Condition.EQUALS) {
			result = new StringBuffer();
			result.append(id);
			if (inverted) {
				result.append(" is not null");
			}
			else {
				result.append(" is null");
			}			
		}
		// always false condition
		else if (values == null && inverted &&
		             (aCondition == LyFilterExpression.Condition.CONTAINS ||
		              aCondition == LyFilterExpression.Condition.STARTS_WITH ||
		              aCondition == LyFilterExpression.Condition.ENDS_WITH)) {
		    result = new StringBuffer();
		    result.append(id);
		    result.append(" is not null and ");
		    result.append(id);
		    result.append(" is null");
		}
		else if (values != null) {
			result = new StringBuffer();
			if (aCondition == LyFilterExpression.Condition.STARTS_WITH) {
				if (inverted) {
					result.append("not(");
				}
				
				if (!caseSensitive) {
					result.append("lower(");
				}
				result.append(id);
				if (!caseSensitive) {
					result.append(")");
				}
				result.append(" like '");
				String valStrEncoded;
				if (!caseSensitive) {
				    valStrEncoded = value.toString().toLowerCase();
				} else {
				    valStrEncoded = value.toString();
				}
				valStrEncoded = this.encodeLikeCondition(valStrEncoded);
				result.append(valStrEncoded);
				result.append("%'");
				if (_escapeSequence != null) {
					result.append(_escapeSequence);
				}
				// The escape clause is attached to one like pattern only, then cleared so it
				// cannot end up after a later pattern or a later call.
				_escapeSequence = null;			
				
				
				// In SQL, not(NULL like ...) is unknown, so without this "or is null" rows with an
				// empty field would be dropped from the inverted match.
				if (inverted) {
					result.append(")");
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			else if (aCondition == LyFilterExpression.Condition.ENDS_WITH) {
				if (inverted)
					result.append("not(");
				
				if (!caseSensitive) {
					result.append("lower(");
				}
				result.append(id);
				if (!caseSensitive) {
					result.append(")");
				}
				result.append(" like '%");
				String valStrEncoded;
				if (!caseSensitive) {
				  valStrEncoded = value.toString().toLowerCase();
				} else {
				  valStrEncoded = value.toString();
				}
				valStrEncoded = this.encodeLikeCondition(valStrEncoded);
				result.append(valStrEncoded);
				result.append("'");
				if (_escapeSequence != null) {
					result.append(_escapeSequence);
				}
				_escapeSequence = null;				
				
				
				if (inverted) {
					result.append(")");
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			else if (aCondition == LyFilterExpression.Condition.CONTAINS) {
				if (inverted) {
					result.append("not(");
				}
				
				if (LyRelationFieldInfo.class.isInstance(fieldInfo) 
				    && Object[].class.isInstance(value)) { 
				    LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
					if (!relation.isOrdered()) {
						Object[] values0 = (Object[])value;
						// each value may be first, in the middle, last or alone in the separated list
						for (int k=0; k<values0.length; k++) {
							String s = values0[k].toString();
							s = this.encodeLikeCondition(s);
							
							result.append("(");
									result.append("(").append(id).append(" like '").append(s).append(_valueSep).append("%'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
									result.append(") or ");
									result.append("(").append(id).append(" like '%").append(_valueSep).append(s).append(_valueSep).append("%'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
									result.append(") or ");
									result.append("(").append(id).append(" like '%").append(_valueSep).append(s).append("'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
									result.append(") or ");
									result.append("(").append(id).append(" like '").append(s).append("'");
									if (_escapeSequence != null) {
										result.append(_escapeSequence);
									}
									_escapeSequence = null;
							result.append("))");
							if (k != values0.length-1) {
								result.append(" and ");
							}
						}
					}
					else {
						result.append(id)
							  .append(" like '%")
						      .append(this.encodeLikeCondition(values))
						      .append("%'");
						if (_escapeSequence != null) {
							result.append(_escapeSequence);
						}
						_escapeSequence = null;
					}
				}
				else if (value instanceof BitSet) {
					BitSet bs = (BitSet) value;
					ArrayList<Integer> bits = new ArrayList<Integer>();
					// size() is the allocated bit capacity, not the highest set bit, so unset
					// positions are checked and skipped.
					for (int k = 0, n = bs.size(); k < n; k++) {
						if (bs.get(k)) {
							LyChoiceItem item = ((LyChoiceFieldInfo) fieldInfo).getChoiceItem((short) k);
							short s = item.getShortValue(); // Valeur du bit
							bits.add(new Integer(s));
						}
					}
					Iterator<Integer> it = bits.iterator();
					while (it.hasNext()) {
						int bit = it.next().intValue();
						// Each selected choice becomes a single-bit mask from its short value:
						// value 3 gives 1 << 3 = 8. Every mask must match, because they are joined
						// with "and".
						bit = (1 << bit); // Masque a appliquer
						result.append(encodeBitAnd(id, Integer.toString(bit)));
						if (it.hasNext()) {
							result.append(" and ");
						}
					}
				}
				else {
					// cas general
					if (fieldInfo instanceof LyTextFieldInfo) {
						if (!caseSensitive) {
							result.append("lower(");
						}
						result.append(id);
						if (!caseSensitive) {
							result.append(")");
						}
						result.append(" like '%");
						String valStrEncoded;
						if (!caseSensitive) {
						  valStrEncoded = value.toString().toLowerCase();
						} else {
						  valStrEncoded = value.toString();
						}
						valStrEncoded = this.encodeLikeCondition(valStrEncoded);
						result.append(valStrEncoded);
						result.append("%'");		
						if (_escapeSequence != null) {
							result.append(_escapeSequence);
						}
						_escapeSequence = null;
					}
					else {
						result.append(id)
							  .append(this.getCondition(LyFilterExpression.Condition.EQUALS, inverted))
						      .append(values);
						// CONTAINS on a non-text field is turned into an equality test.
						this.getEnvironment().logWarning("LySqlRequestEncoder : received a CONTAINS condition on a physical value. RDBMS can not have multiple value on a field. Convert CONTAINS into EQUALS : "+result);
					}
				}
				
				if (inverted) {
					result.append(")");
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			/**
			 * Si le field est une value multiple (Array), on decompose pour tester
			 */
			else if (aCondition == LyFilterExpression.Condition.EQUALS &&
     		     LyRelationFieldInfo.class.isInstance(fieldInfo) && 
     		     (value instanceof Object[])) {
				LyRelationFieldInfo relation = (LyRelationFieldInfo)fieldInfo;
				if (!relation.isOrdered()) {
					Object[] values0 = (Object[])value;
						int length = 0;
						if (inverted) result.append("not(");
						for (int k=0; k<values0.length; k++) {
							String s = values0[k].toString();
							String encoded = this.encodeLikeCondition(s);
							result.append("(").append(id).append(" like '%").append(encoded).append("%'");
							if (_escapeSequence != null) {
								result.append(_escapeSequence);
							}
							_escapeSequence = null;
							result.append(")");
							result.append(" and ");
							length += s.length();
						}
						// add the separators between the values
						length += values0.length-1;
						result.append("(LENGTH(").append(id).append(") = ").append(length).append(")");
						if (inverted) result.append(")");		
				}
				else {
					result.append(id)
				    	  .append(this.getCondition(aCondition, inverted))
				    	  .append(values);
				}				
			}
			else if (fieldInfo instanceof LyTextFieldInfo) {
				if (!caseSensitive) {
					result.append("lower(");
				}
				result.append(id);
				if (!caseSensitive) {
					result.append(")");
				}
				result.append(this.getCondition(aCondition, inverted));
				if (!caseSensitive) {
					result.append(values.toString().toLowerCase());
				} else {
					result.append(values);
				}
				if (inverted) {
					result.append(" or ")
					      .append(id)
					// au cas le champs n'est pas rempli, ca retourne true aussi
					      .append(" is null ");
				}
			}
			else if (aCondition == LyFilterExpression.Condition.EQUALS
			         && fieldInfo instanceof LyDateFieldInfo
			         && ((LyDateFieldInfo) fieldInfo).getType()==LyDateFieldInfo.Type.DATE) {
				// the whole day: from the date included to the next day excluded
				result.append("(");
				result.append(id);
				// When inverted, the two halves are joined with "or" instead of "and", and
				// getCondition gets the inverted flag for each half.
				result.append(this.getCondition(LyFilterExpression.Condition.GREATER_OR_EQUALS, inverted));
				result.append(values);
				if (inverted) {
				    result.append(") or (");
				}
				else {
				    result.append(") and (");
				}				
				result.append(id);
				result.append(this.getCondition(LyFilterExpression.Condition.LOWER_THAN, inverted));
				// 86400*1000 ms is one day, and 86,400,000 still fits in an int. The upper bound
				// is the next day at the same time of day as the given date.
				values = this.getSqlValue((LyColumnField)peerField
						, new Date(((Date)value).getTime()+86400*1000)
						, 0);
				result.append(values);
				result.append(")");				
			}
			else { // Condition simple
					result.append(id)
				    		  .append(this.getCondition(aCondition,inverted))
				    		  .append(values);
			}
			
		}
		// This is null when there is no SQL value and the condition is neither EQUALS nor an
		// inverted CONTAINS, STARTS_WITH or ENDS_WITH.
		String ret = (result==null) ? null : result.toString();
		this.getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyFilterExpression 2)");
		this.getRequestInfo().getCurrentTask().addSql(ret);
		return ret;
	}
	
	/**
	 * The test is true when any bit of the mask is set in the column.
	 */
	protected String encodeBitAnd(String column, String mask) {
		return "(("+column+" & "+mask+") != 0)";
	}
	
	/**
	 * Builds a primary-key test on the encoder's class id fields, or returns null for a null id.
	 * Composite keys get one parenthesized test per field, joined with "and".
	 */
	protected String encodeCondition(LyObjectId objectId) {		
		if (objectId == null) { 
			return null;
		}
		this.getRequestInfo().getCurrentTask().addInfo("BEGIN encodeCondition (LyObjectId)");
		String[] values = null;
		LyEnvironment environment = this.getEnvironment();
		Vector<? extends LyField> idFields = this._class.getIdFields();
		int n = idFields.size();
		// Cas simple si la cle primaire de l'objet est constituee d'un seul champ
	    if (n > 1) {
			values = objectId.toStrings();
			// If the id does not split into one part per key field, it is split again on the old
			// field separator.
			if (n != values.length) {
			    values = LyString.stringToList(objectId.toString()
			    								, LyObjectId.OLD_FIELD_SEP);					
			}
	    }
	    else {
	    	values = new String[1];
	    	values[0] = objectId.toString();
	    }
		int valueCount = values.length;
		// Erreur si le nombre de champs de la cle primaire et le nombre de valeurs ne correspondent pas
		if (n != valueCount) {
	        throw new IllegalStateException("BF AppEngine : "+environment.getMessage("LY_ER_CONDITION_OBJECT_ID", objectId.toName(), _class.getId()));
		}
		StringBuffer condition = new StringBuffer();
		for (int i = 0; i < n; i++) {
			LyColumnField field = (LyColumnField)idFields.elementAt(i);
			String val = this.getSqlValue(field, values[i], 2);
			if (i != 0) {
				condition.append(" and ");
			}
			if (n != 1) {
				condition.append("(");
			}
			condition.append(QUOTE_CHAR_LEFT);
			condition.append(field.getId());
			condition.append(QUOTE_CHAR_RIGHT);
			
			// An empty or null SQL value for a key part is tested with "is null" rather than "=".
			if (val == null || val.length() == 0) {
				condition.append(" is null");
			}
			else {
				condition.append("=");
				condition.append(val);
			}
			
			if (n != 1) {
				condition.append(")");
			}
		}

		this.getRequestInfo().getCurrentTask().addInfo("END encodeCondition (LyObjectId)");
		this.getRequestInfo().getCurrentTask().addSql(condition.toString());
		
		return condition.toString();
	}
}
