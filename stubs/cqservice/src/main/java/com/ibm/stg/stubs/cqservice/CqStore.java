// Stand-in for the change-request server behind the CqService web service: its databases,
// saved queries and records, held in memory and optionally loaded from an XML store file at start.
package com.ibm.stg.stubs.cqservice;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Requests and replies are the XML documents carried in the "in" and "out" strings. A request names
 * its database in login/database and its records as record elements whose children are the fields
 * (record/id names an existing record). The reply has the request's root name and holds
 * results/result/field[@name], queries/query or databases/database, then error/description, which
 * reads "null" when there was no error.
 *
 * Store file: CqStore/database[@name] holding query[@name][@record-type] and record[@type] elements.
 */
public class CqStore {
    /** Record type of the records that createProblem makes. */
    static final String PROBLEM = "Problem";

    /** database name -> Database, in file order. */
    private final Map databases = new LinkedHashMap();

    static class Database {
        final String name;
        final Map queries = new LinkedHashMap();   // query name -> record type
        final Map records = new LinkedHashMap();   // id -> Record
        int lastId;

        Database(String name) {
            this.name = name;
        }

        Record add(String type, Map fields) {
            String id = (String) fields.remove("id");
            if (id == null || id.length() == 0) {
                do {
                    id = name + String.format("%08d", Integer.valueOf(++lastId));
                } while (records.containsKey(id));
            }
            Map all = new LinkedHashMap();
            all.put("id", id);
            all.putAll(fields);
            Record record = new Record(type, all);
            records.put(id, record);
            return record;
        }
    }

    static class Record {
        final String type;
        final Map fields;

        Record(String type, Map fields) {
            this.type = type;
            this.fields = fields;
        }
    }

    public CqStore(String storeFile) throws Exception {
        if (storeFile == null)
            return;
        Element root = parse(new InputSource(new File(storeFile).toURI().toString())).getDocumentElement();
        for (Iterator d = children(root, "database").iterator(); d.hasNext();) {
            Element dbEl = (Element) d.next();
            Database db = database(dbEl.getAttribute("name"), true);
            for (Iterator q = children(dbEl, "query").iterator(); q.hasNext();) {
                Element query = (Element) q.next();
                db.queries.put(query.getAttribute("name"), query.getAttribute("record-type"));
            }
            for (Iterator r = children(dbEl, "record").iterator(); r.hasNext();) {
                Element record = (Element) r.next();
                db.add(record.getAttribute("type"), fields(record));
            }
        }
    }

