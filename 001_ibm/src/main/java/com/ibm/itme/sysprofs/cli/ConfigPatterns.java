/*
 * Implements a command-line task with four actions (show, deploy, deployprofile and unassign),
 * which configPatterns selects from the first argument. Each action parses its own options with
 * CLIGetOpts and checks how they combine. When the input does not fit, it prints a usage text
 * built from localized MRI messages, and every path returns an integer code from ExitStatus. show
 * prints server templates, server profiles or a chassis/bay/ITE deploy view as comma-separated
 * rows through printFieldsLn and join. deploy and deployprofile check a DeployableStatus and then
 * hand work to DeploymentProcessor or the static facade, which all instances share along with the
 * cached usage strings.
 */
package com.ibm.itme.sysprofs.cli;

import com.ibm.stg.sysx.profile.EndPoint;
import com.ibm.stg.sysx.profile.EndPointFactory;
import com.ibm.stg.sysx.profile.ServerProfile;
import com.ibm.stg.sysx.profile.Status;
import com.ibm.stg.sysx.profile.database.Directory;
import com.ibm.stg.sysx.profile.database.DirectoryFactory;
import com.ibm.stg.sysx.profile.deployment.Deployment;
import com.ibm.stg.sysx.profile.deployment.DeploymentProcessor;
import com.ibm.stg.sysx.profile.log.CPLogger;
import com.ibm.stg.sysx.profile.log.LoggerFactory;
import com.ibm.stg.sysx.profile.mri.MRIUtils;
import com.ibm.stg.sysx.profile.server.task.ProfileActivationTaskLog;
import com.ibm.stg.sysx.profile.service.PersistenceServicesHDDFacade;
import com.ibm.stg.sysx.profile.service.inventory.InventoryService;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceFactory;
import com.ibm.stg.sysx.profile.service.inventory.InventoryServiceImpl;
import com.ibm.stg.sysx.profile.service.inventory.Schedule;
import com.ibm.stg.sysx.profile.service.template.ServerTemplate;
import com.ibm.stg.sysx.profile.util.ExitStatusException;
import com.ibm.stg.sysx.profile.util.ProfilesServiceHelper;
import com.ibm.stg.sysx.profile.util.StringUtils;
import com.ibm.stg.sysx.profile.view.DeployBay;
import com.ibm.stg.sysx.profile.view.DeployChassis;
import com.ibm.stg.sysx.profile.view.DeployITE;
import com.ibm.stg.sysx.profile.view.DeployView;
import com.ibm.stg.sysx.profile.view.DeployViewFactory;
import com.ibm.stg.sysx.profile.view.DeployableStatus;
import com.ibm.stg.sysx.profile.view.DeployableStatusFactory;
import com.ibm.sysmgmt.utils.Copyright;
import com.ibm.usmi.kernel.cli.CLIGetOpts;
import com.ibm.usmi.kernel.cli.CLIOptionNotInUsageException;
import com.ibm.usmi.services.cli.ICLI;

import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

/**
 * The ConfigPatterns task lists server profiles, server templates and endpoints, and manages the deployment of server
 * profiles or server templates.
 */
@Copyright("\n\nLicensed Materials - Property of IBM\n\n(C) Copyright IBM Corp. 2012, 2013 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with\nIBM Corp.\n\n\n")
public class ConfigPatterns implements ICLI {
    /**
     * Passed as the source class name to every logger call in this class, so log records show the
     * fully qualified class name.
     */
    private static final String CLASSNAME = ConfigPatterns.class.getName();

    /**
     * The logger is obtained by package name rather than class name.
     */
    private static final CPLogger logger = LoggerFactory.getLogger(ConfigPatterns.class.getPackage().getName());

    /**
     * Separates the columns of every printed row. Because it contains a comma, join escapes the
     * characters in CLI_RESERVED_CHARS inside each field, so a value holding a comma is not read
     * as two columns.
     */
    private static final String LINE_ITEMS_DELIMITER = ", ";
    private static final String SYSTEM_IDS_DELIMITER = " ";
    /**
     * The one character set used both for escaping output fields in join and for unescaping the
     * target argument in deploy; it matches the comma in LINE_ITEMS_DELIMITER.
     */
    private static final String CLI_RESERVED_CHARS = ",";

    /** The simple usage. */
    private static String simpleUsage = null;

    /** The detailed usage. */
    private static String detailedUsage = null;

    /**
     * Static, so all instances and all static action methods share it. Template, profile and
     * endpoint lookups and the deploy and unassign operations go through this one object.
     */
    private static PersistenceServicesHDDFacade facade = new PersistenceServicesHDDFacade();

    /**
     * Created on first use by getDirectory; only unassign needs it.
     */
    private Directory directory = null;

    private static PersistenceServicesHDDFacade getFacade() {
        return facade;
    }

    /**
     * The first call builds the Directory through DirectoryFactory and stores it; later calls on
     * the same instance return that stored object.
     */
    private Directory getDirectory() {
        if (directory == null) {
            DirectoryFactory df = new DirectoryFactory();
            directory = df.getDirectory();
        }
        return directory;
    }

