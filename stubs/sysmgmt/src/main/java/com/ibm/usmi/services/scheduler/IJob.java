// Stand-in for the systems-management server's scheduled job (com.ibm.usmi.services.scheduler).
package com.ibm.usmi.services.scheduler;

public interface IJob {
}
