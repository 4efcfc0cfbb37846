// Stand-in for com.ibm.team.workitem.common.model.CategoryId (work-item server API): the path id of a category.
package com.ibm.team.workitem.common.model;

public final class CategoryId {
	private final String internalRepresentation;

	private CategoryId(String internalRepresentation) {
		this.internalRepresentation = internalRepresentation;
	}

	public static CategoryId createCategoryId(String internalRepresentation) {
		return new CategoryId(internalRepresentation);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CategoryId && ((CategoryId) o).internalRepresentation.equals(internalRepresentation);
	}

	@Override
	public int hashCode() {
		return internalRepresentation.hashCode();
	}

	@Override
	public String toString() {
		return internalRepresentation;
	}
}
