/*
 * Builds and sends email for a mail form, handles the form's validate and cancel demands, and
 * keeps a sender preview label in step with the typed sender name. Each public sendMail overload
 * stores the controller's environment in _environment and calls initMail to create a MimeMessage
 * on the shared _mailSession. It then adds each recipient address that passes
 * validateEmailAddress, assembles the body parts and hands the message to the protected
 * sendMail(Message). When the environment defines MAIL_JNDI, that method uses Transport.send;
 * otherwise an SMTPTransport connects directly to _server and _port. _mailSession is reused once
 * set, so a later initMail call with SMTP settings changes only _server and _port, not the
 * session's host, port or authentication.
 */
package leon.app.behavior;

import com.sun.mail.smtp.SMTPTransport;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.SendFailedException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.URLName;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import leon.app.behaviorinterface.LyMailBehaviorInterface;
import leon.control.LyController;
import leon.control.LyFormController;
import leon.control.LyMailController;
import leon.data.LyObject;
import leon.data.LyObjectId;
import leon.data.LyObjectList;
import leon.data.LyValue;
import leon.info.LyClassInfo;
import leon.info.LyFieldInfo;
import leon.misc.LyEnvironment;
import leon.view.LyFormField;
import leon.view.LyLink;
import leon.view.LyRelation;
import leon.view.LyText;
import leon.view.LyView;
import leon.view.event.LyActionDemand;
import leon.view.event.LyDemand;

