package leon.view.web.struts;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

import leon.misc.LyEnvironment;
import leon.misc.LyFont;
import leon.misc.LyString;
import leon.misc.LyTools;
import leon.view.LyCell;
import leon.view.LyComponent;
import leon.view.LyHeader;
import leon.view.LyHeaders;
import leon.view.LyRow;
import leon.view.LyRows;
import leon.view.LyTable;
import leon.view.graphic.LyGraphicalCell;
import leon.view.web.LyWebConstants;
import leon.view.web.LyWebDecoration;
import leon.view.web.LyWebObject;
import leon.view.web.LyWebPageWriter;
import leon.view.web.LyWebViewManager;

/**
 * This class renders a cell
 *
 */
public class LyStrutsCell extends LyWebObject implements LyGraphicalCell
{
  /**
   * Version control identifier
   */
  public static final String  __VERSION = "$Id: LyStrutsCell.java 41220 2012-10-16 07:57:21Z devuser $";

  protected LyCell            _cell;
  protected boolean           _forceRefresh;


  public LyStrutsCell ( LyCell stdCell )
  {
    super ( stdCell );
    _cell = stdCell;
    _forceRefresh = false;
  }


  protected String getHRefScript( LyWebPageWriter pw )
  {
    return getHRefScript( pw, _cell.getObjectId() );
  }


  protected String getHRefScript( LyWebPageWriter pw, String objectId )
  {
    StringBuffer  script = new StringBuffer();
    LyRow         row    = getParentRow();
    LyRows        rows   = (LyRows)row.getParent();
    LyTable       table  = rows.getParentTable();

    objectId = LyString.getJavascriptString( objectId );

    // Keep escaped line breaks intact when only the div is written
    if ( pw.writeDivOnly() )
    {
      objectId = LyString.replace( objectId, "\\n", "\\' + 'n" );
    }

    LyStrutsViewManager viewManager = (LyStrutsViewManager)getViewManager();
    String actionUrl                = viewManager.getActionURL( "/event" );

    script.append( "javascript:InvokeHRefClick('" );
    script.append( objectId );
    script.append( "','" );
    script.append( table.getRootController() );
    script.append( "','" );
    script.append( actionUrl );
    script.append( "');" );
    return script.toString();
  }


  /**
   * Resets the label of the cell when it is necessary. If the label is a url
   * or contains a script, a refresh is launched.
   *
   * @param label This is the label for the cell
   */
  public void setLabel( String label )
  {
    boolean               isUrl          = label != null && (label.indexOf( "http://" ) >= 0 || label.indexOf( "https://" ) >= 0 || label.indexOf( "mailto:" ) >= 0);
    boolean               containsScript = label != null && label.indexOf( "</script>" ) >= 0;

    if ( _forceRefresh || isUrl || containsScript ) refresh();
    else
    {
      LyWebViewManager            viewManager = getWebViewManager();
      StringBuffer                buffer      = new StringBuffer();
      int[]                       position    = getCellPosition();
      LyRow                       row         = getParentRow();
      String                      id          = "cell_" + row.getIdCode() + "_" + position[0] + "_" + position[1];

      if ( _cell.isEditable() ) id          = "cell_edition_" + row.getIdCode() + "_" + position[1];

      if (_cell.getType()!=LyCell.Type.RICH) {
         label       = LyString.replace( label, "<", "&lt;" );
         label       = LyString.replace( label, ">", "&gt;" );
      }
      label       = LyString.replace( label, "\n", "<br/>" );
      label       = LyString.replace( label, "\\", "\\\\" );
      label       = LyString.replace( label, "\\\\n", "\\n" ); // Do not transform the cr
      label       = LyString.replace( label, "\"", "\\\"" );
      label       = LyString.replace( label, "\\\'", "\\\\\'" );

      if ( label != null && label.length() != 0 )
      {
        LyRows                      rows        = (LyRows)row.getParent();
        LyTable                     table       = rows.getParentTable();
        LyRows                      rootRows    = table.getRows();
        LyStrutsTable               dhtmlTable  = (LyStrutsTable)table.getInternalView();
        LyStrutsRow                 htmlRow     = (LyStrutsRow)row.getInternalView();

        // We must add the shiftLevel to the first Value
        // Check if the table is hierarchical
        if ( rootRows.isHierarchical() )
        {
          int               firstDataColumn = dhtmlTable.sortOnStatus() ? 1 : 0;

          if ( position[1] == firstDataColumn )
          {
            int             rowDepth        = htmlRow.getDepthInTable();
            String          blankImage      = getImageUrl( "LY_BLANK_ROW" );

            // If there are subrows, we need to blank one more column.
            if ( row.getRows() != null ) rowDepth--;
            String          images          = "";

            // Add blank images for the subrow indentation
            for ( int i = 0; i < (rowDepth + 1); i++ )
            {
              images +=
              "<img border='0' align='bottom' src='" + blankImage + "'/>";
            }
            label           = images + "&nbsp;" + label;
          }
        }
      }
      else
      {
        label = "&nbsp;";
      }

      if ( LyEnvironment.TEST_MODE )
      {
        id = LyString.getJavascriptString( id );
      }

      buffer.append( "<script type='text/javascript'>\n//<![CDATA[\n" );
      buffer.append( "replaceDivInnerHtml('" );
      buffer.append( _lastFrameName );
      buffer.append( "','" );
      buffer.append( id );
      buffer.append( "'," );
      buffer.append( "\"" );
      buffer.append( label );
      buffer.append( "\"" );
      buffer.append( ");\n//]]>\n</script>" );

      viewManager.addAdditionalRefreshScripts( buffer.toString() );
    }
  }


