/*
 * Chooses which W4 model generator turns the discovery objects into studio content. It reads the
 * application's class metadata to pick mono-task, multi-task or compatibility generation. When
 * detection fails, it falls back to the W4_GENERATION_MODE property, or asks the user when there
 * are no properties. In that last case the work finishes in the answer callback, which reuses the
 * stored thread flag.
 */
package eu.w4.ac.tools.metadata.transform.w4;

import eu.w4.ac.src.classes.Classinfo_cls;
import eu.w4.ac.src.infos.Data_cls;
import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.info.LyClassInfo;
import leon.info.LyFilter;
import leon.info.LyFilterExpression;
import leon.info.LyInfoList;
import leon.view.setinterface.LyQuestionAnswerInterface;

public class W4ModelToStudioChooser extends DiscoveryToStudio implements LyQuestionAnswerInterface
{
	/**
	 * ASK means the metadata did not settle the mode, so another source must decide it.
	 */
	private enum W4_MODE
	{
		ASK ,
		MONO ,
		MULTI ,
		COMPAT
	} ;
	/**
	 * Kept in a field because questionAnswer runs later and must pass the same flag on.
	 */
	boolean _inThread = false ;
	
	public W4ModelToStudioChooser( LyController controller , LyObjectList discoveryObjects ) {
		super( controller , discoveryObjects ) ;
	}
	
	/**
	 * Returns the class infos of w4model_cls and then w4procedure_cls from the eu.w4.ac
	 * application.
	 */
	public static LyInfoList <LyClassInfo> getTransformerClasses() {
		LyApplication app = LyApplication.getApplication( "eu.w4.ac" ) ;
		LyClassInfo qmClass = app.getClassInfo( "w4model_cls" ) ;
		LyClassInfo qmlClass = app.getClassInfo( "w4procedure_cls" ) ;
		
		LyInfoList <LyClassInfo> classList = new LyInfoList <LyClassInfo> () ;
		classList.addInfo( qmClass  ) ;
		classList.addInfo( qmlClass ) ;
		return classList ;
	}


	@Override
	public boolean discoveryToStudio( boolean inThread )
	{
		_inThread = inThread ;
		W4ModelToStudio discoverer = null ;
		
		W4_MODE mode = needQuestion() ;
		
		// Only a detection result of ASK consults the properties. Any value other than "MONO",
		// including a missing one, selects MULTI, so whenever properties exist the question is
		// never asked.
		if ( _properties != null && W4_MODE.ASK.equals( mode ) )
		{
			String genMode = _properties.getProperty( "W4_GENERATION_MODE" ) ;
			if ( genMode != null && genMode.equals("MONO") )
			{
				mode = W4_MODE.MONO ;
			} else {
				mode = W4_MODE.MULTI ;
			}
		}
		
		if ( W4_MODE.MULTI.equals( mode ) )
		{
			discoverer = new W4MultiTaskModelGenerator( _controller , _discoveryObjects ) ;
		} else if ( W4_MODE.MONO.equals( mode ) ) {
			discoverer = new W4MonoTaskModelGenerator( _controller , _discoveryObjects ) ;
		} else if ( W4_MODE.COMPAT.equals( mode ) ) {
			// Compatibility uses the multi-task generator with its compatibility flag set.
			discoverer = new W4MultiTaskModelGenerator( _controller , _discoveryObjects ) ;
			discoverer.setCompatibilityMode(true) ;
		}
		
		// The discoverer stays null only when the mode is still ASK, which means no properties
		// were available.
		if ( discoverer != null )
		{
			discoverer.addProperties( _properties ) ;
			return discoverer.discoveryToStudio( _inThread ) ;
		}
		
		// This object serves as both the answer handler and the client data. The method returns
		// true at once, and generation happens in questionAnswer.
		_controller.getViewManager().askQuestion( _controller.getView() ,
												 "W4_GENERATION_MODE_SELECT_QUESTION" ,
												 this ,
												 this ) ;	
		return true ;
	}


