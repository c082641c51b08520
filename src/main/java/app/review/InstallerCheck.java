/*
 * Shared singleton callbacks, told apart by an integer kind, that plug into Play task completion,
 * library version extraction and deferred events. As a version extractor, each one reads either
 * the installer package of the given Context or the app's target SDK. As a task listener, each one
 * records in PopularFragment's shared preferences that rating completed, without checking whether
 * the task succeeded.
 */
package app.review;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.firebase.FirebaseCommonRegistrar;

import deferred.Deferred;
import deferred.Provider;
import providers.DeferredProvider;
import app.fragment.PopularFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import versions.LibraryVersion;

public final class InstallerCheck implements OnCompleteListener, LibraryVersion.Extractor, Deferred.Handler {
    /**
     * Kinds 0, 2 and 3 all take the default branch of resolveValue, so only TARGET_SDK reads
     * something different. ReviewCallback attaches INSTALLER_NAME to the review flow task.
     */
    public static final InstallerCheck INSTALLER_NAME = new InstallerCheck(0);
    public static final InstallerCheck TARGET_SDK = new InstallerCheck(1);
    public static final InstallerCheck INSTALLER_SOURCE = new InstallerCheck(2);
    public static final InstallerCheck DEFAULT = new InstallerCheck(3);

    // Selects the value resolveValue returns: 1 is the target SDK, anything else the installer
    public final int kind;

    @Override
    public String resolveValue(Object obj) {
        switch (kind) {
            default: {
                // The argument must be a Context; any other object makes this cast throw
                // ClassCastException.
                Context context = (Context) obj;
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                // A null installer name yields an empty string rather than null.
                return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
            }
            case 1: {
                Context context = (Context) obj;

                ApplicationInfo applicationInfo = context.getApplicationInfo();
                if (applicationInfo != null) {
                    // The target SDK is returned as its decimal string, for example "33".
                    return String.valueOf(applicationInfo.targetSdkVersion);
                } else {
                    return "";
                }
            }

        }
    }


    @Override
    public void onComplete(Task task) {
        PopularFragment.sharedPrefs.edit().putString("RatingCompleted", "ok").apply();
    }

    @Override
    public void onEvent(Provider provider) {
        Deferred.Handler<Object> handler = DeferredProvider.DEFAULT_HANDLER;
    }


    public InstallerCheck(int kind) {
        this.kind = kind;
    }
}
