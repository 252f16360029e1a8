package com.daltedex.business.func.umeng;

/**
 * The crash-report service, as the business library starts it.
 */
public abstract class BuglyManager {

    /**
     * Starts the crash-report service.
     */
    public abstract void init();

    public abstract void doTest();

    public abstract void destroy();
}
