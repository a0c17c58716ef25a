package leon.info;

import java.util.BitSet;
import java.util.Vector;

import leon.app.LyApplication;
import leon.info.misc.LyArgument;
import leon.misc.LyEnvironment;
import leon.misc.LyString;
import leon.parser.LyXMLElementFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * InfoFactory, construit des infos (LyInfo) à partir d'un flux XML.
 * <p>
 * Les méthodes de la factory sont appelées par le parser (LyInfoParser)
 * chaque fois qu'il ouvre ou ferme une balise. Les noeuds (LyInfoNode)
 * construits sont conservés en arbre ; les références entre infos sont
 * résolues à la fin du document.
 */
public abstract class LyInfoFactory implements LyXMLElementFactory {

	public static final String __VERSION = "$Id: LyInfoFactory.java 32662 2011-10-07 08:44:54Z devuser $";

	public static final String NULL_VALUE     = "_null";
	public static final String OLD_NULL_VALUE = "NULL";

	//
	// Parser
	//
	LyInfoParser _parser;

	//
	// Application  : indique sur quelle application il faut construire des objets.
	//
	LyApplication _application;

	//
	// Gestion de l'arbre de noeuds
	//
	LyInfoNode _rootNode, _node, _cutNode;

	// Erreurs détectées au parsing
	String _parsingErrors;


	public LyInfoFactory(LyInfoParser p_parser, LyApplication p_applying) {

		_parser      = p_parser;
		_application = p_applying;

		_rootNode  = null;
		_node      = null;
		_cutNode   = null;

		_parsingErrors = null;
	}


	protected LyApplication getApplication() {
		return _application;
	}


	//
	// LyInfoFactory
	//

	/**
	 * Récupère l'info d'identifiant donné dans l'application.
	 */
	public LyInfo getInfo(String p_id) {

		LyApplication	l_app = getApplication();

		return l_app.getInfo(p_id);
	}


