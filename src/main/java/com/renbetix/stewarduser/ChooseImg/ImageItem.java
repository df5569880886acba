package com.renbetix.stewarduser.ChooseImg;

import java.io.Serializable;

/** A picture picked from the device, by its file path. */
public class ImageItem implements Serializable {
	private String sourcePath;

	public String getSourcePath() {
		return sourcePath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
}
