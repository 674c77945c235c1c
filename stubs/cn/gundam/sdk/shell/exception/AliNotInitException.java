/*
 * Stand-in for the UC game SDK's AliNotInitException: a call made before the SDK was initialized.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