	//
	// LyXMLElementFactory
	//
	/**
	 * Construit un objet InfoNode pour chaque balise parsée par le parser Xml,
	 * ainsi que l'objet correspondant à la balise.
	 *
	 * @return Objet créé par la balise.
	 */
	public final Object buildElement(String p_uri,
			 						 String p_localName,
			 						 String p_qName,
			 						 Attributes p_attributes,
			 						 Object p_data) throws SAXException {
		Object		result = null;

		String      l_tagName    = p_qName.intern();
		LyInfoNode	l_currentNode = new LyInfoNode(l_tagName, p_attributes);

		String		l_id        = l_currentNode.getId();
		String		l_condition = null;

		if (_rootNode == null)
			_rootNode = l_currentNode;

		if (_node != null)
			l_currentNode.setParent(_node);

		_node = l_currentNode;

		// On est déjà sur une balise à supprimer.
		if (_cutNode != null)
			return null;
		else if (l_id != null && l_id.startsWith("_leon") && _application.getInfo(l_id) != null) {
			// Info '_leon' déjà référencée : la balise est ignorée
			_cutNode = l_currentNode;
			return null;
		}

		LyEnvironment	l_env = _application.getEnvironment();

		//
		// Conditionnel sur les balises
		//
		if (l_tagName != LyInfoTokens.TAG_EXP) {
			l_condition = l_currentNode.getString("condition");

			if (l_condition != null) {
				boolean	l_not  = (l_condition.charAt(0) == '!');

				if (l_not)
					l_condition = l_condition.substring(1);

				if ((!l_not && !l_env.testEnv(l_condition)) ||
					(l_not && l_env.testEnv(l_condition))) {
					// Condition non respectée : la balise est rejetée
				   	// Affectation du noeud à supprimer
					_cutNode = l_currentNode;
					return null;
				}
			}
		}

		String		l_type     = l_currentNode.getString("type");
		String		l_template = l_currentNode.getString("template");
		LyInfo		l_tmplInfo = getInfo(l_template);

		if (l_template != null && l_template.length() > 0 && l_tmplInfo == null) {
			raiseError("BF AppEngine : Forward references to template objects are not supported. Element '" +
					   l_id + "' with template : '" + l_template + "'.");
		}


		try {
			if (l_tagName == LyInfoTokens.TAG_ARG) {
				result = new LyArgument(l_currentNode.getString("name"),
										l_currentNode.getString("value"));
			} else if (l_tagName == LyInfoTokens.TAG_EXP) {
				boolean				l_not = l_currentNode.getBoolean("not");
				boolean				l_case = l_currentNode.getBoolean("caseSensitive");
				LyFilterExpression	l_exp;
				String				l_string = l_currentNode.getString("condition");
				String				l_value = l_currentNode.getString("value");

				if (l_value != null) {
					if (l_value.equalsIgnoreCase(NULL_VALUE) ||
					    l_value.equalsIgnoreCase(OLD_NULL_VALUE)) {
						l_value = null;
					}
				}

				// Remplacement du séparateur visible par le séparateur interne
				l_value = LyString.replace(l_value, LyApplication.VISIBLE_VECTOR_SEP, "\u0003");

				l_exp = new LyFilterExpression(null,
											   l_not,
											   LyInfoTokens.getFilterExpCondition(l_string),
											   l_value);

				if (l_case) {
					//
					// Filtre Case sensitive
					//
					l_exp.setModifier((short) 0);
				}

				result = l_exp;

			} else if (l_tagName == LyInfoTokens.TAG_FILTER) {
				//
				//	Au chargement  :
				//	 - On crée une Info si elle est inconnue,
				//   - Sinon on la récupère et on vérifie qu'elle n'est pas déjà chargée.
				//

				LyInfo	l_filter = getInfo(l_id);
				LyFilter.Type		l_type_filter = LyInfoTokens.getFilterType(l_type);

				if (l_filter == null) {
					//
					// First reference : the filter is created from info or simple template
					//
					result = new LyFilter(l_id, (LyFilter)l_tmplInfo, l_type_filter);		// Création d'une nouvelle info
					((LyFilter)result).setModelType(getModelType());

				} else if (l_filter == l_tmplInfo) {
					//
					// Copy mode
					//
					result = ((LyFilter)l_filter).cloneAsTemplate();

				} else if (l_filter instanceof LyFilter) {

					if (((LyFilter)l_filter).isLoaded())
					{	//
						// Doubled filter : L'Info existe et est déjà chargée, erreur.
						//
						throw new SAXException("BF AppEngine : filter " +
											    l_id + " already exists");
					} else {
						((LyFilter)l_filter).construct((LyFilter)l_tmplInfo, l_type_filter);
						result = l_filter;
					}

				} else {
					throw new SAXException("BF AppEngine : extern info " +
										    l_id + " is not a filter");
				}

			} else if (l_tagName == LyInfoTokens.TAG_FILTER_CRITERIA) {
				String				l_java_name_attr = l_currentNode.getString("javaName");

				result = new LyFilterCriterion(l_id, l_java_name_attr);

			} else if (l_tagName == LyInfoTokens.TAG_FILTER_RELATION) {
				result = new LyFilterRelation();
			} else if (l_tagName == LyInfoTokens.TAG_PATH) {
				result = new LyPath(l_id, null, null, null, null);
				((LyPath)result).setModelType(getModelType());

			} else if (l_tagName == LyInfoTokens.TAG_ROUTE) {
				boolean l_reverse       = l_currentNode.getBoolean("reverse");
				boolean l_bidirectional = l_currentNode.getBoolean("bidirectional");
				boolean l_hidden        = l_currentNode.getBoolean("hidden");

				result = new LyRoute(l_id, null, null, l_reverse, l_bidirectional, l_hidden);

			} else if (l_tagName == LyInfoTokens.TAG_SORT) {
				//
				//	Au chargement  :
				//	 - On crée une Info si elle est inconnue,
				//   - Sinon on la récupère et on vérifie si elle est déjà chargée.
				//

				LyInfo	l_sort = getInfo(l_id);

				if (l_sort == null) {
					//
					// First reference : the sort is created from info or simple template
					//
					result = new LySort(l_id, (LySort)l_tmplInfo);		// Création d'une nouvelle info

				} else if (l_sort == l_tmplInfo) {
					//
					// Copy mode
					//
					result = ((LySort)l_sort).cloneAsTemplate();

				} else if (l_sort instanceof LySort) {

					if (((LySort)l_sort).isLoaded())
						//
						// L'Info existe et est déjà chargée : nouvelle instance
						//
						result = new LySort(l_id, (LySort)l_tmplInfo);
					else {
						((LySort)l_sort).construct((LySort)l_tmplInfo);
						result = l_sort;
					}

				} else {
					throw new SAXException("BF AppEngine : extern info " +
										    l_id + " is not a sort");
				}

			} else if (l_tagName == LyInfoTokens.TAG_SORT_CRITERIA) {

				boolean l_increasing    = l_currentNode.getBoolean("increasing");
				String	l_java_name_attr = l_currentNode.getString("javaName");
				boolean l_groupBy       = l_currentNode.getBoolean("groupBy");

				result = new LySortCriterion(l_id, null, l_increasing, l_java_name_attr);
				((LySortCriterion)result).setGroupBy(l_groupBy);

			} else if (l_tagName == LyInfoTokens.TAG_ROUTES) {
				result = new Vector<Object>();

			} else if (l_tagName == LyInfoTokens.TAG_FIELDS) {
				result = new Vector<Object>();

			} else {
				result = buildElement(l_currentNode, l_tagName);
			}

		} catch (Exception l_ex) {
			raiseError(l_ex.getMessage());
			result = null;
		}

		// Completion de l'objet construit
		completeResult(_node, result);

		_node.setResult(result);
		return result;
	}


