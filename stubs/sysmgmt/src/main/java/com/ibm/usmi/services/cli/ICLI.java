// Stand-in for the systems-management server's command-line plug-in marker (com.ibm.usmi.services.cli): the CLI calls the command's method by name.
package com.ibm.usmi.services.cli;

public interface ICLI {
}
