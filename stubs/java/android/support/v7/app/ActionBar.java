// SHELL stand-in: finished by its area's issue.
package android.support.v7.app;

public class ActionBar {
}