	/**
	 * Erreur detectée dans la XML
	 */
	protected void raiseError(String p_error) throws SAXException {

		if (_parser.isValidating())
       		throw new SAXException(p_error);
		else
			_application.getEnvironment().logError(p_error);
	}

	/**
	 * Build methode callback par la classe fille
	 */
	public Object buildElement(LyInfoNode p_node, String p_tagName) throws SAXException {

		// Default
		String	L_result 		= p_node.getString("value");

		return(L_result);
	}


	//
	// Ajout des résultats de parsing dans l'objet courant
	//


	/**
	 * Complete un tag en fonction du résultat du parsing.
	 *
	 */
	void completeResult(LyInfoNode		p_node,
						Object			p_data) {

		if (p_data instanceof LyInfo)
			completeInfoResult(p_node, (LyInfo)p_data);

		 else if (p_data instanceof LyTag)
			completeTagResult(p_node, (LyTag)p_data);
	}

	void completeInfoResult(LyInfoNode		p_node,
						    LyInfo			p_info) {

		// Chainage dans le vecteur des infos parsée
		boolean	l_external =
				(p_node.getTag() == LyInfoTokens.TAG_INFO) ||
				(p_node.getTag() == LyInfoTokens.TAG_CLASS && p_node.getId() == null);

		_parser.addResult(p_info, l_external);

		completeTagResult(p_node, p_info);

		p_info.setApplication(_application);
	}

	void completeTagResult(LyInfoNode		p_node,
					  	   LyTag			p_tag) {


		LyInfoNode	l_parentNode;
		Object		l_parentResult;

		// Link the info whith it's parent result
		if (p_tag.getParent() == null) {
			for (l_parentNode = p_node.getParent();
				 l_parentNode != null;
				 l_parentNode = l_parentNode.getParent()) {

				l_parentResult = l_parentNode.getResult();

				if (l_parentResult instanceof LyInfo) {
					p_tag.setParent((LyInfo)l_parentResult);
					break;
				}
			}
		}
	}


	//
	// Parsing methods : end parsing
	//


	/**
	 * Rencontre de la fin du tag. Une info est terminée de parser.
	 */
	public void endElement(String p_uri,
	 					   String p_localName,
	 					   String p_qName,
						   Object p_parent,
						   Object p_data) throws SAXException {


		if (_node == null)
			return;

		if (_cutNode == _node)
			_cutNode = null;

		LyInfoNode	l_parentNode = _node.getParent();

		if ((l_parentNode == null) ||
			(_node.getId() != null &&
			 _node.getId().equals("_leonStandardInclude"))) {
			// Résolution des références du noeud et de ses fils
			endParse(_node);
		}

		if (l_parentNode != null) {
			l_parentNode.addChild(_node);
			_node = l_parentNode;

		} else {
			//
			// Fin du document
			//

			Object 		l_result = null;

			boolean		l_resume;

			l_resume = checkResult(l_result, _rootNode);

			// Liberation interne des nodes
			_rootNode.free();

			_rootNode = null;
			_node     = null;

			if (! l_resume) {
				//
				// Erreurs de parsing XML
				//
				String l_error = getParsingErrors();

				if (l_error != null && l_error.trim().length() > 0)
					throw new Error(l_error);

				throw new Error();
			}
		}
	}


	//
	// Fin de parsage du document : résolution des références
	//

	/**
	 * Resolution des entités filles d'un document :
	 * - Resolution des références entre les infos.
	 *
	 */
	void endParse(LyInfoNode		p_node) throws SAXException {

		if (p_node == null)
			return;

		if (p_node._ended) {
			//
			// Already parsed
			//
			return;
		}

		Object			l_result = p_node.getResult();
		int				l_child;

		//
		// Connect the info with it's template on the building application
		//
		if (l_result instanceof LyObjectInfo &&
			((LyInfo)l_result).getApplication() == _application &&
			p_node.getTag() != LyInfoTokens.TAG_INFO) {

			String		l_id = p_node.getId();
			String		l_extend = p_node.getString("extends");

			if (l_id != null || l_extend == null) {
				initFromTemplate((LyObjectInfo)l_result);
			}
		}

		//
		// Resolve relations for the result object
		//
		try {
			resolveObjectInfoRef(p_node);
			l_result = p_node.getResult();

		} catch (SAXException l_ex) {
			raiseError(l_ex.getMessage());

			//
			// Recoverable error during parsing : invalid info reference
			//
			if (l_result instanceof LyInfo)
				l_result = null;
		}

		if (l_result == null) {
			p_node._ended = true;
			return;
		}

		int				l_count = p_node.getChildCount();

		for (l_child = 0; l_child < l_count; l_child++) {

			LyInfoNode	l_childNode = p_node.getChild(l_child);

			endParse(l_childNode);
		}

		// Completion du résultat parent avec ce noeud
		LyInfoNode	l_parentNode = p_node.getParent();

		if (l_parentNode != null) {
			Object		l_parentResult = l_parentNode.getResult();

			if (l_parentResult != null) {
				completeParentResult(l_parentResult, p_node);
			}
		}

		p_node._ended = true;
	}


