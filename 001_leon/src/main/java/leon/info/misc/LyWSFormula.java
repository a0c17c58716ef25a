package leon.info.misc;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import leon.app.LyApplication;
import leon.data.LyObject;
import leon.data.LyValueSet;
import leon.info.LyChoiceFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfo;
import leon.misc.LyEnvironment;

/**
 * 
 * <pre>
 *  Usage : Web service formula to call WebService operation and get the returned value
 * </pre>
 * 
 */

public class LyWSFormula extends LyFormula {

	/** Cache lock. */
	public static final Object CACHE_LOCK = new Object();
	
	/** Expected syntax. */
	public static String _EXPECTED_SYNTAX="webservice://<service_name>.<op_name>(<attributeId1>=<id_field1>,<attributeId2>=<id_field1>, ...)[attributeOnResponse]";
	
	/** No instance complex attribute name. */
	public static String _NO_INSTANCE_COMPLEX="NO_INSTANCE_COMPLEX";
	
	/** STATIC VALUE. */
	public static String _STATIC_VALUE="STATIC_VALUE";
	
	/** WebService prefix. */
	public static String _WS_PREFIX="webservice://";
	
	/** Webservice operation return methodname. */
	public static String _WS_OPERATION_RETURN="get_return";

	/** cache expiry duration. */
	protected long CACHE_EXPIRY = 15000l;

	/** Compiled expression. */
	protected Map<String, LyWSCallInfo> _compiledExpression;

	/** Cache of values. */
	protected Map<String, Object> _valuesCache;

	/** Cache of values time. */	
	protected Map<String, Long> _valuesCacheTime;

	/**
	 * Empty constructor.
	 */
	protected LyWSFormula() {
		super();		
	}

	/**
	 * Constructor.
	 * 
	 * @param info
	 * @param expression
	 */
	public LyWSFormula(LyInfo info, String expression) {
		super(info, expression);
	}

