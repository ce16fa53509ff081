// Stand-in for the crash-report library's queued report (not served by Maven Central): the members the app's callbacks call.
package reports;

import java.io.File;

/**
 * A crash report waiting to be sent, with the file it is kept in.
 */
public interface QueuedReport {
    String getId();

    File getReportFile();
}