	/**
	 * Initialisation de l'info à partir de son template.
	 */
	protected void initFromTemplate(LyObjectInfo p_objectInfo) {

		p_objectInfo.initFromTemplate();
	}
	
	/**
	 * Resolution d'id :
	 *
	 */
	protected final void resolveObjectInfoRef(LyInfoNode		p_node) throws SAXException {

		String		l_tag    = p_node.getTag();
		Object		l_result = p_node.getResult();

		if (l_tag == LyInfoTokens.TAG_FILTER_REF) {
			String 	l_idref  = p_node.getString("idref");

			l_result = getInfo(l_idref);

			if (! (l_result instanceof LyFilter))
				throw new SAXException("BF AppEngine : invalid filter ref : " +
									    l_idref);

		} else if (l_tag == LyInfoTokens.TAG_FILTER_CRITERIA_REF) {
			String 	l_idref  = p_node.getString("idref");

			l_result = getInfo(l_idref);

			if (! (l_result instanceof LyFilterCriterion))
				throw new SAXException("BF AppEngine : invalid filter criteria ref : " +
									    l_idref);

		} else if (l_tag == LyInfoTokens.TAG_EXP) {

			String 	l_idref  = p_node.getString("idref");
			LyInfo  l_fieldInfo = getInfo(l_idref);

			if (! (l_fieldInfo instanceof LyFieldInfo))
				throw new SAXException("BF AppEngine : invalid fieldInfo ref : " +
									    l_idref + " found on " + l_result);

			((LyFilterExpression)l_result).setFieldInfo((LyFieldInfo)l_fieldInfo);

		} else if (l_tag == LyInfoTokens.TAG_FILTER_RELATION) {

			String 	l_idref   = p_node.getString("idref");
			LyInfo  l_fieldInfo = getInfo(l_idref);

			if (! (l_fieldInfo instanceof LyRelationFieldInfo))
				throw new SAXException("BF AppEngine : invalid relation fieldInfo ref : " +
									    l_idref + " found on " + l_result);

			((LyFilterRelation)l_result).setRelationFieldInfo((LyRelationFieldInfo)l_fieldInfo);

		} else if (l_tag == LyInfoTokens.TAG_PATH) {

			// Resolution de target
			String 	l_idref  = p_node.getString("target");
			LyInfo l_classInfo = getInfo(l_idref);

			if (l_classInfo != null) {

				if (l_classInfo instanceof LyStructFieldInfo)
					l_classInfo = ((LyStructFieldInfo)l_classInfo).getClassInfo(0);

				if (! (l_classInfo instanceof LyClassInfo))
					throw new SAXException("BF AppEngine : invalid classInfo ref : " +
										    l_idref);
				((LyPath)l_result).setTarget((LyClassInfo)l_classInfo);
			}

			// Source
			l_idref  = p_node.getString("source");
			l_classInfo = getInfo(l_idref);

			if (l_classInfo != null) {

				if (! (l_classInfo instanceof LyClassInfo))
					throw new SAXException("BF AppEngine : invalid classInfo ref : " +
										    l_idref);
				((LyPath)l_result).setSourceClassInfo((LyClassInfo)l_classInfo);
			}

			// Field
			l_idref  = p_node.getString("field");
			l_classInfo = getInfo(l_idref);

			if (l_classInfo != null && ! (l_classInfo instanceof LyFieldInfo))
				throw new SAXException("BF AppEngine : invalid fieldInfo ref : " +
									    l_idref);
			((LyPath)l_result).setTargetFieldInfo((LyFieldInfo)l_classInfo);


			// Label
			l_idref  = p_node.getString("label");
			LyInfo	l_fieldInfo = getInfo(l_idref);

			if (l_fieldInfo != null && ! (l_fieldInfo instanceof LyInfoLabel))
				throw new SAXException("BF AppEngine : invalid label ref : " +
									   l_fieldInfo);

			((LyPath)l_result).setFieldLabel((LyInfoLabel)l_fieldInfo);


		} else if (l_tag == LyInfoTokens.TAG_ROUTE) {

			String 	l_idref  = p_node.getString("target");
			LyInfo l_classInfo = getInfo(l_idref);

			if (! (l_classInfo instanceof LyClassInfo))
				throw new SAXException("BF AppEngine : invalid classInfo ref : " +
									    l_idref);

			((LyRoute)l_result).setTarget((LyClassInfo)l_classInfo);

		} else if (l_tag == LyInfoTokens.TAG_ROUTE_REF) {
			String 	l_idref  = p_node.getString("idref");

			l_result = getInfo(l_idref);

			if (! (l_result instanceof LyRoute))
				throw new SAXException("BF AppEngine : invalid route ref : " +
									    l_idref);

		} else if (l_tag == LyInfoTokens.TAG_STEP) {

			String 		l_idref = p_node.getString("target");
			LyInfo		l_tmpInfo = getInfo(l_idref);

			if (l_tmpInfo instanceof LyStructFieldInfo)
				l_tmpInfo = ((LyStructFieldInfo)l_tmpInfo).getClassInfo(0);

			if (! (l_tmpInfo instanceof LyClassInfo))
				throw new SAXException("BF AppEngine : invalid classInfo ref : " +
									    l_idref);

			LyClassInfo 	l_target = (LyClassInfo)l_tmpInfo;

			String 		l_idrefs = p_node.getString("idrefs");
			LyInfoList<LyFieldInfo>	l_relationFields = new LyInfoList<>();
			String[]	l_ids = null;

			if (l_idrefs != null) {
				l_ids = LyString.stringToList(l_idrefs, ' ');

				for (int i = 0; i < l_ids.length; i++) {
					LyInfo	l_fi = getInfo(l_ids[i]);

					if (! (l_fi instanceof LyRelationFieldInfo) &&
						! (l_fi instanceof LyArrayFieldInfo &&
						   ((LyArrayFieldInfo)l_fi).getFieldInfo() instanceof LyRelationFieldInfo))
						throw new SAXException("BF AppEngine : invalid relation ref : " +
									    		l_ids[i]);

					l_relationFields.addInfo((LyFieldInfo)l_fi);
				}
			}

			String		l_filterRef = p_node.getString("filter");
			LyInfo		l_filter = null;

			if (l_filterRef != null) {
				l_filter = getInfo(l_filterRef);

				if (! (l_filter instanceof LyFilter))
					throw new SAXException("BF AppEngine : invalid filter ref : " +
										    l_filterRef);
			}

			l_result = new LyStep(l_target, l_relationFields, (LyFilter)l_filter);
			completeResult(p_node, l_result);

		} else if (l_tag == LyInfoTokens.TAG_SORT_REF) {
			String 	l_idref  = p_node.getString("idref");

			l_result = getInfo(l_idref);

			if (! (l_result instanceof LySort))
				throw new SAXException("BF AppEngine : invalid sort ref : " +
									    l_idref);

		} else if (l_tag == LyInfoTokens.TAG_SORT_CRITERIA) {

			String 	l_idref  = p_node.getString("idref");
			LyInfo  l_fieldInfo = getInfo(l_idref);

			if (! (l_fieldInfo instanceof LyFieldInfo))
				throw new SAXException("BF AppEngine : invalid fieldInfo ref : " +
									    l_idref + " found on " + l_result);

			((LySortCriterion)l_result).setFieldInfo((LyFieldInfo)l_fieldInfo);

		} else if (l_tag == LyInfoTokens.TAG_SORT_CRITERIA_REF) {
			String 	l_idref  = p_node.getString("idref");

			l_result = getInfo(l_idref);

			if (! (l_result instanceof LySortCriterion))
				throw new SAXException("BF AppEngine : invalid sort criteria ref : " +
									    l_idref);

		} else if (l_tag == LyInfoTokens.TAG_CONTROL_REF) {
			String 	l_idref  = p_node.getString("idref");

			l_result = getInfo(l_idref);

			if (! (l_result instanceof LyControl))
				throw new SAXException("BF AppEngine : invalid control ref : " +
									    l_idref);
		} else if (l_tag == LyInfoTokens.TAG_ARG) {

			String		l_idref = p_node.getString("idref");
			LyInfo		l_value;

			if (l_idref != null) {
				l_value = getInfo(l_idref);

				if (l_value == null)
					throw new SAXException("BF AppEngine : invalid info ref : " +
										   l_idref);
				((LyArgument)l_result).setValue(l_value);
			}

		} else {
			l_result = resolveObjectInfoRef(p_node, l_tag, l_result);
		}

		if (l_result != null)
			p_node.setResult(l_result);
	}


