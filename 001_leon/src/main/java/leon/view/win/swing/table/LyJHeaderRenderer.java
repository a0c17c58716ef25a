/*
 * Renders each table header cell as a reused JLabel, choosing its content by the type of the
 * header value. A String gives a blank bordered cell, a header group gives its label aligned left,
 * and a single header gives its label and image. When a header is sorted, it also gets a sort
 * arrow and its one-based sort rank. For sorted columns the text is padded with spaces or clipped
 * with "..." so the rank lands near the right edge of the header rectangle, and negative icon-text
 * gaps make the arrow or a composite image overlap the text. Font and colours come from the
 * constructor, and the table must be a LyJTableComponent supplying the sort icons and images.
 */
package leon.view.win.swing.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import leon.view.LyHeaders;
import leon.view.win.swing.LySwingHeader;
import leon.view.win.swing.component.LyJTableComponent;

public class LyJHeaderRenderer extends DefaultTableCellRenderer
{
	private static final long serialVersionUID = 6054535008928093995L;




	public static final String __VERSION = "$Id: LyJHeaderRenderer.java 28422 2010-11-03 12:03:38Z jdoe $";



	/**
	 * One border instance, with insets of 3 on each side, is shared by every header cell this
	 * renderer paints.
	 */
	LyJSpecialCellBorder _headerCellBorder = new LyJSpecialCellBorder(3,3,3,3);



	Font _font;



	Color _color;



	Color _foreground;



	/**
	 * When true, single-header labels are aligned to the bottom of their cell.
	 */
	boolean _hierarchical;


	public LyJHeaderRenderer( Font font, Color color, Color foreground,
			boolean hierarchical )
	{
		super();
		_font = font;
		_color = color;
		_foreground = foreground;
		_hierarchical = hierarchical;
	}






	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		// Empty text is passed up so the superclass only applies its selection and focus state;
		// text, icon and font are chosen below for each value type.
		JLabel comp = (JLabel) super.getTableCellRendererComponent(table, "",
				isSelected, hasFocus, row, column);
		// The cast requires the table to be a LyJTableComponent, which supplies the arrow icons
		// and images used for sorted columns.
		LyJTableComponent tableComp = (LyJTableComponent) table;

		// The label is reused for every header cell, so colours, font, icon and text are set again
		// on each call rather than relied on from the last one.
		setOpaque(true);

		if (!getBackground().equals(_color))
		{
			setBackground(_color);
		}

		if (!getForeground().equals(_foreground))
		{
			setForeground(_foreground);
		}










