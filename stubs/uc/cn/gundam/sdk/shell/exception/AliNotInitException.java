/*
 * Stand-in for the UC game SDK (not served anywhere): thrown when the SDK is used before initSdk.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
