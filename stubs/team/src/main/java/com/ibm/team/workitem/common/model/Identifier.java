// Stand-in for com.ibm.team.workitem.common.model.Identifier (work-item server API): a typed string id (state, action, resolution, literal...).
package com.ibm.team.workitem.common.model;

public final class Identifier<T> {

	private final Class<T> type;
	private final String stringIdentifier;

	private Identifier(Class<T> type, String stringIdentifier) {
		this.type = type;
		this.stringIdentifier = stringIdentifier;
	}

	public static <T> Identifier<T> create(Class<T> type, String stringIdentifier) {
		if (stringIdentifier == null)
			throw new IllegalArgumentException("null identifier");
		return new Identifier<T>(type, stringIdentifier);
	}

	public Class<T> getType() {
		return type;
	}

	public String getStringIdentifier() {
		return stringIdentifier;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Identifier))
			return false;
		Identifier<?> other = (Identifier<?>) o;
		return type == other.type && stringIdentifier.equals(other.stringIdentifier);
	}

	@Override
	public int hashCode() {
		return stringIdentifier.hashCode();
	}

	@Override
	public String toString() {
		return stringIdentifier;
	}
}