	/**
	 * Resolution d'id :
	 *
	 */
	Object resolveObjectInfoRef(LyInfoNode		p_node,
	 						    String			p_tag,
							    Object			p_result) throws SAXException {

		return null;
	}



	/**
	 * Complétion du résultat avec sa position dans son arbre.
	 */
	final void completeParentResult(Object		p_parent,
									LyInfoNode	p_node) throws SAXException {

		Object		l_data = p_node.getResult();

		if (l_data == null) {
			return;
		}

		try {
			if (p_parent instanceof Vector) {
				Vector<Object>	l_vector = (Vector<Object>)p_parent;

				l_vector.addElement(l_data);
			} else if (p_parent instanceof LyBitSet) {

				LyInfoNode		l_parent = p_node.getParent();
				LyBitSet.Type	l_mark_type = null;

				if (l_parent.getTag() == LyInfoTokens.TAG_A_MARKS)
					l_mark_type = LyBitSet.Type.A_MARKS;
				else if (l_parent.getTag() == LyInfoTokens.TAG_C_MARKS)
					l_mark_type = LyBitSet.Type.C_MARKS;
				else if (l_parent.getTag() == LyInfoTokens.TAG_F_MARKS)
					l_mark_type = LyBitSet.Type.F_MARKS;

				int	l_index = LyInfoTokens.getMarkIndex(l_mark_type, (String)l_data, true);

				((LyBitSet)p_parent).set(l_index);

			} else if (p_parent instanceof LyInfo) {

				completeInfo((LyInfo)p_parent, p_node);

			} else {
				completeParentResult(p_parent, p_node, l_data);
			}

		} catch (Exception l_ex) {

			raiseError(l_ex.getMessage());
		}
	}

