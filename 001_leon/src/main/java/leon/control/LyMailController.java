package leon.control;

import java.io.File;
import java.util.BitSet;

import leon.app.LySession;
import leon.app.behaviorinterface.LyMailBehaviorInterface;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyMailBuilder;
import leon.data.LyClassWorkSpace;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.data.LyValueSet;
import leon.data.LyWorkSpace;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.info.LyInfoList;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyRelation;
import leon.view.LyView;
import leon.view.LyViewManager;

public class LyMailController
    extends LyUserInputController {
    public static final String __VERSION = "$Id: LyMailController.java 30940 2011-05-11 15:09:35Z jdoe $";

    /**
     * Serveur SMTP à utiliser.
     */
    public static final String SMTP_SERVER = "_smtpServer".intern();

    /**
     * Port du serveur SMTP à utiliser.<BR>
     * 25 par défaut.
     */
    public static final String SMTP_PORT = "_smtpPort".intern();

    /**
     * Indique que la connexion au serveur SMTP doit être authentifiée.
     * La valeur de type string(true|false), et, si true, alors les différents paramètres d'authentification sont inclus
     * avec les préfixes AUTH_.
     */
    public static final String AUTHENTICATION = "_authentication".intern();

    /**
     * Champs utilisés pour l'authentification
     */
    public static final String AUTH_LOGIN = "_authLogin".intern(), AUTH_PASSWORD = "_authPassword".intern(), AUTH_REALM =
        "_authRealm".intern();

    /**
     * La valeur de ce champ doit être true ou false. Si true, les objets sélectionnés sont envoyés
     * aux destinataires de la classe RECIPIENT_USER_CLASS, sinon les destinataires sont les objets eux-mêmes.
     */
    public static final String SEND_SELECTED = "_sendSelected".intern();

    /**
     * Les trois paramètres suivants, éventuels:<br>
     * - sujet du mail
     * - nom de l'expéditeur
     * - mail de l'expéditeur (champ from:XXXXXX)
     */
    public static final String MAIL_SUBJECT = "_mailSubject".intern(), FROM_USER_NAME =
        "_fromUserName".intern(), FROM_MAIL_ADDRESS = "_fromMailAddress".intern();

    /**
     * La classe et le champ de l'utilisateur destinataire (objet de classe ou classe, selon la valeur du champ SEND_SELECTED)
     */
    public static final String RECIPIENT_USER_CLASS = "_recipientClassInfo".intern(), RECIPIENT_USER_FIELD =
        "_recipientFieldInfo".intern();

    /**
     * Liste des destinataires sélectionnés
     */
    public static final String SELECTED_RECIPIENTS = "_selectedRecipients".intern();

    /**
     * Fichier joint éventuellement
     */
    public static final String ATTACHED_FILE = "_attachedFile".intern();

    /**
     * Définition du corps du message: emplacement d'un fichier HTML (HTML_MESSAGE)
     * ou texte brut (RAW_MESSAGE).
     */
    public static final String HTML_MESSAGE = "_htmlMessage".intern(), RAW_MESSAGE = "_rawMessage".intern();

    /**
     * Champs éventuels situés en tête du formulaire et qui permettent de définir des paramètres
     * pour le mail à envoyer: expéditeur (MAIL_PREVIEW_SENDER), sujet (MAIL_PREVIEW_SUBJECT) et
     * contenu (MAIL_PREVIEW_CONTENT lorsqu'on se trouve dans le cas des objets sélectionnés).
     */
    public static final String MAIL_PREVIEW_SENDER = "_mailPreviewSender".intern(),
        MAIL_PREVIEW_SUBJECT = "_mailPreviewSubject".intern(), MAIL_PREVIEW_CONTENT = "_mailPreviewContent".intern();

    /**
     * Si true (pas de contrôleur parent), les erreurs sont journalisées au lieu d'être affichées
     */
    protected boolean _silent;

    /**
     * Serveur SMTP
     */
    protected String _smtpServer;

    /**
     * Port du serveur SMTP
     */
    protected int _smtpPort;

    /**
     * Authentification auprès du serveur SMTP
     */
    protected boolean _authentication;
    protected String _authLogin;
    protected String _authPassword;
    protected String _authRealm;

    protected boolean _sendSelected;

    /**
     * Sujet du message à envoyer
     */
    protected String _subject;

    /**
     * Nom et mail de l'expéditeur
     */
    protected String _fromName;
    protected String _fromAddress;

    /**
     * Contenu brut du message à envoyer
     */
    protected String _rawMessage;

    /**
     * Classe et champ de la classe utilisateur contenant l'email du destinataire du message
     */
    protected String _toUserClass;
    protected String _toUserField;

    /**
     * Fichier HTML contenant le message à envoyer
     */
    protected File _htmlMessage;

    /**
     * Fichier à joindre
     */
    protected File _attachedFile;

    /**
     * Objets à inclure dans le message
     */
    protected LyWorkSpace _selectedObjects = getContext();

    public LyMailController(LySession session, LyController parent, LyAction action,
        LyObjectList context) {
        this(session, parent, action, null, context);
    }

    public LyMailController(LySession session, LyController parent, LyAction action,
        LyClassInfo classInfo, LyObjectList context) {
        super(session, parent, action, classInfo, context);
        _silent = (parent == null);

        if ((_selectedObjects == null) && (classInfo != null)) {
            _selectedObjects = new LyClassWorkSpace(session, classInfo, false);
        }

    }

    @Override
    public Class<?> getBehaviorInterface() {
        return LyMailBehaviorInterface.class;
    }

    @Override
    protected LyBuilder getDefaultBuilder() {
        return new LyMailBuilder(this);
    }

    protected void setVisibility(LyView view, String id, boolean visible) {
        LyFormField field = (LyFormField) view.getComponent(id);

        if (field != null) {
            field.setHidden(!visible);
        }
    }

    // On prend la valeur du formulaire si le champ y est, sinon celle du paramétrage
    // du contrôleur (l'identifiant s'il s'agit d'une classe ou d'un champ)
    protected String getValue(String id, LyView view) {
        Object originalValue = getParameter(id);
        String value;
        LyFormField field;

        field = (LyFormField) view.getComponent(id);

        if (field == null) {
            if (originalValue instanceof String) {
                value = (String) originalValue;
            } else if (originalValue instanceof LyClassInfo) {
                value = ((LyClassInfo) originalValue).getId();
            } else if (originalValue instanceof LyFieldInfo) {
                value = ((LyFieldInfo) originalValue).getId();
            } else {
                value = null;
            }
        } else {
            value = field.getFieldItem().getValue();
        }

        return value;
    }

    protected void retrieveValues() {
        LyView view = getView();

        _smtpServer = getValue(SMTP_SERVER, view);

        String port = getValue(SMTP_PORT, view);

        if (port == null) {
            _smtpPort = 25;
        } else {
            _smtpPort = Integer.valueOf(getValue(SMTP_PORT, view));
        }

        String sendSelectedValue = getValue(SEND_SELECTED, view);

        _sendSelected = "true".equals(sendSelectedValue);

        // L'option d'authentification
        String authValue = getValue(AUTHENTICATION, view);

        _authentication = "true".equals(authValue);

        _authLogin = getValue(AUTH_LOGIN, view);
        _authPassword = getValue(AUTH_PASSWORD, view);
        _authRealm = getValue(AUTH_REALM, view);

        // L'expéditeur
        _fromAddress = getValue(FROM_MAIL_ADDRESS, view);
        _fromName = getValue(FROM_USER_NAME, view);

        _subject = getValue(MAIL_SUBJECT, view);

        // Le message peut avoir été spécifié dans le contrôleur ou dans le formulaire
        _rawMessage = getValue(RAW_MESSAGE, view);

        // Emplacement du fichier HTML, depuis le contrôleur ou le formulaire
        String htmlMessageLocation = getValue(HTML_MESSAGE, view);

        if (htmlMessageLocation != null) {
            _htmlMessage = new File(htmlMessageLocation);
        }

        if (_sendSelected && (_rawMessage == null) && (_htmlMessage == null)) {
            LyFormField field = (LyFormField) view.getComponent(MAIL_PREVIEW_CONTENT);

            _rawMessage = field.getFieldItem().getValue();
        }

        // Le fichier à joindre, depuis le contrôleur ou le formulaire
        String attachedFileLocation = getValue(ATTACHED_FILE, view);

        if (attachedFileLocation != null) {
            _attachedFile = new File(attachedFileLocation);
        }

        _toUserClass = getValue(RECIPIENT_USER_CLASS, view);
        _toUserField = getValue(RECIPIENT_USER_FIELD, view);
    }

    public void validateMail() {
        retrieveValues();

        LyEnvironment environment;
        String key;
        String error;

        key = null;

        if ((_rawMessage == null) && (_htmlMessage == null)) {
            if (_rawMessage == null) {
                key = "LY_MAIL_RAW_MESSAGE";
            } else {
                key = "LY_MAIL_HTML_MESSAGE";
            }
        }

        if (_toUserField == null) {
            key = "LY_MAIL_USER_FIELD";
        }

        // Le champ des destinataires, obligatoire, sans destinataire choisi
        LyFormField recipients = (LyFormField) getView().getComponent(SELECTED_RECIPIENTS);

        if ((recipients != null) && !recipients.isOptional()) {
            LyRelation users = (LyRelation) recipients.getFieldItem();
            int i = 0;

            while ((i < users.getLinkCount()) && !users.getLink(i).isSelected()) {
                i++;
            }

            if (i == users.getLinkCount()) {
                key = "LY_MAIL_SELECTED_RECIPIENTS";
            }
        }

        if (key != null) {
            environment = getEnvironment();
            error = environment.getMessage("LY_ER_NOTNULL", key);

            if (!_silent) {
                showError(error);
            } else {
                environment.logError(error);
            }

            return;
        }

        sendMail();
    }

    // Envoi du mail, soit aux destinataires de la classe indiquée (objets sélectionnés),
    // soit aux objets eux-mêmes via le champ destinataire
    public void sendMail() {
        LyMailBehaviorInterface behavior = (LyMailBehaviorInterface) getBehavior();
        boolean sent = true;

        if ((getSmtpServer() == null) &&
                (getEnvironment().getResource("MAIL_JNDI") == null)) {
            _environment.logError(
                "The SMTP server or a MAIL_JNDI ressource mail must be defined. Mail not sent.");
            sent = false;
        } else if (_sendSelected) {
            sent = behavior.sendMail(this, getClassInfo(_toUserClass),
                getClassInfo(_toUserClass).getFieldInfo(_toUserField), _selectedObjects);
        } else {
            // Les destinataires sont les objets eux-mêmes
            sent = behavior.sendMail(this, _selectedObjects,
                getClassInfo().getFieldInfo(_toUserField));
        }

        // Mail non envoyé (aucune adresse valide, ou refusé par le serveur): le formulaire reste
        if (!sent) {
            String error = getEnvironment().getMessage("LY_ER_MAIL_NOT_SENT");

            if (!_silent) {
                showError(error);
            } else {
                getEnvironment().logError(error);
            }

            return;
        }

        LyViewManager manager = getViewManager();

        if (manager != null) {
            hideView();
        }
    }

    public String getGeneratedSubject() {
        LyObject object;
        LyClassInfo objectClassInfo;
        LyInfoList<LyClassInfo> classes;
        String subject = "";

        // sans objet (aucun choisi, et la classe n'en a pas chargé), pas de sujet généré
        if (_selectedObjects != null && _selectedObjects.getSize() > 0) {
            classes = _selectedObjects.getClasses();

            // Le sujet est généré à partir du premier objet
            object = _selectedObjects.getObject(0);
            objectClassInfo = object.getClassInfo();

            Object[] args = {
                new Integer(_selectedObjects.getSize()), object.getName(),
                new Integer(classes.getSize()),
                _environment.translate(objectClassInfo.getName())
            };
            subject = _environment.getString("LY_MAIL_SUBJECT_MULTIPLE_OBJECTS",
                    args);
        }

        return subject;
    }

    public String getGeneratedRawContent() {
        LyObject object;
        LyClassInfo objectClassInfo;
        LyFieldInfo objectFieldInfo;
        LyValue value;
        LyValueSet values;
        LyInfoList<LyClassInfo> classes;
        StringBuffer content = new StringBuffer();

        Object valueObject;

        if (_selectedObjects != null) {
            classes = _selectedObjects.getClasses();

            for (int i = 0; i < _selectedObjects.getSize(); i++) {
                object = _selectedObjects.getObject(i);
                objectClassInfo = object.getClassInfo();
                values = object.getValues();

                if (i > 0) {
                    content.append("\n----------\n");
                }

                if (classes.getSize() == 1) {
                    content.append(_environment.getString("LY_MAIL_RAW_OBJECT",
                            object.getName()));
                } else {
                    String[] args = {
                        object.getName(),
                        _environment.translate(object.getClassInfo().getName())
                    };
                    content.append(_environment.getString("LY_MAIL_RAW_OBJECT_CLASS",
                            args));
                }

                content.append(":\n");

                // Attributs de l'objet
                for (int j = 0; j < values.getSize(); j++) {
                    value = values.getFieldValue(j);

                    objectFieldInfo = objectClassInfo.getFieldInfo(value.getField().getId());
                    valueObject = value.getValue();

                    if ((valueObject != null) && isConsultable(objectFieldInfo)) {
                        content.append(_environment.translate(objectFieldInfo.getName()));

                        content.append(": ");
                        content.append(_environment.translate(objectFieldInfo.toName(
                                    valueObject)));

                        content.append("\n");
                    }
                }
            }
        }

        return content.toString();
    }

    public String getGeneratedHtmlContent() {
        LyObject object;
        LyClassInfo objectClassInfo;
        LyFieldInfo objectFieldInfo;
        LyValue value;
        LyValueSet values;
        LyInfoList<LyClassInfo> classes;
        StringBuffer content = new StringBuffer();

        Object valueObject;

        classes = _selectedObjects.getClasses();

        content.append("<TABLE border=\"1\" style=\"border-collapse:collapse\">\n");
        content.append("<THEAD>");
        content.append("<TR>");
        content.append("<TH>");
        content.append(_environment.translate("LY_HEADER_HIDDEN_OBJECT_LABEL"));
        content.append("</TH>");

        if (classes.getSize() > 1) {
            content.append("<TH>")
                   .append(_environment.translate("LY_HEADER_CLASSINFO_LABEL"))
                   .append("</TH>");
        }

        content.append("<TH>");
        content.append(_environment.translate("LY_MAIL_FIELD_NAME"));
        content.append("</TH>");
        content.append("<TH>");
        content.append(_environment.translate("LY_MAIL_FIELD_VALUE"));
        content.append("</TH>");
        content.append("</TR>");
        content.append("</THEAD>\n");
        content.append("<TBODY>\n");

        for (int i = 0; i < _selectedObjects.getSize(); i++) {
            object = _selectedObjects.getObject(i);
            objectClassInfo = object.getClassInfo();
            values = object.getValues();

            // Détermine le nombre de valeurs consultables
            int span = 0;

            for (int j = 0; j < values.getSize(); j++) {
                value = values.getFieldValue(j);

                objectFieldInfo = objectClassInfo.getFieldInfo(value.getField().getId());
                valueObject = value.getValue();

                if ((valueObject != null) && isConsultable(objectFieldInfo)) {
                    span++;
                }
            }

            // Nom de l'objet sur autant de lignes que nécessaires
            content.append("<TR BGCOLOR=\"#");

            if ((i % 2) == 0) {
                content.append("F9F9F9");
            } else {
                content.append("F3F3F3");
            }

            content.append("\">");
            content.append("<TD");

            if (span > 1) {
                content.append(" ROWSPAN=\"").append(span).append("\"");
            }

            content.append(">");
            content.append(object.getName());
            content.append("</TD>");

            if (classes.getSize() > 1) {
                content.append("<TD");

                if (span > 1) {
                    content.append(" ROWSPAN=\"").append(span).append("\"");
                }

                content.append(">");
                content.append(_environment.translate(object.getClassInfo().getName()));
                content.append("</TD>");
            }

            // Attributs de l'objet
            int k = 0;

            for (int j = 0; j < values.getSize(); j++) {
                value = values.getFieldValue(j);

                objectFieldInfo = objectClassInfo.getFieldInfo(value.getField().getId());
                valueObject = value.getValue();

                if ((valueObject != null) && isConsultable(objectFieldInfo)) {
                    if (k > 0) {
                        content.append("<TR BGCOLOR=\"#");

                        if ((i % 2) == 0) {
                            content.append("F9F9F9");
                        } else {
                            content.append("F3F3F3");
                        }

                        content.append("\">");
                    }

                    content.append("<TD>");
                    content.append(_environment.translate(objectFieldInfo.getName()));
                    content.append("</TD>");
                    content.append("<TD>");
                    content.append(_environment.translate(objectFieldInfo.toName(
                                valueObject)));
                    content.append("</TD>");
                    content.append("</TR>");

                    k++;
                }
            }

            content.append((k == 0) ? "</TR>\n" : "\n");
        }

        content.append("</TBODY>\n");
        content.append("</TABLE>\n");

        return content.toString();
    }

    public String getGeneratedSender() {
        String originalName = (String) getParameter(LyMailController.FROM_USER_NAME);
        String originalAddress = (String) getParameter(LyMailController.FROM_MAIL_ADDRESS);

        String sender = "";
        boolean name = false;

        // D'abord le nom: celui saisi, sinon celui de l'utilisateur de la session, sinon celui du paramétrage
        if (_fromName != null) {
            sender = _fromName.trim();
            name = true;
        } else if (_session.getUser() != null) {
            sender = _session.getUser().getName();
            name = true;
        } else if (originalName != null) {
            sender = originalName;
            name = true;
        }

        // Puis l'adresse
        if (_fromAddress != null) {
            sender += ((name)
                ? " <" : "") + _fromAddress + ((name) ? ">" : "");
        } else if (originalAddress != null) {
            sender += ((name)
                ? " <" : "") + originalAddress + ((name) ? ">" : "");
        }

        return sender.trim();
    }

    protected boolean isConsultable(LyFieldInfo objectFieldInfo) {
        BitSet properties = new BitSet();

        // Un champ portant l'une de ces marques n'est pas repris dans le message
        properties.set(23);
        properties.set(7);

        return !objectFieldInfo.hasMarks(properties, false);
    }

    @Override
    public void showView() {
        retrieveValues();

        LyView view = getView();
        boolean showBuilder = (_sendSelected && (_toUserClass == null)) ||
            (!_sendSelected &&
                ((_rawMessage == null) && (_htmlMessage == null))) ||
            _sendSelected || (_toUserField == null) ||
            (_authentication &&
                ((_authLogin == null) || (_authPassword == null))) ||
            (getValue(AUTHENTICATION, view) == null);

        // Affichage du formulaire
        if (showBuilder) {
            super.showView();
        }
        // Ou envoi immédiat du message
        else {
            validateMail();
        }
    }

    public boolean getAuthentication() {
        return _authentication;
    }

    public String getAuthLogin() {
        return _authLogin;
    }

    public String getAuthPassword() {
        return _authPassword;
    }

    public String getAuthRealm() {
        return _authRealm;
    }

    public String getSmtpServer() {
        return _smtpServer;
    }

    public int getSmtpPort() {
        return _smtpPort;
    }

    public String getFromUserName() {
        return _fromName;
    }

    public String getFromAddress() {
        return _fromAddress;
    }

    public String getToUserClass() {
        return _toUserClass;
    }

    public String getToUserField() {
        return _toUserField;
    }

    public String getSubject() {
        return _subject;
    }

    public String getRawMessage() {
        return _rawMessage;
    }

    public File getHtmlMessage() {
        return _htmlMessage;
    }

    public File getAttachedFile() {
        return _attachedFile;
    }

    public boolean isSendSelected() {
        return _sendSelected;
    }
}
