package leon.view;

import java.io.PrintWriter;
import java.util.ArrayList;

import leon.misc.LyString;
import leon.view.getinterface.LyGetConstraintInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.graphic.LyGraphicalMessages;

	/**
	* <i>LyMessages</i> is a list of <i>LyMessage</i>s (in addition to attributes required for the segment module)
	*/
	public class LyMessages 
	extends 
	LyComponent
	implements LyGetIdInterface,LyGetConstraintInterface {
		static public final String __VERSION="$Id$";
		
		/**
		* <i>LyMessages.Border</i> is the static list of all the possible border types for the <i>MESSAGES</i>'s <i>border</i> 
attribute. Most of them are default appearance border types, except the two <b>IN</b> & <b>OUT</b> :
		*/
		static public enum Border {
			/** <b>NONE</b> : no border */
			NONE,
			/** <b>SOLID</b> : standard border line (not really border) */
			SOLID,
			/** <b>RAISED</b> : standard border raised */
			RAISED,
			/** <b>LOWERED</b><i>(default)</i> : standard border lowered */
			LOWERED,
			/** <b>IN</b> : out border lowered & inside border raised */
			IN,
			/** <b>OUT</b> : out border raised & inside border lowered */
			OUT
	 	 }
		/**
		* Return border value for a string representation.
		* @param token : string representation of border (null returns null).
		* @return border value.
		*/
		static public final Border getBorder(String token) {
			// A null token gives null. Names match in any case and digits match exactly. Any other
			// token, such as "inset", gives the LOWERED default, while "4" gives IN.
			if (token==null) return null;
			if (token.equalsIgnoreCase("NONE") || token.equals("0")) return Border.NONE;
			else if (token.equalsIgnoreCase("SOLID") || token.equals("1")) return Border.SOLID;
			else if (token.equalsIgnoreCase("RAISED") || token.equals("2")) return Border.RAISED;
			else if (token.equalsIgnoreCase("LOWERED") || token.equals("3")) return Border.LOWERED;
			else if (token.equalsIgnoreCase("IN") || token.equals("4")) return Border.IN;
			else if (token.equalsIgnoreCase("OUT") || token.equals("5")) return Border.OUT;
			// Default value
			return Border.LOWERED;
		}


		/** Unique id used in xml file to write the messages list then to refer to the messages list */
		protected String _id;
		/** For overriden messages list, <i>template</i> points to the corresponding template file (or null if none) */
		protected LyMessages _template;

		/** Messages border */
		protected Border _border;
		/** Font : name of the font for writing segments (&lt;<b>MESSAGES</b>>'s <i>font</i> attribute) */
		protected String _font;
		/** Color : background color of the segments (&lt;<b>MESSAGES</b>>'s <i>color</i> attribute) */
		protected String _color;
		/** Color : foreground color of the segments (&lt;<b>MESSAGES</b>>'s <i>fontColor</i> attribute) */
		protected String _fontColor;

		/** List of messages (separators included) */
		protected ArrayList<LyMessage> _messages;
		/** Optional constraint */
		protected LyConstraint _constraint;


		/**
		* @see leon.view.LyComponent#init()
		*/
		protected void init() {
			super.init();
			_id=null;
			_template=null;
			_border=Border.LOWERED;
			_font=getStringValue("MESSAGES.font","$ALL.font");
			_color=getStringValue("MESSAGES.color","$ALL.color");
			_fontColor=getStringValue("MESSAGES.fontColor","$ALL.fontColor");
			_messages=null;
			_constraint=null;
		}
		/**
		* @see leon.view.LyComponent#initFromModel()
		*/
		protected void initFromModel(LyComponent model) {
			if (model==null || _model!=null) return;
			LyMessages messages=(LyMessages) model;
			_model=model;
			_border=messages._border;
			_font=messages._font;
			_color=messages._color;
			_fontColor=messages._fontColor;
			// In REWRITING_MODE only the four attributes are copied. No messages and no constraint
			// are cloned.
			if (REWRITING_MODE) return;
			// Clone all messages
			int n=(messages._messages==null)? 0:messages._messages.size();
			for (int i=0;i<n;i++) {
				LyMessage message=messages._messages.get(i);
				// Separators stored as null stay null, and addChild turns a null into a new
				// separator. Every other message is cloned, so the copy owns its children and
				// becomes their parent.
				if (message!=null) message=(LyMessage) message.cloneComponent();
				addChild(message);
			}
			// Clone constraint
			if (messages._constraint!=null) addChild(messages._constraint.cloneComponent());
		}
		/**
		 * Default constructor
		 */
		public LyMessages() {
			super();
		}
		/**
		* Constructor from xml.
		* @param node : associated xml node.
		* @see leon.view.LyComponent#LyComponent(leon.view.LyViewNode)
		*/
		protected LyMessages(LyViewNode node) {
			initFromViewNode(node);
		}
		/**
		* @see leon.view.LyComponent#initFromViewNode(leon.view.LyViewNode)
		*/
		protected void initFromViewNode(LyViewNode node) {
			// The template is applied first so that explicit node attributes override it.
			_id=node.getString("id");
			_template=(LyMessages) node.getComponent("template");
			if (_template!=null) initFromModel(_template);
			if (node.isSpecified("border")) {
				_border=getBorder(node.getString("border"));
			}
			if (node.isSpecified("font")) {
				_font=node.getString("font");
			}
			if (node.isSpecified("color")) {
				_color=node.getString("color");
			}
			if (node.isSpecified("fontColor")) {
				_fontColor=node.getString("fontColor");
			}
		}
		/**
	 	 * @see leon.view.LyComponent#addChild(leon.view.LyComponent)
		 */
		protected void addChild(LyComponent child) {
			// A null child means a separator. Children of any other type are ignored without
			// error.
			if (child instanceof LyMessage) addMessage((LyMessage) child);
			// If we add a separator
			else if (child==null) addSep();
			else if (child instanceof LyConstraint) setConstraint((LyConstraint) child);
		}
		/**
		 * @see leon.view.LyComponent#cloneComponent()
		 */
		public LyComponent cloneComponent() {
			// The clone records this list as its template, so writeXml later writes only the
			// differences.
			LyMessages clone=new LyMessages();
			clone.initFromModel(this);
			clone._template=this;
			return clone;
		}
		/**
		* Return the messages list id.
		* @return messages list id
		*/
		public String getId() {
			return _id;
		}

		/**
		* @see leon.view.LyComponent#getTemplate()
		*/
		public LyMessages getTemplate() {
			return _template;
		}

		/**
* Get the border : (&lt;<b>MESSAGES</b>>'s <i>border</i> attribute)
		* @see leon.view.LyMessages#_border
		*/
		public Border getBorder() { return _border; }
		/**
* Get the name of the font for writing segment (&lt;<b>MESSAGES</b>>'s <i>font</i> attribute)
		* @see leon.view.LyMessages#_font
		*/
		public String getFont() { return _font; }
		/** Theme */
		public boolean isDefaultFont() {
			if (_font==getStringValue("MESSAGES.font","$ALL.font")) return true;
			return false;
		}
		/**
* Get the background color of the segment (&lt;<b>MESSAGES</b>>'s <i>color</i> attribute)
		* @see leon.view.LyMessages#_color
		*/
		public String getColor() { return _color; }
		/** Theme */
		public boolean isDefaultColor() {
			if (_color==getStringValue("MESSAGES.color","$ALL.color")) return true;
			return false;
		}
		/**
* Get the foreground color of the segment (&lt;<b>MESSAGES</b>>'s <i>fontColor</i> attribute)
		* @see leon.view.LyMessages#_fontColor
		*/
		public String getFontColor() { return _fontColor; }
		/** Theme */
		public boolean isDefaultFontColor() {
			if (_fontColor==getStringValue("MESSAGES.fontColor","$ALL.fontColor")) return true;
			return false;
		}
		/** Retourne le i-ème message */
		public LyMessage getMessage(int i) {
			if (_messages==null) return null;
			// An out-of-range index returns null instead of throwing. Separator entries count as
			// positions.
			if (i>=0 && i<_messages.size()) return _messages.get(i);
			return null;
		}
		/** Return number of messages (separators are also counted) */
		public int getMessageCount() {
			if (_messages==null) return 0;
			return _messages.size();
		}

		/** @see LyGetConstraintInterface#getConstraint() */
		public LyConstraint getConstraint() { return _constraint; }


		/** Set component id */
		public void setId(String id) {
			if (id==_id || id!=null && _id!=null && id.equals(_id)) return;
			// Set id and intern the string
			_id=(id!=null)? id.intern():null;
		}

		/** @see LyComponent#setTemplate(LyComponent) */
		public void setTemplate(LyMessages template) {
			if (template==null) return;
			// Cannot overwrite model (template is initialized mainly when construction)
			if (_template!=null) throw new IllegalStateException("BF AppEngine : attribute template was already set.");
			initFromModel(template);
			_template=template;
		}

		/** @see leon.view.LyMessages#_border */
		public void setBorder(Border border) {
			if (border==_border) return;
			if (border==null) throw new IllegalArgumentException("BF AppEngine : invalid value for attribute border");
			_border=border;
		}
		/** @see leon.view.LyMessages#_font */
		public void setFont(String font) {
			if (font==_font || font!=null && _font!=null && font.equals(_font)) return;
			_font=font;
		}
		/** @see leon.view.LyMessages#_color */
		public void setColor(String color) {
			if (color==_color || color!=null && _color!=null && color.equals(_color)) return;
			_color=color;
		}
		/** @see leon.view.LyMessages#_fontColor */
		public void setFontColor(String fontColor) {
			if (fontColor==_fontColor || fontColor!=null && _fontColor!=null && fontColor.equals(_fontColor)) return;
			_fontColor=fontColor;
		}

		/** 
		* Add message in segment
		* @param message : message to add
		*/
		public void addMessage(LyMessage message) {
			insertMessage(message,-1);
		}
		/** 
		* Insert message in the list at given position.
		* @param message : message à ajouter
		* @param pos : pos où insérer message 
		*/
		public void insertMessage(LyMessage message,int pos) {
			// The duplicate check uses equals and applies only once the list exists. A duplicate
			// is ignored silently.
			if (_messages==null) _messages = new ArrayList<LyMessage>(1);
			// Prevents twice add
			else if (_messages.contains(message)) return;
			// A negative pos appends. A pos greater than the size makes ArrayList throw
			// IndexOutOfBoundsException.
			if (pos>=0) _messages.add(pos,message);
			else _messages.add(message);
			// Set her parent
			if (message!=null) message.setParent(this);
			// The view receives the same pos, including -1 for an append.
			if (_internalView!=null) ((LyGraphicalMessages) _internalView).addMessage(message,pos);
		}
		/** 
		* Removes message from the list if possible.
		* @param message : message à retirer
		*/
		public void removeMessage(LyMessage message) {
			if (_messages==null) throw new IllegalStateException("BF AppEngine : messages list is empty");
			if (! _messages.contains(message)) throw new IllegalArgumentException("BF AppEngine : messages list doesn't contain message");
			// The view is told before the entry leaves the list.
			if (_internalView!=null) ((LyGraphicalMessages) _internalView).removeMessage(message);
			_messages.remove(message);
			if (message!=null) message.setParent(null);
		}
		/** Add separator */
		public void addSep() {
			insertSep(-1);
		}
		/** Insert separator at pos position */
		public void insertSep(int pos) {
			// A message with the SEP_ID id is a separator
			LyMessage sep=new LyMessage(SEP_ID,null);
			insertMessage(sep,pos);
		}
		/** Remove separator at pos position if any */
		public void removeSep(int pos) {
			if (_messages==null) throw new IllegalStateException("BF AppEngine : messages list is empty");
			// The entry at pos must be either null or a message whose id is SEP_ID by reference.
			// Anything else throws.
			if (pos<0 || pos>=_messages.size() || _messages.get(pos)!=null &&_messages.get(pos).getId()!=SEP_ID) throw new IllegalArgumentException("BF AppEngine : messages list doesn't contain a separator at pos "+pos);
			LyMessage sep=_messages.get(pos);
			if (_internalView!=null) ((LyGraphicalMessages) _internalView).removeMessage(sep);
			_messages.remove(pos);
			if (sep!=null) sep.setParent(null);
		}

		/** @see leon.view.LyMessages#_constraint */
		public void setConstraint(LyConstraint constraint) {
			// The previous constraint is detached before being replaced. Passing null just clears
			// it.
			if (_constraint!=null) _constraint.setParent(null);
			_constraint=constraint;
			if (constraint!=null) constraint.setParent(this);
		}

	/**
	* @see leon.view.LyComponent#writeXml(java.io.PrintWriter,Boolean)
	*/
	public void writeXml(PrintWriter pw,boolean debug) {
			pw.print("<MESSAGES");
			if (_id!=null) pw.print(" id='"+LyString.getXmlString(_id)+"'");
			if (_template!=null) pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
			// Without a template, LOWERED is the init() default and is omitted. With a template,
			// the border is written only when it differs from the template's.
			if (_template==null || _border!=_template._border) {
				if (_border==Border.NONE) pw.print(" border='NONE'");
				else if (_border==Border.SOLID) pw.print(" border='SOLID'");
				else if (_border==Border.RAISED) pw.print(" border='RAISED'");
				else if (_border==Border.LOWERED && _template!=null) pw.print(" border='LOWERED'");
				else if (_border==Border.IN) pw.print(" border='IN'");
				else if (_border==Border.OUT) pw.print(" border='OUT'");
			}
			if ((_template==null && _font!=getStringValue("MESSAGES.font","$ALL.font")) || (_template!=null && _font!=_template._font)) pw.print(" font='"+LyString.getXmlString(_font)+"'");
			if ((_template==null && _color!=getStringValue("MESSAGES.color","$ALL.color")) || (_template!=null && _color!=_template._color)) pw.print(" color='"+LyString.getXmlString(_color)+"'");
			if ((_template==null && _fontColor!=getStringValue("MESSAGES.fontColor","$ALL.fontColor")) || (_template!=null && _fontColor!=_template._fontColor)) pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
			// The short empty-element form is used only when getChildCount() is 0 and _datas is
			// null. Otherwise a body is written, even if it turns out empty.
			if (getChildCount()==0 && _datas==null) pw.println("/>");
			else {
				pw.println(">");
				int n=(_messages==null)? 0 : _messages.size();
				for (int i=0;i<n;i++) {
					LyComponent message=_messages.get(i);
					// Null entries and SEP_ID entries are both written as <SEP/>.
					if (message==null || message.getId()==SEP_ID) pw.println("<SEP/>");
					else message.writeXml(pw,debug);
				}
				// Write constraint afterwards
				if (_constraint!=null) _constraint.writeXml(pw,debug);
				pw.println("</MESSAGES>");
			}
		}
	}
