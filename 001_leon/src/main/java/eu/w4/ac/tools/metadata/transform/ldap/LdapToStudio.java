/*
 * Moves discovered LDAP directory objects into the studio. getTransformerClasses names the
 * directory and table class infos it covers. discoveryToStudio does not import directly: it hands
 * an ImportLdapDirectory to the ldap_setMetadata action and invokes that action through the
 * session on the LDAP table class.
 */
package eu.w4.ac.tools.metadata.transform.ldap;

import eu.w4.ac.tools.metadata.transform.DiscoveryToStudio;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.LyController;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyInfoList;

public class LdapToStudio extends DiscoveryToStudio {

    public LdapToStudio(LyController source, LyObjectList discoveryObjects) {
        super(source, discoveryObjects);
        this._controller = source;
        this._discoveryObjects = discoveryObjects;
    }

    public static LyInfoList<LyClassInfo> getTransformerClasses() {
        LyApplication studioApp = LyApplication.getApplication("eu.w4.ac");
        LyClassInfo baseLdapCls = studioApp.getClassInfo("ldapDir_cls");
        LyClassInfo tableCls = studioApp.getClassInfo("ldapTable_cls");

        LyInfoList<LyClassInfo> result = new LyInfoList<LyClassInfo>();
        result.addInfo(baseLdapCls);
        result.addInfo(tableCls);
        return result;
    }

    @Override
    public boolean discoveryToStudio(boolean modif) {

        // The action is invoked on the table class, not the directory class.
        LyClassInfo metaClass = this._controller.getClassInfo("ldapTable_cls");

        LyAction setAction = this._controller.getApplication().getAction("ldap_setMetadata");

        LySession session = this._controller.getSession();
        ImportLdapDirectory directory = new ImportLdapDirectory(this._controller, this._discoveryObjects);
        // The importer reaches the action as data under the key "discovrer", so the action's
        // handler must read that exact key.
        setAction.putData("discovrer", directory);
        // The invocation result is not checked; the method returns false whatever modif is.
        session.invokeAction(this._controller, setAction, metaClass, this._discoveryObjects, true);
        return false;
    }

    public void transformLdapToStudio() {

    }

}
