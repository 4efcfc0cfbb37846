// Stand-in for com.ibm.team.repository.common.UUID (work-item server API): an item id as a string value.
package com.ibm.team.repository.common;

public final class UUID {

	private final String uuidValue;

	private UUID(String uuidValue) {
		this.uuidValue = uuidValue;
	}

	/** A new random id. */
	public static UUID generate() {
		return new UUID("_" + java.util.UUID.randomUUID().toString().replace("-", ""));
	}

	public static UUID valueOf(String uuidValue) {
		if (uuidValue == null || uuidValue.length() == 0)
			throw new IllegalArgumentException("empty uuid");
		return new UUID(uuidValue);
	}

	public String getUuidValue() {
		return uuidValue;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof UUID && ((UUID) o).uuidValue.equals(uuidValue);
	}

	@Override
	public int hashCode() {
		return uuidValue.hashCode();
	}

	@Override
	public String toString() {
		return uuidValue;
	}
}
