/*
 * Pairs a file with a field name. Both are set in the constructor and can be replaced through
 * setters, and neither is checked for null.
 */
package dortadex.tyfu.android.bean;

import java.io.File;

public class NamedFile {

	public NamedFile(String field, File file) {
		this.field = field;
		this.file = file;
	}

	private String field;

	private File file;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
