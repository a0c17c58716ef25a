package leon.control.builder;

import leon.control.LyController;
import leon.misc.LyEnvironment;

/**
 * LyShareSession builder.
 */
public class LyShareSessionBuilder extends LyUserInputBuilder {

    /**
     * Default LyShareSessionBuilder constructor
     */
    public LyShareSessionBuilder() {

    }

    /**
     * LyShareSessionBuilder constructor
     */
    public LyShareSessionBuilder(LyController parent) {
	super(parent);
    }

    /**
     * Adds the field part of the form.
     */
    protected void buildFormContent() {
	LyEnvironment env = _parent.getEnvironment();

	// Confirmation message
	String message = env.getMessage("LY_CONFIRM_SHARING_SESSION");
	// The form holds only this confirmation text; no input field is added.
	addLabel("SHARE_SESSION_TIP", null, message);

    }

}
