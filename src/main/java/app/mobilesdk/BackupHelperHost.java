/*
 * Backup agent with no members of its own; helpers are registered through BackupAgentHelper.
 */
package app.mobilesdk;

import android.app.backup.BackupAgentHelper;

public class BackupHelperHost extends BackupAgentHelper {
}
