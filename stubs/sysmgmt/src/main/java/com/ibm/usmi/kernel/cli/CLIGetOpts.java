// Stand-in for the systems-management server's CLI option parser (com.ibm.usmi.kernel.cli). Each usage entry names an option:
// a one-letter name is given as -x, a longer one as --name; a trailing '=' means it takes a value (--name=value, --name value, -x value).
package com.ibm.usmi.kernel.cli;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLIGetOpts {

    private final String[] usage;
    private final Map<String, String> given = new HashMap<String, String>();

    public CLIGetOpts(String[] usage) {
        this.usage = usage;
    }

    /** Reads the options and returns the arguments that are not options. */
    public String[] parseCommandLine(String[] args) throws CLIOptionNotInUsageException {
        List<String> rest = new ArrayList<String>();
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            String name;
            if (a.startsWith("--") && a.length() > 2) {
                name = a.substring(2);
            } else if (a.startsWith("-") && a.length() == 2) {
                name = a.substring(1);
            } else {
                rest.add(a);
                continue;
            }
            String value = null;
            int eq = name.indexOf('=');
            if (eq >= 0) {
                value = name.substring(eq + 1);
                name = name.substring(0, eq);
            }
            String spec = find(name);
            if (spec == null) {
                throw new CLIOptionNotInUsageException(a);
            }
            if (spec.endsWith("=")) {
                if (value == null) {
                    if (i + 1 >= args.length) {
                        throw new IllegalArgumentException("Option " + a + " needs a value");
                    }
                    value = args[++i];
                }
            } else if (value != null) {
                throw new IllegalArgumentException("Option " + a + " takes no value");
            }
            given.put(spec, value);
        }
        return rest.toArray(new String[0]);
    }

    public boolean argumentGiven(String spec) throws CLIOptionNotInUsageException {
        check(spec);
        return given.containsKey(spec);
    }

    /** The value of the option, or null when it was not given. */
    public String argumentValue(String spec) throws CLIOptionNotInUsageException {
        check(spec);
        return given.get(spec);
    }

    private String find(String name) {
        for (String spec : usage) {
            if (spec.equals(name) || spec.equals(name + "=")) {
                return spec;
            }
        }
        return null;
    }

    private void check(String spec) throws CLIOptionNotInUsageException {
        for (String s : usage) {
            if (s.equals(spec)) {
                return;
            }
        }
        throw new CLIOptionNotInUsageException(spec);
    }
}