	/**
	 * Compute input attributes of formula.
	 * 
	 * @param application
	 * @param expression
	 * @param defaultClassInfo
	 * @return Compute input attributes of formula.
	 */
	protected LyWSCallInfo computeInputAttributes(LyApplication application,String expression, LyWSCallInfo defaultClassInfo){

		// Turns one argument of the call into entries of the attribute map: the outer key is the
		// operation attribute and the inner map says how its value is obtained. Three forms are
		// accepted. name=${fieldId} binds a field under _NO_INSTANCE_COMPLEX, name=text binds the
		// literal text under _STATIC_VALUE, and name=Type{a=${f1},b=${f2}} builds a nested Type
		// object. Any other form, or a field id that does not resolve to a LyFieldInfo, throws
		// IllegalArgumentException.
		Map<String, Map<String, Object>> listInputAttributes = null;		

		String attributeId=null;

		Map<String, Object> listFields = null;

		if (expression.length()>0){

			// More than one opening bracket of any kind marks the nested form: name=${f} has only
			// the one from ${, while person=Person{name=${f}} has three.
			boolean isNewCls = isNewInstanceClass(expression);		
			
			if(isNewCls){

				// new Class Instance argument
				int pos=expression.indexOf("=");	
				// For person=Person{name=${fA},age=${fB}}, the first '=' and the first '{' give
				// attributeId person, complexCls Person and the rest {name=${fA},age=${fB}}. Its
				// leading brace is dropped before splitting on top-level commas into name=${fA}
				// and age=${fB}}.
				int posBrace=expression.indexOf("{");	
				attributeId=expression.substring(0,pos);

				String complexCls= expression.substring(pos+1,posBrace);
				expression= expression.substring(posBrace);		
				List<String> listInstanceClsParam= listInputParameters(expression.substring(1));

				for (String item_token : listInstanceClsParam) {

					int posItem= item_token.indexOf("$");

					int endToken=0;
					// The last token keeps the closing brace of the nested block, so a token
					// ending in }} is cut at the first of those braces; age=${fB}} still yields
					// fB.
					if (item_token.endsWith("}}")){
						endToken = item_token.lastIndexOf("}}");
					}else{
						endToken = item_token.lastIndexOf("}");
					}
					if(posItem>0){					

						// The field id starts two characters after $, which skips the ${ opener.
						String fieldId=item_token.substring(posItem+2,endToken);

						LyInfo info_tok = application.getInfo(fieldId.trim());
						if (info_tok instanceof LyFieldInfo){

							// The text before the character in front of $, normally the '=', is
							// the nested attribute name.
							String attributeTypeId=item_token.substring(0,posItem-1).trim();

							if(listFields==null){
								listFields = new HashMap<String, Object>();								
							}				
							// Inner keys have the form Type{attribute, e.g. Person{name, so
							// getInstanceValueCls can recover both the class to build and the
							// setter to call.
							listFields.put(complexCls+"{"+attributeTypeId, (LyFieldInfo)info_tok);

						}else{
							throw new IllegalArgumentException(
									"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX);
						}
					}else{
						throw new IllegalArgumentException(
								"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX);
					}
				}

				listInputAttributes = new HashMap<String, Map<String, Object>>();
				// The outer key person{Person carries the setter name before its last '{';
				// getValue uses it to call setPerson on the request object.
				listInputAttributes.put(attributeId+"{"+complexCls, listFields);			

			}else{			

				attributeId=null;

				// Same cut as in the nested form for a plain argument: age=${fAge} gives attribute
				// age and field fAge.
				int pos=expression.indexOf("$");
				int endToken=0;
				if (expression.endsWith("}}")){
					endToken = expression.lastIndexOf("}}");
				}else{
					endToken = expression.lastIndexOf("}");
				}

				if(pos>0){		

					String fieldId=expression.substring(pos+2,endToken);
					LyInfo info = application.getInfo(fieldId.trim());
					if (info instanceof LyFieldInfo){
						listFields = new HashMap<String, Object>();	
						// Everything before the '=' in front of $ is kept, so status=Status=${f}
						// yields the key status=Status, which getValue resolves as a static field
						// of the nested Status class.
						attributeId =expression.substring(0,pos-1).trim();
						listFields.put(_NO_INSTANCE_COMPLEX, (LyFieldInfo)info);

					}else{
						throw new IllegalArgumentException(
								"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX);
					}					

				}else{

					// Without ${ the argument is a literal: rate=1.5 stores the string 1.5 under
					// _STATIC_VALUE for attribute rate. Only the first '=' splits, so a=b=c keeps
					// b=c as the value.
					pos=expression.indexOf("=");
					if(pos>=0){

						String value= expression.substring(pos+1);	
						listFields = new HashMap<String, Object>();	
						attributeId =expression.substring(0,pos);
						listFields.put(_STATIC_VALUE, value);

					}else{

						throw new IllegalArgumentException(
								"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX);
					}						
				}

				listInputAttributes = new HashMap<String, Map<String, Object>>();

				listInputAttributes.put(attributeId, listFields);
			}						
		}	

		// The new entries are merged with those from earlier arguments. putAll runs second, so
		// when two arguments name the same attribute the earlier one is kept. A null callInfo is
		// replaced by a fresh one.
		if(listInputAttributes!=null){
			if(defaultClassInfo==null){
				defaultClassInfo= new LyWSCallInfo();
			}
			if(defaultClassInfo.getInputOperationAttributes()!=null && defaultClassInfo.getInputOperationAttributes().size()>0){
				listInputAttributes.putAll(defaultClassInfo.getInputOperationAttributes());
			}
			defaultClassInfo.setInputOperationAttributes(listInputAttributes);
		}
		return defaultClassInfo;
	}		
	

	/**
	 * Compile expression formula.
	 * 
	 * @param expression
	 * @param referencedFields
	 * @return LyWSCallInfo
	 */
	@Override
	protected LyWSCallInfo compileExpression(String expression,
			List<String> referencedFields) {	
		

		// Builds the call description for this formula and records it in _compiledExpression under
		// the info id, where getValue looks it up. The steps run in a fixed order: the service
		// part creates the stub, and the operation part needs that service name and stub. Each
		// top-level argument is then added, and the response path is read last. Syntax errors
		// surface as IllegalArgumentException.
		LyApplication application = _info.getApplication();
		// While the application is being edited nothing is parsed or recorded, so any entry stored
		// earlier for this id stays in place.
		if(application.isEdited()){
			return null;
		}

		LyWSCallInfo callInfo=null;

		if(expression!=null && expression.startsWith(_WS_PREFIX)){

			callInfo= new LyWSCallInfo();			
			// parse syntax to get servives class and operations

			// parse webservice://service
			callInfo=parseServiceWs(expression);
			// parse webservice://service.opName			
			callInfo=parseOperationWs(expression,callInfo);

			String inputParam= getInputExpressionWs(expression);
			//get input parameters
			List<String> listInputParams= listInputParameters(inputParam);
			Iterator<String> itParam= listInputParams.iterator();
			while(itParam.hasNext()){
				String expressionOfAttribute=itParam.next();
				callInfo=computeInputAttributes(application,expressionOfAttribute,callInfo);
			}
			callInfo= getReturedAttributeName(expression, callInfo);		
		}		

		// The map is created lazily, and a later compile for the same id replaces the earlier
		// entry.
		if (_compiledExpression==null){
			_compiledExpression= new HashMap<String, LyWSCallInfo>();
		}
		_compiledExpression.put(getInfo().getId(),callInfo);

		return callInfo;
	}

	/**
	 * Retreive object from stub class.
	 * @param environment
	 * @param stubObj
	 * @param attributeId
	 * @param typeComplex
	 * @param value
	 * @param isStaticCls
	 * @return Retreive object from stub class.
	 */
	protected Object computeTypeValue(LyEnvironment environment,
			Object stubObj, String attributeId,String typeComplex, Object value,boolean isStaticCls /*static value*/) {

		// Resolves a value of a class nested in the stub, named Stub$Type with Type capitalised.
		// With isStaticCls false it instantiates that class, calls set<attributeId> with the value
		// and returns the object. With isStaticCls true it reads the static field whose name is
		// the value's text, so the value ACTIVE with type Status returns Stub$Status.ACTIVE;
		// getValue calls only this form. Each failure is logged and yields null.
		Object op=null;

		if(!isStaticCls){
			String opClsName= stubObj.getClass().getName()+"$"+upperCaseFirst(typeComplex);
			Object opNewInstance=getObjectClass(opClsName);
			if(opNewInstance==null){
				return op; // return object
			}

			String opUpper=	"set"+ upperCaseFirst(attributeId);
			Map<Object,Method> methodCls= getMethodByName(opNewInstance.getClass(), opUpper,value);		
			boolean instanceOfString=false;

			if(methodCls==null){
				methodCls= getMethodByName(opNewInstance.getClass(), opUpper,String.class);
				instanceOfString=true;
			}			

			if(methodCls!=null){

				Iterator<Object> valueOfMap= methodCls.keySet().iterator();

				while (valueOfMap.hasNext()) {
					Object type = valueOfMap.next();
					if(type instanceof String && instanceOfString){
						// get string value
						if(type!=null)
							type= type.toString();
					}

					Method m= methodCls.get(type);

					invokeOperationMethod(m, opNewInstance,type);
				}
			}else{
				environment.logError("LyWSFormula Error : Operation method '"+opUpper+"' was not found for class '"+opNewInstance.getClass().getCanonicalName()+"'");
			}
			return opNewInstance;

		}else{	

			String opClsName= stubObj.getClass().getName()+"$"+upperCaseFirst(typeComplex);
			Class<?> clsParameter= getClassByName(opClsName);	
			if(clsParameter==null){
				return op; // return object
			}

			Field f = null;
			try {
				f = clsParameter.getDeclaredField(value.toString());
			} catch (SecurityException ex){
				environment.logError("An error for security field in class\n"+ex.getMessage()+"\nClassName="+ clsParameter.getName());
			} catch (NoSuchFieldException ex) {
				environment.logError("An error of field not available in class\n"+ex.getMessage()+"\nClassName="+clsParameter.getName());
			}	

			if(f==null){
				return op; // return object
			}
			try {
				// Field.get ignores its argument for a static field, so passing the value here
				// reads the class-level constant.
				op= f.get(value);
			}  catch (IllegalArgumentException ex) {
				environment.logError("An error of argument exception in the field on the class\n"+ex.getMessage()+"\nClassName="+clsParameter.getName());
			}catch (IllegalAccessException ex) {
				environment.logError("An error of illegal exception access in the class\n"+ex.getMessage()+"\nClassName="+clsParameter.getName());
			}
		}
		return op;
	}


	/**
	 * Detect if new instance of class by analyzing expression argurment.
	 * 
	 * @param argument
	 * @return true if new instance otherwise false 
	 */
	protected boolean isNewInstanceClass(String argument) {

		// Counts only opening brackets ({, [ or (), never closing ones, and returns true when it
		// finds more than one; null or empty input gives false.
		if (argument!=null && argument.length()>0){
			LyBlock blockArg = new LyBlock();
			for (char i = 0; i < argument.length(); i++) {
				char c= argument.charAt(i);
				if(isCharBlockContains(blockArg.begin, c)){
					blockArg.depth++;						
				}				
			}
			if(blockArg.depth>1)
				return true;
		}
		return false;
	}
	

	/**
	 * Invoke operation method.
	 * 
	 * @param environment
	 * @param operation
	 * @param value
	 * @param attibuteId
	 */
	protected void invokeOperationMethod(LyEnvironment environment, Object operation, Object value, String attibuteId) {
		// Calls set<Attribute> on the request object. getMethodByName picks a setter taking the
		// value's own class, or else one of the simple types getArrayType tries with the value
		// converted, and each map entry is invoked with its key as the argument. For a null value,
		// one public one-argument setter of that name with a non-primitive parameter is called
		// with null. A missing method is logged, not thrown.
		String op= "set"+ upperCaseFirst(attibuteId);
		Map<Object,Method> methodCls= getMethodByName(operation.getClass(), op,value);		
		boolean instanceOfString=false;

		if(methodCls==null){
			methodCls= getMethodByName(operation.getClass(), op,String.class);
			instanceOfString=true;
		}			

		if(methodCls!=null){

			Iterator<Object> valueOfMap= methodCls.keySet().iterator();

			while (valueOfMap.hasNext()) {
				Object type = valueOfMap.next();
				if(type instanceof String && instanceOfString){
					// get string value
					if(type!=null)
						type= type.toString();
				}

				Method m= methodCls.get(type);

				invokeOperationMethod(m, operation,type);
			}


		}else{

			environment.logError("LyWSFormula Error : Operation method '"+op+"' was not found for class '"+operation.getClass().getCanonicalName()+"'");
		}
	}

	/**
	 * Detect is webservice first return value is array or map.
	 * @param attributeOnServiceResponse
	 * @return true if return is array otherwise false.
	 */
	protected boolean isReturnValueArray(String attributeOnServiceResponse) {

		// True when the path has a '[' after its first character and any ']', e.g.
		// items[0].amount; a path that starts with [0] is not treated as indexed.
		boolean isArray=false;// attribute[0].info.amount

		int pos= attributeOnServiceResponse.indexOf("[");
		int endPos= attributeOnServiceResponse.indexOf("]");
		if(pos>0 && endPos>0){
			isArray=true;
		}
		return isArray;
	}

	/**
	 * Detect simple type afected in operation.
	 * 
	 * @param attributeId
	 * @return true is simple type otherwise false.
	 */
	protected boolean isSimpleType(String attributeId) {
		// Simple means the attribute key has neither '=' nor '{': age is simple, while
		// status=Status and person{Person are not.
		boolean isSimpleType=false;
		int pos=attributeId.indexOf("=");
		int posBr=attributeId.indexOf("{");
		if (pos<0){
			isSimpleType=true;
			if(posBr<0){
				isSimpleType=true;
			}else{
				isSimpleType=false;
			}
		}else{
			isSimpleType=false;
		}
		return isSimpleType;
	}

	/**
	 * Detect complex type class.
	 * 
	 * @param attributeId
	 * @return true if complex type class otherwise false
	 */
	protected boolean isComplexTypeStaticClass(String attributeId) {

		// True when '=' appears after the first character, as in status=Status; getValue then
		// splits such a key at its last '='.
		boolean isStaticCls=false;
		if(attributeId!=null && attributeId.length()>0){
			int pos=attributeId.indexOf("=");
			if(pos>0){
				return true;
			}
		}
		return isStaticCls;
	}

	/**
	 * Detect if the char is contains in character set.
	 * @param blockChar
	 * @param c
	 * @return true if  char is contains in character set.
	 */
	protected boolean isCharBlockContains(char[] blockChar, char c) {
		// Linear scan; a null or empty set never matches.
		if(blockChar!=null && blockChar.length>0){
			for (int i = 0; i < blockChar.length; i++) {
				char b=blockChar[i];
				if(c==b){
					return true;
				}
			}
		}
		return false;
	}	
	

	/**
	 * Invoke operation from method object.
	 * 
	 * @param m
	 * @param operation
	 * @param value
	 */
	protected void invokeOperationMethod(Method m, Object operation,Object value) {
		// Reflection failures are logged through the info's environment and swallowed, so the
		// caller goes on with the remaining setters. An exception thrown by the setter itself
		// arrives as InvocationTargetException.
		try {
			m.invoke(operation,value);
		} catch (IllegalArgumentException e) {										
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for illegal argument expression object class \n"+ e.getMessage());
		} catch (IllegalAccessException e) {											
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for access object class \n"+ e.getMessage());
		} catch (InvocationTargetException e) {											
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for invoke target object class \n"+ e.getMessage());
		}
	}

	/**
	 * Get returned value operation from web service stub object.
	 * 
	 * @param environment
	 * @param stubObj
	 * @param opObj
	 * @param callInfo
	 * @return operation response.
	 */
	protected Object getCallOperationResponse(LyEnvironment environment, Object stubObj, Object opObj,LyWSCallInfo callInfo) {

		// Performs the remote call and extracts its return value in three steps. It instantiates
		// the response class named after the request class plus Response (Stub$Hello gives
		// Stub$HelloResponse). It then invokes the stub method named after the operation with its
		// first letter lowered, passing the request object. Last, it reads the result with
		// get_return or, failing that, get<Operation>Result. The response instance serves only to
		// look up that getter, which is then invoked on the object the stub returned.
		Object returnedObj=null;
		Object objResp=null;

		// retreive method operation response from operation object
		// call OperationObject.getOperationResponse
		objResp = getObjectClass(opObj.getClass().getName()+"Response");		

		// call <OperationName> getter with return value of previous object (for example getHello for HelloResponse) 
		String operationName = lowerCaseFirst(callInfo.getOperationName());

		Map<Object , Method> hashMethod= getMethodByName(stubObj.getClass(), operationName, opObj);

		// getMethodByName yields at most one method here, so this loop makes a single stub call.
		Iterator<Object> e= hashMethod.keySet().iterator();
		Object obTmp=null;

		while (e.hasNext()) {
			Object obj = e.next();

			Method m= hashMethod.get(obj); 
			obTmp = getInvokeMethodReturn(m, stubObj, opObj);			
		}

		Method getmethod=null;
		try {

			try{
				getmethod=objResp.getClass().getMethod(_WS_OPERATION_RETURN );
			}catch(NoSuchMethodException e_opr){
				// nothing to do
			}

			if(getmethod==null){

				// for example getHelloResult()
				String methodName = "get"+callInfo.getOperationName()+"Result";

				try{
					getmethod=objResp.getClass().getMethod(methodName);
				}catch(NoSuchMethodException nme){
					environment.logError("LyWSFormula could nor find method to fetch returned value : class="+objResp.getClass().getCanonicalName()+
							" methods are "+_WS_OPERATION_RETURN+" or "+methodName+"\n"+nme.getMessage());
				}
			}

			// Nothing is read if neither getter was found or the stub call returned null; the
			// method then returns null.
			if(getmethod!= null && obTmp!=null){
				// get value of method
				returnedObj = getmethod.invoke(obTmp );
			}
		} catch (SecurityException e1) {
			environment.logError("An error for security object class "+ e1.getMessage());
		} catch (IllegalArgumentException e1) {
			environment.logError("An error for illegal argument expression object class \n"+ e1.getMessage());
		} catch (IllegalAccessException e1) {
			environment.logError("An error for access object class \n"+ e1.getMessage());
		} catch (InvocationTargetException e1) {
			environment.logError("An error for invoke target object class \n"+ e1.getMessage());
		}

		return returnedObj;
	}

	/**
	 * Get returned value of field attribute by analyzing its name.
	 * 
	 * @param environment
	 * @param objResp
	 * @param callInfo
	 * @return Object value of the returned field attribute.
	 */
	protected Object getReturnedAttributeResponse(LyEnvironment environment, Object objResp,LyWSCallInfo callInfo) {

		// Walks the response with getters built from the returned attribute name. Any exception is
		// logged as a warning, and null is returned.
		Object returnObjContent=objResp;

		// A missing or empty path returns the stub result unchanged.
		if(returnObjContent!=null && callInfo.getReturnedAttributeName()!=null && callInfo.getReturnedAttributeName().length()>0){

			try{
				// attribute['0'].info.amount
				String returnedAttributeName = callInfo.getReturnedAttributeName();

				// For items[0].amount, the first token calls getItemsResult(), then getItems() on
				// that result, then takes element 0 of the array. The token amount then calls
				// getAmount(). An index on a value that is not an Object[] is ignored.
				if(isReturnValueArray(returnedAttributeName)){

					java.util.StringTokenizer str= new StringTokenizer(returnedAttributeName,".");

					while (str.hasMoreTokens()) {
						//attribute[0]
						String key = str.nextToken().trim();
						int pos=key.indexOf("[");
						int endPos= key.lastIndexOf("]");
						int indice=-1;
						String methodName="";
						String returnName="";
						if(pos>0){
							// The index is the text between '[' and the token's last ']', parsed
							// as an int; text that is not a number throws NumberFormatException,
							// which the catch below turns into a warning and a null result.
							indice= Integer.parseInt(key.substring(pos+1, endPos));
							returnName= key.substring(0,pos);
							methodName = "get"+ upperCaseFirst(returnName)+"Result";
							Method getmethod_res= returnObjContent.getClass().getMethod(methodName);
							if(getmethod_res!=null){
								returnObjContent= getmethod_res.invoke(returnObjContent);
							}
							methodName = "get"+ upperCaseFirst(returnName);
						}else{
							methodName = "get"+ upperCaseFirst(key);
						}
										
						Method getmethod= returnObjContent.getClass().getMethod(methodName);

						if(getmethod!=null){
							//getAttribute()
							returnObjContent= getmethod.invoke(returnObjContent);
						}else{
							throw new IllegalArgumentException("BF AppEngine : An error for method object class \n : "+methodName+" of "+returnObjContent.toString());				
						}	
						if(indice>-1 && returnObjContent instanceof Object[]){
							Object[] obj=(Object[])returnObjContent;
							returnObjContent= obj[indice];							
						}
					}
					return returnObjContent;

				}else{

					// attribute.info.amount
					String methodName="get"+ upperCaseFirst(callInfo.getReturnedAttributeName());					

					// The whole path becomes one getter name, so amount calls getAmount(); dots
					// are walked only in the indexed branch above.
					Method getmethod= returnObjContent.getClass().getMethod(methodName);
					if(getmethod!=null){
						returnObjContent= getmethod.invoke(returnObjContent);
					}				
				}
			}catch(Exception e){
				environment.logWarning("LyWSFormula : "+e.getMessage());
				returnObjContent=null;
			}
		}		
		return returnObjContent;
	}	

	/**
	 * Semi-public method to get member field value.
	 * @param instance
	 * @param dependencyValues
	 */
	protected Object getValue(LyObject instance, LyValueSet dependencyValues) {
	
		// Evaluates the compiled call. A first pass joins the current argument values with § into
		// a cache key, and on a hit the service is not called. Otherwise, holding the lock on the
		// shared callInfo, it sets every argument on the reusable request object and invokes the
		// operation, so concurrent evaluations cannot interleave their setters. The response is
		// then walked, converted by the field info and cached. Null comes back when nothing is
		// compiled, when a bound field has no dependency value and no instance is given, or when
		// the call yields nothing.
		Object returnedObj =null;

		//	retreive operation information from compiledExpression
		if (_compiledExpression!=null){
			LyWSCallInfo callInfo=_compiledExpression.get(getInfo().getId());	

			Map<String, Map<String, Object>> listInputOperationAttributes= callInfo.getInputOperationAttributes();

			StringBuffer ob = new StringBuffer();

			if(listInputOperationAttributes!=null){

				Iterator<String> itInput =listInputOperationAttributes.keySet().iterator();

				while (itInput.hasNext()) {

					String attributeName= itInput.next();
					Map<String, Object> listInputs=listInputOperationAttributes.get(attributeName);

					if(listInputs!=null){
						Iterator<String> itIn =listInputs.keySet().iterator();
						while (itIn.hasNext()) {
							String attName = itIn.next();
							Object field_val=listInputs.get(attName);

							LyFieldInfo info_field = null;
							if(field_val instanceof LyFieldInfo){

								info_field=(LyFieldInfo)field_val;
								// Dependency values take precedence; without one and without an
								// instance the evaluation stops with null.
								if(dependencyValues!= null && dependencyValues.contains(info_field)){
									field_val= dependencyValues.getFieldValue(info_field).getValue();
								}else{
									if(instance==null){
										return null;										
									}
									field_val = instance.getValue(info_field);
								}
							}
							if(ob.length()>0){
								ob.append("§");
							}
							// Values are appended in map iteration order and null becomes the text
							// null, so arguments Alice and 2 give Alice§2. Choice fields
							// contribute their raw stored value to the key.
							ob.append((field_val==null)?"null":field_val);
						}
					}

				}
				// An operation with no arguments still gets a non-null key, No_Arguments.
				if(listInputOperationAttributes.size()==0){
					ob.append("No_Arguments");
				}
			}else{
				ob.append("No_Arguments");
			}				

			// check cache
			returnedObj= getFromCache(ob.toString());

			// A hit must be non-null and younger than CACHE_EXPIRY; getFromCache drops expired
			// entries.
			if(returnedObj!=null){
				return returnedObj;
			}

			LyEnvironment environment = this.getInfo().getEnvironment();

			Object stubObj= callInfo.getStubObj();
			Object opObj= callInfo.getOpObject();
			// The request object is a single instance per compiled call and the setters below
			// change it. Setting the arguments and invoking the stub therefore happen under one
			// lock on callInfo, and walking the response happens after the lock is released.
			synchronized (callInfo) {

			if(listInputOperationAttributes!=null){

				Iterator<String> itInput =listInputOperationAttributes.keySet().iterator();

				while (itInput.hasNext()) {
					
					String attributeName= itInput.next();
					Map<String, Object> listInputs=listInputOperationAttributes.get(attributeName);

					if(listInputs!=null){

						// Keys other than _NO_INSTANCE_COMPLEX and _STATIC_VALUE mark a nested instance built by
						// getInstanceValueCls. The setter name is the outer key before its last
						// '{', so person{Person sets person.
						if(!listInputs.containsKey(_NO_INSTANCE_COMPLEX) && !listInputs.containsKey(_STATIC_VALUE)){

							int posClsParam= attributeName.lastIndexOf("{");
							Object objNewInstance=getInstanceValueCls(environment, stubObj,listInputs,instance,dependencyValues);
							invokeOperationMethod(environment, opObj, objNewInstance, attributeName.substring(0, posClsParam));
						}else{

							Iterator<String> itIn =listInputs.keySet().iterator();
							while (itIn.hasNext()) {
								String attName = itIn.next();
								Object field_val=listInputs.get(attName);

								LyFieldInfo info_field = null;
								if(field_val instanceof LyFieldInfo){
									
									info_field=(LyFieldInfo)field_val;

									if(dependencyValues!= null && dependencyValues.contains(info_field)){
										field_val= dependencyValues.getFieldValue(info_field).getValue();
									}else if(instance!=null && info_field instanceof LyChoiceFieldInfo){
										field_val = instance.getValue(info_field);
										if(field_val instanceof Short){
											field_val=
												((LyChoiceFieldInfo)info_field).getChoiceItem(Short.parseShort(field_val.toString())).getValue();
										}
									}
									else{
										if(instance==null){
											return null;										
										}
										field_val = instance.getValue(info_field);
									}

								}

								// Keys of the form status=Status are resolved as a static field:
								// the field's value names a constant of Stub$Status, which
								// replaces the value before setStatus is called.
								boolean isSimpleType=isSimpleType(attributeName);
								if(!isSimpleType){
									// check for static or not static
									boolean isComplexStatic=isComplexTypeStaticClass(attributeName);
									if(isComplexStatic){
										// resolve with static value								
										int posClsParam= attributeName.lastIndexOf("=");
										String complexClsName= attributeName.substring(posClsParam+1);
										attributeName= attributeName.substring(0, posClsParam);
										Object objNewInstance=null;
										objNewInstance= computeTypeValue(environment, stubObj, attributeName, complexClsName, field_val,true);							
										field_val=objNewInstance;
									}
								}

								invokeOperationMethod(environment, opObj, field_val, attributeName);
							}
						}
					}
				}
			}

			// get operatoion result	
			returnedObj = getCallOperationResponse(environment, stubObj, opObj, callInfo);
			}

			// get attribute of returned value
			returnedObj=getReturnedAttributeResponse(environment, returnedObj, callInfo);

			// The raw service value passes through the field's buildFieldValue, so the cache holds
			// the converted value; the cast requires the formula's info to be a LyFieldInfo.
			if(returnedObj!=null){
				LyFieldInfo fieldInfo= (LyFieldInfo)getInfo();
				
				returnedObj = fieldInfo.buildFieldValue(returnedObj).getValue();
			}
			// Null results are never cached, so a failing or empty call is repeated on every
			// evaluation.
			if(returnedObj!=null){			
				// -> put in cache
				putCache(ob.toString(), returnedObj);			
			}
		}			
		return returnedObj;
	}

	/**
	 * Get returned attribute name of field instance object from expression of formula.
	 * 
	 * @param expression
	 * @param callInfo
	 * @return the LyWSCallInfo to get here.
	 */
	protected LyWSCallInfo getReturedAttributeName(String expression, LyWSCallInfo callInfo) {

		// The search for '[' starts at index 3 and ends at the last ']': for
		// ...hello(a=1)[items[0].amount] the name is items[0].amount. Without a bracket pair the
		// name stays unset and getValue uses the raw result.
		if(callInfo==null){
			callInfo= new LyWSCallInfo();
		}

		int pos=expression.indexOf("[", 3);
		int posEnd=expression.lastIndexOf("]");
		if(pos>0 && posEnd>pos){
			String name=expression.substring(pos+1, posEnd).trim();
			callInfo.setReturnedAttributeName(name);
		}
		return callInfo;
	}

	/**
	 * Get input expression from formula.
	 * 
	 * @param expression
	 * @return the input attribute expression.
	 */
	protected String getInputExpressionWs(String expression) {
		// Takes the text between the first '(' and the next ')', trimmed; a '(' missing or at
		// index 0, or a missing ')', throws IllegalArgumentException.
		int pos= expression.indexOf("(");
		if(pos>0){
			int pos_eb=expression.indexOf(")",pos);
			if(pos_eb>0){
				String attributes= expression.substring(pos+1,pos_eb);
				return attributes.trim();
			}else{				
				throw new IllegalArgumentException(
						"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX);
			}
		}else{
			throw new IllegalArgumentException(
					"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX);
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(LyObject instance) {
		// Without dependency values every bound field is read from the instance.
		return getValue(instance, null);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getValue(LyValueSet dependantValues) {
		// With no instance, any bound field missing from dependantValues makes the result null.
		return getValue((LyObject)null, dependantValues);
	}

	/**
	 * Get the stub object of the web service.
	 * 
	 * @param serviceName
	 * @return the stub object.
	 */
	public Object getServiceStubObject(String serviceName) {
		// Loads the class named serviceName followed by Stub, so pkg.Svc gives pkg.SvcStub, and
		// instantiates it through its no-argument constructor. Each failure is logged and yields
		// null, which parseServiceWs turns into an exception.
		Object stub =null;
		Class<?> stubClass=null;
		LyEnvironment environment= this.getInfo().getEnvironment();
		try {				
			stubClass = Class.forName(serviceName+"Stub");
		} catch (ClassNotFoundException e) {
			environment.logError("LyWSFormula : An error for retreiving Web Service stub class \n"+e.getMessage()+"\nServiceName="+serviceName+"\nStub class name : "+serviceName+"Stub");
		}
		if(stubClass!=null){
			try {
				stub = stubClass.newInstance();
			} catch (InstantiationException e) {
				environment.logError("An error for instantiate stub object from class "+stubClass.getName()+"\n"+e.getMessage());
			} catch (IllegalAccessException e) {
				environment.logError("An error for instantiate object from stub class \n"+e.getMessage());
			}			
		}
		return stub;
	}	
	

	/**
	 * Get the class from the class name.
	 * 
	 * @param className
	 * @return the class.
	 */
	public Class<?> getClassByName(String className){
		// An unknown class name is logged as an error and returns null instead of throwing.
		Class<?> cls=null;
		LyEnvironment environment= this.getInfo().getEnvironment();
		{
			try {				
				cls =Class.forName(className);
			} catch (ClassNotFoundException e) {
				environment.logError("An error for retreiving class name \n"+e.getMessage()+"\nClassName="+className);
			}
		}	
		return cls;
	}
	
	/**
	 * Get the object of the class name.
	 * 
	 * @param className
	 * @return the object of class
	 */
	public Object getObjectClass(String className) {
		// Loads the class and instantiates it through its no-argument constructor; a missing class
		// or a failed construction is logged and returns null.
		Object op=null;
		Class<?> cls=null;
		LyEnvironment environment= this.getInfo().getEnvironment();
		{
			try {				
				cls =Class.forName(className);
			} catch (ClassNotFoundException e) {
				environment.logError("An error for retreiving class name \n"+e.getMessage()+"\nClassName="+className);
			}
		}	
		if(cls!=null){
			try {
				op = cls.newInstance();
			} catch (InstantiationException e) {
				environment.logError("An error for instantiate class name object from class "+cls.getName()+"\n"+e.getMessage());
			} catch (IllegalAccessException e) {
				environment.logError("An error for instantiate object from class name \n"+e.getMessage());
			}			
		}
		return op;
	}	

	/**
	 * Invoke mehtod operation of the same simple type variable.
	 * @param cls
	 * @param operation
	 * @param value
	 * @return methods array of list method.
	 */
	protected Map<Object,Method> getArrayType(Class<?> cls, String operation,Object value) {

		// Fallback when no setter takes the value's own class. It tries setters whose single
		// parameter is double, int, float, BigDecimal, BigInteger, Double, Float and String, in
		// that order, and stops at the first that exists. The value's text is converted to that
		// type and stored as the map key, so a Long 42 against setAge(int) gives the key Integer
		// 42. Text that does not parse, like 3.5 for int, throws NumberFormatException; no
		// matching setter throws IllegalArgumentException.
		Map<Object,Method> mapMethod=null;
		Method opOperationMethod=null;

		List<Class<?>> listTypes= new ArrayList();
		listTypes.add(double.class);
		listTypes.add(int.class);
		listTypes.add(float.class);
		listTypes.add(getClassByName("java.math.BigDecimal"));
		listTypes.add( getClassByName("java.math.BigInteger"));
		listTypes.add(getClassByName("java.lang.Double"));
		listTypes.add(getClassByName("java.lang.Float"));
		listTypes.add( getClassByName("java.lang.String") );
		
		boolean isFinded=false;
		// try each simple type until a matching setter is found
		for (int i = 0; i < listTypes.size() && !isFinded ; i++) {
			try{
				// The flag is set before the lookup and cleared only by NoSuchMethodException, so
				// a SecurityException also ends the search.
				isFinded=true;
				Class<?> simpleTypeCls = listTypes.get(i);
				opOperationMethod= cls.getMethod(operation, simpleTypeCls);				
				if(mapMethod==null){
					mapMethod=new HashMap<Object, Method>();
				}
				if("double".equals(simpleTypeCls.getName())){					
					mapMethod.put(new Double(value.toString()),opOperationMethod);
				}else if("int".equals(simpleTypeCls.getName())){
					mapMethod.put(new Integer(value.toString()),opOperationMethod);
				}else if("float".equals(simpleTypeCls.getName())){
					mapMethod.put(new Float(value.toString()),opOperationMethod);
				}else if("java.math.BigDecimal".equals(simpleTypeCls.getName())){
					mapMethod.put(new BigDecimal(value.toString()),opOperationMethod);
				}else if("java.math.BigInteger".equals(simpleTypeCls.getName())){
					mapMethod.put(new BigInteger(value.toString()),opOperationMethod);
				}else if("java.lang.Double".equals(simpleTypeCls.getName())){
					mapMethod.put(new Double(value.toString()),opOperationMethod);
				}else if("java.lang.Float".equals(simpleTypeCls.getName())){
					mapMethod.put(new Float(value.toString()),opOperationMethod);
				}else if("java.lang.String".equals(simpleTypeCls.getName())){
					mapMethod.put(new String(value.toString()),opOperationMethod);
				}
			} catch (SecurityException e) {
				LyEnvironment environment = this.getInfo().getEnvironment();
				environment.logError("An error for security object class "+ e.getMessage());
			} catch (NoSuchMethodException ex){
				isFinded=false;
			}
		}

		if(opOperationMethod==null){
			throw new IllegalArgumentException("BF AppEngine : An error for method object class \n : "+value.toString());				
		}		
		return mapMethod;
	}
	/**
	 * Get method by its name.
	 * @param cls
	 * @param operation
	 * @param value
	 * @return method operation
	 */
	public Map<Object,Method> getMethodByName(Class<?> cls, String operation,Object value){

		// Returns a map from the argument to pass to the setter that takes it. An exact match on
		// the value's runtime class keeps the value as it is; otherwise getArrayType converts it.
		// Because getArrayType throws when nothing fits, a non-null value gets a null map only
		// after a SecurityException.
		Method opOperationMethod=null;	
		Map<Object,Method> hashMethod=null;
		if(value==null){
			// A null value has no class, so a setter of that name taking an object is used.
			hashMethod= new HashMap<Object, Method>();
			for (Method m : cls.getMethods()) {
				if(m.getName().equals(operation) && m.getParameterTypes().length==1 && !m.getParameterTypes()[0].isPrimitive()){
					// Each match is stored under the null key, so only the last matching method
					// remains; with no match the map is empty and callers invoke nothing.
					hashMethod.put(null, m);
				}
			}
			return hashMethod;
		}

		try {

			// getMethod matches the exact runtime class, so a setter declared with a supertype or
			// a primitive is not found here and the lookup falls to getArrayType.
			opOperationMethod= cls.getMethod(operation, value.getClass());
			hashMethod= new HashMap<Object, Method>();
			hashMethod.put(value, opOperationMethod);

		} catch (SecurityException e) {
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for security object class "+ e.getMessage());
		} catch (NoSuchMethodException e) {			
			hashMethod= getArrayType(cls, operation, value);
		}
		return hashMethod;
	}


	/**
	 * Get value of instance class.
	 * 
	 * @param environment
	 * @param stubObj
	 * @param listInputs
	 * @param instance
	 * @param dependantValues
	 * @return get object value.
	 */
	protected Object getInstanceValueCls(LyEnvironment environment,Object stubObj,Map<String, Object> listInputs,  LyObject instance, LyValueSet dependantValues) {

		// Builds the nested argument object for one entry such as person{Person. Each inner key
		// such as Person{name has its field value resolved like a plain argument, the class
		// Stub$Person is instantiated for the first key, and setName is called on it. All keys
		// share that one instance, which is returned after the last setter. Null is returned if
		// the class cannot be created or a field needs an instance that is absent.
		Object objNewInstance=null;
		Object opNewInstance=null;

		Iterator<String> it =listInputs.keySet().iterator();

		while (it.hasNext()) {

			String attName = it.next();
			Object field_val=listInputs.get(attName);

			LyFieldInfo info_field = null;
			if(field_val instanceof LyFieldInfo){
				
				info_field=(LyFieldInfo)field_val;

				if(dependantValues!= null && dependantValues.contains(info_field)){
					field_val= dependantValues.getFieldValue(info_field).getValue();

				}else if(instance!=null && info_field instanceof LyChoiceFieldInfo){
					field_val = instance.getValue(info_field);
					if(field_val instanceof Short){
						field_val=
							((LyChoiceFieldInfo)info_field).getChoiceItem(Short.parseShort(field_val.toString())).getValue();
					}
				}
				else{
					if(instance==null){
						return null;										
					}
					field_val = instance.getValue(info_field);
				}							
			}	

			int pos= attName.lastIndexOf("{");
			String attInstanceParam= attName.substring(pos+1);
			String attClass= attName.substring(0, pos);
			String sClassName = stubObj.getClass().getName()+"$"+upperCaseFirst(attClass);
			// The instance is created once and reused for every inner key, since
			// computeInputAttributes gives all keys of one entry the same class.
			if(opNewInstance==null){
				opNewInstance=getObjectClass(sClassName);
			}			

			if(opNewInstance==null){
				return objNewInstance; // return object
			}

			String op= "set"+ upperCaseFirst(attInstanceParam);					
			Map<Object, Method> methodCls= getMethodByName(opNewInstance.getClass(), op,field_val);

			boolean instanceOfString=false;
			if(methodCls==null){
				methodCls= getMethodByName(opNewInstance.getClass(), op,String.class);
				instanceOfString=true;
			}			


			if(methodCls!=null){

				Iterator<Object> valueOfMap= methodCls.keySet().iterator();

				while (valueOfMap.hasNext()) {
					Object type = valueOfMap.next();

					if(type instanceof String && instanceOfString){
						// get string value
						if(type!=null)
							type= type.toString();
					}
					Method m= methodCls.get(type);
					invokeOperationMethod(m, opNewInstance,type);
				}

			}else{

				environment.logError("LyWSFormula Error : Operation method '"+op+"' was not found for class '"+opNewInstance.getClass().getCanonicalName()+"'");
			}
			objNewInstance=opNewInstance;			   
		}
		return objNewInstance; // return object
	}


	/**
	 * Get method return value.
	 * 
	 * @param m
	 * @param operation
	 * @param value
	 * @return object return from method.
	 */
	public Object getInvokeMethodReturn(Method m, Object operation, Object value) {

		// Returns the method's result, or null when invocation fails. The error log names the
		// target and argument classes, and an exception raised inside the invoked method is logged
		// as InvocationTargetException.
		Object op=null;
		try {
			op=m.invoke(operation,value);
		} catch (IllegalArgumentException e) {										
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for illegal argument expression object class \n"+operation.getClass().getName()+" value object class: "+value.getClass()+"\n"+ e.getMessage());
		} catch (IllegalAccessException e) {											
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for access object class \n"+operation.getClass().getName()+" value object class: "+value.getClass()+"\n"+ e.getMessage());
		} catch (InvocationTargetException e) {											
			LyEnvironment environment = this.getInfo().getEnvironment();
			environment.logError("An error for invoke target object class \n"+operation.getClass().getName()+" value object class: "+value.getClass()+"\n"+ e.getMessage());
		}
		return op;
	}


	/**
	 * Retreive value object from cache.
	 * 
	 * @param key
	 * @return value object.
	 */
	public Object getFromCache(String key) {

		// Both maps must exist for a lookup. An entry is valid for CACHE_EXPIRY milliseconds after
		// its put time. With the default 15000, a value stored at t=1000 is returned through
		// t=16000 and removed by the first read after that; an entry with no recorded time is
		// removed as well.
		synchronized (CACHE_LOCK) {
			// 1. get from cache

			Object obj = null;

			if(_valuesCache != null  && _valuesCacheTime!= null &&
					key != null ) {

				obj = _valuesCache.get(key);
				if(obj!= null){
					Long entryTimeObject= _valuesCacheTime.get(key);
					if(entryTimeObject == null || (System.currentTimeMillis() - entryTimeObject) > CACHE_EXPIRY ){
						obj= null;
						_valuesCache.remove(key);
						_valuesCacheTime.remove(key);
					}
				}
			}
			return obj;
		}
	}

	/**
	 * List input parameters from expression.
	 * 
	 * @param expression
	 * @return List of string paramter 
	 */
	protected List<String> listInputParameters(String expression) {
		// Cuts the text into top-level comma-separated arguments with split, drops each trailing
		// comma and advances past it. a=${x},b=2 gives a=${x} and b=2, while commas inside
		// brackets stay in their argument. One LyBlock carries the bracket depth across the
		// pieces. Empty text returns null rather than an empty list.
		List<String> listParams=null;

		LyBlock blockArg = new LyBlock();		

		while (expression.length()>0) {
			StringBuffer ob = split(expression, ',',blockArg);
			if(listParams==null){
				listParams= new ArrayList<String>();
			}
			if(ob.toString().endsWith(",")){
				listParams.add(ob.toString().substring(0, ob.toString().length()-1));
			}else{
				listParams.add(ob.toString());
			}
			expression=expression.substring(ob.toString().length());
		}
		return listParams;
	}	

	/**
	 * Set first letter of parameter to lower.
	 * 
	 * @param string
	 * @return the string paramter lowered.
	 */
	protected String lowerCaseFirst(String string) {
		// Only the first character changes, Hello becoming hello for the stub method name; null
		// and empty strings are returned unchanged.
		String resultParam = string;
		if(string!=null && string.length()>0){
			String firstParamLetter =string.substring(0, 1).toLowerCase();
			resultParam = firstParamLetter + string.substring(1);
		}
		return resultParam;
	}

	/**
	 * Parse webservice service.
	 * @param expression
	 * @return the web service information object.
	 */
	protected LyWSCallInfo parseServiceWs(String expression) {
		
		LyWSCallInfo callInfo=null;
		if(expression!=null && expression.startsWith(_WS_PREFIX)){
			expression=expression.substring(_WS_PREFIX.length());

			int pos= expression.indexOf("(");
			if(pos<0){
				throw new IllegalArgumentException(
						"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX+ " for fieldInfo : "+getInfo().getId());
			}

			String serviceAndOperation= expression.substring(0, pos);			
			int posOperator= serviceAndOperation.lastIndexOf(".");

			if(posOperator<0){
				throw new IllegalArgumentException(
						"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX+ " for fieldInfo : "+getInfo().getId());
			}
						
			callInfo= new LyWSCallInfo();
			callInfo.setServiceName(serviceAndOperation.substring(0, posOperator));
			Object objStub= getServiceStubObject(callInfo.getServiceName());

			if(objStub==null){
				throw new IllegalArgumentException(
						"BF AppEngine : Can not load Stub class for service name "+callInfo.getServiceName()+"("+callInfo.getServiceName()+"Stub) check formula or CLASSPATH for fieldInfo : "+getInfo().getId());
			}

			callInfo.setStubObj(objStub );
		}else{
			throw new IllegalArgumentException(
					"BF AppEngine : syntax of expression is not valid expecting : "+_EXPECTED_SYNTAX+ " for fieldInfo : "+getInfo().getId());
		}
		return callInfo;
	}

	/**
	 * Parse webservice formula operation information.
	 * 
	 * @param expression
	 * @param callInfo
	 * @return the web service call information
	 */
	protected LyWSCallInfo parseOperationWs(String expression, LyWSCallInfo callInfo) {
		// The operation name is cut by position: after the prefix, the service name and its dot,
		// up to the first '('. The service name must therefore already be set from the same
		// expression. hello then selects the request class pkg.SvcStub$Hello, which is created
		// empty and reused for every call; it is null if that class cannot be created.
		int pos= expression.indexOf("(");
		
		if(callInfo==null){
			callInfo= new LyWSCallInfo();
		}

		String operationName=expression.substring(_WS_PREFIX.length()+ callInfo.getServiceName().length()+1, pos);
		callInfo.setOperationName(operationName);
		
		if(callInfo.getStubObj()==null){
			throw new NullPointerException("BF AppEngine : no service object defined :  for serviceName : "+callInfo.getServiceName());
		}
		String opClsName= callInfo.getStubObj().getClass().getName()+"$"+upperCaseFirst(operationName);
		Object opObject= getObjectClass(opClsName);
		
		callInfo.setOpObject(opObject);	
		
		return callInfo;
	}

	/**
	 * Put value object in cache.
	 * 
	 * @param key
	 * @param o
	 */
	public void putCache(String key, Object o) {

		// Null keys or values are ignored. The value and its put time go under the same key so
		// getFromCache can expire it, and a put on an existing key restarts its lifetime.
		synchronized (CACHE_LOCK){
		
			if(key != null && o!= null){
				if(_valuesCache== null){
					_valuesCache = new HashMap<String, Object>();
				}
				_valuesCache.put(key, o);
	
				if(_valuesCacheTime== null){
					_valuesCacheTime = new HashMap<String, Long>();
				}
				_valuesCacheTime.put(key, System.currentTimeMillis());
			}
		}
	}

	/**
	 * Remove value object from cache by its key.
	 * 
	 * @param key
	 */
	public void removeFromCache(String key) {
		// Removes both the value and its time so the two maps stay in step; a null key does
		// nothing.
		synchronized (CACHE_LOCK) {
			if(_valuesCache != null && key!=null){
				_valuesCache.remove(key);
			}

			if(_valuesCacheTime!= null && key!= null){
				_valuesCacheTime.remove(key);
			}
		}
	}
	
	/**
	 * Split expression by charater set.
	 * 
	 * @param expression
	 * @param charset         
	 * @param blockArg
	 * @return expression string buffer.
	 */
	protected StringBuffer split(String expression, char charset,LyBlock blockArg) {		

		// Copies characters up to and including the first delimiter found at bracket depth 0, or
		// the whole text if there is none; the depth lives in blockArg and persists between calls.
		// For a={x,y},b the '{' raises the depth to 1 so its comma is kept, the '}' lowers it to
		// 0, and a={x,y}, is returned. Any closing bracket lowers the depth, whichever opening
		// bracket it follows.
		StringBuffer str = new StringBuffer();

		for (char i = 0; i < expression.length(); i++) {
			char c= expression.charAt(i);						
			str.append(c);						
			if(isCharBlockContains(blockArg.begin, c)){
				blockArg.depth++;						
			}
			if(isCharBlockContains(blockArg.end, c)){
				blockArg.depth--;						
			}
			if(charset==c && blockArg.depth==0){
				return str;
			}			
		}
	
		return str;
	}

	/**
	 * Set first letter to upper.
	 * 
	 * @param string
	 * @return String with first letter upper.
	 */
	protected String upperCaseFirst(String string) {
		// Builds setter, getter and nested class names: name becomes Name, as in setName or
		// Stub$Name; null and empty strings are returned unchanged.
		String resultParam = string;
		if(string!=null && string.length()>0){
			String firstParamLetter =string.substring(0, 1).toUpperCase();
			resultParam = firstParamLetter + string.substring(1);
		}
		return resultParam;
	}	
	
	/**
	 * Internal class holding block delimiters and nesting depth.
	 *         
	 */
	class LyBlock {
		/**
		 * Opening and closing brackets are checked only for membership, so the depth counts all
		 * three kinds together.
		 */
		char[] begin={'{','[','('};
		char[] end={'}',']',')'};
		/**
		 * Starts at 0 and is changed by split and isNewInstanceClass; listInputParameters reuses
		 * one instance across all pieces of an argument list.
		 */
		int depth=0;
	}
	
	
	/**
	 * Internal class holding web service call information.
	 *
	 */
	class LyWSCallInfo {

		/**
		 * Compiled state of one formula. parseServiceWs sets the service name and stub instance,
		 * parseOperationWs the operation name and reusable request object, computeInputAttributes
		 * the argument bindings and getReturedAttributeName the response path. getValue also locks
		 * on this object while it fills the request.
		 */
		String _serviceName;
		Object _stubObj;
		String _operationName;
		Object _opObject;

		/**
		 * The outer key is the attribute, or attribute{Type for a nested object. The inner map
		 * holds a LyFieldInfo or literal string under _NO_INSTANCE_COMPLEX, _STATIC_VALUE or
		 * Type{attribute keys.
		 */
		Map<String, Map<String, Object>> _inputOperationAttributes;
		String _returnedAttributeName;

		public void setServiceName(String serviceName) {
			this._serviceName=serviceName;
		}
		public void setStubObj(Object stubObj) {
			this._stubObj=stubObj;
		}
		public void setOpObject(Object opObject) {
			this._opObject=opObject;
		}
		public void setOperationName(String opName) {
			this._operationName=opName;
		}
		public void setInputOperationAttributes(Map<String, Map<String, Object>> inputOperationAttributes) {
			this._inputOperationAttributes=inputOperationAttributes;
		}	

		public String getServiceName() {
			return this._serviceName;
		}
		public Object getStubObj() {
			return this._stubObj;
		}
		public Object getOpObject() {
			return this._opObject;
		}
		public String getOperationName() {
			return _operationName;
		}
		public String getReturnedAttributeName() {
			return _returnedAttributeName;
		}
		public void setReturnedAttributeName(String attName) {
			_returnedAttributeName= attName;
		}
		public Map<String, Map<String, Object>> getInputOperationAttributes() {
			return _inputOperationAttributes;
		}	
	}
	
}
