package com.zenravio.youtubevideomerger;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>File chooser filter that shows folders and the files ending in one of the given extensions,
 * ignoring case.</p>
 */
public class ExtensionFileFilter extends FileFilter {

	private String description;
	private String[] extensions;

	/**
	 * @param description
	 *            The text the chooser shows for this filter
	 * @param extensions
	 *            The accepted extensions, without the dot
	 */
	public ExtensionFileFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions;
	}

	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName();
		for (String extension : extensions) {
			if (name.toLowerCase().endsWith("." + extension.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description;
	}
}