    /**
     * Looks up each MRI text anew on every call, so printUsage and buildDetailedUsageString are
     * its only callers and printUsage caches the result. The synopsis lines and option names are
     * literal; only the explanations and labels are localized.
     */
    private static String buildSimpleUsageString() {

        String verboseExplanation = MRIUtils.MRI("CLI_VERBOSE_EXPLANATION");
        String quietExplanation = MRIUtils.MRI("CLI_QUIET_EXPLANATION");

        String templateExplanation = MRIUtils.MRI("CLI_TEMPLATE_EXPLANATION");
        String targetExplanation = MRIUtils.MRI("CLI_TARGET_EXPLANATION");
        String profileExplanation = MRIUtils.MRI("CLI_PROFILE_EXPLANATION");

        String activateExplanation = MRIUtils.MRI("CLI_ACTIVATE_EXPLANATION");
        String activateNote = MRIUtils.MRI("CLI_ACTIVATE_NOTE");
        String partialExplanation = MRIUtils.MRI("CLI_PARTIAL_EXPLANATION");
        String partialNote = MRIUtils.MRI("CLI_PARTIAL_NOTE");

        String templateFlagExplanation = MRIUtils.MRI("CLI_TEMPLATE_FLAG_EXPLANATION");
        String profileFlagExplanation = MRIUtils.MRI("CLI_PROFILE_FLAG_EXPLANATION");

        String targetSystem = MRIUtils.MRI("CLI_SYSTEM_TARGET");
        String defaultLabel = MRIUtils.MRI("CLI_DEFAULT_LABEL");

        String resetIMMDefaultsFlagExplanation = MRIUtils.MRI("CLI_RESET_DEFAULTS_FLAG_EXPLANATION");
        String powerNodeOffFlagExplanation = MRIUtils.MRI("CLI_POWER_OFF_FLAG_EXPLANATION");

        // The option names written here must stay in step with the option specs that show, deploy,
        // deployprofile and unassign pass to CLIGetOpts. Renaming an option in one place only
        // would make the usage text describe options the parser rejects.
        String simpleUsageString =
                "configPatterns show [-v] [-q] "
                        + " -s | -p"
                        + "\nconfigPatterns show [-v] [-q] "
                        + " -e [--pattern <id> | --profile <id>]"
                        + "\nconfigPatterns deploy [--full|--partial] --pattern <id> <server id>"
                        + "\nconfigPatterns deployprofile [--full|--partial] --profile <id> [<server id>]"
                        + "\nconfigPatterns unassign --profile <id> [--resetIMMDefaults] [--powerNodeOff]"
                        + "\n\n" + "   Show Options" + "\n" + "      -v               " + verboseExplanation + "\n"
                        + "      -q               " + quietExplanation
                        + "\n"
                        + ""
                        + "      -s               "
                        + templateExplanation + "\n" + "      -e               " + targetExplanation + "\n"
                        + "      -p               " + profileExplanation + "\n" + "\n" + "   Deploy / Unassign Options" + "\n"
                        + "      --full             " + activateExplanation + "   (" + defaultLabel + ")" + "\n"
                        + "                         " + activateNote + "\n"
                        + "      --partial          " + partialExplanation + "\n"
                        + "                         " + partialNote + "\n"
                        + "      --pattern <id>     " + templateFlagExplanation + "\n"
                        + "      --profile <id>     " + profileFlagExplanation + "\n"
                        + "      --resetIMMDefaults " + resetIMMDefaultsFlagExplanation + "\n"
                        + "      --powerNodeOff     " + powerNodeOffFlagExplanation + "\n"
                        + ""
                        + "      <server id>        "
                        + targetSystem + "\n";
        return simpleUsageString;
    }

    /**
     * Appends the localized exit-status table and examples to a freshly built simple usage; it
     * does not reuse the simpleUsage cache, so the two caches are filled independently.
     */
    private static String buildDetailedUsageString() {

        String exitStatuses = MRIUtils.MRI("CLI_EXIT_STATUSES");
        String examples = MRIUtils.MRI("CLI_EXAMPLES");

        String detailedUsageString = buildSimpleUsageString() + exitStatuses + "\n" + examples + "\n";

        return detailedUsageString;
    }

    /**
     * Print usage.
     * 
     * @param out
     *            the out
     */
    private static void printUsage(PrintWriter out) {

        // Built once on the first call and then held in a static field, so the same text is
        // printed for the rest of the class's life.
        if (simpleUsage == null) {
            simpleUsage = buildSimpleUsageString();
        }
        out.println(simpleUsage);
    }

    /**
     * Prints the usage with detail: First the simple usage is printed, then detailed explanations of this usage are printed,
     * followed by exit statuses and examples.
     * 
     * @param out
     *            the out
     */
    private static void printDetailedUsage(PrintWriter out) {
        // Same lazy caching as printUsage, but in its own field, so --help output is built at most
        // once.
        if (detailedUsage == null) {
            detailedUsage = buildDetailedUsageString();
        }
        out.println(detailedUsage);
    }

