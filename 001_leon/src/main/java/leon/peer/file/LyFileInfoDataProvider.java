package leon.peer.file;

import leon.app.LyApplication;
import leon.data.LyObjectId;
import leon.info.LyArrayFieldInfo;
import leon.info.LyClassInfo;
import leon.info.LyDateFieldInfo;
import leon.info.LyFieldInfo;
import leon.info.LyNumberFieldInfo;
import leon.info.LyRelationFieldInfo;
import leon.info.binding.LyClassBinding;
import leon.info.location.LyFileLocation;
import leon.info.location.LyLocation;
import leon.peer.LyConnection;
import leon.peer.LyPeerClass;
import leon.peer.LyPeerField;
import leon.peer.util.LyColumnField;
import leon.peer.util.LyTableClass;

/**
 * Information File Data Provider<br>
 * Used to store informations like labels, tooltips, values, maxLength ... of each field.<br>
 */
public class LyFileInfoDataProvider extends LyFileDataProvider {
	/** identification **/
	public static final String __VERSION = "$Id: LyFileInfoDataProvider.java 35251 2012-04-17 15:32:36Z devone $";

	/**
	 * constructor
	 * @param application application
	 * @param location data provider location
	 */
	public LyFileInfoDataProvider(LyApplication application,
								   LyLocation location) {
		super(application, location);
	}

	/**
	 * constructor
	 * @param application application
	 * @param id file id
	 * @param baseDirectory base directory
	 */
	public LyFileInfoDataProvider(LyApplication application,
								   String id,
								   String baseDirectory) {
		this(application, new LyFileLocation(id, baseDirectory, LyFileLocation.Type.INFO, null, null));
	}

	/**
	 * @see leon.peer.util.LyTableDataProvider
	 * @param classInfo    class  
	 * @param fieldInfo field
	 */
	public void validate(LyClassInfo classInfo,
			 			 LyFieldInfo fieldInfo) {
		// The field id serves as the binding name inside the peer class.
		String binding = fieldInfo.getId();
		LyClassBinding classBinding = classInfo.getBinding();
		LyPeerClass peerClass = (LyPeerClass) classBinding.getPeerClass();
		LyPeerField peerField = (LyPeerField) peerClass.getField(binding);

		// A peer field is created only the first time a field is validated. Later calls reuse it
		// and only register the binding again.
		if (peerField == null) {
			peerField = createPeerField(binding, fieldInfo, classInfo);

			// add the field, and as id field too if it is one
			addPeerField(peerClass, peerField);
			
			// The id check uses the field's binding, not its id.
			if (isIdField(peerClass, peerField, fieldInfo.getBinding())) {
				addIdPeerField(peerClass, peerField);
			}
		}

		registerPeerField(classBinding, fieldInfo, peerField);
	}

    /**
     * Gives the value class of a field column: object ids for relations,
     * the field value class for numbers and dates, string arrays for arrays
     * and multiple fields, strings otherwise.
	 * @see leon.peer.util.LyTableDataProvider
	 * @param tableClass    class
	 * @param columnField column
	 * @param fieldInfo field
	 * @return value class of this field column
	 */
	protected Class<?> getValueClass(LyTableClass tableClass,
									 LyColumnField columnField,
									 LyFieldInfo fieldInfo) 
	{
		Class<?> valueClass = null;
		if (fieldInfo instanceof LyRelationFieldInfo) 
		{
			// Relations are tested before the generic multiple check, so multiple relations get
			// LyObjectId[] rather than String[].
			if (fieldInfo.isMultiple()) 
			{
				valueClass = LyObjectId[].class;
			} 
			else 
			{
				valueClass = LyObjectId.class;
			}
		} 
		else if (fieldInfo instanceof LyNumberFieldInfo) 
		{
			valueClass = fieldInfo.getValueClass();
		} 
		else if (fieldInfo instanceof LyDateFieldInfo) 
		{
			valueClass = fieldInfo.getValueClass();
			// Date columns also receive the field's string date format.
			columnField.setFormat(((LyDateFieldInfo)fieldInfo).getStringDateFormat());
		} 
		else if (fieldInfo instanceof LyArrayFieldInfo) 
		{
			valueClass = String[].class;
		} 
		else if (fieldInfo.isMultiple()) 
		{
			valueClass = String[].class;
		} 
		else 
		{
			valueClass = String.class;
		}
		return valueClass;
	}

	/**
	 * create connection
	 * @return connection
	 */
	public LyConnection createConnection() {
		// The info connection builds paths from the class name with ".res".
		return new LyFileInfoConnection(_application, _baseDirectory);
	}

}
