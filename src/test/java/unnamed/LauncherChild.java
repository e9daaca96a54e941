package unnamed;

import java.nio.file.Path;

/**
 * Run in a child JVM by {@link LauncherStartTest}: takes the launcher's lock in the workspace, asks the
 * launcher for the licence of the installed product and ends as the launcher ends a refused start.
 */
public class LauncherChild {

    public static void main(String[] args) {
        LicensedLauncher launcher = new LicensedLauncher();
        AppContext context = AppContext.create();
        Path workspace = context.getWorkspace();
        // The lock path goes in the static field that releaseLock works on, so the refused start
        // can remove the file.
        LicensedLauncher.lockFile = LicensedLauncher.licenceFileFor(workspace);
        System.out.println("lock " + LicensedLauncher.lockFile + " taken " + FileUtil.isLocked(LicensedLauncher.lockFile));
        DiagnosticInfo licence = launcher.createLicence(context);
        DiagnosticInfo keyed = new DiagnosticInfo(context, ProductType.MYSURVEYAPPLICATION, "ABCDEF-123456-ABCDEF-123456");
        System.out.println("licence " + licence + " key active " + keyed.isActive() + " " + keyed.getErrorMessage());
        // A null licence ends this JVM with LICENCE_REJECTED's ordinal as exit status, which the
        // parent test checks.
        launcher.handleResult(licence == null ? LicenceStatus.LICENCE_REJECTED : LicenceStatus.SUCCESS);
    }
}
