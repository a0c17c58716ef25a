package leon.control;

import leon.app.LyApplication;
import leon.app.LySession;
import leon.control.builder.LyBuilder;
import leon.control.builder.LyCreateStickerBuilder;
import leon.data.LyObject;
import leon.data.LyObjectList;
import leon.info.LyAction;
import leon.info.LyClassInfo;
import leon.info.LySticker;
import leon.misc.LyString;
import leon.view.LyComponent;
import leon.view.LyDialog;
import leon.view.LyLabel;
import leon.view.LyNotice;
import leon.view.LyViewManager;
import leon.view.event.LyActionDemand;

/**
 * Controller of a sticker.
 */
public class LyCreateStickerController extends LyAreaController {
	public static final String __VERSION = "$Id: LyStickerController.java 28245 2010-10-19 12:45:46Z bjones $";

	/** Sticker. */
	protected LySticker _sticker;

	/**
	 * Creates a new Lyria Controller for sticker creation.
	 * 
	 * @param session
	 *            Lyria session of the application currently running.
	 * @param parent
	 *            Lyria controller parent that called this controller.
	 * @param action
	 *            Action invoked.
	 * @param classInfo
	 *            Selected class information.
	 * @param context
	 *            Object context.
	 */
	public LyCreateStickerController(LySession session, LyController parent,
			LyAction action, LyClassInfo classInfo, LyObjectList context) {
		super(session, parent, action, null);

		// A non-empty _stickerId reopens a stored sticker. Otherwise a new one is created with a
		// random id, owned by the current user (null when none), and saved at once.
		String stickerId = (String) action.getParameter("_stickerId", true);
		if (stickerId != null && stickerId.length() > 0) {
			_sticker = (LySticker) getApplication().getInfo(stickerId);
		} else {
			LyObject user = session.getUser();
			String userId = user == null ? null : user.getObjectId()
					.getFullString();

			// create sticker
			_sticker = new LySticker("sticker_" + LyString.getRandomId(),
					userId, null, null, null, 300, 100, 200, 200);

			// save sticker creation
			session.getApplication().saveExtraInfo(_sticker);
		}

		_sticker.setApplication(session.getApplication());

		LyViewManager viewManager = getViewManager();
		// The controller receives the sticker's move, resize, close and content demands.
		viewManager.addDemandListener(this);
	}

	/** Get corresponding sticker. */
	public LySticker getSticker() {
		return _sticker;
	}

	/** Get view controller associated with this main controller. */
	@Override
	public LyViewController getViewController() {
		LyViewController viewController = super.getViewController();
		LyDialog dialog = (LyDialog) viewController.getView();

		// memorize in view controller
		viewController.setLocation(_sticker.getX(), _sticker.getY());

		// set sticker dialog properties
		dialog.setX(_sticker.getX());
		dialog.setY(_sticker.getY());
		dialog.setWidth(_sticker.getWidth());
		dialog.setHeight(_sticker.getHeight());
		dialog.setDecorated(false);
		dialog.setTarget("sticker_target");

		return viewController;
	}

	/**
	 * Get default builder for super object.
	 * 
	 * @return Default builder
	 */
	@Override
	protected LyBuilder getDefaultBuilder() {
		return new LyCreateStickerBuilder(this);
	}

	/**
	 * Handle an action demand (close, move, resize or content change of the
	 * sticker).
	 * 
	 * @param demand
	 *            Demand
	 */
	@Override
	public void actionDemand(LyActionDemand demand) {
		LyApplication application = getApplication();
		LyComponent component = getComponent();

		LyDialog dialog = (LyDialog) component.getParentView();
		// The notice component id is the sticker id followed by "_notice".
		LyNotice notice = (LyNotice) component.getComponent(_sticker.getId()
				+ "_notice");

		// closing
		if (LyViewController.DEMAND_CLOSE.equals(demand.getSource())) {
			// Closing deletes the stored sticker before freeing the controller.
			application.deleteExtraInfo(_sticker);
			free();

			return;
		}

		if ("move".equals(demand.getSource())) {
			String value = demand.getValue();
			// The value is "x|y", for example "120|40" gives x 120 and y 40. The sticker and the
			// dialog get the same numbers before the sticker is saved.
			String position[] = LyString.stringToList(value, '|');
			_sticker.setX(Integer.parseInt(position[0]));
			_sticker.setY(Integer.parseInt(position[1]));

			dialog.setX(Integer.parseInt(position[0]));
			dialog.setY(Integer.parseInt(position[1]));
			application.saveExtraInfo(_sticker);

			return;
		}

		if ("resize".equals(demand.getSource())) {
			String value = demand.getValue();
			// The value is "width|height", for example "250|180", applied to both the sticker and
			// the dialog.
			String size[] = LyString.stringToList(value, '|');
			_sticker.setWidth(Integer.parseInt(size[0]));
			_sticker.setHeight(Integer.parseInt(size[1]));

			dialog.setWidth(Integer.parseInt(size[0]));
			dialog.setHeight(Integer.parseInt(size[1]));
			application.saveExtraInfo(_sticker);

			return;
		}

		// A content change updates the visible label and the stored content, then saves the
		// sticker.
		if ((_sticker.getId() + "_notice").equals(demand.getSource())) {
			LyLabel label = notice.getLabel();
			label.setLabel(demand.getValue());
			_sticker.setContent(demand.getValue());

			application.saveExtraInfo(_sticker);

			return;
		}

		// Any other demand goes to the area controller.
		super.actionDemand(demand);
	}
}
