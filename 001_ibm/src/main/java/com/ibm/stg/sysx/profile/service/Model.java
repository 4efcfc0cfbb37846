/*
 * Declares the storage contract for server templates: load one by uuid, load all, store, delete,
 * and create one from a name, description, token and sequence number. ModelObject is a base type
 * that carries a back-reference to its Model and an id.
 */
package com.ibm.stg.sysx.profile.service;

import com.ibm.stg.sysx.profile.service.template.ServerTemplate;

import java.util.Collection;

public interface Model
{
	ServerTemplate loadServerTemplate(String uuid);
	Collection<ServerTemplate>	 loadServerTemplates();
	boolean storeServerTemplate(ServerTemplate template);
	boolean deleteServerTemplate(String templateUuid);
	ServerTemplate createServerTemplate(String name, String description, String token, String sequenceNumber);
	
	public static class ModelObject
	{
		/**
		 * Both fields are transient, so Java serialization of a ModelObject leaves out the model
		 * and id, and they default to null when deserialized.
		 */
		private transient Model _model;

		private transient String _id;
		
		ModelObject(Model model, String id)
		{
			this._model = model;
			this._id = id;
		}

		public Model getModel()
		{
			return _model;
		}

		private void setModel(Model model)
		{
			this._model = model;
		}

		public String getId()
		{
			return _id;
		}

		private void setId(String _id)
		{
			this._id = _id;
		}
	}
}