	/**
	 * Complétion du résultat avec sa position dans son arbre.
	 */
	void completeParentResult(Object		p_parent,
							  LyInfoNode	p_node,
							  Object		p_data) throws SAXException {
	}

	/**
	 * Complétion du résultat avec sa position dans son arbre.
	 */
	void completeInfo(LyInfo		p_info,
					  LyInfoNode	p_node) throws SAXException {

		if (p_info instanceof LyObjectInfo) {

			completeObjectInfo((LyObjectInfo)p_info, p_node);

		} else if (p_info instanceof LyChoiceOption) {

			completeChoiceOption((LyChoiceOption)p_info, p_node);

		} else if (p_info instanceof LyFilterRelation) {

			completeFilterRelation((LyFilterRelation)p_info, p_node);

		} else if (p_info instanceof LyPath) {

			completeRoute((LyPath)p_info, p_node);

		} else if (p_info instanceof LyRoute) {

			completeRoute((LyRoute)p_info, p_node);

		} else if (p_info instanceof LyStep) {

			completeStep((LyStep)p_info, p_node);

		} else if (p_info instanceof LyControl) {

			completeControl((LyControl)p_info, p_node);
		}
	}

	void completeObjectInfo(LyObjectInfo	p_info,
	 						LyInfoNode		p_node) throws SAXException {

		if (p_info instanceof LyClassInfo) {

			completeClassInfo((LyClassInfo)p_info, p_node);

		} else if (p_info instanceof LyFieldInfo) {

			completeFieldInfo((LyFieldInfo)p_info, p_node);

		} else if (p_info instanceof LyProject) {

			completeProject((LyProject)p_info, p_node);

		} else if (p_info instanceof LyFilter) {

			completeFilter((LyFilter)p_info, p_node);

		} else if (p_info instanceof LySort) {

			completeSort((LySort)p_info, p_node);

		}
	}


	void completeProject(LyProject 		p_info,
					     LyInfoNode		p_node) {
	}


	void completeClassInfo(LyClassInfo 	p_info,
					       LyInfoNode	p_node) {

	}


	void completeFieldInfo(LyFieldInfo  p_info,
 						   LyInfoNode	p_node) throws SAXException {

	}


	void completeChoiceOption(LyChoiceOption	p_info,
 							  LyInfoNode		p_node) {

	}



	void completeFilter(LyFilter 	p_formula,
					    LyInfoNode	p_node) {

		String		l_tag = p_node.getTag();
		Object		l_data = p_node.getResult();

		if (l_data instanceof LyFilterExpression) {

			p_formula.addElement((LyFilterExpression)l_data);

		} else if (l_data instanceof LyFilter) {

			p_formula.addElement((LyFilter)l_data);

		} else if (l_data instanceof LyFilterRelation) {

			p_formula.addElement((LyFilterRelation)l_data);

		} else if (l_data instanceof LyFilterCriterion) {

			p_formula.addElement((LyFilterCriterion)l_data);

		} else if (l_tag == LyInfoTokens.TAG_FORMULA) {

			p_formula.addFormula((String)l_data);
		}
	}


