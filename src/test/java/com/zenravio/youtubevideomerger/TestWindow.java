package com.zenravio.youtubevideomerger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * <p>Test helper: the window that main builds, started once for all tests, and the dialogs it
 * opens.</p>
 */
class TestWindow {

	private static ZenravioYouTubeVideoMergerFrame frame;

	static synchronized ZenravioYouTubeVideoMergerFrame frame() throws Exception {
		if (frame == null) {
			ZenravioYouTubeVideoMergerFrame.main(new String[0]);
			for (int i = 0; i < 100 && frame == null; i++) {
				Thread.sleep(100);
				for (Frame each : Frame.getFrames()) {
					if (each instanceof ZenravioYouTubeVideoMergerFrame && each.isShowing()) {
						frame = (ZenravioYouTubeVideoMergerFrame) each;
					}
				}
			}
		}
		return frame;
	}

	/**
	 * @return The children of container of the given type, in the order they were added
	 */
	static <T> List<T> children(Container container, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : container.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
		}
		return found;
	}

	/**
	 * Clicks the button on the event dispatch thread without waiting, since it may open a modal
	 * dialog.
	 */
	static void click(final JButton button) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/**
	 * @return The first showing dialog that holds a component of the given type
	 */
	static <T> T waitForDialogWith(Class<T> type) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof JDialog && window.isShowing()) {
					List<T> found = children(((JDialog) window).getContentPane(), type);
					if (!found.isEmpty()) {
						return found.get(0);
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No dialog with a " + type.getSimpleName() + " was shown");
	}
}
