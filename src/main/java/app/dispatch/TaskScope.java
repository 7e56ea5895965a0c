/*
 * A one-method contract for ending a scope, where close releases whatever the scope opened.
 */
package app.dispatch;

/** What UiTaskRunner RUN holds open while its block runs, and closes afterwards. */
public interface TaskScope {
    void close();
}