public class LyMailBehavior extends LyActionBehavior
   implements LyMailBehaviorInterface
{
   public final static String __VERSION = "$Id: LyMailBehavior.java 34729 2012-03-16 07:48:27Z devuser $";

   /**
    * Environment key whose value, when present, is the naming-context name of a mail Session; its
    * presence also makes sendMail(Message) use Transport.send instead of a direct SMTP connection.
    */
   public final static String MAIL_JNDI = "MAIL_JNDI";

   /**
    * Once non-null, this session is kept, and initMail(server, ...) skips building a new one, so
    * the host, port and credentials it was first built with stay in force.
    */
   protected Session _mailSession;
   /**
    * _server and _port are read only by the direct SMTP branch of sendMail(Message); the JNDI
    * initMail sets them to null and -1.
    */
   protected String _server;
   protected int _port;

   /**
    * Assigned at the start of each public sendMail from the controller; the protected helpers log
    * through it and so rely on one of those calls having run first.
    */
   protected LyEnvironment _environment;

   /**
    * Demands of type 1 carry the form's validate or cancel buttons, type 2 reports a field value
    * change, and any other type is ignored.
    */
   public void userInputDemand(LyController controller, LyDemand demand)
   {
      String id = demand.getSource();

      // validation / annulation
      if(demand.getType() == 1)
      {
         if(id.equals(LyFormController.DEMAND_VALIDATE))
         {
            ((LyMailController)controller).validateMail();
            return;
         }
         if(id.equals(LyFormController.DEMAND_CANCEL))
         {
            controller.hideView();
            free();
            return;
         }
      }
      else
      // changement de valeur d'un champ
      if(demand.getType() == 2)
      {
         // Only a change to the sender name, and only while sending is selected, refreshes the
         // preview; other field changes fall through with no effect.
         if(id.equals(LyMailController.FROM_USER_NAME) && ((LyMailController)controller).isSendSelected())
          /* mise à jour de l'aperçu de l'expéditeur :
                 - nom saisi : « name » <adresse> (ou « name » seul sans adresse)
                 - nom vide : adresse seule (ou vide sans adresse)
          */
         {
            String newValue = ((LyActionDemand)demand).getValue();
            LyView view = controller.getView();
            LyFormField userField = (LyFormField)view.getComponent(LyMailController.MAIL_PREVIEW_SENDER);
            
            LyText fieldText = (LyText)userField.getFieldItem();
            String fromAddress = ((LyMailController)controller).getFromAddress();
            
            if(newValue.trim().equals(""))
            {
               if(fromAddress == null)
               {
                  fieldText.setLabel("");
               }
               else
               {
                  fieldText.setLabel(fromAddress);
               }
            }
            else
            {
               String label = newValue.trim();
               
               if(fromAddress != null)
               {
                  label += " <" + fromAddress + ">";
               }
               
               fieldText.setLabel(label);
            }
         }
      }
   }

   /**
    * Supplies the stored login and password whenever the mail Session asks for credentials;
    * initMail installs it only when authentication is requested.
    */
   class _SmtpAuthenticator extends Authenticator
   {
      protected String _user;
      protected String _password;

      public _SmtpAuthenticator(String user, String password)
      {
         _user = user;
         _password = password;
      }

      public PasswordAuthentication getPasswordAuthentication()
      {
         return(new PasswordAuthentication(_user, _password));
      }

   }

   // envoi le mail prebuild
   protected boolean sendMail(Message email)
   {
      boolean result = true;

      // The transport depends on the environment at send time, not on how the session was created.
      if(_environment.getEnv(MAIL_JNDI) == null)
      {
         // The URL carries no user or password; any credentials come from the session's
         // authenticator.
         URLName url = new URLName("smtp", _server, _port, null, null, null);
         SMTPTransport smtp = new SMTPTransport(_mailSession, url);

         try
         {
            smtp.connect();
            // Because initMail sets mail.smtp.sendpartial, the server can accept some addresses
            // and reject others, and the partial failure arrives as a SendFailedException listing
            // both groups.
            smtp.sendMessage(email, email.getAllRecipients());
         }
         catch(SendFailedException e)
         {
            if(e.getValidUnsentAddresses() != null)
            {
               Address[] validUnsentAddresses = e.getValidUnsentAddresses();

               _environment.logError("The following valid email addresses were not sent");

               for(int i = 0; i < validUnsentAddresses.length; i++)
               {
                  _environment.logError(validUnsentAddresses[i].toString());
               }
            }

            if(e.getInvalidAddresses() != null)
            {
               Address[] invalidAddresses = e.getInvalidAddresses();

               _environment.logWarning("The following invalid email addresses were not able to be sent");

               for(int i = 0; i < invalidAddresses.length; i++)
               {
                  _environment.logWarning(invalidAddresses[i].toString());
               }
            }

            // Only valid addresses that went unsent make the send fail; for example, one rejected
            // address among three good ones is logged as a warning and result stays true.
            if(e.getValidUnsentAddresses() != null)
               result = false;
         }
         catch(MessagingException e)
         {
            _environment.logWarning(e.getMessage());
            result = false;
         }
         finally
         {
            // Closing in finally releases the connection after success or failure, and a close
            // error is swallowed so it cannot change result.
            try
            {
               smtp.close();
            }
            catch(MessagingException e)
            {
            }
         }
      }
      else
      {
         try
         {
            // Transport.send takes its connection settings from the message's session;
            // RuntimeException is also caught so that a misconfigured resource returns false
            // instead of propagating.
            Transport.send(email);
         }
         catch(MessagingException e)
         {
            _environment.logError(e.getMessage());
            result = false;
         }
         catch(RuntimeException e)
         {
            _environment.logError(e.getMessage());
            result = false;
         }
      }

      if(result)
         _environment.logInfo("Mail sent");
      else
         _environment.logInfo("Error while sending email");

      return result;
   }

   protected InternetAddress validateEmailAddress(String address)
   {
      try
      {
         if(address == null || address.indexOf((int)'@') <= 0)
         {
            return null;
         }

         InternetAddress[] email = InternetAddress.parse(address, true);

         return email[0];
            
      }
      catch(MessagingException e)
      {
         return null;
      }
   }
   
   /**
    * Returns the index of the first character of s that appears in any, or -1; for example, "a
    * b@c" against " <>" gives 1.
    */
   public static int indexOfAny(String s, String any)
   {
      try
      {
         int len = s.length();

         for (int i = 0; i < len; i++)
         {
            if (any.indexOf(s.charAt(i)) >= 0)
                return i;
         }

         return -1;
      }
      catch (StringIndexOutOfBoundsException e)
      {
         return -1;
      }
   }

   // initialise l'objet de service mail procuré par le JNDI
   protected Message initMail(String mailJndi, String fromName, String fromAddress)
   {
      // The looked-up Session replaces _mailSession before delegating, so the delegate skips
      // building properties; a null return on lookup failure is checked by the caller.
      try
      {
         Context context = new InitialContext();
         _mailSession = (Session)context.lookup(mailJndi);
         return initMail(null, -1, false, null, null, null, fromName, fromAddress);
      }
      catch(NamingException e)
      {
         _environment.logError("Error during email ressource lookup : " + e.getMessage() +
                 " (JNDI : " + mailJndi +")");
         return null;
      }

   }

   // initialise le serveur et l'user/pwd pour l'authentification
   protected Message initMail(String server, int port, boolean authentication, String login, String password,
                               String realm, String fromName, String fromAddress)
   {
      _server = server;
      _port = port;

      // Properties are built only when no session exists yet, so credentials and host are fixed by
      // the first call.
      if(_mailSession == null)
      {
         // set the host smtp address
         Properties props = new Properties();

         props.put("mail.transport.protocol", "smtp");
         if(_server != null)
            props.put("mail.smtp.host", _server);

         props.put("mail.smtp.sendpartial", "true");

         _SmtpAuthenticator auth = null;

         if(authentication)
         {
            props.put("mail.smtp.auth", "true");
            auth = new _SmtpAuthenticator(login, password);

            if(realm != null)
            {
               props.put("mail.smtp.sasl.realm", realm);
            }
         }

         // Port 25 is left to the default, and any other value is written as a property; for
         // example, 587 becomes "587".
         if(_port != 25)
         {
            props.put("mail.smtp.port", Integer.toString(_port));
         }

         // create the Session from these properties
         _mailSession = Session.getInstance(props, auth);
      }

      Message email = new MimeMessage(_mailSession);

      try
      {
         // A From header is set only when the address contains an '@' and none of the characters
         // listed below; a name with no usable address sets no sender at all, and "a b@c" is
         // rejected for its space.
         if(fromName != null || fromAddress != null)
         {
            InternetAddress sender = new InternetAddress();
            String notEmailChars = " \t\n\r()<>,;:\\\"[]";
            String address = null;

            if(fromName != null)
               sender.setPersonal(MimeUtility.encodeText(fromName));

            if(fromAddress != null && indexOfAny(fromAddress, notEmailChars) == -1 && fromAddress.indexOf((int)'@') >= 0)
            {
               address = fromAddress;
            }

            if(address != null)
            {
               sender.setAddress(address);
               email.setFrom(sender);
            }
         }

         email.setSentDate(new Date());
      }
      catch(UnsupportedEncodingException e)
      {
         // Both error paths only log, and the message is still returned, possibly without a sender
         // or sent date.
         _environment.logError("Error during email initialization (encoding) : " + e.getMessage());
      }
      catch(MessagingException e)
      {
         _environment.logError("Error during email initialization (messaging) : " + e.getMessage());
      }

      return email;
   }

   // collecte les infos smtp, reçoit la clé de la classe user sq le nom de son champ e-mail
   //       la map d'id/nom des user visuel
   // collecte chaque userRecipient de la map, extrait leur id, reconstruit l'objet serveur
   //      puis récupère le champ e-mail dans chacun de ces objets
   public boolean sendMail(LyMailController controller, LyClassInfo toClass, LyFieldInfo toField,
                           LyObjectList selectedObjects)
   {
      Message email;
      _environment = controller.getEnvironment();
      
      // The JNDI path can return null on lookup failure; the SMTP-settings path always returns a
      // message.
      if(_environment.getEnv(MAIL_JNDI) != null)
      {
         email = initMail(_environment.getEnv(MAIL_JNDI), controller.getFromUserName(), controller.getFromAddress());
         if(email == null)
            return false;
      }
      else
      {
         email = initMail(controller.getSmtpServer(), controller.getSmtpPort(), controller.getAuthentication(),
                 controller.getAuthLogin(), controller.getAuthPassword(), controller.getAuthRealm(),
                 controller.getFromUserName(), controller.getFromAddress());
      }

      // Recipients come from the links shown in the view's selected-recipients relation, and only
      // links marked selected are used.
      LyFormField field = (LyFormField)controller.getView().getComponent(LyMailController.SELECTED_RECIPIENTS);
      LyRelation users = (LyRelation)field.getFieldItem();

      try
      {
         // dans la map de destinataires on a que les userId, on doit cnstuire les obj server
         // et récupérer dedans d'user le champ e-mail correspond.
         for(int i = 0; i < users.getLinkCount(); i++)
         {
            LyLink user = users.getLink(i);
            if(user.isSelected())
            {
               String id = user.getId();
               // Each link id is mapped back to an object whose toField value is read as the
               // address; addresses that fail validation are skipped without logging.
               LyObjectId userId = controller.getObjectId(id);
               LyObject userObject = userId.getLogicalObject();
               LyValue mailField = userObject.getFieldValue(toField);
               InternetAddress recipient = validateEmailAddress(mailField.getString());
               if(recipient != null)
                  email.addRecipient(MimeMessage.RecipientType.TO, recipient);
            }
         }
         
         // With no valid recipient left, the method returns false before any subject or body is
         // set and nothing is sent.
         if(email.getRecipients(MimeMessage.RecipientType.TO) == null || email.getRecipients(MimeMessage.RecipientType.TO).length == 0) // si pas d'ad
         {
            return false;
         }
         
         email.setSubject(controller.getGeneratedSubject());
            
         String rawMessage = controller.getGeneratedRawContent();
         String htmlMessage = controller.getGeneratedHtmlContent();

         // ajout du corps de mail
         // set the subject and text parts of the message
         MimeBodyPart rawText = new MimeBodyPart();
         rawText.setText(rawMessage);

         // set the html part of the message
         Multipart _text = null;

         MimeBodyPart htmlText = null;

         // In a multipart/alternative, parts run from least to most preferred, so the plain text
         // goes first and mail clients that can render HTML show the HTML part.
         _text = new MimeMultipart("alternative");

         htmlText = new MimeBodyPart();
         htmlText.setContent(htmlMessage, "text/html");

         _text.addBodyPart(rawText);
         _text.addBodyPart(htmlText);

         email.setContent(_text);
      }
      catch(MessagingException e)
      {
         _environment.logWarning("Error during email creation");
         return false;
      }

      return sendMail(email);
   }

   // la handler servant à envoyer les mails
   // collecte de l'email, appelle la fonction d'init pour le login sur le serveur smtp
   // puis ajoute tous les destinataires et appelle la focntion
   // de send du mail avec le mail préparé.
   public boolean sendMail(LyMailController controller, LyObjectList selectedUsers, LyFieldInfo toField)
   {
      // This overload always takes the SMTP settings from the controller, yet sendMail(Message)
      // still chooses the transport from MAIL_JNDI.
      _environment = controller.getEnvironment();

      Message email = initMail(controller.getSmtpServer(), controller.getSmtpPort(), controller.getAuthentication(),
                               controller.getAuthLogin(), controller.getAuthPassword(), controller.getAuthRealm(),
                               controller.getFromUserName(), controller.getFromAddress());

      String subject = controller.getSubject();
      String rawMessage = controller.getRawMessage();
      File htmlFile = controller.getHtmlMessage();
      File attachedFile = controller.getAttachedFile();

      try
      {
         for(int i = 0; i < selectedUsers.getSize(); i++)
         {
            LyObject user = selectedUsers.getObject(i);
            LyValue mailField = user.getFieldValue(toField);
            InternetAddress recipient = validateEmailAddress(mailField.getString());
            if(recipient != null)
               email.addRecipient(MimeMessage.RecipientType.TO, recipient);
         }

         // As in the other overload, no valid address means false with nothing sent; a null
         // subject leaves the header unset.
         if(email.getRecipients(MimeMessage.RecipientType.TO) == null || email.getRecipients(MimeMessage.RecipientType.TO).length == 0) // si pas d'ad
         {
            return false;
         }

         if(subject != null)
         {
            email.setSubject(subject);
         }

         String htmlMessage = null;
         try
         {
            // The file is read one byte at a time, and each byte becomes one char; an IOException
            // leaves htmlMessage null, so the mail falls back to its non-HTML layout.
            if(htmlFile != null)
            {
               InputStream iStream = new FileInputStream(htmlFile);
               try
               {
                  StringBuffer sb = new StringBuffer();
                  int b = iStream.read();
                  while(b != -1)
                  {
                     sb.append((char)b);
                     b = iStream.read();
                  }
                  htmlMessage = sb.toString();
               }
               finally
               {
                  iStream.close();
               }
            }
         }
         catch(IOException e)
         {
         }

         // cas no html et no attachment = BODY
         if(htmlMessage == null && (attachedFile == null || !attachedFile.exists()))
         {
            // With neither HTML nor an existing attachment file, the message gets a single
            // plain-text body.
            email.setText(rawMessage);
         }
         else
         {
            // ajout du corps de mail
            // set the subject and text parts of the message
            MimeBodyPart rawText = new MimeBodyPart();
            Multipart _text = null;
            MimeBodyPart htmlText = null;

            rawText.setText(rawMessage);

            // set the html part of the message
            if(htmlMessage != null)
            {
               _text = new MimeMultipart("alternative");

               htmlText = new MimeBodyPart();
               htmlText.setContent(htmlMessage, "text/html");
            }

            // With an attachment the layout is mixed, holding either the plain text or a part
            // wrapping the alternative text and HTML pair, and then the file part; an attachment
            // path that does not exist is treated as no attachment.
            if(attachedFile != null && attachedFile.exists())
            {
               Multipart mixed = new MimeMultipart("mixed");

               // cas no html et attachment
               if(htmlMessage == null)
               {
                  mixed.addBodyPart(rawText);
               }
               else
               {
                  _text.addBodyPart(rawText);
                  _text.addBodyPart(htmlText);
                  MimeBodyPart mixedText = new MimeBodyPart();
                  mixedText.setContent(_text);
                  mixed.addBodyPart(mixedText);
               }

               MimeBodyPart added_file = new MimeBodyPart();
               DataSource ds = new FileDataSource(attachedFile);
               added_file.setDataHandler(new DataHandler(ds));
               // Only the file's own name, not its directory path, is given to the recipient.
               added_file.setFileName(attachedFile.getName());
               added_file.setDisposition("attachment");
               mixed.addBodyPart(added_file);
               email.setContent(mixed);
            }
            else
            {
               // cas html et no attachment = 2 BODY
               _text.addBodyPart(rawText);
               _text.addBodyPart(htmlText);
               email.setContent(_text);
            }
         }
      }
      catch(MessagingException e)
      {
         _environment.logWarning("Error during email creation");
         return false;
      }

      // Recipients, subject and body are all set at this point; transport errors are logged inside
      // sendMail(Message) and reported through its boolean.
      return sendMail(email);
   }
}
