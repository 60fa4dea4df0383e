package start;

import java.security.Permission;

/**
 * Turns the app's System.exit into a SecurityException that names the status, so that the end of
 * the process is seen and the JVM that runs the app goes on. Everything else is allowed.
 */
public final class ExitTrap extends SecurityManager {

    @Override
    public void checkPermission(Permission perm) {
    }

    @Override
    public void checkExit(int status) {
        throw new SecurityException("the app ended the process, status " + status);
    }
}
