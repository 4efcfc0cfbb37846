// Stand-in for the item types of the work-item server API (the ITEM_TYPE constants): makes handles
// that implement the type's handle interface and compare by item id.
package com.ibm.team.repository.common;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ItemType implements IItemType {

	private final String name;
	private final Class<? extends IItemHandle> handleInterface;

	public ItemType(String name, Class<? extends IItemHandle> handleInterface) {
		this.name = name;
		this.handleInterface = handleInterface;
	}

	public String getName() {
		return name;
	}

	public IItemHandle createItemHandle(final UUID itemId, final UUID stateId) {
		InvocationHandler h = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) {
				String n = m.getName();
				if (n.equals("getItemId"))
					return itemId;
				if (n.equals("getStateId"))
					return stateId;
				if (n.equals("getItemType"))
					return ItemType.this;
				if (n.equals("sameItemId"))
					return args[0] != null && itemId.equals(((IItemHandle) args[0]).getItemId());
				if (n.equals("equals"))
					return args[0] instanceof IItemHandle && itemId.equals(((IItemHandle) args[0]).getItemId());
				if (n.equals("hashCode"))
					return itemId.hashCode();
				if (n.equals("toString"))
					return name + "Handle[" + itemId + "]";
				// A handle made here answers only the methods tested above; any other, such as
				// sameStateId, throws, while handles of the real API answer them.
				throw new UnsupportedOperationException(n + " on a handle of " + name);
			}
		};
		return (IItemHandle) Proxy.newProxyInstance(handleInterface.getClassLoader(),
				new Class<?>[] { handleInterface }, h);
	}

	@Override
	public String toString() {
		return name;
	}
}