	void completeFilterRelation(LyFilterRelation 	p_formula,
								LyInfoNode			p_node) {

		Object		l_data = p_node.getResult();

		if (l_data instanceof LyFilter) {
			p_formula.setFilter((LyFilter)l_data);
		}
	}

	void completeRoute(LyRoute 		p_formula,
					   LyInfoNode	p_node) {

		Object		l_data = p_node.getResult();

		if (l_data instanceof LyStep) {

			p_formula.addStep((LyStep)l_data);

		} else if (l_data instanceof LyRoute) {

			p_formula.addRoute((LyRoute)l_data);
		}
	}


	void completeStep(LyStep 		p_info,
					  LyInfoNode	p_node) {

		Object		l_data = p_node.getResult();

		if (l_data instanceof LyFilter) {
			p_info.setFilter((LyFilter)l_data);
		}
	}


	void completeSort(LySort 		p_formula,
					  LyInfoNode	p_node) {

		Object		l_data = p_node.getResult();

		if (l_data instanceof LySortCriterion) {

			p_formula.addCriterion((LySortCriterion)l_data);
		}
	}



	void completeControl(LyControl 		p_control,
					   	 LyInfoNode	p_node) {

		String		l_tag = p_node.getTag();
		Object		l_data = p_node.getResult();

		if (l_data instanceof LyArgument) {

			p_control.addArgument((LyArgument)l_data);

		} else if (l_tag == LyInfoTokens.TAG_FORMULA) {

			p_control.setFormula((String)l_data);
		}
	}



	//
	// Builders tools
	//

	/**
	 * Construit un ensemble de marque à partir d'un bloc XML.
	 */
	LyBitSet buildMarks(String 			p_type_tag,
						LyInfoNode 		p_marks_node) {

		String s_mark_table[];
		LyBitSet.Type	l_mark_type;

		if (p_type_tag == LyInfoTokens.TAG_A_MARKS) {
			s_mark_table = LyInfoTokens.actionMarks;
			l_mark_type = LyBitSet.Type.A_MARKS;

		} else if (p_type_tag == LyInfoTokens.TAG_C_MARKS) {
			s_mark_table = LyInfoTokens.classInfoMarks;
			l_mark_type = LyBitSet.Type.C_MARKS;

		} else if (p_type_tag == LyInfoTokens.TAG_F_MARKS) {
			s_mark_table = LyInfoTokens.fieldInfoMarks;
			l_mark_type = LyBitSet.Type.F_MARKS;

		} else
			throw new IllegalArgumentException("BF AppEngine : invalid tag type " +
												p_type_tag);

		int na = p_marks_node.getNbAttributes() - 1;
		int ns = 0;
		int n  = s_mark_table.length;
		BitSet	l_marks = new BitSet(n);

		for (int i = 0; i < n && ns < na; i++) {

			if (p_marks_node.getBoolean(s_mark_table[i])) {
				l_marks.set(i);
				ns++;
			}
		}

		return new LyBitSet(l_mark_type, l_marks);
	}


	/**
	 * Merge les marques existantes d'un objet avec de nouvelles marques à partir d'un bloc XML.
	 */
	void mergeMarks(LyObjectInfo	p_info,
					LyBitSet 		p_new_marks,
					LyInfoNode 		p_marks_node) {

		if (p_new_marks == null)
			return;

		BitSet				l_marks = p_new_marks.getBitSet();
		LyBitSet.Type		l_type  = p_new_marks.getType();

		if (l_marks == null)
			return;

		BitSet		l_a_marks = p_info.getMarks();
		String		s_operation = p_marks_node.getString("operation");

		if (s_operation != null)
			s_operation = s_operation.intern();

		if (s_operation == "RESET") {

			// On vire les marques
			l_a_marks = resetMarks(l_type, l_a_marks);
			l_a_marks.or(l_marks);

		} else if (s_operation == "OR") {
			if (l_a_marks == null) {
				l_a_marks = l_marks;
			} else
				l_a_marks.or(l_marks);

		} else if (s_operation == "AND" && l_a_marks != null)
			l_a_marks.and(l_marks);

		else if (s_operation == "XOR" && l_a_marks != null)
			l_a_marks.xor(l_marks);

		else if (s_operation == "CLEAR" && l_a_marks != null) {
			//
			// Special field info marks : certaines marques en entraînent d'autres
			//
			if (p_info instanceof LyFieldInfo) {

				if (l_marks.get(LyFieldInfo.MARK_MAIN)) {
					l_marks.set(LyFieldInfo.MARK_TABLE);
					l_marks.set(LyFieldInfo.MARK_SORT);
					l_marks.set(LyFieldInfo.MARK_FILTER);
					l_marks.set(LyFieldInfo.MARK_FIND);

				}

				if (l_marks.get(LyFieldInfo.MARK_CONSULT)) {
					l_marks.set(LyFieldInfo.MARK_CREATE_CONSULT);
					l_marks.set(LyFieldInfo.MARK_SET_CONSULT);
				}
			}

			for (int i = 0, n = l_marks.size(); i < n; i ++) {
				if (l_marks.get(i))
					l_a_marks.clear(i);
			}

		} else if (s_operation == "AND" && l_a_marks == null)
			l_a_marks = l_marks;

		p_info.setMarks(l_a_marks);
	}