		if (value instanceof String)
		{
			setBorder(_headerCellBorder);
			setIcon(null);
			setText("");
		} else if (value instanceof LySwingHeader)
		{
			LySwingHeader header = (LySwingHeader) value;
			
			// The base font is restored first because the previous header may have left its
			// sortable font on the shared label.
			if (!getFont().equals(_font))
			{
				setFont(_font);
			}
			if (header.isSortable()
					&& (header.getSortableHeaderFont() != null))
			{
				setFont(header.getSortableHeaderFont());
			}
			setBorder(_headerCellBorder);

			// A negative sort value means the column is unsorted; otherwise it is the zero-based
			// sort rank, shown plus one.
			if (header.getSort() >= 0)
			{
				FontMetrics fm = getFontMetrics(getFont());
				setIcon(header.isIncreasing() ? tableComp.getSortUpIcon()
						: tableComp.getSortDownIcon());

				int width = tableComp.getTableHeader().getHeaderRect(column)
						.getSize().width - 3;

				String headerLabel;
				int sortNumber = header.getSort() + 1;
				String space = "";
				String clipString = "...";
				int i;
				int spaceWidth = fm.stringWidth(" ");
				
				

				java.awt.Image headerImage = header.getImage();
				// Image width plus one pixel of separation, or zero when the header has no image.
				int headerImageWidth = headerImage == null ? 0 : headerImage.getWidth(this) + 1;

				

				String initialHeaderLabel = header.getLabel();
				if (initialHeaderLabel == null) initialHeaderLabel = "";
					
				

				
				int textWidth = fm.stringWidth(initialHeaderLabel);

				
				int sortWidth = fm.stringWidth("" + sortNumber) + 2;

				
				// Space reserved for the arrow and the rank number; it is also applied below as a
				// negative icon-text gap.
				int gap = 10 + sortWidth;

				// Example: a 120 px header gives width 117; a rank "1" 7 px wide gives sortWidth 9
				// and gap 19, so with no image 117 - 19 - 5 = 93 px remain for text.
				int availTextWidth = width - gap - 5 - headerImageWidth;
								
				if (availTextWidth > textWidth)
				{

					// pad with spaces so the sort number lands at the end of the cell
					int spaceCount;

					
					if(header.getAlign() == SwingConstants.RIGHT){
						
						// Right-aligned labels are already pushed right, so only enough spaces to
						// cover the rank plus 10 px are appended.
						spaceCount = (sortWidth + 10) / spaceWidth;
					}
					else if (header.getAlign() == SwingConstants.CENTER){
						
					  // Centred labels get half the leftover width as spaces; with width 117, text
					  // 40 and sortWidth 9, (117 - 40 - 9 - 5) / 2 = 31 px, which is 7 spaces of 4
					  // px.
					  spaceCount = ((width - textWidth - sortWidth - 5) / 2) / spaceWidth;
					}
					else {
						// Left-aligned labels are padded across the whole remainder so the rank
						// ends at the right edge.
						spaceCount = (width - textWidth - sortWidth - headerImageWidth) / spaceWidth;
					}
					
					
					for (i = 0; i < spaceCount; i += 1)
					{
						space += " ";
					}
					headerLabel = initialHeaderLabel + space + sortNumber;

				} else if (availTextWidth > 0)
				{




					// label too wide: clip it and append "..."
					int totalWidth = fm.stringWidth(clipString);

					String text = header.getLabel();

					if (text == null) text = "";
						

					// If "..." alone fits, characters are added one by one until the total
					// overflows, and the label is cut before the overflowing character.
					if (totalWidth < availTextWidth)
					{
						for (i = 0; i < text.length(); i += 1)
						{
							totalWidth += fm.charWidth(text.charAt(i));
							if (totalWidth > availTextWidth)
								break;
						}
						text = text.substring(0, i) + clipString;
					} else
					{
						// Otherwise the "..." itself is shortened one dot at a time until it fits,
						// possibly down to an empty string.
						text = clipString;
						while (text.length() > 0)
						{
							text = text.substring(0, text.length() - 1);
							totalWidth = fm.stringWidth(text);
							if (totalWidth < availTextWidth)
								break;
						}
					}

					totalWidth = fm.stringWidth(text) + sortWidth;
					

					

					int spaceCount = (width - totalWidth - headerImageWidth) / spaceWidth;

					for (i = 0; i < spaceCount; i += 1)
					{
						space += " ";
					}
					headerLabel = text + space + sortNumber;
				} else
				{
					// No width is left for any text, so the label and arrow icon are dropped; a
					// header image can still yield a composite icon below.
					headerLabel = ""; 
					setIcon(null);
				}

				setText(headerLabel);
				// The negative gap pulls the arrow back over the padded text into the space
				// reserved before the rank number.
				setIconTextGap(-gap);
				setHorizontalAlignment(header.getAlign());
				setHorizontalTextPosition(SwingConstants.LEADING);

				if (headerImage != null)
				{





					// combine the header image and the sort arrow into a single icon
					java.awt.Image sortImage = header.isIncreasing() ? tableComp.getSortUpImage() : tableComp.getSortDownImage();

					// The composite icon is as wide as the header and as tall as the taller of the
					// header image and the arrow image.
					int imageHeight = Math.max(headerImage.getHeight(this), sortImage.getHeight(this));

					if (width > 0)
					{

						java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(
								width, imageHeight,
								java.awt.image.BufferedImage.TYPE_INT_ARGB);

						// The header image's x position depends on the alignment so that it sits
						// just before the text.
						if(header.getAlign() == SwingConstants.RIGHT) {
							
							image.getGraphics().drawImage(
									headerImage,
									width - sortImage.getWidth(this) -
									fm.stringWidth(headerLabel) - 2 - sortWidth,
									(imageHeight - headerImage.getHeight(this)) / 2,
									this);
						}
						
						else if (header.getAlign() == SwingConstants.CENTER) {
							
							if(headerLabel.length() == 0) {
								
								image.getGraphics().drawImage(
										headerImage,
										(width - headerImage.getWidth(this)) / 2,
										(imageHeight - headerImage.getHeight(this)) / 2,
										this);						
							}
								
							else {
			
							image.getGraphics().drawImage(
									headerImage,
									width - fm.stringWidth(headerLabel) -
									headerImage.getWidth(this) - 4,
									(imageHeight - headerImage.getHeight(this)) / 2,
									this);
								
							}
						}
						else {
							
							image.getGraphics().drawImage(
									headerImage,
									0,
									(imageHeight - headerImage.getHeight(this)) / 2,
									this);
						}									

							 



						// The arrow is painted only when the cell is more than 15 px wider than
						// the image plus the rank, so narrow cells show the image alone.
						if(width > headerImageWidth + sortWidth + 15) {	
						image.getGraphics().drawImage(
								sortImage,
								width - sortImage.getWidth(this) - 5 -
								sortWidth,
								(imageHeight - sortImage.getHeight(this)) / 2,
								this);
						}
						
						setIcon(new ImageIcon(image));
					
							// With the text trailing the composite icon, a gap of minus the text
							// width minus 4 pulls the text back over the icon's right part.
							if(header.getAlign() == SwingConstants.RIGHT) {
							
							
								setIconTextGap(-fm.stringWidth(headerLabel) - 4);

							}
							else if (header.getAlign() == SwingConstants.CENTER) {

								
								setIconTextGap(-fm.stringWidth(headerLabel) - 4);
							}
							
							else {
								
								// Since gap is 10 + sortWidth, this works out to minus width plus
								// the image width, so the text starts right after the header image
								// inside the composite.
								setIconTextGap(-width + gap + headerImage.getWidth(this) - 10 - sortWidth);
							}	
							
							setHorizontalTextPosition(SwingConstants.TRAILING);
						
						}
					}
				

			} else
			{
				// Unsorted headers show their image and label side by side with no gap and no
				// arrow.
				Image image = header.getImage();
				setIcon(image == null ? null : new ImageIcon(image));
				setText(header.getLabel());
				setIconTextGap(0);
				setHorizontalAlignment(header.getAlign());
				setHorizontalTextPosition(SwingConstants.TRAILING);
			}

			if (_hierarchical)
				setVerticalAlignment(SwingConstants.BOTTOM);

		} else if (value instanceof LyHeaders)
		{
			// Header groups always use the base font, no icon and left alignment.
			LyHeaders headers = (LyHeaders) value;
			if (!getFont().equals(_font))
			{
				setFont(_font);
			}

			setBorder(_headerCellBorder);
			setIcon(null);
			setText(headers.getLabel());
			setHorizontalAlignment(JLabel.LEFT);
			setHorizontalTextPosition(JLabel.TRAILING);
		} else
		{
			// Other value types keep only the colours and empty text set above and print a
			// message.
			System.out.println("LyJHeaderRenderer error : unrecognized value"); 
		}
		return (comp);
	}

}
