package com.bradarix.locher;

import java.io.File;

import org.eclipse.swt.internal.C;
import org.eclipse.swt.internal.Converter;
import org.eclipse.swt.internal.gtk.GTK;
import org.eclipse.swt.internal.gtk.GdkRGBA;
import org.eclipse.swt.internal.gtk.OS;
import org.eclipse.swt.internal.gtk3.GTK3;
import org.eclipse.swt.widgets.Display;

/**
 * Answers the native GTK dialogs (MessageBox, FileDialog, ColorDialog) that the program opens,
 * from a timer that runs inside their modal loop.
 */
class NativeDialogs {

	/** How many dialogs have been answered so far. */
	static int answered = 0;

	/** Answers the next message boxes with the SWT button constants, e.g. SWT.YES, one each. */
	static void answer(int... swtButtons) {
		// Each handler queues the next answer only once its own box is found, so the buttons go to
		// successive boxes in order.
		respondLater("Message", 0, dialog -> {
			if (swtButtons.length > 1) {
				answer(java.util.Arrays.copyOfRange(swtButtons, 1, swtButtons.length));
			}
			// The SWT constant is emitted as the GTK response ID.
			return swtButtons[0];
		});
	}

	/** Chooses path in the next file dialog: an existing file is selected, a new one named. */
	static void chooseFile(String path) {
		File file = new File(path);
		respondLater("FileChooser", 700, dialog -> {
			byte[] name = Converter.javaStringToCString(file.exists() ? path : file.getParent());
			// GTK reads a C string, so the path is copied into g_malloc memory and freed after
			// both calls.
			long buffer = OS.g_malloc(name.length);
			C.memmove(buffer, name, name.length);
			if (file.exists()) {
				GTK3.gtk_file_chooser_set_filename(dialog, buffer);
			} else {
				GTK3.gtk_file_chooser_set_current_folder(dialog, buffer);
				GTK.gtk_file_chooser_set_current_name(dialog, Converter.javaStringToCString(file.getName()));
			}
			OS.g_free(buffer);
			// the chooser takes the file once it has read the folder
			respondLater("FileChooser", 700, selected -> GTK.GTK_RESPONSE_ACCEPT);
			// Zero emits nothing, so the dialog stays open until the second timer accepts it.
			return 0;
		});
	}

	/** Picks the colour red, green, blue in the next colour dialog. */
	static void chooseColor(int red, int green, int blue) {
		respondLater("ColorChooser", 0, dialog -> {
			GdkRGBA rgba = new GdkRGBA();
			// Values 0–255 are scaled to 0.0–1.0: 255 gives 1.0 and 51 gives 0.2.
			rgba.red = red / 255.0;
			rgba.green = green / 255.0;
			rgba.blue = blue / 255.0;
			rgba.alpha = 1;
			GTK.gtk_color_chooser_set_rgba(dialog, rgba);
			return GTK.GTK_RESPONSE_OK;
		});
	}

	interface Response {
		long on(long dialog);
	}

	private static void respondLater(String kind, int delay, Response response) {
		Display display = Display.getCurrent();
		// Polls every 300 ms plus delay, with no limit, until a visible dialog of that kind
		// exists.
		display.timerExec(300 + delay, () -> {
			long dialog = findDialog(kind);
			if (dialog == 0) {
				respondLater(kind, delay, response);
			} else {
				long responseId = response.on(dialog);
				if (responseId != 0) {
					answered++;
					OS.g_signal_emit_by_name(dialog, Converter.javaStringToCString("response"), responseId);
				}
			}
		});
	}

	private static long findDialog(String kind) {
		long list = GTK.gtk_window_list_toplevels();
		long found = 0;
		for (long item = list; item != 0 && found == 0; item = OS.g_list_next(item)) {
			long window = OS.g_list_data(item);
			String type = Converter.cCharPtrToJavaString(OS.G_OBJECT_TYPE_NAME(window), false);
			// The kind "Message" matches GtkMessageDialog; the first visible match wins.
			if (GTK.gtk_widget_get_visible(window) && type.equals("Gtk" + kind + "Dialog")) {
				found = window;
			}
		}
		OS.g_list_free(list);
		return found;
	}
}