    /** Runs one operation on the request document text and returns the reply document text. */
    public synchronized String call(String operation, String requestXml) throws Exception {
        Element request = parse(new InputSource(new StringReader(requestXml))).getDocumentElement();
        StringBuffer body = new StringBuffer();
        String error = null;
        try {
            if (operation.equals("listDBs")) {
                body.append("<databases>");
                for (Iterator i = databases.keySet().iterator(); i.hasNext();)
                    element(body, "database", (String) i.next());
                body.append("</databases>");
            } else if (operation.equals("getQueries")) {
                Database db = requestDatabase(request, false);
                body.append("<queries>");
                for (Iterator i = db.queries.entrySet().iterator(); i.hasNext();) {
                    Map.Entry query = (Map.Entry) i.next();
                    body.append("<query>");
                    element(body, "query-name", (String) query.getKey());
                    element(body, "record-type", (String) query.getValue());
                    body.append("</query>");
                }
                body.append("</queries>");
            } else if (operation.equals("createProblem")) {
                Database db = requestDatabase(request, true);
                List created = new ArrayList();
                for (Iterator i = children(request, "record").iterator(); i.hasNext();) {
                    Map fields = fields((Element) i.next());
                    fields.remove("id");
                    created.add(db.add(PROBLEM, fields));
                }
                results(body, created);
            } else if (operation.equals("fetch")) {
                Database db = requestDatabase(request, false);
                List found = new ArrayList();
                for (Iterator i = children(request, "record").iterator(); i.hasNext();) {
                    Map fields = fields((Element) i.next());
                    Record record = (Record) db.records.get(fields.get("id"));
                    if (record == null)
                        throw new Exception("Record " + fields.get("id") + " not found in " + db.name);
                    found.add(record);
                }
                results(body, found);
            } else if (operation.equals("runQuery")) {
                Database db = requestDatabase(request, false);
                Element query = first(request, "query");
                String name = query == null ? null : text(first(query, "query-name"));
                if (!db.queries.containsKey(name))
                    throw new Exception("Query " + name + " not found in " + db.name);
                String type = (String) db.queries.get(name);
                List filters = query == null ? new ArrayList() : children(first(query, "filters"), "filter");
                List matched = new ArrayList();
                for (Iterator i = db.records.values().iterator(); i.hasNext();) {
                    Record record = (Record) i.next();
                    if (record.type.equals(type) && matches(record, filters))
                        matched.add(record);
                }
                results(body, matched);
            } else {
                throw new Exception("Unknown operation " + operation);
            }
        } catch (Exception e) {
            body.setLength(0);
            error = e.getMessage();
        }
        String root = request.getTagName();
        StringBuffer reply = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">");
        reply.append(body).append("<error>");
        element(reply, "description", String.valueOf(error));
        return reply.append("</error></").append(root).append(">").toString();
    }

    /** Equals: the field is the value. Between: the field lies within "low,high", both included. */
    private static boolean matches(Record record, List filters) throws Exception {
        for (Iterator i = filters.iterator(); i.hasNext();) {
            Element filter = (Element) i.next();
            String field = (String) record.fields.get(filter.getAttribute("name"));
            String operator = filter.getAttribute("operator");
            String value = filter.getAttribute("value");
            if (operator.equals("Equals")) {
                if (!value.equals(field))
                    return false;
            } else if (operator.equals("Between")) {
                int comma = value.indexOf(',');
                if (comma < 0)
                    throw new Exception("Between needs two values separated by a comma: " + value);
                if (field == null || field.compareTo(value.substring(0, comma)) < 0
                    || field.compareTo(value.substring(comma + 1)) > 0)
                    return false;
            } else {
                throw new Exception("Unsupported filter operator " + operator);
            }
        }
        return true;
    }

    private Database requestDatabase(Element request, boolean create) throws Exception {
        String name = text(first(first(request, "login"), "database"));
        Database db = name == null ? null : database(name, create);
        if (db == null)
            throw new Exception("Database " + name + " not found");
        return db;
    }

    private Database database(String name, boolean create) {
        Database db = (Database) databases.get(name);
        if (db == null && create) {
            db = new Database(name);
            databases.put(name, db);
        }
        return db;
    }

    private static void results(StringBuffer body, List records) {
        body.append("<results>");
        for (Iterator i = records.iterator(); i.hasNext();) {
            body.append("<result>");
            for (Iterator f = ((Record) i.next()).fields.entrySet().iterator(); f.hasNext();) {
                Map.Entry field = (Map.Entry) f.next();
                body.append("<field name=\"").append(escape((String) field.getKey())).append("\">")
                    .append(escape((String) field.getValue())).append("</field>");
            }
            body.append("</result>");
        }
        body.append("</results>");
    }

    /** The child elements of a record element, as field name -> text. */
    private static Map fields(Element record) {
        Map fields = new LinkedHashMap();
        for (Iterator i = children(record, null).iterator(); i.hasNext();) {
            Element field = (Element) i.next();
            fields.put(field.getTagName(), text(field));
        }
        return fields;
    }

    static Document parse(InputSource source) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return factory.newDocumentBuilder().parse(source);
    }

    /** Child elements of parent by local name (any name for null); none for a null parent. */
    static List children(Element parent, String name) {
        List list = new ArrayList();
        for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName(n))))
                list.add(n);
        }
        return list;
    }

    static Element first(Element parent, String name) {
        List list = children(parent, name);
        return list.isEmpty() ? null : (Element) list.get(0);
    }

    static String localName(Node node) {
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    private static void element(StringBuffer out, String name, String text) {
        out.append('<').append(name).append('>').append(escape(text)).append("</").append(name).append('>');
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
