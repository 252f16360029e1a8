/* Stand-in for the old support library's android.support.v4.content.FileProvider (not served): the served androidx FileProvider under the old name (same meta-data android.support.FILE_PROVIDER_PATHS). */
package android.support.v4.content;

public class FileProvider extends androidx.core.content.FileProvider {
}
