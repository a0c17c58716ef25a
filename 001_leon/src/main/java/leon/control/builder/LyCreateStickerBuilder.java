/*
 * Builds a sticker view: one area holding a single notice whose label shows the sticker content,
 * styled as a sticker with its background color key and bound to the controller's id.
 */
package leon.control.builder;

import leon.control.LyController;
import leon.control.LyCreateStickerController;
import leon.info.LySticker;
import leon.view.LyArea;
import leon.view.LyComponent;
import leon.view.LyLabel;
import leon.view.LyNotice;

public class LyCreateStickerBuilder extends LyAreaBuilder {

	public static final String __VERSION = "$Id: LyTextBuilder.java 18286 2009-11-19 10:30:29Z dev4 $";

	public LyCreateStickerBuilder(LyController parent) {
		super(parent);
	}
	@Override
	public LyComponent build() {
		
		LyCreateStickerController stickerController = (LyCreateStickerController) _parent;
		LySticker sticker = stickerController.getSticker();
		
		LyArea area = new LyArea();
		
		// The notice id is the sticker id followed by _notice, so id s1 gives s1_notice.
		LyNotice notice = new LyNotice(sticker.getId()+"_notice");
		
		LyLabel label = new LyLabel();
		
		label.setLabel(sticker.getContent());
		
		notice.setLabel(label);
		
		notice.setStyle(LyNotice.Style.STICKER);

		notice.setColor("LY_STICKER_BACKGROUND");
		
		notice.setController(_parent.getId());
		
		area.addPanel(notice);
		
		// The area is stored as the builder's component before it is returned.
		_component = area;
	
		return area;
		
	}
	
	
}