    /**
     * Dispatches on the first argument and passes the rest to the chosen action. For args
     * {"deploy", "--pattern", "T1", "loc"}, deploy receives {"--pattern", "T1", "loc"}. An unknown
     * action or an empty array prints the short usage to stderr and returns ExitStatus.USAGE. Any
     * exception thrown out of an action is turned into the UNKNOWN_ERROR message and
     * ExitStatus.UNKNOWN.
     */
    public int configPatterns(Locale locale, String[] args, String[] fileBuffers, Writer out, Writer err, Reader stdin) {
        final String METHOD = "configPatterns";
        logger.entering(Level.FINER, CLASSNAME, METHOD, Arrays.toString(args));

        // Every branch below overwrites this value before returning, so -1 is never returned.
        int rc = -1;

        // The actions write through these wrappers, not through the raw writers.
        PrintWriter client_stdout = new PrintWriter(out);
        PrintWriter client_stderr = new PrintWriter(err);

        // The task log wraps the raw writers; deploy and deployprofile report failures through it
        // with failWithMRI instead of printing to stderr themselves.
        ProfileActivationTaskLog log = new ProfileActivationTaskLog(out, err);

        try {

            if (args.length > 0) {
                String action = args[0];
                // The list is copied into an ArrayList because the list from Arrays.asList has a
                // fixed size, and remove(0) on it would throw UnsupportedOperationException.
                List<String> subArgs = new ArrayList<String>(Arrays.asList(args));
                subArgs.remove(0);

                // Action names are compared case-sensitively, so "Show" falls through to the usage
                // branch.
                if (action.equals("show")) {
                    rc = show(locale, subArgs.toArray(new String[0]), client_stdout, client_stderr);
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                else if (action.equals("deploy")) {
                    rc = deploy(locale, subArgs.toArray(new String[0]), client_stdout, client_stderr, log);
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                else if (action.equals("deployprofile")) {
                    rc = deployProfile(locale, subArgs.toArray(new String[0]), client_stdout, client_stderr, log);
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                else if (action.equals("unassign")) {
                    rc = unassign(locale, subArgs.toArray(new String[0]), client_stdout, client_stderr);
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                else if (action.equals("--help")) {
                    // --help prints the long usage with exit statuses and examples, yet it still
                    // returns USAGE rather than SUCCESS.
                    printDetailedUsage(client_stderr);
                    rc = ExitStatus.USAGE;
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                else {
                    printUsage(client_stderr);
                    rc = ExitStatus.USAGE;
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
            }
            else {
                printUsage(client_stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }
        }
        catch (Exception e) {
            // Catching Exception here also covers runtime failures such as a NullPointerException
            // inside an action, so the caller always gets an exit code instead of a thrown
            // exception.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Catch unknown exception.  ", e);
            client_stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
            rc = ExitStatus.UNKNOWN;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }
    }

    /**
     * Unassigns a server profile. The command requires --profile, accepts --resetIMMDefaults and
     * --powerNodeOff as flags, and allows no positional arguments. The profile ID and both flags
     * are passed to the facade together with a constant false. An ExitStatusException from the
     * facade supplies both the printed message and the returned code.
     */
    private int unassign(Locale locale, String[] argsIn, PrintWriter stdout, PrintWriter stderr) {
        final String METHOD = "unassign";
        logger.entering(CLASSNAME, METHOD, Arrays.toString(argsIn));

        int rc = -1;

        String profileOpt = "profile=";
        String resetIMMDefaultsOpt = "resetIMMDefaults";
        String powerNodeOffOpt = "powerNodeOff";

        // The "profile=" spec pairs with the "--profile <id>" form in the usage text. The same
        // spec string, '=' included, is later passed to argumentGiven and argumentValue, so a spec
        // must be renamed in all three places at once.
        CLIGetOpts options = new CLIGetOpts(new String[] { profileOpt, resetIMMDefaultsOpt, powerNodeOffOpt });

        String[] args;
        try {
            // The returned array holds the positional arguments left after the options are
            // removed.
            args = options.parseCommandLine(argsIn);
        }
        catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Parsing command line failed. ", e);
            printUsage(stderr);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Any positional argument is rejected, for example "unassign --profile P1 extra".
        if (args.length != 0) {
            printUsage(stdout);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        try {

            // If argumentGiven throws CLIOptionNotInUsageException, the missing-profile check is
            // skipped and processing continues. argumentValue below is then the next point where
            // an absent value can stop the command, with ExitStatus.UNKNOWN.
            if (!options.argumentGiven(profileOpt)) {
                stderr.println(MRIUtils.MRI("ERROR_MISSING_PARAMETER", "--profile"));
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }
        }
        catch (CLIOptionNotInUsageException e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Testing for an invalid option.");
            // Ignore; we got actual options
        }

        boolean powerDownITE;
        boolean resetIMM;

        try {

            // Cache whether these are present.

            powerDownITE = options.argumentGiven(powerNodeOffOpt);
            resetIMM = options.argumentGiven(resetIMMDefaultsOpt);
        }
        catch (CLIOptionNotInUsageException e) {
            // Unlike the profile check above, the same exception here ends the command with
            // ExitStatus.INTERNAL.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Testing for an invalid option.");
            stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
            return ExitStatus.INTERNAL;
        }

        String profileId;

        try {
            profileId = options.argumentValue(profileOpt);
        }
        catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not read profile ID value ", e);
            stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
            rc = ExitStatus.UNKNOWN;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Printed before the facade call, so the user sees which profile was targeted even when
        // the unassign then fails.
        stdout.println(MRIUtils.MRI("CLI_UNASSIGN_MESSAGE", profileId));

        try {
            // Only ExitStatusException is handled here; any other exception reaches configPatterns
            // and becomes ExitStatus.UNKNOWN.
            getFacade().unassignProfile(getDirectory(), profileId, false, powerDownITE, resetIMM);
        }
        catch (ExitStatusException e) {
            stderr.println(e.getMriMessage());
            rc = e.getCode();
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }
        stdout.println(MRIUtils.MRI("CLI_COMPLETE"));
        rc = ExitStatus.SUCCESS;
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Acts only when the status is DEPLOY_COMPATIBLE and the target is a standby server. In that
     * case it changes the compatibility to DEPLOY_COMPATIBLE_BUT_IS_STANDBY_SERVER, stores a
     * localized reason, writes it to the task log and throws an ExitStatusException built from the
     * status. In any other case it returns without changing the status, so an incompatible status
     * passes through untouched. deploy rejects incompatible targets before calling this;
     * deployProfile does not.
     */
    private static void logAndThrowIfCompatibleStandbyServer(String targetLocId, DeployableStatus deployableStatus,
            ProfileActivationTaskLog log) throws ExitStatusException {
        final String METHOD = "logAndThrowIfCompatibleStandbyServer";
        logger.entering(CLASSNAME, METHOD, targetLocId, deployableStatus);

        DeployableStatus.DeployCompatibility compat = deployableStatus.getDeployCompatibility();
        if (compat == DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE && deployableStatus.isStandbyServer()) {
            // The compatibility is changed before the exception is constructed because
            // ExitStatusException is built from the status object, so its code reflects the
            // standby case.
            deployableStatus.setDeployCompatibility(DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE_BUT_IS_STANDBY_SERVER);
            String msgId = "ERROR_TARGET_IS_STANDBY_SERVER";
            // Stays empty when there is no location endpoint or no associated device endpoint is
            // found; the message is still formatted, with an empty name.
            String devEPName = "";
            if (deployableStatus.getLocationEndPoint() != null) {
                // The name shown comes from the device endpoint associated with the location
                // endpoint, not from the location endpoint itself.
                EndPoint devEP =
                        EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), deployableStatus.getLocationEndPoint()
                                .getAssociatedDeviceEndPointId());
                if (devEP != null) {
                    devEPName = devEP.getName();
                }
            }
            deployableStatus.setMriReason(MRIUtils.MRI(msgId, devEPName, targetLocId));
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "An attempt was made to deploy to standby server ", devEPName,
                    " with locID ", targetLocId, ", which is not allowed; failing the attempt.");

            // The failure reaches the task log before the throw, so callers only have to read the
            // code from the exception.
            log.failWithMRI(deployableStatus.getMriReason());

            throw new ExitStatusException(deployableStatus);
        }
        logger.exiting(CLASSNAME, METHOD);
    }

    /**
     * Deploys an existing server profile, optionally to a target location. The command takes
     * --profile and at most one positional location. The schedule is a string: "partial" with
     * --partial, "immediate" otherwise. For "--partial --profile P1 loc1" the schedule is
     * "partial" and the target is "loc1". Without a positional argument, a null target goes to
     * both DeployableStatusFactory and the facade.
     */
    private static int deployProfile(Locale locale, String[] argsIn, PrintWriter stdout, PrintWriter stderr,
            ProfileActivationTaskLog log) {
        final String METHOD = "deployprofile";
        logger.entering(CLASSNAME, METHOD, Arrays.toString(argsIn));

        int rc = -1;

        String profileOpt = "profile=";
        String partialOpt = "partial";
        String fullOpt = "full";

        CLIGetOpts options = new CLIGetOpts(new String[] { profileOpt, partialOpt, fullOpt });

        String[] args;
        try {
            args = options.parseCommandLine(argsIn);
        }
        catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Parsing command line failed. ", e);
            printUsage(stderr);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Zero or one positional argument is allowed, unlike deploy, which needs exactly one.
        if (args.length > 1) {
            printUsage(stdout);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Full deployment is the default when neither flag is given.
        String schedule = "immediate";

        try {

            // Giving both flags is a usage error, so after this check at most one of the two
            // assignments below can apply.
            if (options.argumentGiven(partialOpt) && options.argumentGiven(fullOpt)) {
                stderr.println(MRIUtils.MRI("CLI_OPTION_CONFLICT", partialOpt, fullOpt));
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }

            if (!options.argumentGiven(profileOpt)) {
                stderr.println(MRIUtils.MRI("ERROR_MISSING_PARAMETER", "--profile"));
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }

            if (options.argumentGiven(partialOpt)) {
                schedule = "partial";
            }

            if (options.argumentGiven(fullOpt)) {
                schedule = "immediate";
            }
        }
        catch (CLIOptionNotInUsageException e) {
            // When this exception occurs, the checks after the failing call are skipped and the
            // schedule keeps the value it had reached, "immediate" by default.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Testing for an invalid option.");
            // Ignore; we got actual options
        }

        // Remains null when no target was given; that null is passed on as is.
        String endPointLocationId = null;

        if (args.length == 1) {
            endPointLocationId = args[0];
        }

        String profileId;
        try {
            profileId = options.argumentValue(profileOpt);
        }
        catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not read profile ID value ", e);
            stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
            rc = ExitStatus.UNKNOWN;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Flushed at once so the message appears before a deployment that may take long.
        stdout.println(MRIUtils.MRI("CLI_DEPLOY_PROFILE_MESSAGE", profileId));
        stdout.flush();

        try {
            InventoryServiceFactory invFac = new InventoryServiceFactory();
            // Only the standby-server case is checked here. Other compatibility results are not
            // inspected in this method and are left to facade.deployProfile.
            DeployableStatus deployableStatus =
                    DeployableStatusFactory.buildDeployableStatusForServerProfile(invFac.getInventoryService(), endPointLocationId,
                            profileId, false);
            logAndThrowIfCompatibleStandbyServer(endPointLocationId, deployableStatus, log);
            getFacade().deployProfile(endPointLocationId, profileId, schedule, log);
        }
        catch (ExitStatusException e) {
            // Nothing is printed to stderr on this path. The standby failure was already written
            // to the task log by logAndThrowIfCompatibleStandbyServer, and only the exception's
            // code is returned.
            rc = e.getCode();
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        stdout.println(MRIUtils.MRI("CLI_COMPLETE"));
        rc = ExitStatus.SUCCESS;
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Shows server templates, endpoints or server profiles.
     * 
     * @param locale
     *            the locale
     * @param argsIn
     *            the args in
     * @param stdout
     *            the stdout
     * @param stderr
     *            the stderr
     * @return the int
     */
    private static int show(Locale locale, String[] argsIn, PrintWriter stdout, PrintWriter stderr) {
        // Lists exactly one kind of object, chosen by -s, -e or -p; -q suppresses the header row
        // and -v adds columns. --profile or --pattern may narrow an endpoint listing to targets
        // compatible with a template, and both IDs are resolved before the option combination is
        // checked. The list methods print one comma-separated row per item.
        final String METHOD = "show";
        logger.entering(CLASSNAME, METHOD, Arrays.toString(argsIn));

        int rc = -1;

        // The one-letter specs are the flags -s, -e, -p, -q and -v. The two "=" specs take a value
        // and are valid only together with -e.
        String serverTemplateOpt = "s";
        String endPointOpt = "e";
        String profileOpt = "p";

        String quietOpt = "q";
        String verboseOpt = "v";

        String profileIdOpt = "profile=";
        String templateIdOpt = "pattern=";

        CLIGetOpts options =
                new CLIGetOpts(new String[] { serverTemplateOpt, endPointOpt, profileOpt, quietOpt, verboseOpt, profileIdOpt,
                        templateIdOpt });

        String[] args;
        try {
            args = options.parseCommandLine(argsIn);
        }
        catch (Exception e) {
            printUsage(stderr);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Positional arguments are not accepted; every input comes through options.
        if (args.length != 0) {
            printUsage(stderr);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        boolean verbose = false;
        boolean quiet = false;

        boolean showEndPoints = false;
        boolean showProfiles = false;
        boolean showTemplates = false;

        boolean endPointsTemplateIdContext = false;
        boolean endPointsProfileIdContext = false;

        String profileId = null;
        String templateId = null;

        ServerProfile profile = null;
        ServerTemplate template = null;

        try {

            verbose = options.argumentGiven(verboseOpt);
            quiet = options.argumentGiven(quietOpt);

            // Counts the list flags given. "-e -p" gives 2 and no list flag gives 0; both print
            // usage and return USAGE.
            int listOptions = 0;

            // Exactly one of -s, -e and -p must be given; multiple types of things can't be listed at once.

            if (options.argumentGiven(endPointOpt)) {
                listOptions++;
                showEndPoints = true;
            }
            if (options.argumentGiven(profileOpt)) {
                listOptions++;
                showProfiles = true;
            }
            if (options.argumentGiven(serverTemplateOpt)) {
                listOptions++;
                showTemplates = true;
            }
            if (listOptions != 1) {
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }

            // Cache the profile ID and template ID if we are in endpoint mode and using context.
            if (options.argumentGiven(profileIdOpt)) {
                endPointsProfileIdContext = true;
                try {
                    profileId = options.argumentValue(profileIdOpt);
                }
                catch (Exception e) {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not read profile ID value ", e);
                    stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
                    rc = ExitStatus.UNKNOWN;
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                // The profile is resolved as soon as --profile is seen, before the mode checks
                // below. So "-p --profile X" with an unknown X returns NO_PROFILE rather than
                // USAGE.
                profile = getFacade().getServerProfile(profileId);
                if (profile == null) {
                    stderr.println(MRIUtils.MRI("CLI_NO_SUCH_PROFILE", profileId));
                    rc = ExitStatus.NO_PROFILE;
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
            }
            if (options.argumentGiven(templateIdOpt)) {
                endPointsTemplateIdContext = true;
                try {
                    templateId = options.argumentValue(templateIdOpt);
                }
                catch (Exception e) {
                    logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not read template ID value ", e);
                    stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
                    rc = ExitStatus.UNKNOWN;
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
                // Same early resolution for --pattern; an unknown template ID returns NO_PATTERN
                // even when the mode combination would be rejected afterwards.
                template = getFacade().getServerTemplate(templateId);
                if (template == null) {
                    stderr.println(MRIUtils.MRI("CLI_NO_SUCH_TEMPLATE", templateId));
                    rc = ExitStatus.NO_PATTERN;
                    logger.exiting(CLASSNAME, METHOD, rc);
                    return rc;
                }
            }

            // A context option is accepted only with -e; "-s --pattern T1" prints usage.
            if ((showProfiles || showTemplates) && (endPointsTemplateIdContext || endPointsProfileIdContext)) {
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }

            // "-e --profile P1 --pattern T1" reaches this check only after both lookups succeed,
            // and then returns USAGE.
            if (endPointsTemplateIdContext && endPointsProfileIdContext) {
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }
        }
        catch (CLIOptionNotInUsageException e) {
            // The flags set before the exception are kept. If it occurs before any list flag is
            // set, none of the three branches below runs, success stays false and the result is
            // ExitStatus.UNKNOWN.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Testing for an invalid option.");
            // Ignore; we got actual options.
        }

        // At this point, we know if we were in template, profile, or endpoint context.

        boolean success = false;

        // The listOptions check makes only one of these three branches run on the normal path.
        if (showTemplates) {
            List<ServerTemplate> templates = getFacade().getServerTemplates();
            success = listServerTemplates(verbose, quiet, stdout, stderr, templates);
        }

        if (showEndPoints) {

            // Depending on whether the user specified a profile or template id for context, use those here.
            try {
                InventoryService inv = new InventoryServiceFactory().getInventoryService();
                DeployView view = null;

                // With profile context, the template is replaced by the profile's own template, so
                // the endpoints shown are those compatible with the template behind that profile.
                // The profile is non-null here because an unknown profile already returned
                // NO_PROFILE.
                if (endPointsProfileIdContext) {
                    templateId = (profile != null) ? profile.getServerTemplateId() : "";
                    template = getFacade().getServerTemplate(templateId);
                    if (template == null) {
                        // It is probably deleted. Just exit for now. It's an unlikely situation.
                        logger.logp(Level.WARNING, CLASSNAME, METHOD,
                                "Server template that should exist, does not; assuming just deleted.  TemplateId = ", templateId);
                        stderr.println(MRIUtils.MRI("CLI_NO_SUCH_TEMPLATE", templateId));
                        rc = ExitStatus.NO_PATTERN;
                        logger.exiting(CLASSNAME, METHOD, rc);
                        return rc;
                    }
                }

                // A template exists here when --pattern was given or was derived from --profile;
                // otherwise the view covers all chassis from the inventory, unfiltered.
                if (template != null) {
                    view = DeployViewFactory.buildDeployViewCompatibleWithTemplate(inv, getFacade(), template);
                }
                else {
                    view = DeployViewFactory.buildDeployViewForCLI(inv.getChassis(), getFacade());
                }
                success = listEndPoints(verbose, quiet, stdout, stderr, view);
            }
            catch (Exception e) {
                // Covers failures in getting the inventory service, building the view and printing
                // the rows, and maps all of them to ExitStatus.UNKNOWN.
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not create director rest service, or other unknown error: ", e);
                stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
                rc = ExitStatus.UNKNOWN;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }
        }

        if (showProfiles) {
            // null is passed for the optional template argument.
            List<ServerProfile> profiles = getFacade().getServerProfilesUsingOptionalServerTemplate(null);
            success = listProfiles(verbose, quiet, stdout, stderr, profiles);
        }

        // The list methods return true once they finish, so false here means that no list branch
        // ran.
        rc = success ? ExitStatus.SUCCESS : ExitStatus.UNKNOWN;
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Prints one row per profile: ID, name, system location and system name, and with -v also the
     * status label, template ID, template name and form factor. -q drops only the header. A
     * profile without an endpoint, or whose endpoint is not found, prints empty system columns,
     * e.g. "P1, Web, , ".
     */
    private static boolean listProfiles(boolean verbose, boolean quiet, PrintWriter out, PrintWriter err, List<ServerProfile> profiles) {
        final String METHOD = "listProfiles";
        logger.entering(CLASSNAME, METHOD, verbose, quiet, profiles);

        boolean rc = false;

        // Display title lines for profiles table
        if (!quiet) {
            if (verbose) {
                printFieldsLn(out, MRIUtils.MRI("CLI_ID_LABEL"), MRIUtils.MRI("CLI_NAME_LABEL"), MRIUtils.MRI("CLI_SYSTEM_ID_LABEL"),
                        MRIUtils.MRI("CLI_SYSTEM_NAME_LABEL"), MRIUtils.MRI("CLI_STATUS_LABEL"),
                        MRIUtils.MRI("CLI_SYSTEM_TEMPLATE_ID_LABEL"), MRIUtils.MRI("CLI_SYSTEM_TEMPLATE_NAME_LABEL"),
                        MRIUtils.MRI("CLI_FORM_FACTOR_LABEL"));
            }
            else {
                printFieldsLn(out, MRIUtils.MRI("CLI_ID_LABEL"), MRIUtils.MRI("CLI_NAME_LABEL"), MRIUtils.MRI("CLI_SYSTEM_ID_LABEL"),
                        MRIUtils.MRI("CLI_SYSTEM_NAME_LABEL"));
            }
        }

        // Display profile lines for profiles table
        for (ServerProfile profile : profiles) {
            String endPointId = profile.getEndPointId();
            EndPoint ep = null;
            // A null or empty endpoint ID skips the lookup and is printed as an empty string.
            if (endPointId != null && !endPointId.isEmpty()) {
                ep = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), profile.getEndPointId());
            }
            else {
                endPointId = "";
            }
            String endPointName = "";
            String endPointLocation = "";
            boolean assigned = false;

            // assigned becomes true only when the endpoint lookup returns an object, and this
            // picks the assigned or unassigned label in verbose output.
            if (ep != null) {
                endPointName = ep.getNameGenerateIfBlank();
                endPointLocation = ep.getLocationIdGenerateAndSetIfNeeded();
                assigned = true;
            }
            String profileName = profile.getName();
            if (verbose) {

                // Get the pattern id

                String templateId = profile.getServerTemplateId();
                ServerTemplate template = null;
                // Templates are looked up only in verbose mode, and only for a non-empty ID;
                // otherwise the template columns stay empty.
                if (templateId != null && !templateId.isEmpty()) {
                    template = getFacade().getServerTemplate(templateId);
                }
                else {
                    templateId = "";
                }

                String templateName = "";
                String formFactor = "";

                if (template != null) {
                    templateName = template.getName();
                    // The form factor prints as localized text found through its MRI name ID, not
                    // as the raw value.
                    formFactor = MRIUtils.MRI(template.getFormFactor().mriNameId());
                }

                // The eight values line up with the eight verbose header labels printed above.
                printFieldsLn(out, profile.getID(), profileName, endPointLocation, endPointName, assigned ? MRIUtils
                        .MRI("CLI_PROFILE_ASSIGN_LABEL") : MRIUtils.MRI("CLI_PROFILE_UNASSIGN_LABEL"), templateId, templateName,
                        formFactor);
            }
            else {
                printFieldsLn(out, profile.getID(), profileName, endPointLocation, endPointName);
            }
        }
        rc = true;
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Walks chassis, then bays, then ITEs, and prints one row per ITE: location, name, chassis
     * name and bay ID. An ITE without a matching endpoint still gets a row, with empty template
     * and profile columns in verbose mode. The bay column is derived from the ITE location by
     * EndPoint.extractBayAndSubBayID.
     */
    private static boolean listEndPoints(boolean verbose, boolean quiet, PrintWriter out, PrintWriter err, DeployView view) {
        final String METHOD = "listEndPoints";
        logger.entering(CLASSNAME, METHOD, verbose, quiet, view);

        boolean rc = false;

        // Display title lines for endpoints table
        if (!quiet) {
            if (verbose) {
                printFieldsLn(out, MRIUtils.MRI("CLI_ID_LABEL"), MRIUtils.MRI("CLI_NAME_LABEL"), MRIUtils.MRI("CLI_CHASSIS_LABEL"),
                        MRIUtils.MRI("CLI_BAY_LABEL"), MRIUtils.MRI("CLI_SYSTEM_TEMPLATE_ID_LABEL"),
                        MRIUtils.MRI("CLI_SYSTEM_TEMPLATE_NAME_LABEL"), MRIUtils.MRI("CLI_SYSTEM_PROFILE_ID_LABEL"),
                        MRIUtils.MRI("CLI_SYSTEM_PROFILE_NAME_LABEL"));
            }
            else {
                printFieldsLn(out, MRIUtils.MRI("CLI_ID_LABEL"), MRIUtils.MRI("CLI_NAME_LABEL"), MRIUtils.MRI("CLI_CHASSIS_LABEL"),
                        MRIUtils.MRI("CLI_BAY_LABEL"));
            }
        }

        // Display one line per ITE for endpoints table
        for (DeployChassis chassis : view.getChassises()) {
            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Processing chassis: ", chassis);
            for (DeployBay bay : chassis.getChildren()) {
                logger.logp(Level.FINEST, CLASSNAME, METHOD, "Processing bay: ", bay);
                for (DeployITE ite : bay.getItes()) {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Processing ite: ", ite);
                    // The endpoint is found by the ITE's location; the third argument is false
                    // here, while lookupEndPointFromExternalLocationId passes true.
                    EndPoint endPoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), ite.getLocation(), false);

                    if (verbose) {
                        String templateId = "";
                        String templateName = "";
                        String profileId = "";
                        String profileName = "";
                        if (endPoint != null) {
                            logger.logp(Level.FINEST, CLASSNAME, METHOD, "Endpoint found corrsponding to DeployITE: ", endPoint);
                            // The template name is looked up only for a non-empty template ID,
                            // while a non-null profile ID is looked up even when empty.
                            if (endPoint.getServerTemplateId() != null) {
                                templateId = endPoint.getServerTemplateId();
                                if (!templateId.isEmpty()) {
                                    ServerTemplate template = getFacade().getServerTemplate(templateId);
                                    if (template != null && template.getName() != null) {
                                        templateName = template.getName();
                                    }
                                }
                            }
                            if (endPoint.getServerProfileId() != null) {
                                profileId = endPoint.getServerProfileId();
                                ServerProfile profile = getFacade().getServerProfile(profileId);
                                if (profile != null && profile.getName() != null) {
                                    profileName = profile.getName();
                                }
                            }
                        }
                        else {
                            logger.logp(Level.FINEST, CLASSNAME, METHOD, "No endpoint found for this ITE, must be an empty bay.");
                        }
                        // The eight values line up with the eight verbose header labels.
                        printFieldsLn(out, ite.getLocation(), ite.getName(), chassis.getName(), EndPoint.extractBayAndSubBayID(ite.getLocation()), templateId, templateName, profileId, profileName);
                    }
                    else {
                        printFieldsLn(out, ite.getLocation(), ite.getName(), chassis.getName(), EndPoint.extractBayAndSubBayID(ite.getLocation()));
                    }
                }
            }
        }

        rc = true;
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * List server templates.
     * 
     * @param verbose
     *            the verbose
     * @param quiet
     *            the quiet
     * @param out
     *            the out
     * @param err
     *            the err
     * @param templates
     *            the templates
     * @return true, if successful
     */
    private static boolean listServerTemplates(boolean verbose, boolean quiet, PrintWriter out, PrintWriter err,
            List<ServerTemplate> templates) {
        // Prints one row per template: ID and name, plus with -v an in-use flag, a user-defined
        // flag, the locations of the systems using the template and the form factor. The in-use
        // flag comes from isActive, evaluated against the shared facade.
        final String METHOD = "listServerTemplates";
        logger.entering(CLASSNAME, METHOD, verbose, quiet, templates);

        boolean rc = false;

        // Display title lines for server templates table
        if (!quiet) {
            if (verbose) {
                printFieldsLn(out, MRIUtils.MRI("CLI_ID_LABEL"), MRIUtils.MRI("CLI_NAME_LABEL"), MRIUtils.MRI("CLI_IN_USE_LABEL"),
                        MRIUtils.MRI("CLI_USER_DEFINED_LABEL"), MRIUtils.MRI("CLI_DEPENDENT_SYSTEM_IDS_LABEL"),
                        MRIUtils.MRI("CLI_FORM_FACTOR_LABEL"));
            }
            else {
                printFieldsLn(out, MRIUtils.MRI("CLI_ID_LABEL"), MRIUtils.MRI("CLI_NAME_LABEL"));
            }
        }

        // Display template lines for server templates table
        for (ServerTemplate s : templates) {

            String templateName = s.getName();

            if (verbose) {

                String id = s.getId();
                String inUse = s.isActive(getFacade()) ? MRIUtils.MRI("CLI_TRUE_LABEL") : MRIUtils.MRI("CLI_FALSE_LABEL");
                String userDefined = s.isUserDefined() ? MRIUtils.MRI("CLI_TRUE_LABEL") : MRIUtils.MRI("CLI_FALSE_LABEL");
                String formFactor = MRIUtils.MRI(s.getFormFactor().mriNameId());

                // Display complete list.

                printFieldsLn(out, id, templateName, inUse, userDefined, join(" ", convertIdsToLocations(getFacade()
                        .getEndpointIdsUsingServerTemplate(id))), formFactor);
            }
            else {

                // Display terse list.

                printFieldsLn(out, s.getId(), templateName);
            }
        }
        rc = true;
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Maps each endpoint ID to its location ID, keeping the ID itself when the location is null or
     * empty. IDs {"E1", "E2"} where only E1 has a location "loc1" give ["loc1", "E2"]. The output
     * follows the set's iteration order.
     */
    private static String[] convertIdsToLocations(Set<String> endpointIds) {
        final String METHOD = "convertIdsToLocations";
        logger.entering(CLASSNAME, METHOD, endpointIds);

        String[] rc = null;

        List<String> locationIds = new ArrayList<String>();
        for (String id : endpointIds) {
            EndPoint endPoint = EndPointFactory.getEndPoint(PersistenceServicesHDDFacade.getPersistence(), id);
            String location = endPoint.getLocationIdGenerateAndSetIfNeeded();
            if (location == null || location.isEmpty()) {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not convert endpoint ", id, " to a location.");
                location = id;
            }
            locationIds.add(location);
        }
        rc = locationIds.toArray(new String[0]);
        logger.exiting(CLASSNAME, METHOD, rc);
        return rc;
    }

    /**
     * Prints the given fields with delimiters.
     * 
     * @param out
     *            the out
     * @param values
     *            the values
     */
    private static void printFieldsLn(PrintWriter out, String... values) {
        // Every table row, headers included, goes through join, so header labels are escaped the
        // same way as data.
        out.println(join(LINE_ITEMS_DELIMITER, values));
    }

    /**
     * Join fields with delimiters.
     * 
     * @param separator
     *            the separator
     * @param values
     *            the values
     */
    private static String join(String separator, String... values) {

        // A separator goes between values, never before the first. Each value is escaped with
        // StringUtils.escapeReservedChars before it is appended, so join(", ", "a,b", "c") writes
        // "a,b" in escaped form, then ", c". No values give an empty string.
        StringBuilder s = new StringBuilder();

        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                s.append(separator);
            }
            s.append(StringUtils.escapeReservedChars(values[i], CLI_RESERVED_CHARS));
        }

        return s.toString();
    }

    /**
     * Deploys a pattern to a server.
     * 
     * @param locale
     *            the locale
     * @param argsIn
     *            the args in
     * @param stdout
     *            the stdout
     * @param stderr
     *            the stderr
     * @return the int
     */
    private static int deploy(Locale locale, String[] argsIn, PrintWriter stdout, PrintWriter stderr, ProfileActivationTaskLog log) {
        // Deploys a server template to exactly one target location. The command needs --pattern
        // and accepts --full or --partial. It creates endpoints for the location from inventory,
        // refuses incompatible, already deployed, partially deployed, busy or standby targets, and
        // runs DeploymentProcessor. It then reads the endpoint back to decide between success and
        // ExitStatus.DEPLOY_FAILED.
        final String METHOD = "deploy";
        logger.entering(CLASSNAME, METHOD, Arrays.toString(argsIn));

        int rc = -1;

        String templateOpt = "pattern=";
        String partialOpt = "partial";
        String fullOpt = "full";

        CLIGetOpts options = new CLIGetOpts(new String[] { templateOpt, partialOpt, fullOpt });

        String[] args = null;
        try {
            args = options.parseCommandLine(argsIn);
        }
        catch (Exception e) {
            logger.logp(Level.INFO, CLASSNAME, METHOD, "Exception thrown while parsing args: ", e.getMessage());
            printUsage(stderr);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Exactly one target is required; zero or two positional arguments print usage.
        if (args.length != 1) {
            printUsage(stdout);
            rc = ExitStatus.USAGE;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        // Undoes escapeReservedChars using the same character set as join, so a location with an
        // escaped comma, copied from show output, is handled as its plain value.
        String endPointLocationId = StringUtils.unescapeReservedChars(args[0], CLI_RESERVED_CHARS);

        // Note: Full (immediate) is the default.

        Schedule schedule = Schedule.immediate;

        try {
            if (options.argumentGiven(partialOpt) && options.argumentGiven(fullOpt)) {
                stderr.println(MRIUtils.MRI("CLI_OPTION_CONFLICT", partialOpt, fullOpt));
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }

            if (!options.argumentGiven(templateOpt)) {
                stderr.println(MRIUtils.MRI("ERROR_MISSING_PARAMETER", "--pattern"));
                printUsage(stderr);
                rc = ExitStatus.USAGE;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }

            // --partial and --full cannot both be set here, because the conflict check above
            // already returned.
            if (options.argumentGiven(partialOpt)) {
                schedule = Schedule.partial;
            }

            if (options.argumentGiven(fullOpt)) {
                schedule = Schedule.immediate;
            }
        }
        catch (CLIOptionNotInUsageException e) {
            // If this exception occurs, the schedule keeps the value it had reached, immediate by
            // default, and templateId is read next.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Testing for an invalid option.", e.getMessage());
            // Ignore; we got actual options
        }

        String templateId;

        try {
            templateId = options.argumentValue(templateOpt);
        }
        catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not read template ID value ", e);
            stderr.println(MRIUtils.MRI("UNKNOWN_ERROR"));
            rc = ExitStatus.UNKNOWN;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        stdout.println(MRIUtils.MRI("CLI_DEPLOY_TEMPLATE_MESSAGE", templateId, endPointLocationId));

        stdout.flush();

        // Stays empty; the target is passed only through locationIds.
        List<String> endPointIds = new ArrayList<String>();

        List<String> locationIds = new ArrayList<String>();
        locationIds.add(endPointLocationId);

        ProfilesServiceHelper helper = new ProfilesServiceHelper();
        // Runs before the DeployableStatus is built and before the endpoint is looked up by
        // location after the deployment.
        helper.createEndPointsFromInventory(locationIds.toArray(new String[0]));

        InventoryServiceFactory invFac = new InventoryServiceFactory();
        DeployableStatus deployableStatus =
                DeployableStatusFactory.buildDeployableStatus(invFac.getInventoryService(), endPointLocationId, templateId, false);

        DeployableStatus.DeployCompatibility compat = deployableStatus.getDeployCompatibility();
        // Four conditions block the deployment. The exit code is chosen in this order: an
        // incompatible status uses compat.mapToExitStatus(); a compatible but already deployed
        // target gives ENDPOINT_HAS_PROFILE; any other case gives BLOCKED_BY_ANOTHER_DEPLOY. For
        // example, a compatible, not deployed target that is part of a larger deploy returns
        // BLOCKED_BY_ANOTHER_DEPLOY.
        if (compat != DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE || deployableStatus.isDeployedTo()
                || deployableStatus.isAtLeastPartiallyDeployedTo() || deployableStatus.isPartOfLargerDeploy()) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD, "Get of deploy compatibility shows we cannot deploy:\n",
                    deployableStatus.toString());

            // The reason stored in the status goes to the task log; nothing is printed to stderr
            // on this path.
            log.failWithMRI(deployableStatus.getMriReason());

            if (compat != DeployableStatus.DeployCompatibility.DEPLOY_COMPATIBLE) {
                rc = compat.mapToExitStatus();
            }
            else {
                if (deployableStatus.isDeployedTo()) {
                    rc = ExitStatus.ENDPOINT_HAS_PROFILE;
                }
                else {
                    rc = ExitStatus.BLOCKED_BY_ANOTHER_DEPLOY;
                }
            }
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        try {
            // Reached only when compatibility is DEPLOY_COMPATIBLE, which is the one case the
            // standby check acts on.
            logAndThrowIfCompatibleStandbyServer(endPointLocationId, deployableStatus, log);
        }
        catch (ExitStatusException ese) {
            logger.logp(Level.WARNING, CLASSNAME, METHOD,
                    "Pattern is compatible; however, target is a standby server, hence cannot be deployed to.");
            rc = ese.getCode();
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }

        DeploymentProcessor deployer = new DeploymentProcessor(helper, log);
        // No result is taken from this call; success is judged afterwards by reading the
        // endpoint's state.
        deployer.deploy(Deployment.DeploymentType.PATTERN_DEPLOY, null, templateId, endPointIds, locationIds, schedule);

        // Now look up the end point and see if it has the template id

        EndPoint endPoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), endPointLocationId, false);
        // Success needs both a configuration status of TEMPLATE_DEPLOYED or PROFILE_ACTIVATED and
        // an assigned profile built from the requested template. PROFILE_ACTIVATED with a profile
        // of another template still returns ExitStatus.DEPLOY_FAILED.
        if (endPoint != null) {

            // First, test if there were any errors. Check that we are either TEMPLATE DEPLOYED or PROFILE ACTIVATED.

            Status status = endPoint.getStatuses();
            Status.ConfigurationStatus configStatus = status.getConfigStatus();

            String assignedProfileId = endPoint.getServerProfileId();
            // Stays empty when the endpoint has no profile or the profile is not found, so the
            // comparison below fails and the deployment counts as failed.
            String assignedTemplateId = "";
            if (assignedProfileId != null && !assignedProfileId.isEmpty()) {
                ServerProfile assignedProfile = getFacade().getServerProfile(assignedProfileId);
                if (assignedProfile != null) {
                    assignedTemplateId = assignedProfile.getServerTemplateId();
                }
            }

            if (((configStatus == Status.ConfigurationStatus.TEMPLATE_DEPLOYED) || (configStatus == Status.ConfigurationStatus.PROFILE_ACTIVATED))
                    && templateId.equals(assignedTemplateId)) {
                stdout.println(MRIUtils.MRI("CLI_COMPLETE"));
            }
            else {
                logger.logp(Level.FINER, CLASSNAME, METHOD, "End Point \"", endPointLocationId, "\" did not deploy correctly. Status: ",
                        configStatus, " message: ", status.getConfigStatusExtended());
                stderr.println(MRIUtils.MRI("TEMPLATE_DEPLOY_FAIL", templateId, endPointLocationId));
                rc = ExitStatus.DEPLOY_FAILED;
                logger.exiting(CLASSNAME, METHOD, rc);
                return rc;
            }
        }
        else {
            // An endpoint that cannot be found after deployment returns ExitStatus.INTERNAL rather
            // than DEPLOY_FAILED.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "No EndPoint with location \"", endPointLocationId, "\" could be found!");
            stderr.println(MRIUtils.MRI("TEMPLATE_DEPLOY_FAIL", templateId, endPointLocationId));
            rc = ExitStatus.INTERNAL;
            logger.exiting(CLASSNAME, METHOD, rc);
            return rc;
        }
        rc = ExitStatus.SUCCESS;
        logger.exiting(CLASSNAME, METHOD, rc);

        return rc;
    }

    /**
     * Looks up the endpoint identified by a location id provided by the user.
     * 
     * The location id is matched against the ITE locations of the deploy view, either as given or without its subbay id.
     * On a match, the endpoint is looked up by location.
     * 
     * @param endPointLocId
     *            The location id provided by the user identifying an endpoint
     * @return The associated EndPoint, or null if none is found
     */
    public static EndPoint lookupEndPointFromExternalLocationId(String endPointLocId) {
        // This method builds its view with InventoryServiceImpl and buildDeployView, whereas show
        // uses the inventory factory and buildDeployViewForCLI. Any failure while building the
        // view returns null. For the input "loc:2" and an ITE at "loc", the exact test fails, the
        // text before the first ':' matches, and the full "loc:2" is used in the final lookup.
        final String METHOD = "lookupEndPointFromExternalLocationId";
        logger.entering(CLASSNAME, METHOD, endPointLocId);

        DeployView view = null;

        try {
            InventoryServiceImpl inv = new InventoryServiceImpl();

            view = DeployViewFactory.buildDeployView(inv.getChassis(), getFacade());

        }
        catch (Exception e) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Could not create director rest service ", e);
            logger.exiting(CLASSNAME, METHOD, "null");
            return null;
        }

        String location = null;

        for (DeployChassis chassis : view.getChassises()) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "Looking in chassis ", chassis.getUuid(), " for endpoint to deploy to");
            for (DeployBay bay : chassis.getChildren()) {
                for (DeployITE ite : bay.getItes()) {
                    logger.logp(Level.FINEST, CLASSNAME, METHOD, "Comparing input endPointLocId ('", endPointLocId,
                            "') to ite location ('", ite.getLocation(), "'); will match if endPointLocId is more specific");

                    // Check for an exact match.

                    if (endPointLocId.equals(ite.getLocation())) {
                        logger.logp(Level.FINER, CLASSNAME, METHOD, "The input loc matched the ite loc: ", endPointLocId);
                        location = endPointLocId;
                        break;
                    }

                    // Check without subbay id.

                    String[] locParts = endPointLocId.split(":");
                    // Input without a colon splits to itself, which the exact check above already
                    // covered; "a:b:c" gives "a".
                    String locNoSubbay = locParts[0];

                    if (locNoSubbay.equals(ite.getLocation())) {
                        logger.logp(Level.FINER, CLASSNAME, METHOD,
                                "The input loc with no subbay id matched the ite loc: ", locNoSubbay);
                        location = endPointLocId;
                        break;
                    }
                }
                // The break above leaves only the ITE loop; these checks carry the match out
                // through the bay and chassis loops.
                if (location != null) {
                    break;
                }
            }
            if (location != null) {
                break;
            }
        }

        // See if we found a match against chassis/bay/ites.

        if (location == null || location.isEmpty()) {
            // location is still null when no ITE matched; an empty input matching an empty ITE
            // location is also treated as not found.
            logger.logp(Level.FINER, CLASSNAME, METHOD, "End Point \"", endPointLocId, "\" does not exist.");
            logger.exiting(CLASSNAME, METHOD, "null");
            return null;
        }

        // Look up the endpoint by its location.

        EndPoint endPoint = EndPointFactory.lookupByLocation(PersistenceServicesHDDFacade.getPersistence(), endPointLocId, true);

        // The lookup uses the full input, subbay part included, not the ITE location it matched,
        // and passes true where listEndPoints passes false.
        if (endPoint == null) {
            logger.logp(Level.FINER, CLASSNAME, METHOD, "End Point \"", endPointLocId, "\" does not exist.");
            logger.exiting(CLASSNAME, METHOD, "null");
            return null;
        }

        logger.exiting(CLASSNAME, METHOD, endPoint.toString());

        return endPoint;
    }
}
