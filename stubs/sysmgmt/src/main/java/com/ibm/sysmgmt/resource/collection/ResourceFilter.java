// Stand-in for the systems-management server's resource filter (com.ibm.sysmgmt.resource.collection): a resource type, a property
// expression (NAME='v', NAME!='v', NAME=v, NAME & 'bits', NAME contains 'v', joined by &&, ||, not(...) and brackets) and relationship clauses.
package com.ibm.sysmgmt.resource.collection;

import java.util.ArrayList;
import java.util.List;

public class ResourceFilter {

    private final String resourceType;
    private final String propertyExpression;
    private final List<RelationshipFilterClause> clauses = new ArrayList<RelationshipFilterClause>();

    /** propertyNames: the properties to fetch (null for all); propertyExpression: null for every resource of the type. */
    public ResourceFilter(String resourceType, String[] propertyNames, String propertyExpression) {
        this.resourceType = resourceType;
        this.propertyExpression = propertyExpression;
    }

    public void addRelationshipFilterClause(RelationshipFilterClause clause) {
        clauses.add(clause);
    }

    boolean matches(ResourceInstance resource, List<RelationshipInstance> relationships) {
        if (!resourceType.equals(resource.getResourceType())) {
            return false;
        }
        if (propertyExpression != null && !new Parser(propertyExpression, resource).parse()) {
            return false;
        }
        for (RelationshipFilterClause c : clauses) {
            if (!c.matches(resource, relationships)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return resourceType + (propertyExpression == null ? "" : " WHERE " + propertyExpression)
                + (clauses.isEmpty() ? "" : " RELATED " + clauses);
    }

    /** Recursive-descent evaluation of the property expression against one resource. */
    private static final class Parser {
        private final String s;
        private final ResourceInstance r;
        private int pos;

        Parser(String s, ResourceInstance r) {
            this.s = s;
            this.r = r;
        }

        boolean parse() {
            boolean v = or();
            skip();
            if (pos != s.length()) {
                throw new IllegalArgumentException("Unexpected text at " + pos + " in filter: " + s);
            }
            return v;
        }

        private boolean or() {
            boolean v = and();
            while (take("||")) {
                v |= and();
            }
            return v;
        }

        private boolean and() {
            boolean v = unary();
            while (take("&&")) {
                v &= unary();
            }
            return v;
        }

        private boolean unary() {
            if (take("not(")) {
                boolean v = or();
                expect(")");
                return !v;
            }
            if (take("(")) {
                boolean v = or();
                expect(")");
                return v;
            }
            String name = token();
            String op = take("!=") ? "!=" : take("=") ? "=" : take("&") ? "&" : take("contains") ? "contains" : null;
            if (op == null) {
                throw new IllegalArgumentException("No operator after " + name + " in filter: " + s);
            }
            String value = value();
            Property p = r.getProperty(name);
            String actual = p == null ? null : p.getValue();
            if (op.equals("=")) {
                return value.equals(actual);
            }
            if (op.equals("!=")) {
                return !value.equals(actual);
            }
            if (actual == null) {
                return false;
            }
            if (op.equals("&")) {
                return new BitMask(actual).contains(new BitMask(value));
            }
            return actual.contains(value);
        }

        private String value() {
            skip();
            if (pos < s.length() && s.charAt(pos) == '\'') {
                int end = s.indexOf('\'', pos + 1);
                String v = s.substring(pos + 1, end);
                pos = end + 1;
                return v;
            }
            return token();
        }

        private String token() {
            skip();
            int start = pos;
            while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_' || s.charAt(pos) == '.')) {
                pos++;
            }
            if (start == pos) {
                throw new IllegalArgumentException("Expected a name at " + pos + " in filter: " + s);
            }
            return s.substring(start, pos);
        }

        private boolean take(String t) {
            skip();
            if (s.startsWith(t, pos)) {
                pos += t.length();
                return true;
            }
            return false;
        }

        private void expect(String t) {
            if (!take(t)) {
                throw new IllegalArgumentException("Expected " + t + " at " + pos + " in filter: " + s);
            }
        }

        private void skip() {
            while (pos < s.length() && s.charAt(pos) == ' ') {
                pos++;
            }
        }
    }
}