	/**
	 * Supprime les marques filles si l'objet père à été redefini avec un ensemble de
	 * marques.
	 */
	protected BitSet resetMarks(LyBitSet.Type	p_type,
						        BitSet 			p_marks) {

		return new BitSet();
	}



	//
	// Tests methods
	//

	/**
	 * Vérifie les infos construites pour un noeud et ses fils après le parsage.
	 */
	final protected boolean checkResult(Object			p_objectInfo,
									    LyInfoNode		p_node) {

		Object				l_result = p_node.getResult();

		if (l_result == null || l_result instanceof LyInclude)
			return true;


		LyObjectInfo		l_parentInfo = (LyObjectInfo)p_objectInfo;
		LyObjectInfo		l_info = null;
		LyInfoList<LyInfo>	l_infoList = p_node.getExtraInfos();
		boolean				l_resume;

		l_resume = true;

		try {
			if (l_result instanceof LyObjectInfo) {

				l_info = (LyObjectInfo)l_result;

				if (l_info.isLoaded()) {
					try {
					check(l_info, l_parentInfo);
					} catch (Exception l_ex) {
						getApplication().getEnvironment().writeException(l_ex);
						raiseError(l_ex.getMessage());
					}
				}

				l_parentInfo = l_info;
			}

			// Hook pour adaptation des référence en  checking
			checkResult(l_result);

			//
			// Test des infos supplémentaires du noeud
			//
			if (l_infoList != null) {

				for (int i = 0, n = l_infoList.getSize(); i < n; i++) {
					LyInfo	l_extraInfo = l_infoList.getInfo(i);

					if (l_extraInfo instanceof LyObjectInfo) {
						l_info = (LyObjectInfo)l_extraInfo;

						if (!_parser.isValidating())
							continue;

						if (l_info.isLoaded())
							check(l_info, l_parentInfo);
					}
				}
			}

		} catch (Exception l_ex) {

			LyApplication		l_app = getApplication();
			LyEnvironment 		l_env = l_app.getEnvironment();

			String				l_error = "Parsing error: '" +
											l_ex.getMessage() + "' " +
											"(Object : " + l_info + ", Parent : " +
											p_objectInfo + ")";

			if (_parser.isValidating()) {
				l_env.err.println("\nLyria checking error  : Fatal error (not recoverable).");
				l_env.err.println("     info = " + l_info);
				l_env.err.println("   parent = " + p_objectInfo);
				l_env.err.println("     Type = " + l_ex.getClass());
				l_env.err.println("  Message = " + l_ex.getMessage());
				l_env.err.println("");

				if (_parsingErrors == null)
					_parsingErrors = "";

				_parsingErrors += l_error + "\n";

				l_resume = false;

			} else
				l_env.logError(l_error);

		}

		//
		// Test des fils
		//
		for (int i = 0, n = p_node.getChildCount(); i < n; i++) {

			LyInfoNode		l_childNode = p_node.getChild(i);
			l_resume = l_resume && checkResult(l_parentInfo, l_childNode);
		}

		return l_resume;
	}


	/**
	 * Débrayage sur le check des dépendances entre les infos.
	 */
	protected void checkResult(Object		p_result) {

	}


	/**
	 * Renvoie les erreurs accumulées pendant le parsing, ou null.
	 */
	public String getParsingErrors() {

		if (_parsingErrors != null && _parsingErrors.trim().length() >= 0)
			return _parsingErrors;

		return null;
	}

	/**
	 * Check de l'info créée sur un projet Lyria.
	 *
	 */
	protected void check(LyObjectInfo p_objectInfo, LyObjectInfo p_parent) {

		p_objectInfo.check(p_parent);
	}


	//
	// Methode virtuelle
	//
	protected abstract LyTag.Model getModelType();


}
