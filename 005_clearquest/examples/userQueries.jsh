// cqGetQueriesUserInfo and cqGetQueriesUserNames have no main: this jshell script calls them
// (against the service that service.props names, e.g. the stand-in started as the README says).
import com.ibm.stg.iipmds.icof.webclient.clearquest.*;
System.out.println(new cqGetQueriesUserInfo().cqGetUserInfo("jdoe"));
System.out.println(new cqGetQueriesUserInfo().cqGetAllUserInfo(new java.util.ArrayList<>(java.util.List.of("jdoe", "rroe"))));
System.out.println(new cqGetQueriesUserNames().cqGetUserNames("2015-06-01", "2015-12-31"));
/exit
