/*
 * Abstract base for templates: holds a name that starts empty and a version string, builds a
 * default file name by appending ".csv" to the name, and requires subclasses to provide clone and
 * CSV and XML export.
 */
package com.ibm.ofm.templates;

public abstract class OFMTemplate implements Cloneable  {

	protected String templateName = "";
	protected String templateVersion = "1.0";
	


	

	public void setTemplateName(String tn) {
		templateName = tn;
	}

	public String getTemplateName() {
		return templateName;
	}

	public String getTemplateVersion() {
		return templateVersion;
	}

	public abstract OFMTemplate clone();

	public String getDefaultTemplateFileName() {
		return getTemplateName() + ".csv";
	}

    public abstract void exportCSV(String fileName);

    public abstract void exportXML(String fileName, boolean indent);

}
/* vim: set sw=4 ts=4 tw=4 et: */