  /**
   * Marks the component to be regenerated
   *
   * @param objectId This is the Id of the object related to the cell
   */
  public void setObjectId( String objectId )
  {
    if ( objectId != null && objectId.length ( ) > 0 )
    {
      _forceRefresh = true;
    }
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param key This is the key of the image to be shown
   */
  public void setImage( String key )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param editable This is the editable flag for the cell
   */
  public void setEditable( boolean editable )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param selected If <code>true</code> then it is a selected cell
   */
  public void setSelected( boolean selected )
  {
    refresh();
  }


  /**
   * Returns the parent row
   *
   * @return Parent row
   */
  protected LyRow getParentRow()
  {
    LyComponent parent = _cell;
    while ( !(parent instanceof LyRow) )
    {
      parent = parent.getParent();
    }
    return (LyRow)parent;
  }


  /**
   * Returns the parent table
   *
   * @return Parent table
   */
  protected LyTable getParentTable()
  {
    LyComponent parent = _cell;
    while ( parent != null && !(parent instanceof LyTable) )
    {
      parent = parent.getParent();
    }
    return (LyTable)parent;
  }


  /**
   * Returns the cell row position in the shown table
   *
   * @return The position of the cell in the shown table
   */
  public int[] getCellPosition()
  {
    LyRow                 row       = getParentRow();
    LyStrutsRow           strutsRow = (LyStrutsRow)row.getInternalView();
    int                   column    = 0;
    int                   n         = row.getComponentCount();

    for ( int i = 0; i < n; i++ )
    {
      LyComponent         component = row.getComponent( i );

      if ( component == _cell )
      {
        column = i;
        break;
      }
    }

    return new int[] { strutsRow._rowIndex, column };
  }


  /**
   * Called by the parent row to generate the HTML code of the cell
   *
   * @param pw Page writer
   */
  public void writeHtml( LyWebPageWriter pw )
  {
  }


  /**
   * Called by the parent row to generate the HTML code of the cell
   *
   * @param pw Page writer
   * @param rowIndex 0 based index number for the row
   * @param columnIndex 0 based index number for the column
   * @param rowspanValue Number of rows covered by the cell for a rowspan
   *             or 0 for rowspan cells
   * @param extraContent Extra HTML content to be added
   */
  public void writeHtml( LyWebPageWriter pw, int rowIndex,
                         int columnIndex, int rowspanValue,
                         String extraContent )
  {
    // Start the component -------------------------------------------------
    pw.startComponent( this );
    updateRefreshInfo( pw );
    String                additionalStyle = "";
    String                noWrap          = "";
    LyRow                 row             = getParentRow();
    LyRows                rows            = (LyRows)row.getParent();
    LyTable               table           = rows.getParentTable();
    LyStrutsRow           htmlRow         = (LyStrutsRow)row.getInternalView();
    String                classType       = htmlRow.getRowStyle( rowIndex );
    String                align           = htmlRow.getAlignment();
    String                cellAlign       = LyStrutsTable.getHtmlHAligment( _cell.getAlign() );
    LyHeader.Align        headerAlign     = htmlRow.getHeaderAlignment();

    if ( cellAlign != null && cellAlign.length() > 0 ) align = cellAlign;
    String                cellColor       = _cell.getColor();
    String                rowspan         = "";

    if ( rowspanValue > 1 ) rowspan = " rowspan='" + rowspanValue + "'";
    if ( _cell.isDefaultColor() && _cell.isDefaultFont() && _cell.isDefaultFontColor() )
    {
      additionalStyle = htmlRow.getAdditionalStyle();
    }
    else
    {
      if ( cellColor != null )
      {
        additionalStyle += "background-color:" + getHexColor( cellColor ) + ";";
      }
      if ( ! _cell.isDefaultFont() || ! _cell.isDefaultFontColor() )
      {
        additionalStyle += getFontString( _cell.getFont(), _cell.getFontColor() );
      }
    }

    LyEnvironment environment = _cell.getEnvironment();
    LyFont defaultLyFont = environment.getLyFont( "LY_TABLE" );
    LyFont appDefaultLyFont = getViewManager().getEnvironment().getLyFont( "LY_TABLE" );
    if ( defaultLyFont != null &&
        !defaultLyFont.equals( appDefaultLyFont ) )
    {
      additionalStyle += getFontString( "LY_TABLE" );
    }
    if ( _cell.isEditable() )
    {

      // --- Bullet info for Cell Edition -------------------------------
      if ( headerAlign == LyHeader.Align.RIGHT )
      {
        additionalStyle += "background:url(" + getImageUrl( "LY_EDITABLE_CELL_MARK" ) + ");" +
                           "background-repeat:no-repeat;background-position:left top;";
      }
      else
      {
        additionalStyle += "background:url(" + getImageUrl( "LY_EDITABLE_CELL_MARK" ) + ");" +
                           "background-repeat:no-repeat;background-position:right top;";
      }
    }


    if(_cell.getLeftBorderColor() != null){
      additionalStyle += "border-left:1px solid "+getHexColor(_cell.getLeftBorderColor())+";";
    }
    if(_cell.getRightBorderColor() != null){
      additionalStyle += "border-right:1px solid "+getHexColor(_cell.getRightBorderColor())+";";
    }
    if(_cell.getTopBorderColor() != null){
      additionalStyle += "border-top:1px solid "+getHexColor(_cell.getTopBorderColor())+";";
    }
    if(_cell.getBottomBorderColor() != null){
      additionalStyle += "border-bottom:1px solid "+getHexColor(_cell.getBottomBorderColor())+";";
    }
    if(_cell.getTopLeftImage() != null          || _cell.getTopRightImage() != null ||
       _cell.getBottomLeftImage() != null       || _cell.getBottomRightImage() != null){
      additionalStyle += "position:relative;";
    }

    if ( additionalStyle != null && additionalStyle.length() > 0 )
    {
      additionalStyle = " style=\"" + additionalStyle + "\"";
    }
    String                label         = _cell.getLabel();
    label = LyString.getHtmlString(label);
    if (label.length() == 0) label = "&nbsp;";
    String                displayedLabel  = _cell.getLabel();
    LyHeaders             headers         = table.getHeaders();
    boolean               labelReduced    = false;
    String                htmlLabel = label;

    String                 tooltip = _cell.getTooltip();

    boolean               isWrap          = false;

    if(tooltip != null)
    {
      tooltip    = translate( tooltip );
    }

    if ( headers != null && ! headers.isFreed() && ! headers.isFreeing() )
    {
      LyHeader            header          = headers.getHeader( columnIndex );

      if ( header != null )
      {
        if ( displayedLabel != null && displayedLabel.length() > 0 )
        {
          LyStrutsHeader     strutsHeader = (LyStrutsHeader) header.getInternalView();
          String          fullLabel       = displayedLabel + "";
          String          labelReducedValue =
                strutsHeader.checkHeaderWidth( displayedLabel, "LY_TABLE", false );

          if ( header.getColumnWidth() >= 1 ) _forceRefresh = true;
          if(_cell.getType() != LyCell.Type.RICH) displayedLabel = labelReducedValue;
          if ( ! labelReducedValue.equals( fullLabel ) )
          {
            labelReduced = true;
          }
        }
        isWrap = header.isWrap();

      }
    }

    if(!isWrap){
      noWrap = " nowrap='true'";
    }

    pw.append("<td valign='middle'");
    pw.append(" class='");
    pw.append(classType);
    pw.append("'");
    pw.append(additionalStyle);
    pw.append(rowspan);
    pw.append(align);
    pw.append(noWrap);

    if ( labelReduced && tooltip == null )
    {
      if( _cell.getType() != LyCell.Type.RICH )
        {
          tooltip = htmlLabel;
        }
        else
        {
          tooltip = displayedLabel;
        }
    }

    if (labelReduced == true){
      htmlLabel = LyString.getHtmlString(displayedLabel);
      if (htmlLabel.length() == 0) htmlLabel = "&nbsp;";
    }

    if ( tooltip != null )
    {
      tooltip = LyString.replace(tooltip, "&quot;", "\"");
      tooltip = LyString.replace(tooltip, "<br />", "\n");
      tooltip = LyTools.removeHtmlTags(tooltip);

      pw.append(" title='");
      pw.append(LyString.replace (tooltip, "'", "&#39;"));
      pw.append("'");
    }

    if ( ! _forceRefresh )
    {
      pw.append(" id='cell_");
      pw.append(getParentRow().getIdCode() + "_" + rowIndex + "_" + columnIndex);
      pw.append("'");
    }

    boolean hasComponents = htmlRow.hasComponents( true );
    if(hasComponents && table.getSelectionMode() != LyTable.SelectionMode.NONE)
    {
      pw.append(" onClick=\"");
      pw.append(htmlRow.getClickScript(pw, rowIndex));

      if ( _cell.isEditable() )
      {
        pw.append(htmlRow.getCellEditionScript(pw, rowIndex, columnIndex));
      }
      pw.append("\"");
    }

    if (_cell.isEditable())
    {
      pw.append(" onDblClick=\"");
      pw.append(htmlRow.getCellEditionScript(pw, rowIndex, columnIndex));
      pw.append("\"");
    }
    else if (hasComponents || LyStrutsRow.USE_COLUMN_INDEX_FOR_DOUBLE_CLICK)
    {
      pw.append( " onDblClick=\"");
      pw.append( htmlRow.getDoubleClickScript( pw, rowIndex, columnIndex ) );
      pw.append( "\"" );
    }

    pw.append( " onContextMenu=\"lastCellSelected=" + columnIndex + ";\"" );
    pw.append(">");

    if(_cell.getTopLeftImage() != null){
      pw.append( "<img src='" + getImageUrl ( _cell.getTopLeftImage()) + "' " +
                 "style='position:absolute;top:0px;left:0px;'/>" );
    }
    if(_cell.getTopRightImage()!= null){
      pw.append( "<img src='" + getImageUrl ( _cell.getTopRightImage()) + "' " +
                 "style='position:absolute;top:0px;right:0px;'/>" );
    }
    if(_cell.getBottomLeftImage()!= null){
      pw.append( "<img src='" + getImageUrl ( _cell.getBottomLeftImage()) + "' " +
                 "style='position:absolute;bottom:0px;left:0px;'/>" );
    }
    if(_cell.getBottomRightImage() != null){
      pw.append( "<img src='" + getImageUrl ( _cell.getBottomRightImage()) +
                 "' style='position:absolute;bottom:0px;right:0px;'/>" );
    }
    if ( _cell.isEditable() )
    {
      boolean isIe = getWebViewManager().getBrowser() == LyWebViewManager.BROWSER_MSIE;
      pw.append("<div style='position:relative;");
      if(!isIe){
        pw.append("width:100%;");
      }
      pw.append("'>");

      pw.append("<div id='");
      pw.append("cell_edition_" + row.getIdCode() + "_" + columnIndex);
      pw.append("'");
      if(!isIe){
        pw.append(" style='float:" + headerAlign + ";'");
      }
      pw.append(">");

    }

    writeCellContent( pw, columnIndex );

    if ( extraContent != null )
    {
      pw.append( extraContent );
    }

    if ( _cell.isEditable() )
    {
      pw.append("</div>");
      pw.append("</div>");
    }

    pw.append("</td>\n");

    // Finish the component ------------------------------------------------
    pw.endComponent( this );
  }




  /**
   * Writes the content of the cell: indentation, image, links and label
   *
   * @param pw Page writer
   * @param columnIndex 0 based index number for the column
   */
  public void writeCellContent( LyWebPageWriter pw, int columnIndex )
  {
    updateRefreshInfo( pw );
    String                target            = "";
    LyRow                 row               = getParentRow();
    LyRows                rows              = (LyRows)row.getParent();
    LyTable               table             = rows.getParentTable();
    LyStrutsTable         strutsTable       = (LyStrutsTable)table.getInternalView();
    LyStrutsRow           htmlRow           = (LyStrutsRow)row.getInternalView();
    String                additionalStyle = htmlRow.getAdditionalStyle();
    String                cellColor       = _cell.getColor();
    String                font            = _cell.getFont();
    String                image           = _cell.getImage();
    String                imageUrl        = null;
    String                docRoot         = expandUrl( getEnv( "LY_APP_DOC" ) );
    LyWebDecoration       deco            = getWebViewManager().getDecoration();
    String                hyperlinkClass  = deco.getClassName( _cell, pw );
    if ( image != null && image.length() > 0 )
    {
      image = expandUrl( image );
      String              docDir          = expandUrl( getEnv( "LY_APP_DOC_DIR" ) );

      if ( image.startsWith( docDir ) )
      {
        image = image.substring( docDir.length() );
        image = getEnv( "LY_APP_DOC" ) + image;
      }
      else
      {
        docDir                              = expandUrl( getEnv( "LY_LEON_DOC_DIR" ) );
        if ( image.startsWith( docDir ) )
        {
          image = image.substring( docDir.length() );
          image = getEnv( "LY_LEON_DOC" ) + image;
        }
      }

      if ( image.startsWith( docRoot ) )
      {
        // INTERNAL FILE
        imageUrl = expandUrl( image );
      }
      else if ( image.startsWith( "file" ) )
      {
        // EXTERNAL FILE
        imageUrl = LyString.encodeFileURL( image );
      }
      else if ( image.startsWith( "http" ) || image.startsWith( "ftp" ) )
      {
        // EXTERNAL FILE
        imageUrl = image;
      }
      else
      {
        // INTERNAL FILE NO ABSOLUTE
        imageUrl = getImageUrl( image );
      }

      LyEnvironment                 environment = getEnvironment();

      imageUrl  ="<img border='0'  align='middle' src='"+
                  environment.getPathWithoutSize( imageUrl ) + "'";

      int[]                         size        = getImageSize( _cell.getImage() );
      if ( size != null )
      {
        if ( size.length == 2 )
        {
          imageUrl  += " width='" + size[0] + "' height='" + size[1] + "'";
        }
        else
        {
          imageUrl  += " height='" + size[0] + "'";
        }
      }

      imageUrl  += "/>";
    }

    if ( cellColor == null && font == null )
    {
      additionalStyle = htmlRow.getAdditionalStyle();
    }
    else
    {
      additionalStyle = "";
      if ( cellColor != null )
      {
        additionalStyle += "background-color:" + getHexColor( cellColor ) + ";";
      }
      if ( font != null )
      {
        additionalStyle += getFontString( font );
      }
    }


    boolean generateTable = imageUrl != null ;

    if(generateTable && font == null){
      additionalStyle += getFontString( "LY_TABLE" );
    }

    if ( additionalStyle != null && additionalStyle.length() > 0 )
    {
      additionalStyle = " style=\"" + additionalStyle + "\"";
    }

    String                label             = _cell.getLabel();
    String                htmlLabel         = _cell.getType() == LyCell.Type.RICH ? label : LyString.getHtmlString(label);

    label = htmlLabel;

    if ( label == null || label.length ( ) == 0 ) label = "&nbsp;";

    String                displayedLabel  = _cell.getLabel();
    LyHeaders             headers         = table.getHeaders();
    int             columnWidth       = -1;

    if ( headers != null && ! headers.isFreed() && ! headers.isFreeing() )
    {
      if ( displayedLabel != null && displayedLabel.length() > 0 )
      {
        LyHeader            header    = headers.getHeader( columnIndex );
        if ( header != null )
        {
          LyStrutsHeader       dhtmlHeader     = (LyStrutsHeader) header.getInternalView();
          double              headerWidth     = header.getColumnWidth();

          if ( dhtmlHeader != null && _cell.getType() != LyCell.Type.RICH )
          {
            displayedLabel =
                  dhtmlHeader.checkHeaderWidth( displayedLabel, "LY_TABLE", false );
          }
          if ( headerWidth >= 1 )
          {
            columnWidth = (int)header.getColumnWidth();
            if ( header.getSort() >= 0 ) columnWidth+=2;
          }
        }
        if ( ! displayedLabel.equals( _cell.getLabel() ) )
        {
          htmlLabel = LyString.getHtmlString(displayedLabel);
        }
      }
    }


    if ( htmlLabel == null || htmlLabel.length ( ) == 0 )
    {
      htmlLabel = "&nbsp;";
    }

    String                objectId          = _cell.getObjectId();
    boolean               relation          =
                objectId != null && objectId.length() != 0;
    boolean               multiRelation     = relation && objectId.indexOf( '\u0002' ) >= 0 && label.indexOf( '\u0002' ) >= 0;
    boolean               isFile            = _cell.getHLink() != null;
    boolean               isMail            = false;
    if ( label.indexOf( ' ' ) < 0 && label.indexOf( '@' ) > 0 && label.indexOf( "mailto:" ) < 0 )
    {
      String              domain          =
                label.substring( label.lastIndexOf( '@' ) + 1 );
      String[]            domainParts     = domain.split( "\\." );
      boolean             isIp            = domainParts.length == 4;

      if ( domainParts.length == 4 )
      {
        for ( int i = 0; i < domainParts.length && isIp; i++ )
        {
          String          part            = domainParts[ i ];
          isIp &=
                    part.matches(
                      "(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)" );
        }
      }
      if ( ! isIp ) isMail = true;
    }
    boolean               isUrlRecurse =
              label.indexOf( "http://" ) >= 0 || label.indexOf( "https://" ) >= 0 ||
              label.indexOf( "www." ) > 0 ||
              label.indexOf( "mailto:" ) >= 0 && ! isMail;
    boolean               isUrl             =
              isUrlRecurse || label.indexOf( "www." ) == 0;

    if(_cell.getType() == LyCell.Type.RICH){
      isFile = isUrl = isMail = isUrlRecurse = false;
    }
    if ( isFile || isMail || isUrl || relation || imageUrl != null || _cell.getType() == LyCell.Type.RICH )
    {
      _forceRefresh = true;
    }

    LyRows                rootRows          = table.getRows();

    // We must add the shiftLevel to the first Value
    // Check if the table is hierarchical
    if ( rootRows.isHierarchical() )
    {
      int               firstDataColumn = strutsTable.sortOnStatus() ? 1 : 0;
      if ( columnIndex == firstDataColumn )
      {
        int             rowDepth        = htmlRow.getDepthInTable();
        String          blankImage      = getImageUrl( "LY_BLANK_ROW" );
        String          closedRowImage  = getImageUrl( "LY_CLOSED_ROW" );
        String          openRowImage    = getImageUrl( "LY_OPEN_ROW" );

        // If there are subrows, we need to blank one more column.
        if ( row.getRows() != null ) rowDepth--;

        // Add '+' or '-' or blank image for Subrows
        for ( int i = 0; i < rowDepth; i++ )
        {
          pw.append (
                    "<img border='0' align='bottom' src='" +
                    blankImage + "'/>");
        }
        if ( row.getRows() != null )
        {
          boolean     isOpen          = row.isOpen();
          // Add + or - lhRef
          String      expandRowScript = htmlRow.getExpandRowScript(pw);
          String    javascriptToolTip;
          if ( isOpen )
          {
            javascriptToolTip= getJavascriptString( "LY_CLOSE_ROW" );
          }
          else
          {
            javascriptToolTip= getJavascriptString( "LY_OPEN_ROW" );
          }

          if(!pw.isPrintMode() && expandRowScript!=null){
             pw.append("<a href='" +
                    expandRowScript.toString());
              pw.append("' " +
                    "onmouseover='window.status=\"" + javascriptToolTip + "\";return true'>");
            }
          pw.append ( "<img border='0' align='bottom' src='" +
                (isOpen?openRowImage:closedRowImage) + "'/>");

          if(!pw.isPrintMode() && expandRowScript!=null) pw.append("</a>");

        }
        if ( ! generateTable )
        {
          pw.append ( "&nbsp;" );
        }
      }
    }

    StringBuffer          linkBuffer      = null;
    if ( isFile && ! pw.isPrintMode() )
    {
      String              javascriptToolTip =
              getJavascriptString( translate( "LY_LINK_TO" ) + " " +
                                      _cell.getLabel() );
      if ( LyWebViewManager.WEB_FILE_NEW_WINDOW ) target = "_blank";
      else target = LyWebConstants.TARGET_FRAME ;
      linkBuffer                            = new StringBuffer();
      linkBuffer.append(
                  "<a class='" + hyperlinkClass + "' href='" ) ;
      linkBuffer.append ( LyString.replace( _cell.getHLink(), "'", "&#39;" ) ) ;
      linkBuffer.append("'");
      linkBuffer.append(
                  " target='" ) ;
      linkBuffer.append ( target ) ;
      linkBuffer.append("' onmouseover='window.status=\"" +
                javascriptToolTip + "\";return true'>");
      isUrlRecurse                          = false;
    }
    else if ( multiRelation && ! pw.isPrintMode() &&  testResource( "LY_WEB_TABLE_TRANSLATE_RELATION_TO_LINK" ) )
    {
      String[]               ids    = LyString.stringToList( objectId, '\u0002' );
      String[]               htmlLabels     = LyString.stringToList( htmlLabel, '\u0002' );
      int                   n       = ids == null ? 0 : ids.length;
      for ( int i = 0; i < n; i++ )
      {
        pw.append( "<a class='" + hyperlinkClass + "' href=\"" );
        pw.append( getHRefScript( pw, ids[i] ) );
        pw.append( "\">" );
        pw.append( htmlLabels[i] );
        pw.append( "</a>" );
      }
    }
    else if ( relation && ! pw.isPrintMode() &&  testResource( "LY_WEB_TABLE_TRANSLATE_RELATION_TO_LINK" ) )
    {
      String javascriptToolTip = getJavascriptString( translate( "LY_LINK_TO" ) + " " + _cell.getLabel() );
      linkBuffer = new StringBuffer();
      linkBuffer.append( "<a class='" + hyperlinkClass + "' href=\"" );
      linkBuffer.append( getHRefScript( pw ) );
      linkBuffer.append( "\" onmouseover='window.status=\"" +
                         javascriptToolTip + "\";return true'>" );
    }
    else if ( isMail && ! pw.isPrintMode() )
    {
      linkBuffer = new StringBuffer();
      linkBuffer.append(
                  "<a class='" + hyperlinkClass + "' href='" +
                  "mailto:" + LyString.replace( label, "'", "&#39;" ) + "'>" ) ;
    }
    else if ( isUrl )
    {
      if ( LyWebViewManager.WEB_FILE_NEW_WINDOW ) target = "_blank";
      else target = LyWebConstants.TARGET_FRAME ;
      linkBuffer                            = new StringBuffer();
      if ( isUrlRecurse )
      {
        pw.append( replaceUrl( label, target, pw.isPrintMode(), columnWidth, "LY_TABLE" ) );
      }
      else
      if ( ! pw.isPrintMode() )
      {
        linkBuffer.append(
                      "<a class='" + hyperlinkClass + "' href='" +
                      "http://" + LyString.replace( label, "'", "&#39;" ) + "' target=\"" +
                      target + "\">" ) ;
      }
    }

    if ( imageUrl != null )
    {
      if ( generateTable )
      {
        pw.append ( "<table cellpadding='0' cellspacing='0'><tr><td width='1' valign='middle'>" );
      }
      if ( linkBuffer != null )
      {
        pw.append( linkBuffer.toString() ) ;
      }
      pw.append( imageUrl  );
      if ( linkBuffer != null )
      {
        pw.append ( "</a>" );
      }
      if ( generateTable )
      {
        pw.append( "</td>" );
      }
    }

    if ( ! isUrlRecurse &&
         ( ! multiRelation || pw.isPrintMode() || ! testResource( "LY_WEB_TABLE_TRANSLATE_RELATION_TO_LINK" ) ) )
    {
      if ( generateTable )
      {
        pw.append ( "<td valign='middle' " + additionalStyle + ">" );
      }
      if (_cell.getType() == LyCell.Type.RICH && columnWidth >= 1){
         LyEnvironment environment = getEnvironment();
         Font defaultFont = (Font) environment.getFont("LY_TABLE");
         Toolkit toolkit = Toolkit.getDefaultToolkit();
         FontMetrics defaultFm = toolkit.getFontMetrics(defaultFont);
         int charWidth = defaultFm.stringWidth("0123456789")/10;
         pw.append("<div style='width:"+ (charWidth*columnWidth) +"px;overflow:hidden;'>");
       }
      if ( linkBuffer != null )
      {
        pw.append( linkBuffer.toString() ) ;
      }
      pw.append ( htmlLabel );
      if ( linkBuffer != null )
      {
        pw.append ( "</a>" );
      }
      if (_cell.getType() == LyCell.Type.RICH && columnWidth >= 1){
        pw.append("</div>");
      }

      if ( generateTable )
      {
        pw.append ( "</td></tr></table>" );
      }
    }
    else if ( generateTable )
    {
      pw.append ( "</tr></table>" );
    }
  }




  /**
   * Marks the component to be regenerated
   *
   * @param color This is the color of the cell
   */
  public void setColor( String color )
  {
    if ( ! _forceRefresh )
    {
      String              cellColor = color == null ? "" : getHexColor( color );
      LyWebViewManager    viewManager = getWebViewManager();
      StringBuffer        buffer      = new StringBuffer();
      int[]               position    = getCellPosition();
      String              id          = "cell_" + getParentRow().getIdCode() + "_" + position[0] + "_" + position[1];
      LyTable             table       = getParentTable();
      String            selectColor = getHexColor( table.getSelectedColor() );
      String            selectFontColor = getHexColor( table.getSelectedFontColor() );

      buffer.append( "<script type='text/javascript'>\n//<![CDATA[\n" );
      buffer.append( "SetObjectColor('" );
      buffer.append( _lastFrameName );
      buffer.append( "','" );
      buffer.append( id );
      buffer.append( "','" );
      buffer.append( cellColor );
      buffer.append( "');\n//]]>\n</script>" );

      viewManager.addAdditionalRefreshScripts( buffer.toString() );
      StringBuffer            updateBuffer    = new StringBuffer();

      updateBuffer.append( "<script type='text/javascript'>\n//<![CDATA[\n" );
      updateBuffer.append( "UpdateRowsColors('" );
      updateBuffer.append( selectColor );
      updateBuffer.append( "','" );
      updateBuffer.append( _lastFrameName );
      updateBuffer.append( "','" );
      updateBuffer.append( selectFontColor );
      updateBuffer.append( "');\n//]]>\n</script>" );
      viewManager.addAdditionalRefreshScripts( updateBuffer.toString() );

    }
    else
    {
      refresh();
    }
  }


  /**
   * Marks the component to be regenerated
   *
   * @param font This is the font of the cell
   */
  public void setFont( String font )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param cell This is the cell that has been added
   * @param index This is the index for this cell
   */
  public void addCell( LyCell cell, int index )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param cell This is the cell that has been removed
   */
  public void removeCell( LyCell cell )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param tooltip This is the tooltip of the cell
   */
  public void setTooltip( String tooltip )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param bottomBorderColor This is the color for the bottom of the cell
   */
  public void setBottomBorderColor( String bottomBorderColor )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param leftBorderColor This is the color for the left of the cell
   */
  public void setLeftBorderColor( String leftBorderColor )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param rightBorderColor This is the color for the right of the cell
   */
  public void setRightBorderColor( String rightBorderColor )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param topBorderColor This is the color for the top of the cell
   */
  public void setTopBorderColor( String topBorderColor )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param bottomLeftImage This is the image for the bottom left of the cell
   */
  public void setBottomLeftImage( String bottomLeftImage )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param bottomRightImage This is the image for the bottom right of the cell
   */
  public void setBottomRightImage( String bottomRightImage )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param topLeftImage This is the image for the top left of the cell
   */
  public void setTopLeftImage( String topLeftImage )
  {
    refresh();
  }


  /**
   * Marks the component to be regenerated
   *
   * @param topRightImage This is the image for the top right of the cell
   */
  public void setTopRightImage( String topRightImage )
  {
    refresh();
  }


  /**
   * Marks the table to be regenerated
   */
  @Override
  public void refresh ( )
  {
    LyTable               table     = getParentTable ( );

    if ( table != null )
    {
      LyWebObject                 strutsTable =
                (LyWebObject)table.getInternalView ( );
      strutsTable.refresh ( );
    }
    else
    {
      super.refresh ( );
    }
  }

}
