// Stand-in for the work-item server's part in running an operation advisor or participant: reads a job file
// (see stubs/team Job), runs the extension it names on each of its runs (or the one named) and prints what
// the extension reported and what it saved and linked.
package com.ibm.team.host;

import java.io.File;

import com.ibm.team.process.common.advice.IProcessReport;
import com.ibm.team.repository.service.internal.memory.Job;

public class RunExtension {

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: RunExtension <job.xml> [run]");
			System.exit(2);
		}
		Job job = new Job(new File(args[0]));
		for (String run : job.getRuns()) {
			if (args.length > 1 && !args[1].equals(run))
				continue;
			Job.Result result = job.run(run);
			System.out.println(job.getExtension() + " [" + run + "]: "
					+ (result.severity == IProcessReport.ERROR ? "operation refused" : "operation through"));
			System.out.print(result);
		}
	}
}
