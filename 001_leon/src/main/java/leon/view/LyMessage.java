package leon.view;

import java.io.PrintWriter;

import leon.misc.LyString;
import leon.view.getinterface.LyGetControllerInterface;
import leon.view.getinterface.LyGetIdInterface;
import leon.view.getinterface.LyGetLabelInterface;
import leon.view.graphic.LyGraphicalMessage;
import leon.view.setinterface.LySetControllerInterface;
import leon.view.setinterface.LySetImageInterface;
import leon.view.setinterface.LySetLabelInterface;

/**
 * <i>LyMessage</i> is used in the &lt;MESSAGES&gt;'s <i>content</i> or <i>messages</i> attribute to format page next
 * <ul>
 *   <li><b>~LEFT</b> <i>(default)</i></li>
 *   <li><b>RIGHT</b></li>
 *   <li><b>CENTER</b></li>
 * </ul>
 */
public class LyMessage 
extends 
LyComponent
implements LyGetIdInterface,LyGetLabelInterface,LySetLabelInterface,LySetImageInterface,LyGetControllerInterface,LySetControllerInterface {
	static public final String __VERSION="$Id$";

	/**
	* <i>LyMessage.Align</i> is the static list of all valid alignments that may be given to a <i>LyMessage</i> :
	*/
	static public enum Align {
		/** <b>LEFT</b> : align next text left */
		LEFT,
		/** <b>RIGHT</b> : align next text right */
		RIGHT,
		/** <b>CENTER</b> : align next text center */
		CENTER
 	}
	/**
	* Return alignment value for a string representation.
	* @param token : string representation of an alignement (null returns null).
	* @return alignment value.
	*/
	static public final Align getAlign(String token) {
		// A null token gives null rather than the LEFT default. Names match in any case, but the
		// digit forms must match exactly. For example, "center" gives CENTER, "2" gives CENTER,
		// and anything unrecognised such as "7" or "" falls through to LEFT.
		if (token==null) return null;
		if (token.equalsIgnoreCase("LEFT") || token.equals("0")) return Align.LEFT;
		else if (token.equalsIgnoreCase("RIGHT") || token.equals("1")) return Align.RIGHT;
		else if (token.equalsIgnoreCase("CENTER") || token.equals("2")) return Align.CENTER;
		// Default value
		return Align.LEFT;
	}


	/** Unique id used in xml file to refer to the message */
	protected String _id;
	/** For overriden message, <i>template</i> points to the corresponding template (or null if none) */
	protected LyMessage _template;

	/** Label : text related to segment (&lt;<b>MESSAGE</b>>'s <i>label</i> attribute) */
	protected String _label;
	/** Image : name or path of segment icon (&lt;<b>MESSAGE</b>>'s <i>image</i> attribute) */
	protected String _image;
	/** Controller : name of the action that occurs when selecting segment (&lt;<b>MESSAGE</b>>'s <i>controller</i> attribute) */
	protected String _controller;
	/** Size : chars for text, pixels for image (&lt;<b>MESSAGE</b>>'s <i>size</i> attribute) */
	protected int _size;
	/** Align : horizontal segment alignment (&lt;<b>MESSAGE</b>>'s <i>align</i> attribute) */
	protected Align _align;
	/** Font : name of the font for writing segment (&lt;<b>MESSAGE</b>>'s <i>font</i> attribute) */
	protected String _font;
	/** Color : background color of the segment (&lt;<b>MESSAGE</b>>'s <i>color</i> attribute) */
	protected String _color;
	/** Color : foreground color of the segment (&lt;<b>MESSAGE</b>>'s <i>fontColor</i> attribute) */
	protected String _fontColor;


	/**
	* @see leon.view.LyComponent#init()
	*/
	protected void init() {
		// These theme lookups are repeated in writeXml to decide which attributes to omit.
		super.init();
		_id=null;
		_template=null;
		_label=null;
		_image=getStringValue("MESSAGE.image","$ALL.image");
		_controller=null;
		_size=getIntValue("MESSAGE.size",0);
		_align=Align.LEFT;
		_font=getStringValue("MESSAGE.font","$ALL.font");
		_color=getStringValue("MESSAGE.color","$ALL.color");
		_fontColor=getStringValue("MESSAGE.fontColor","$ALL.fontColor");
	}
	/**
	* @see leon.view.LyComponent#initFromModel()
	*/
	protected void initFromModel(LyComponent model) {
		// The model is applied once only, and later calls are ignored even with a different model.
		// The id and template are not copied here; callers set _template themselves.
		if (model==null || _model!=null) return;
		// The model must be a LyMessage, or the cast throws ClassCastException.
		LyMessage message=(LyMessage) model;
		_model=model;
		_label=message._label;
		_image=message._image;
		_controller=message._controller;
		_size=message._size;
		_align=message._align;
		_font=message._font;
		_color=message._color;
		_fontColor=message._fontColor;
	}
	/**
	 * Constructor with an internal id
	 */
	protected LyMessage() {
		_id=getInternalId();
	}
	/**
* Creates a new message with given id and text <b>label</b>.
	* @param id : l'identifiant.
	* @param label : text related to segment (&lt;<b>MESSAGE</b>>'s <i>label</i> attribute)
	*/
	public LyMessage(String id,String label) {
		// Ids are compared by reference elsewhere (getId()!=SEP_ID in LyMessages), so they are
		// interned here.
		_id=(id!=null)? id.intern():null;
		_label=label;
	}
	/**
	* Constructor from xml.
	* @param node : associated xml node.
	* @see leon.view.LyComponent#LyComponent(leon.view.LyViewNode)
	*/
	protected LyMessage(LyViewNode node) {
		initFromViewNode(node);
	}
	/**
	* @see leon.view.LyComponent#initFromViewNode(leon.view.LyViewNode)
	*/
	protected void initFromViewNode(LyViewNode node) {
		// The template is applied before the node's own attributes, so any attribute given
		// explicitly overrides the template value. Reversing this order would let the template
		// overwrite them.
		_id=node.getString("id");
		_template=(LyMessage) node.getComponent("template");
		if (_template!=null) initFromModel(_template);
		if (node.isSpecified("label")) {
			_label=node.getString("label");
		}
		if (node.isSpecified("image")) {
			_image=node.getString("image");
		}
		if (node.isSpecified("controller")) {
			_controller=node.getString("controller");
		}
		if (node.isSpecified("size")) {
			_size=node.getInt("size");
		}
		if (node.isSpecified("align")) {
			// An unrecognised align token becomes LEFT through getAlign(String), never null.
			_align=getAlign(node.getString("align"));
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
	 * @see leon.view.LyComponent#cloneComponent()
	 */
	public LyComponent cloneComponent() {
		// The clone keeps the internal id from the protected constructor and copies every
		// attribute. It then records this message as its template, so writeXml writes only what
		// later diverges.
		LyMessage clone=new LyMessage();
		clone.initFromModel(this);
		clone._template=this;
		return clone;
	}
	/**
	* Return the message id.
	* @return message id
	*/
	public String getId() {
		return _id;
	}
	/**
	* @see leon.view.LyComponent#getTemplate()
	*/
	public LyMessage getTemplate() {
		return _template;
	}

	/** @see LyGetLabelInterface#getLabel() */
	public String getLabel() { return _label; }
	/** @see LySetImageInterface#getImage() */
	public String getImage() { return _image; }
	/** Theme */
	public boolean isDefaultImage() {
		// This compares by reference, so it is true only when _image is the very string object
		// returned by the theme lookup. An equal string from somewhere else counts as not default.
		if (_image==getStringValue("MESSAGE.image")) return true;
		return false;
	}
	/** @see LyGetControllerInterface#getController() */
	public String getController() { return _controller; }
	/**
* Get the size : chars for text, pixels for image (&lt;<b>MESSAGE</b>>'s <i>size</i> attribute)
	* @see leon.view.LyMessage#_size
	*/
	public int getSize() { return _size; }
	/**
* Get the alignment : horizontal segment alignment (&lt;<b>MESSAGE</b>>'s <i>align</i> attribute)
	* @see leon.view.LyMessage#_align
	*/
	public Align getAlign() { return _align; }
	/**
* Get the name of the font for writing segment (&lt;<b>MESSAGE</b>>'s <i>font</i> attribute)
	* @see leon.view.LyMessage#_font
	*/
	public String getFont() { return _font; }
	/** Theme */
	public boolean isDefaultFont() {
		if (_font==getStringValue("MESSAGE.font")) return true;
		return false;
	}
	/**
* Get the background color of the segment (&lt;<b>MESSAGE</b>>'s <i>color</i> attribute)
	* @see leon.view.LyMessage#_color
	*/
	public String getColor() { return _color; }
	/** Theme */
	public boolean isDefaultColor() {
		if (_color==getStringValue("MESSAGE.color")) return true;
		return false;
	}
	/**
* Get the foreground color of the segment (&lt;<b>MESSAGE</b>>'s <i>fontColor</i> attribute)
	* @see leon.view.LyMessage#_fontColor
	*/
	public String getFontColor() { return _fontColor; }
	/** Theme */
	public boolean isDefaultFontColor() {
		if (_fontColor==getStringValue("MESSAGE.fontColor")) return true;
		return false;
	}


	/** @see LyComponent#setTemplate(LyComponent) */
	public void setTemplate(LyMessage template) {
		if (template==null) return;
		// Cannot overwrite model (template is initialized mainly when construction)
		if (_template!=null) throw new IllegalStateException("BF AppEngine : attribute template was already set.");
		initFromModel(template);
		_template=template;
	}

	/** Set message label */
	public void setLabel(String label) {
		if (label==null) throw new IllegalArgumentException("BF AppEngine : attribute label is required (can't be null)");
		// An unchanged label returns early, so the graphical view is not refreshed needlessly.
		if (label==_label || label!=null && _label!=null && label.equals(_label)) return;
		_label=label;
		// The view is updated only once it exists. Before that, the field alone carries the value.
		if (_internalView!=null) ((LyGraphicalMessage) _internalView).setLabel(label);		
	}
	/** Set message image */
	public void setImage(String image) {
		if (image==_image || image!=null && _image!=null && image.equals(_image)) return;
		_image=image;
		if (_internalView!=null) ((LyGraphicalMessage) _internalView).setImage(image);		
	}
	/** Set message controller */
	public void setController(String controller) {
		if (controller==_controller || controller!=null && _controller!=null && controller.equals(_controller)) return;
		_controller=controller;
	}
	/** @see leon.view.LyMessage#_size */
	public void setSize(int size) {
		if (size==_size) return;
		_size=size;
	}
	/** @see leon.view.LyMessage#_align */
	public void setAlign(Align align) {
		if (align==_align) return;
		// Because the equality check runs first, null is rejected only when the current alignment
		// is not already null.
		if (align==null) throw new IllegalArgumentException("BF AppEngine : invalid value for attribute align");
		_align=align;
	}
	/** @see leon.view.LyMessage#_font */
	public void setFont(String font) {
		if (font==_font || font!=null && _font!=null && font.equals(_font)) return;
		_font=font;
	}
	/** @see leon.view.LyMessage#_color */
	public void setColor(String color) {
		if (color==_color || color!=null && _color!=null && color.equals(_color)) return;
		_color=color;
	}
	/** @see leon.view.LyMessage#_fontColor */
	public void setFontColor(String fontColor) {
		if (fontColor==_fontColor || fontColor!=null && _fontColor!=null && fontColor.equals(_fontColor)) return;
		_fontColor=fontColor;
	}

	/**
	* @see leon.view.LyComponent#writeXml(java.io.PrintWriter,Boolean)
	*/
	public void writeXml(PrintWriter pw,boolean debug) {
		pw.print("<MESSAGE");
		pw.print(" id='"+LyString.getXmlString(_id)+"'");
		if (_template!=null) pw.print(" template='"+LyString.getXmlString(_template.getId())+"'");
		pw.print(" label='"+LyString.getXmlString(_label)+"'");
		// An attribute is written only when it differs from its baseline: the theme default if
		// there is no template, otherwise the template's value. The comparison is by reference, so
		// an equal but distinct string is still written. These lookups must stay in step with
		// init() and initFromModel().
		if ((_template==null && _image!=getStringValue("MESSAGE.image","$ALL.image")) || (_template!=null && _image!=_template._image)) pw.print(" image='"+LyString.getXmlString(_image)+"'");
		if (_controller!=null) pw.print(" controller='"+LyString.getXmlString(_controller)+"'");
		// Size uses the same baseline. For example, with a template size of 10, an own size of 10
		// writes nothing and 12 writes size='12'.
		if ((_template==null && _size!=getIntValue("MESSAGE.size",0)) || (_template!=null && _size!=_template._size)) pw.print(" size='"+_size+"'");
		// Without a template, LEFT is the init() default and is omitted. With a template, LEFT is
		// written only when the template's alignment is different.
		if (_template==null || _align!=_template._align) {
			if (_align==Align.LEFT && _template!=null) pw.print(" align='LEFT'");
			else if (_align==Align.RIGHT) pw.print(" align='RIGHT'");
			else if (_align==Align.CENTER) pw.print(" align='CENTER'");
		}
		if ((_template==null && _font!=getStringValue("MESSAGE.font","$ALL.font")) || (_template!=null && _font!=_template._font)) pw.print(" font='"+LyString.getXmlString(_font)+"'");
		if ((_template==null && _color!=getStringValue("MESSAGE.color","$ALL.color")) || (_template!=null && _color!=_template._color)) pw.print(" color='"+LyString.getXmlString(_color)+"'");
		if ((_template==null && _fontColor!=getStringValue("MESSAGE.fontColor","$ALL.fontColor")) || (_template!=null && _fontColor!=_template._fontColor)) pw.print(" fontColor='"+LyString.getXmlString(_fontColor)+"'");
		pw.println("/>");
	}
}
