// Host-part example: plays the systems-management server's command line for the configPatterns command. It parses
// nothing itself: the words go to the ICLI as typed, then out, err and the exit code are printed.
package com.ibm.stg.stubs.host;

import com.ibm.itme.sysprofs.cli.ConfigPatterns;

import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Locale;

public class CommandRunner {

    /** Runs one command; returns {exit code, out, err}. */
    public static Object[] run(String... words) {
        StringWriter out = new StringWriter();
        StringWriter err = new StringWriter();
        int rc = new ConfigPatterns().configPatterns(Locale.getDefault(), words, new String[0], out, err,
                new InputStreamReader(System.in));
        return new Object[] { rc, out.toString(), err.toString() };
    }

    public static void main(String[] args) {
        Object[] r = run(args);
        System.out.println("--- out:\n" + r[1] + "--- err:\n" + r[2] + "--- exit code: " + r[0]);
        System.exit((Integer) r[0]);
    }
}
