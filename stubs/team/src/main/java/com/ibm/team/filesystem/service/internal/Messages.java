// Stand-in for com.ibm.team.filesystem.service.internal.Messages (work-item server API): the service's
// message texts by key, from messages.properties beside this class; a missing key reads "!key!".
package com.ibm.team.filesystem.service.internal;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class Messages {
	private static final String BUNDLE_NAME = "com.ibm.team.filesystem.service.internal.messages";

	private Messages() {
	}

	public static String getString(String key) {
		try {
			return ResourceBundle.getBundle(BUNDLE_NAME).getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
}
