package fr.w4.marshal;

import java.io.IOException;
import java.io.Writer;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements the marshalling framework in order to serialize a Java object to
 * XML using introspection in the generation process. The XML markup is stored in a
 * <code>Writer</code> and so can be whatever mean like a file or a TCP connection.<br>
 * The array of object is the only type that need special treatment as there is
 * to many way to map object array to XML. This class has to be overriden, and
 * the array methods (<em>startArr</em>, <em>arrValue</em>, <em>endArr</em>)
 * implemented in the manner that fits the application need. Custom types can be
 * also handled this way by overriding <code>objValue</code> method.<br>
 * You can also choose if you want this class populate a recieving
 * <code>Document</code> with nodes, containing the markup. To do so, after
 * tying the class with an appropriate <code>Writer</code> call
 * <code>setRootNode()</code> method on this Document.It this case even the
 * default behavior (<code>objValue</code>) is overriden.
 * @see TWFmarshaller
 */
public class TWFxmlMarshaller extends TWFmarshaller
{
	/**
	 * The line separator.
	 */
    private static String lineSeparator = 
		System.getProperty("line.separator");
	
	/**
	 * The tag name.
	 */
    private String tagName = null;
    
    /**
	 * The tag parent's name.
	 */
    private String parentTagName = null;
    
    /**
	 * The depth of the writer.
	 */
    private short depth = 0;
    
    /**
	 * The declaration String. The default is
	 * '<em>&lt;?xml version="1.0" encoding="UTF-8"?&gt;</em>'.
	 */
    private String declaration = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    
    /**
	 * The document used to create the nodes when a root node is set.
	 */
    protected Document document = null;
    
    /**
	 * The root node of the document.
	 */
    protected Node rootNode = null;
    
    /**
	 * The node that is currently processed.
	 */
    protected Node currentNode = null;
    
    /**
	 * The status of the lineBreak flag.
	 */
	private boolean lineBreakDisabled = false;

    /**
     * <code>true</code> if declaration String has already been written once.
     */
    private boolean declarationWritten = false;
    
    /**
	 * Creates a TWFxmlMarshaller object.
	 */
    public TWFxmlMarshaller()
    {
        super();
    }
    
    /**
	 * Creates a TWFxmlMarshaller object, then initializes the
	 * marshaller with the specified object. The
	 * <code>doMarshal</code> method must be call to start the marshalling
	 * process.
     * @param sale  the object to be marshalled.
     * @param sortie  the destination of the marshalling.
	 */
    public TWFxmlMarshaller(Object sale, Writer sortie)
    {
        super(sale, sortie);
    }
    
    /**
	 * Instructs this Marshaller that DOM object is to be generated into given
	 * Document instead into initial Writer (default).
	 */
    public void setRootNode(Document doc, Node rootNode)
    {
        this.document = doc;
        this.rootNode = rootNode;
    }
    
    /**
     * Sets the new declaration String.
     * @param declaration  the declaration String.
     */
    public void setDeclarationString(String declaration)
    {
        this.declaration = declaration;
    }
    
    /**
	 * Sets the status of the line break flag. 
	 *
	 * @param newState  when <em>true</em>, a line separator followed by tab
	 * indentation is written by <code>writeln</code>; when <em>false</em>,
	 * nothing is written.<br>
	 * By default, the flag is <em>false</em>.
	 */
    public void disableLineBreak(boolean newState)
    {
    	lineBreakDisabled = newState;
    }
    
    /**
	 * Marks the end of an object field.
	 */
    protected void endField(String fieldName)
    {
        if (rootNode != null)
        {
            // In DOM mode, closing a field moves back to the parent element.
            currentNode = currentNode.getParentNode();
        }
        else
        {
            StringBuffer buff = new StringBuffer("</");
            buff.append(fieldName).append(">");
            try
            {
                write(buff.toString());
                writeln();
            }
            catch (IOException ex)
            {
            }
            // TODO Handle exception!!
        }
        // This pairs with the increment in startField. While depth is above 0, startObject and
        // endObject emit nothing, so nested objects inherit their field's element.
        depth--;
    }
    
    /**
	 * If there is no root node specified, ends the marshalling and flushes the
	 * output; a failed flush is thrown as an UncheckedIOException.
	 */
    protected void endMarshall()
    {
        if (rootNode == null)
        {
            try
            {
                out.flush();
            }
            catch (IOException ex)
            {
                throw new java.io.UncheckedIOException(ex);
            }
        }
    }
    
