package com.daltedex.ezdist;

/**
 * What the host's upgrade dialog reports back to the upgrade client, stage by stage.
 */
public interface IDialogStateCallback {
    /**
     * One method per stage; the host calls each as that stage happens.
     */
    void onDialogShow();

    void onDownloadClick();

    void onDownloadBegin();

    void onDownloadSuccessful();

    void onInstallBegin();

    void onCloseClick();
}
