package org.omg.CORBA.portable;

/**
 * Stand-in for the servant object with completion callbacks that IDL-generated stubs call after a
 * local (same-process) invocation. The served CORBA API jar lacks it; nothing here needs more than
 * the two callbacks, which a local servant object may use to learn how its call ended.
 */
public abstract class ServantObjectExt extends ServantObject {

    /** Called after a local call returned normally. */
    public abstract void normalCompletion();

    /** Called after a local call ended with an exception. */
    public abstract void exceptionalCompletion(Throwable throwable);
}