    /**
	 * Ends an object instance identified by the specified name.
	 * @param obj  the object to be process.
	 */
    protected void endObject(Object obj)
    {
        // Only top-level objects get a closing tag. tagName falls back to the saved parent name,
        // and only one level is remembered.
        if (depth == 0)
        { //it's the end of all Object
            if (rootNode != null)
            {
                currentNode = currentNode.getParentNode();
            }
            else
            {
                StringBuffer buff = new StringBuffer("</").append(tagName);
                buff.append(">");
                tagName = parentTagName;
                try
                {
                    write(buff.toString());
                }
                catch (IOException ex)
                {
                }
                // TODO Handle exception!!
            }
        }
    }
    
    /**
	 * Writes the value as a String.
	 * @param value  the value to be written.
	 */
    protected void fieldValue(Object value)
    {
        if (rootNode != null)
        {
            if (value != null)
            {
                // In DOM mode, values become CDATA sections. Null values add nothing in either
                // mode.
                CDATASection cdataSection = document.createCDATASection(value.
                    toString());
                currentNode.appendChild(cdataSection);
            }
        }
        else
        {
            if (value != null)
            {
                try
                {
                    // The text is XML-escaped, so '<', '>' or '&' in a value stay character data.
                    write(value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
                }
                catch (IOException ex)
                {
                }
            }
            // TODO Handle exception!!
        }
    }
    
    /**
	 * Marks the begining of a field, identified by its name.
     * @param fieldName  the name of the field to process.
     * @param idx  the index of the field in the object (can be used for a sort).
	 */
    protected void startField(String fieldName, int idx)
    {
        if (rootNode != null)
        {
            Element newElement = document.createElement(fieldName);
            // Index 0 gets no ORDER attribute. Field "NAME" with idx 2 gives <NAME ORDER='2'>.
            if (idx > 0)
            {
                newElement.setAttribute("ORDER", Integer.toString(idx));
            }
            currentNode.appendChild(newElement);
            currentNode = newElement;
        }
        else
        {
            StringBuffer buff = new StringBuffer("<").append(fieldName);
            if (idx > 0)
            {
                buff.append(" ORDER='").append(idx).append('\'');
            }
            buff.append('>');
            try
            {
                // The line break comes before the opening tag, indented by the depth before this
                // field's increment.
                writeln();
                write(buff.toString());
            }
            catch (IOException ex)
            {
            }
            // TODO Handle exception!!
        }
        // This increment must be matched by endField, or later objects are treated as nested.
        depth++;
    }
    
    /**
	 * If there is no root node to populate, it writes the declaration markup.
	 */
    protected void startMarshall()
    {
        if (rootNode != null)
        {
            // In DOM mode, building starts under the given root and no declaration is written.
            currentNode = rootNode;
        }
        else 
        {
            try
            {
	            // The declaration is written at most once per instance, even over several
	            // marshalls, but the line break follows on each start.
	            if (! declarationWritten)
	            {
	            	declarationWritten = true;
	                write(declaration);
	            }
                writeln();
            }
            catch (IOException ex)
            {
            }
            //TODO Handle exception!!
        }
    }
    
    /**
	 * Marks the begining of an object instance.
	 * @param obj  the object to be process.
	 */
    protected void startObject(Object obj)
    {
        if (depth == 0)
        {
            if (tagName != null)
                parentTagName = tagName;
            // The tag is the class name after its first "TWF", uppercased.
            // fr.w4.marshal.TWFresponse gives "RESPONSE". Without "TWF", indexOf gives -1, so the
            // first two characters are dropped: "com.x.Foo" gives "M.X.FOO".
            tagName = obj.getClass().getName();
            tagName = tagName.substring(tagName.indexOf("TWF") + 3, tagName.
                length()).toUpperCase();
            if (rootNode != null)
            {
                Element newElement = document.createElement(tagName);
                currentNode.appendChild(newElement);
                currentNode = newElement;
            }
            else
            {
                StringBuffer buff = new StringBuffer("<").append(tagName);
                buff.append(">");
                try
                {
                    write(buff.toString());
                    writeln();
                }
                catch (IOException ex)
                {
                }
                //TODO Handle exception!!
            }
        }
    }
    
    /**
	 * Writes the specified text to the stream.
	 * @param text the text to be written on the stream
	 */
	protected void write(String text) throws IOException
	{
		// All writer-mode markup goes through here to the marshaller's Writer.
		out.write(text); 		
	}
	
	/**
	 * When the line break flag is set, writes the system line separator
	 * followed by one tab per depth level.
	 */
	protected void writeln() throws IOException
	{
		// The break is written only when the flag is true. At depth 2 this writes the separator
		// and two tabs.
		if (lineBreakDisabled)
		{		
			out.write(lineSeparator);
			for (int i=0; i<depth; i++)
				out.write("\t");
		}
	}
}
