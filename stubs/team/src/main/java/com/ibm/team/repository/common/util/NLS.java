// Stand-in for com.ibm.team.repository.common.util.NLS (work-item server API): binds {0}, {1}... in a message.
package com.ibm.team.repository.common.util;

import java.text.MessageFormat;

public final class NLS {
	private NLS() {
	}

	public static String bind(String message, Object[] bindings) {
		return MessageFormat.format(message.replace("'", "''"), bindings);
	}

	public static String bind(String message, Object binding) {
		return bind(message, new Object[] { binding });
	}
}
