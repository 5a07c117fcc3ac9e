/*
 * Stand-in for the UC game SDK (not served anywhere): thrown when no Activity is given.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
