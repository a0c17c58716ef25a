package eu.w4.birt.connector.birt.leonardi.ui.view;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class FieldLeonLabelProvider extends LabelProvider implements
ITableLabelProvider {

	/**
	 * Must equal the bundle id so the icon paths resolve.
	 */
	private final static String _pluginName = "eu.w4.birt.connector.birt.leonardi.ui";


	public FieldLeonLabelProvider() {
		super();
	}
	
	public Image getColumnImage(Object leonFieldInput, int posList) {
		FieldsClassLeonardi leonField = (FieldsClassLeonardi) leonFieldInput;
		switch (posList) {
		case 2:
			// Each call creates a new Image from this plugin's icons; only column 2 has an image.
			if (leonField.getChosen())
				return getImage("icons/checkOK.jpg");
			else
				return getImage("icons/checkNOK.jpg");
		default:
			return null;
		}
	}

	/**
	 * An icon of this plugin; outside an Eclipse platform, where the plugin is no running bundle,
	 * the icon of its jar on the class path.
	 */
	private Image getImage(String path) {
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(_pluginName, path);
		if (descriptor == null)
			descriptor = ImageDescriptor.createFromURL(FieldLeonLabelProvider.class.getResource("/" + path));
		return descriptor.createImage();
	}

	public String getColumnText(Object leonFieldInput, int posList) {
		FieldsClassLeonardi leonField = (FieldsClassLeonardi) leonFieldInput;
		switch (posList) {
		case 0:
			return leonField.getJavaName();
		case 1:
			return leonField.getFullName();
		case 2:
			return leonField.getChosen() + "";
		default:
			// Column indices match FieldLeonEditingSupport: 0 java name, 1 full name, 2 chosen
			// flag.
			return "field not found";
		}
	}



}
