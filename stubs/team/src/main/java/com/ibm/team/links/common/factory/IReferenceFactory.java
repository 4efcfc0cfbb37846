// Stand-in for com.ibm.team.links.common.factory.IReferenceFactory (work-item server API): makes references to items.
package com.ibm.team.links.common.factory;

import com.ibm.team.links.common.IItemReference;
import com.ibm.team.links.common.IReference;
import com.ibm.team.repository.common.IItemHandle;

public interface IReferenceFactory {
	IReferenceFactory INSTANCE = new IReferenceFactory() {
		public IReference createReferenceToItem(final IItemHandle item, final String comment, final String extraInfo) {
			return new IItemReference() {
				public boolean isItemReference() {
					return true;
				}

				public Object resolve() {
					return item;
				}

				public IItemHandle getReferencedItem() {
					return item;
				}

				public String getComment() {
					return comment;
				}

				@Override
				public boolean equals(Object o) {
					return o instanceof IItemReference && item.sameItemId(((IItemReference) o).getReferencedItem());
				}

				@Override
				public int hashCode() {
					return item.getItemId().hashCode();
				}

				@Override
				public String toString() {
					return "ref:" + item;
				}
			};
		}
	};

	IReference createReferenceToItem(IItemHandle item, String comment, String extraInfo);
}