	/**
	 * A negative answer selects multi-task generation and a positive one mono-task; the
	 * generator's result is not returned.
	 */
	public void questionAnswer( boolean result , Object clientData )
	{
		W4ModelToStudio discoverer = null ;
		if ( ! result )
		{
			discoverer = new W4MultiTaskModelGenerator( _controller , _discoveryObjects ) ;
		} else {
			discoverer = new W4MonoTaskModelGenerator( _controller , _discoveryObjects ) ;
		}
		discoverer.addProperties( _properties ) ;
		discoverer.discoveryToStudio( _inThread ) ;
	}
	
	/**
	 * The checks run in order. Both w4_task_cls and w4_workcase_cls must exist, otherwise ASK;
	 * with no w4Model include the answer is COMPAT; otherwise the class list is scanned.
	 */
	protected W4_MODE needQuestion()
	{
		LyApplication application = _controller.getApplication() ;
		LySession session = _controller.getSession() ;
		
		LyClassInfo classInfoCls = application.getClassInfo( "classinfo_cls" ) ;
		
		// Test if w4_task_cls exists
		LyObjectId taskClassId = new LyObjectId( classInfoCls , "w4_task_cls" ) ;
		LyObject taskClass = taskClassId.getLogicalObject() ;
		
		if ( taskClass == null )
		{
			// This class doesn't exist, the mode can't be detected
			return W4_MODE.ASK ;
		}
		
		// Test if w4_workcase_cls exists
		LyObjectId workcaseClassId = new LyObjectId( classInfoCls , "w4_workcase_cls" ) ;
		LyObject workcaseClass = workcaseClassId.getLogicalObject() ;
		
		if ( workcaseClass == null )
		{
			// This class doesn't exist, the mode can't be detected
			return W4_MODE.ASK ;
		}
		
		if ( ! detectW4Include() )
		{
			// W4 model not include -> Compatibility mode
			return W4_MODE.COMPAT ;
		}
		
		// Browse all classes
		LyClassWorkSpace ws = new LyClassWorkSpace( session , classInfoCls , false ) ;
		int n = ws.getSize() ;
		// Only classes extending w4_task_cls are examined. A class with no data gives MONO and one
		// with data named w4activity gives MULTI. A task class whose only data is, for example,
		// "amount" decides nothing, so scanning continues and may end in ASK.
		for ( int i = 0 ; i < n ; i++ )
		{
			Classinfo_cls classInfo = (Classinfo_cls) ws.getObject( i ) ;
			
			LyObjectId extendId = classInfo.getClassinfo_extends() ;
			if ( extendId != null )
			{
				if ( extendId.equals( taskClassId ) )
				{
					// This class is a W4 task
					
					// Test if this class have locals attributes
					int nbData = classInfo.getObjectinfo_dataCount() ;
					
					if ( nbData == 0 )
					{
						// Ok, no locals -> Mono transformation
						return W4_MODE.MONO ;
					}
					
					for ( int j = 0 ; j < nbData ; j++ )
					{
						LyObjectId dataId = classInfo.getObjectinfo_data( j ) ;
						Data_cls data = (Data_cls) dataId.getLogicalObject() ;
						if ( "w4activity".equals( data.getData_name() ) )
						{
							// Ok, we find a w4activity -> Multi transformation
							return W4_MODE.MULTI ;
						}
					}
				}
			}
		}
		// Mode not detected
		return W4_MODE.ASK ;
	}
	
	/**
	 * True when at least one include_cls record's info_id contains "w4Model".
	 */
	protected boolean detectW4Include()
	{
		LySession session = _controller.getSession() ;
		LyClassInfo includeCls = session.getApplication().getClassInfo( "include_cls" ) ;
		
		LyFilter filter = new LyFilter() ;
		LyFilterExpression exp = new LyFilterExpression( includeCls.getFieldInfo( "info_id" ) ,
														 LyFilterExpression.Condition.CONTAINS ,
														 "w4Model" ) ;
		filter.addElement( exp ) ;
		
		LyClassWorkSpace ws = new LyClassWorkSpace( session , includeCls , filter , false ) ;
		
		if ( ws.getSize() > 0 )
		{
			return true ;
		} 
				
		return false ;
	}

}
