/*
 * Stand-in for the UC game SDK (not served anywhere): a plain sign-in and billing stand-in.
 * A receiver's methods annotated with @Subscribe get the SDK's events.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
