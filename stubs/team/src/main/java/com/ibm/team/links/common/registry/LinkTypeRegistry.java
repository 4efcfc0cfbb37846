// Stand-in for the link-type registry behind ILinkTypeRegistry.INSTANCE (work-item server API).
package com.ibm.team.links.common.registry;

import java.util.HashMap;
import java.util.Map;

class LinkTypeRegistry implements ILinkTypeRegistry {

	private final Map<String, ILinkType> types = new HashMap<String, ILinkType>();

	public synchronized ILinkType getLinkType(String linkTypeId) {
		ILinkType type = types.get(linkTypeId);
		if (type == null) {
			type = new LinkType(linkTypeId);
			types.put(linkTypeId, type);
		}
		return type;
	}

	private static final class LinkType implements ILinkType {
		private final String id;
		private final IEndPointDescriptor source = new EndPoint(true);
		private final IEndPointDescriptor target = new EndPoint(false);

		LinkType(String id) {
			this.id = id;
		}

		public String getLinkTypeId() {
			return id;
		}

		public IEndPointDescriptor getSourceEndPointDescriptor() {
			return source;
		}

		public IEndPointDescriptor getTargetEndPointDescriptor() {
			return target;
		}

		@Override
		public String toString() {
			return id;
		}

		private final class EndPoint implements IEndPointDescriptor {
			private final boolean isSource;

			EndPoint(boolean isSource) {
				this.isSource = isSource;
			}

			public ILinkType getLinkType() {
				return LinkType.this;
			}

			public boolean isSource() {
				return isSource;
			}

			@Override
			public String toString() {
				return id + (isSource ? "/source" : "/target");
			}
		}
	}
}
