/*
 * Converts suggested tasks, configuration defaults and task status updates to and from JSON with
 * static helpers that share no state. Tasks are written under a "tasks" object keyed by task id,
 * and updateSuggestedTaskJSON parses text of that shape to mark one entry as completed.
 */
package com.ibm.itme.sysprofs.rest.uri.handlers;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.stg.sysx.profile.SuggestedTask;

import java.io.IOException;
import java.util.List;

public class ProfilesServiceJSONMarshaller {

	public static String tasksToJSONString(List<SuggestedTask> tasks) {

		String json = "";

		JSONObject children = new JSONObject();
		for (SuggestedTask task : tasks) {
			try {
				// Each value is the task's own JSON string, not a nested object; a repeated id
				// overwrites the earlier entry, and a task that throws is skipped.
				children.put(task.getId(), task.toJSONString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		JSONObject parent = new JSONObject();
		parent.put("tasks", children);
		try {
			// If serialization fails, the empty string set above is returned.
			json = parent.serialize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}

	@SuppressWarnings("unchecked")
	public static JSONObject getConfigDefaultsJSON(String contents)
			throws IOException {
		JSONObject jsonObject = null;

		boolean validJson = false;
		// Null or empty contents return null without parsing.
		if (contents != null && !contents.isEmpty()) {
			jsonObject = JSONObject.parse(contents);
			String id = (String) jsonObject.get("id");
			String uri = (String) jsonObject.get("uri");
			String nodeType = (String) jsonObject.get("nodeType");
			String formFactor = (String) jsonObject.get("formFactor");
			String addressingMode = (String) jsonObject.get("ioAddressingMode");
			JSONArray preferredAdaptersArray = (JSONArray) jsonObject
					.get("preferredAdapters");
			Boolean syncAddressPools = (Boolean) jsonObject
					.get("syncAddressPools");

			// All seven fields must be present, and the five strings non-empty, or the method
			// returns null.
			validJson = ((id != null && !id.isEmpty())
					&& (uri != null && !uri.isEmpty())
					&& (nodeType != null && !nodeType.isEmpty())
					&& (formFactor != null && !formFactor.isEmpty())
					&& (addressingMode != null && !addressingMode.isEmpty())
					&& (preferredAdaptersArray != null) && (syncAddressPools != null));
		}
		return (validJson) ? jsonObject : null;
	}

	@SuppressWarnings("unchecked")
	public static JSONObject updateSuggestedTaskJSON(String id, String jsonText)
			throws IOException {

		JSONObject parent = JSONObject.parse(jsonText);
		JSONObject children = (JSONObject) parent.get("tasks");
		// An id absent from "tasks" makes item null, so the next line throws.
		JSONObject item = (JSONObject) children.get(id);
		item.remove("status");
		item.put("status", "completed");
		children.remove(id);
		children.put(id, item);
		parent.remove("tasks");
		parent.put("tasks", children);

		return parent;
	}

	public static String getItemURI(String suffix) {
		return "/ibm/director/rest/profiles/services/" + suffix;
	}

}
