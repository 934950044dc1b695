package org.eclipse.wb.swt;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for the WindowBuilder helper class of the same name, which projects copy in and no
 * registry serves. It holds only the two methods the program calls: images from the class path
 * (one per path) and the display's system colours.
 */
public class SWTResourceManager {

	private static final Map<String, Image> IMAGES = new HashMap<String, Image>();

	public static Image getImage(Class<?> clazz, String path) {
		Image image = IMAGES.get(path);
		if (image == null || image.isDisposed()) {
			InputStream in = clazz.getResourceAsStream(path);
			// A missing resource gives null, not WindowBuilder's placeholder image.
			if (in == null) {
				return null;
			}
			image = new Image(Display.getCurrent(), in);
			IMAGES.put(path, image);
		}
		return image;
	}

	public static Color getColor(int systemColorID) {
		return Display.getCurrent().getSystemColor(systemColorID);
	}
}
