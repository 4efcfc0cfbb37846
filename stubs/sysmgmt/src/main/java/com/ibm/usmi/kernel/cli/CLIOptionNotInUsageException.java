// Stand-in for the systems-management server's CLI exception (com.ibm.usmi.kernel.cli): an option that the command's usage does not declare.
package com.ibm.usmi.kernel.cli;

public class CLIOptionNotInUsageException extends Exception {
    private static final long serialVersionUID = 1L;

    public CLIOptionNotInUsageException(String option) {
        super("Option not in usage: " + option);
    }
}
