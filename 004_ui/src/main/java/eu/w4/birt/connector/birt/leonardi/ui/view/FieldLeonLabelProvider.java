package eu.w4.birt.connector.birt.leonardi.ui.view;

import java.util.HashMap;
import java.util.Map;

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

	private final Map<String, Image> _images = new HashMap<String, Image>();


	public FieldLeonLabelProvider() {
		super();
	}
	
	public Image getColumnImage(Object leonFieldInput, int posList) {
		FieldsClassLeonardi leonField = (FieldsClassLeonardi) leonFieldInput;
		switch (posList) {
		case 2:
			// Images come from this plugin's icons, created once and reused; only column 2 has an image.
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
		Image cached = _images.get(path);
		if (cached != null && !cached.isDisposed())
			return cached;
		ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(_pluginName, path);
		if (descriptor == null)
			descriptor = ImageDescriptor.createFromURL(FieldLeonLabelProvider.class.getResource("/" + path));
		Image image = descriptor.createImage();
		_images.put(path, image);
		return image;
	}

	@Override
	public void dispose() {
		for (Image image : _images.values()) {
			if (!image.isDisposed())
				image.dispose();
		}
		_images.clear();
		super.dispose();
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
