package leon.app;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import leon.data.LyObjectSource;
import leon.info.LyInfo;

/**
 * A helper class that loads project infos into a class extending it.
 * Therefore, the main class should extend this class and define as many
 * final project info fields in which the application will load the infos.
 * <p>
 * Main class implementation structure:
 * <pre>
 *
 * public class MyModel extends LyModelListener {
 *    public final static String CI_MYCLASS = "eu.w4.myproject::MyClass";
 *    public LyClassInfo ci_myclass;
 *    public MyModel(LyApplication application) {
 *        super(MyModel.class,application);
 *    }
 * }
 * </pre>
 * <b>Note that link info fields are not supported by this class.</b><br>
 * Use project infos to read link infoIds, and get the links through link
 * content.
 *
 */

public class LyModelListener implements LyApplicationListener {

    protected Class<?> _modelClass;
    protected String _applicationId;
    protected LyApplication _application;

    /**
     * Registers with the application listeners from this constructor, so events can arrive before
     * a subclass constructor has finished.
     */
    public LyModelListener(Class<?> modelClass, LyApplication app) {
        _modelClass    = modelClass;
        _application   = app;
        _applicationId = app.getId();
        LyApplication.addListener(this);
    }

    public void applicationAdded(LyApplication application) {
    }

    /**
     * Fields are read in the order getDeclaredFields returns them. Each non-final field receives
     * the info whose id is held by the nearest preceding final String field, which is then used
     * up. A final field of another type leaves the pending id as it is. The info is set only when
     * the field's type accepts it. Superclass fields are ignored.
     */
    public void applicationStarted(LyApplication application) {
        if (!application.getId().equals(_applicationId))
            return;
        if (_application == null && application.getId().equals(_applicationId)) {
            _application = application;
        }

        Field[] fields = _modelClass.getDeclaredFields();
        int n = fields.length;
        String infoId = null;
        for(int i=0; i<n; i++) {
            try {
                if (Modifier.isFinal(fields[i].getModifiers()) ) {
                    Object value = fields[i].get(this);
                    if(value instanceof String) {
                        infoId = (String) value;
                    }
                } else if(infoId != null) {
                    fields[i].setAccessible(true);
                    LyInfo info = application.getInfo(infoId);
                    if(info!=null && fields[i].getType().isAssignableFrom(info.getClass())) {
                        fields[i].set(this, info);
                    }
                    infoId = null;
                }
            } catch(IllegalAccessException iae) {
                // inaccessible fields are skipped
            }
        }
    }

    /**
     * Reacts only to its own application: it clears every non-final field and forgets the
     * application.
     */
    public void applicationRemoved(LyApplication application) {
        if(application != _application)
            return;

        Field[] fields = _modelClass.getDeclaredFields();
        int n = fields.length;
        for(int i=0; i<n; i++) {
            try {
                if(!Modifier.isFinal(fields[i].getModifiers()) ) {
                    fields[i].setAccessible(true);
                    fields[i].set(this,null);
                }
            } catch(IllegalAccessException iae) {
                // inaccessible fields are skipped
            }
        }
        _application = null;
    }

    public void objectSourceAdded(LyApplication application, LyObjectSource content) {
    }
}
